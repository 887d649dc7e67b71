/*
 * Keeps the signed-in user's session in one shared enum instance and routes the user to screens
 * from it. Persisted values are strings in SharedPreUtils under fixed keys, while apply status
 * codes, order id, order detail, app enum data and the last error message live in fields that last
 * only as long as the process. Calling launchOtherActivityByOrderStatus with a finish flag fetches
 * apply info for the stored account, stores the order detail, then dispatches on the temporary
 * status and then the main status to start a screen. Signed-out users are sent to login instead.
 * launchOtherActivityByErrorStatus turns a numeric error code into a dialog or an error result
 * page, and clearAllData resets both the persisted and the in-memory values.
 */
package com.altevia.jlh_app.entities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.apply.ApplyStatusHelper;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.bill.UserActivelyPaybackBillActivity;
import com.altevia.jlh_app.main.home.HomeProgressCheck1Activity;
import com.altevia.jlh_app.main.home.HomeProgressCheck2Activity;
import com.altevia.jlh_app.main.home.HomeProgressCheck3Activity;
import com.altevia.jlh_app.main.loan_supermarket.LoanSupermarketWebviewActivity;
import com.altevia.jlh_app.main.login.LoginActivity;
import com.altevia.jlh_app.main.altevia.AlteviaApplyResultErrorActivity;
import com.altevia.jlh_app.main.altevia_alipay.AlteviaAlipayBaseFragmentActivity;
import com.altevia.jlh_app.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.altevia.jlh_app.main.withdraw.AddBankCardActivity;
import com.altevia.jlh_app.main.withdraw.WithdrawActivity;
import com.altevia.jlh_app.main.withdraw.WithdrawAgreementWebViewActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.SharedPreUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * The single INSTANCE constant gives the whole app one shared object. Fields that are not written
 * through SharedPreUtils start again from their initial values whenever the process restarts.
 */
public enum  UserInfoEntity {

    INSTANCE;

    /**
     * The KEY_ constants are the SharedPreUtils keys. Each must stay distinct, or two getters
     * would read and overwrite each other's value.
     */
    private static final String KEY_ACCOUNT_ID = "account_id";

    private static final String KEY_ACCOUNT_MOBILE = "account_mobile";

    private static final String KEY_LOGIN_TOKEN = "login_token";

    private static final String KEY_UMENG_TOKEN = "umeng_token";

    private static final String KEY_IS_SYNC = "isSync";

    private static final String KEY_USER_GUIDE_STATUS = "user_guide_status";

    private static final String KEY_RONG_CLOUD_TOKEN = "rong_cloud_token";

    /**
     * Public so other classes can use the same storage keys. Inside this enum only
     * KEY_APP_ENUM_INFO is read, by getAppEnumEntities.
     */
    public static final  String KEY_APP_ENUM_VERSION = "APP_ENUM_VERSION";

    private static final String KEY_ALTEVIA_ORDER_AGREEMENT_BUG = "altevia_order_agreementbug";

    public static final  String KEY_APP_ENUM_INFO = "APP_ENUM_INFO";

    private static final String KEY_OVERDUE_BILL="overdueBill";

    private static final String KEY_NOTICE="notice";

    private static final String KEY_SALES_ID="salesId";

    private static final String KEY_URL="url";

    private static final String KEY_TIME="time";

    private static final String KEY_VBS_CREDIT_MONEY="vbsCreditMoney";

    private static final String KEY_AVAILABLE_MONEY="availableMoney";

    private static final String KEY_USED_MONEY="usedMoney";

    public static final  String S_DEFAULT_BANK_CARD_TYPE_JIEJIKA = "借记卡";

    public static final  String S_DEFAULT_BANK_CARD_TYPE_DAIJIKA = "贷记卡";

    /**写死在产品中*/
    public static final  String S_DEFAULT_VALUE_PRODCUT_TYPE = "JIELEHUA";

    /**写死在产品中*/
    public static final  String S_DEFAULT_VALUE_DEVICE_TYPE_ANDROID = "android";


    /**
     * The SI_ and SO_ constants are JSON and query field names. SI_ACCESSTOKEN is used as the
     * query parameter name for the token, and SO_SUCCESS and SO_DATA are read from responses in
     * loadApplyInfoAndLaunch.
     */
    public  static final String SI_MOBILE = "mobile";

    public static final  String SI_ACCESSTOKEN = "accessToken";

    public static final  String SI_DEVICEAPPCHANNEL = "appChannel";

    public static final  String SI_DEVICEBRAND = "brand";

    public static final  String SI_DEVICETYPE = "deviceType";

    public static final  String SI_DEVICE = "device";

    public static final  String SI_PRODUCT = "product";

    public static final  String SI_CUSTOMERID = "customerId";

    public static final  String SI_FACEBASE64 = "facebase64";

    public static final  String SI_IDCARDIMAGEOBVERSEBASE64 = "IdcardImageBase64";//正面
    public static final  String SI_IDCARDIMAGEREVERSEBASE64 = "IdcardImageBase64";//反面

    public static final  String SI_APPLYID = "applyId";

    public static final  String SI_FACECOMPARESCORE = "faceCompareScore";

    public static final  String SI_DEVICEID = "deviceId";

    public static final  String SI_APIVERSION = "apiVersion";

    public static final  String SI_APICLIENTVERSION = "apiClientVersion";

    public static final  String SI_CREDITAUTHORIZATIONBASE64 = "creditAuthorizationBase64";

    public static final  String SO_ERROR = "error";

    public static final  String SO_CODE = "code";

    public static final  String SO_TIMESTAMP = "timestamp";

    public static final String SO_SUCCESS = "success";

    public static final String SO_TRUE = "true";

    public static final String SO_MSG = "message";

    public static final String SO_ORDERID = "orderId";

    public static final String SO_CUSTOMERID = "customerId";

    public static final String SO_ACCOUNTID = "accountId";

    public static final String SO_ACCESSTOKEN = "accessToken";

    public static final String SO_SUMMARY = "summary";

    public static final  String SO_DATA = "data";



    /**
     * The result codes are kept as strings. launchOtherActivityByErrorStatus parses 600, 700 and
     * 800 into ints to build its numeric ranges.
     */
    public static final String SCODE_ERROR_800 = "800";

    //接口返回错误码:重新登录
    public static final String SCODE_RELOGIN = "401";

    //接口返回错误码:无效请求
    public static final String SCODE_INVALID_REQUEST = "403";

    public static final String SCODE_ERROR_600 = "600";

    //接口返回错误码:强制升级
    public static final String SCODE_ERROR_FORCE_UPDATE = "601";

    //接口返回错误码:请求成功了
    public static final String SCODE_SUCCESS = "200";

    public static final String SCODE_ERROR_700 = "700";

    //接口返回错误码:暂无出单网点
    public static final String  SCODE_ERROR_NO_BUSINESS_LOBBY_702 = "702";

    //接口返回错误码:服务器端关闭
    public static final String  SCODE_ERROR_SERVER_SHUT_DOWN = "886";

    //接口返回错误码:移动端的接口版本号与服务器端版本号不匹配
    public static final String  SCODE_ERROR_SERVER_API_VERSION_NOT_MATCH = "888";


    public static final String  SI_ERROR_LOG_ACCESS_URL = "accessUrl";
    public static final String  SI_ERROR_LOG_RESULT = "result";
    public static final String  SI_ERROR_LOG_CONTENT = "content";
    public static final String  SI_ERROR_LOG_COMMENT = "comment";
    public static final String  SI_ERROR_LOG_ORDERID = "orderId";
    public static final String  SI_ERROR_LOG_USER_ID = "userId";




    /**
     * Starts as "" and the setter maps null or empty to "", so the getter does not return null.
     */
    private String mcurApplyCustomerBillId = "";

    /**
     * Mirrors the order id of mCurV4OrderDetailEntity. Whenever that entity is set, the getter
     * overwrites this field from it.
     */
    private String mcurApplyOrderId;

    /**
     * 1 is the fallback status, used when signed out, when the input is empty, and after
     * clearAllData.
     */
    private int mApplyStatusCode = 1;

    /**
     * A secondary status that getCurApplyStatusTemp keeps only while the main status is 2 or 34.
     */
    private int mApplyStatusCodeTemp = 1;

    /**
     * Written by launchOtherActivityByErrorStatus and cleared to "" by clearAllData.
     */
    private String mcurErrorMsg;


    /**
     * The flag is stored as the string "true" rather than a boolean. The getter treats anything
     * else, including the default "false", as not passed.
     */
    public void setUserGuidePassed(){
        SharedPreUtils.getInstance().putString(KEY_USER_GUIDE_STATUS, "true");
    }

    public boolean getUserGuidePassed(){
        String sync = SharedPreUtils.getInstance().getString(KEY_USER_GUIDE_STATUS, "false");
        return "true".equals(sync);
    }

    public void setUserAccountMobile(String accountMobile){
        SharedPreUtils.getInstance().putString(KEY_ACCOUNT_MOBILE, accountMobile);
    }

    public String getUserAccountMobile(){
        return SharedPreUtils.getInstance().getString(KEY_ACCOUNT_MOBILE, "");
    }

    public void setUserAccountId(String accountId){
        SharedPreUtils.getInstance().putString(KEY_ACCOUNT_ID, accountId);
    }

    public String getUserAccountId(){
        return SharedPreUtils.getInstance().getString(KEY_ACCOUNT_ID, "");
    }

    public void setUserLoginToken(String tokenValue){
        SharedPreUtils.getInstance().putString(KEY_LOGIN_TOKEN, tokenValue);
    }

    public String getUserLoginToken(){
        return SharedPreUtils.getInstance().getString(KEY_LOGIN_TOKEN, "");
    }

    /**
     * Null or empty input counts as "1", so it normalizes to "true". For example "0" is stored as
     * "false", while null is stored as "true"; clearAllData therefore leaves this flag true.
     */
    public void setIsUserSyncWechat(String sync){
        sync = CommonUtils.isEmpty(sync) ? "1" : sync;
        sync = ("1".equals(sync) || "true".equals(sync)) ? "true" : "false";
        SharedPreUtils.getInstance().putString(KEY_IS_SYNC, sync);
    }

    /**
     * The default is "", so the flag reads false until setIsUserSyncWechat has run once.
     */
    public boolean getIsUserSyncWechat(){
        String sync = SharedPreUtils.getInstance().getString(KEY_IS_SYNC, "");
        return "true".equals(sync);
    }

    /**
     * String.valueOf stores exactly "true" or "false", which matches the getter's comparison.
     */
    public void setIsBindUmengToken(boolean isBind){
        SharedPreUtils.getInstance().putString(KEY_UMENG_TOKEN, String.valueOf(isBind));
    }

    public boolean getIsBindUmengToken(){
        String sync = SharedPreUtils.getInstance().getString(KEY_UMENG_TOKEN, "false");
        return "true".equals(sync);
    }
    /**
     * Amounts are stored as raw strings with no parsing or validation. Each getter returns "" when
     * nothing has been stored.
     */
    public void setKeyVbsCreditMoney(String vbsCreditMoneyTemp){
        SharedPreUtils.getInstance().putString(KEY_VBS_CREDIT_MONEY, vbsCreditMoneyTemp);
    }

    public String getKeyVbsCreditMoney(){
        return SharedPreUtils.getInstance().getString(KEY_VBS_CREDIT_MONEY, "");
    }
    public void setKeyAvailableMoney(String availableMoneyTemp){
        SharedPreUtils.getInstance().putString(KEY_AVAILABLE_MONEY, availableMoneyTemp);
    }

    public String getKeyAvailableMoney(){
        return SharedPreUtils.getInstance().getString(KEY_AVAILABLE_MONEY, "");
    }
    public void setKeyUsedMoney(String usedMoneyTemp){
        SharedPreUtils.getInstance().putString(KEY_USED_MONEY, usedMoneyTemp);
    }

    public String getKeyUsedMoney(){
        return SharedPreUtils.getInstance().getString(KEY_USED_MONEY, "");
    }
    public void setKeyOverdueBill(String overdueBillTemp){
        SharedPreUtils.getInstance().putString(KEY_OVERDUE_BILL, overdueBillTemp);
    }

    public String getKeyOverdueBill(){
        return SharedPreUtils.getInstance().getString(KEY_OVERDUE_BILL, "");
    }
    public void setKeyNotice(String noticeTemp){
        SharedPreUtils.getInstance().putString(KEY_NOTICE, noticeTemp);
    }

    public String getKeyNotice(){
        return SharedPreUtils.getInstance().getString(KEY_NOTICE, "");
    }
    public void setSalesId(String salesId){
        SharedPreUtils.getInstance().putString(KEY_SALES_ID, salesId);
    }

    public String getSalesId(){
        return SharedPreUtils.getInstance().getString(KEY_SALES_ID, "");
    }
    public void setUrl(String url){
        SharedPreUtils.getInstance().putString(KEY_URL, url);
    }

    public String getUrl(){
        return SharedPreUtils.getInstance().getString(KEY_URL, "");
    }
    public void setKeyTime(String time){
        SharedPreUtils.getInstance().putString(KEY_TIME, time);
    }

    public String getKeyTime(){
        return SharedPreUtils.getInstance().getString(KEY_TIME, "");
    }
    /**
     * Sign-in is judged only by a non-empty stored token. clearAllData writes "", so afterwards
     * this returns false.
     */
    public boolean isUserLoginOk(){
        return getUserLoginToken().length() > 0;
    }

    /**
     * Builds the token as the first query parameter; a token "abc" gives "?accessToken=abc".
     * getAppendTokenA gives "&accessToken=abc" for URLs that already have a query.
     */
    @Deprecated
    public String getAppendTokenQ(){
        return String.format("?%s=%s", SI_ACCESSTOKEN, getUserLoginToken());
    }

    @Deprecated
    public String getAppendTokenA(){
        return String.format("&%s=%s", SI_ACCESSTOKEN, getUserLoginToken());
    }


    //current apply status
    public String getCurApplyCustomerBillId() {
        return mcurApplyCustomerBillId;
    }

    /**
     * Null and empty both become "".
     */
    public void setCurApplyCustomerBillId(String mcurApplyCustomerBillId) {
        this.mcurApplyCustomerBillId = CommonUtils.isEmpty(mcurApplyCustomerBillId) ? "" : mcurApplyCustomerBillId;
    }

    /**
     * Prefers the order detail's id when a detail is held, and caches it in the field. Without a
     * detail it returns whatever was last set, possibly null.
     */
    public String getCurApplyOrderId() {
        if (null != getCurV4OrderDetailEntity()) {
            mcurApplyOrderId = getCurV4OrderDetailEntity().getOrderId();
        }
        return mcurApplyOrderId;
    }

    /**
     * Writes to the held detail and to the field, so both stay in step for later reads.
     */
    public void setCurApplyOrderId(String mcurApplyOrderId) {
        if (null != getCurV4OrderDetailEntity()) {
            getCurV4OrderDetailEntity().setOrderId(mcurApplyOrderId);
        }
        this.mcurApplyOrderId = mcurApplyOrderId;
    }

    /**
     * When signed out, the status is forced to 1 and stored, not just returned. A later sign-in
     * still reads 1 until setCurApplyStatus runs again.
     */
    public int getCurApplyStatus() {
        if (!isUserLoginOk()) {
            mApplyStatusCode = 1;
        }
        return mApplyStatusCode;
    }

    /**
     * ApplyStatusHelper maps the server's status string to the int codes that the dispatch
     * switches test.
     */
    public void setCurApplyStatus(String curApplyStatus) {
        if (CommonUtils.isEmpty(curApplyStatus)) {
            mApplyStatusCode = 1;
        } else {
            mApplyStatusCode = ApplyStatusHelper.getStatusCode(curApplyStatus);
        }
    }

    /**
     * Example: with temp 40 and main status 2 this returns 40. With main status 5 the temp is
     * overwritten with 1 and 1 is returned, so the temp value is gone even if the main status
     * later returns to 2. Signing out resets it the same way.
     */
    public int getCurApplyStatusTemp() {
        if (!isUserLoginOk()) {
            mApplyStatusCodeTemp = 1;
        }

        //仅在这两种状态下保留临时状态
        switch (getCurApplyStatus()) {
            case 2:
            case 34:
                break;
            default:
                mApplyStatusCodeTemp = 1;
                break;
        }
        return mApplyStatusCodeTemp;
    }

    public void setCurApplyStatusTemp(String curApplyStatusTemp) {
        if (CommonUtils.isEmpty(curApplyStatusTemp)) {
            mApplyStatusCodeTemp = 1;
        } else {
            mApplyStatusCodeTemp = ApplyStatusHelper.getStatusCode(curApplyStatusTemp);
        }
    }




    //user status(selected credit agreement)
    public boolean getIsCurOrderSelectedAgreement() {
        // Stored as the string "true" or "false". A missing entry reads as false.
        String sync = SharedPreUtils.getInstance().getString(KEY_ALTEVIA_ORDER_AGREEMENT_BUG, "false");
        return "true".equals(sync);
    }

    public void setIsCurOrderSelectedAgreement(boolean iSselectedAgreement) {
        SharedPreUtils.getInstance().putString(KEY_ALTEVIA_ORDER_AGREEMENT_BUG, iSselectedAgreement ? "true" : "false");
    }


    /**
     * A lazily filled cache. Stored JSON is parsed on the first call that finds it, and later
     * edits to the stored string are not seen once cached. While nothing is stored, the getter
     * returns null and tries again on each call.
     */
    private AppEnumEntity mAppEnumEntity = null;
    public AppEnumEntity getAppEnumEntities() {
        if (null == mAppEnumEntity) {
            String json = SharedPreUtils.getInstance().getString(KEY_APP_ENUM_INFO, "");
            if (!CommonUtils.isEmpty(json)) {
                mAppEnumEntity = JsonUtils.fromJson(json, AppEnumEntity.class);
            }
        }
        return mAppEnumEntity;
    }

    /**
     * Maps each dicName to its dicTypeName. A repeated dicName keeps the last entry, and a null
     * list throws NullPointerException in the for-each.
     */
    public Map<String, String> getAppEnumEntityMap(List<AppEnumTypeEntity> appEnumEntities) {
        Map<String, String>map = new HashMap<>();
        for (AppEnumTypeEntity entity : appEnumEntities) {
            map.put(entity.getDicName(), entity.getDicTypeName());
        }
        return map;
    }



    // global error message
    public String getErrorMsg() {
        return mcurErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.mcurErrorMsg = errorMsg;
    }

    //校验返回的code
    public static boolean valideResCode(String resCode) {
        // Only the exact string "200" passes, the same value as SCODE_SUCCESS.
        return "200".equals(resCode);
    }

    //校验返回的是否成功/true
    public static boolean valideResSuccess(String resproperty) {
        // Reads the "success" field of the response JSON and passes only when it equals the string
        // "true".
        return SO_TRUE.equals(JsonUtils.getString(resproperty, SO_SUCCESS));
    }

    private V4OrderDetailEntity mCurV4OrderDetailEntity = null;

    public V4OrderDetailEntity getCurV4OrderDetailEntity() {
        return mCurV4OrderDetailEntity;
    }

    /**
     * Passing null also calls setCurApplyOrderId(null). At that point the detail is already null,
     * so only the cached order id field is cleared.
     */
    public void setCurV4OrderDetailEntity(V4OrderDetailEntity mCurV4OrderDetailEntity) {
        this.mCurV4OrderDetailEntity = mCurV4OrderDetailEntity;
        if (null == mCurV4OrderDetailEntity) {
            setCurApplyOrderId(null);
        }
    }

    private ApplyStatusEntity mApplyStatusEntity = null;

    public ApplyStatusEntity getmApplyStatusEntity() {
        return mApplyStatusEntity;
    }

    public void setmApplyStatusEntity(ApplyStatusEntity mApplyStatusEntity) {
        this.mApplyStatusEntity = mApplyStatusEntity;
    }

    /**
     * Only a non-empty orderStatus changes the status; a missing or empty field leaves the current
     * value.
     */
    public void parseJsonForOrderStatusAndApplyStep(String strJson) {
        String orderStatus = JsonUtils.getString(strJson, "orderStatus");
        if (!CommonUtils.isEmpty(orderStatus)) {
            UserInfoEntity.INSTANCE.setCurApplyStatus(orderStatus);
        }
    }

    /**
     * Context is cast to Activity on every path, so callers must pass an Activity. Signed-out
     * users go to login with no request. Otherwise this GETs
     * /apply/getApplyInfoByCustomerId/<accountId> with the token query appended.
     */
    private void loadApplyInfoAndLaunch(final Context context, final String methodName, final boolean isFinish) {

        if (!isUserLoginOk()) {
            LoginActivity.launch2((Activity) context);
        } else {

            String interfaceUrl = String.format("/apply/getApplyInfoByCustomerId/%s", getUserAccountId());
            HttpUtil.getInstance(context, context).getJson(HttpUtil.getFullUrl(interfaceUrl) + INSTANCE.getAppendTokenQ(), new RequestListener() {
                @Override
                public void onSuccess(String resJson) {
                    // On success the data object becomes the held order detail and dispatch runs.
                    // On a failed flag the detail is cleared and no screen is started.
                    if (UserInfoEntity.valideResSuccess(resJson)) {
                        String data = JsonUtils.getString(resJson, UserInfoEntity.SO_DATA);
                        V4OrderDetailEntity entity = JsonUtils.fromJson(data, V4OrderDetailEntity.class);
                        UserInfoEntity.INSTANCE.setCurV4OrderDetailEntity(entity);
                        // This response only replaces the order detail. The dispatch reads the
                        // status fields as they were already set, not from this entity.
                        UserInfoEntity.INSTANCE.launchOtherActivityByOrderStatus(context, methodName);
                    } else {
                        UserInfoEntity.INSTANCE.setCurV4OrderDetailEntity(null);
                    }

                    // The calling activity closes after a successful response whether or not the
                    // success flag was true. A network error only shows a toast and leaves it
                    // open.
                    if (isFinish) {
                        ((Activity)context).finish();
                    }

                }
                @Override
                public void onError(String strError) {
                    TooltipUtils.showToast((Activity) context, strError);
                }
            });
        }
    }

    /**
     * Public entry point that refreshes apply info over the network before dispatching. The
     * two-argument overload dispatches straight from the stored state.
     */
    public void launchOtherActivityByOrderStatus(final Context context, final String methodNmae, final boolean isFinish) {
        loadApplyInfoAndLaunch(context, methodNmae, isFinish);
    }



    /**
     * Uses only the in-memory status fields, with no network call.
     */
    public void launchOtherActivityByOrderStatus(final Context context, final String methodNmae) {


        //如果没有登录 就跳转到登陆页面 直接返回
        if (!isUserLoginOk()) {
            LoginActivity.launch2((Activity) context);
            return ;
        }


        // Set when the temporary status already started a screen, so the flower summary check and
        // the main status switch are skipped.
        boolean isProcessed = false;

        // getCurApplyStatusTemp returns 1 unless the main status is 2 or 34, so temp 40 can only
        // win while the main status is one of those two.
        switch (getCurApplyStatusTemp()) {
            case 40:
                CommonUtils.startActivityWithExtra((Activity)context, "tag_altevia_alipay_base_fragment_activity", 16, AlteviaAlipayBaseFragmentActivity.class);
                isProcessed = true;
                break;
            default:
                break;
        }

        if (!isProcessed) {
            // Flower summary status 12 or 21 fetches the flower summary again, but dispatch still
            // continues on the main status below.
            switch (AlteviaAlipayEntity.INSTANCE.getFlowerSummaryStatus()) {
                case AlteviaAlipayEntity.S_I_FLOWER_STATUS_SUMMARY_UNCHECK:
                    App.getInstance().fetchFlowerSummary();
                    break;
                case AlteviaAlipayEntity.S_I_FLOWER_STATUS_SERVER_SAVED:
                    App.getInstance().fetchFlowerSummary();
                    break;
                default:
                    break;
            }


            // Statuses not listed here start nothing. Statuses 1 and 14 open the same screen as
            // temp status 40.
            switch (getCurApplyStatus()) {

                case 14:
                case 1:
                    CommonUtils.startActivityWithExtra((Activity)context, "tag_altevia_alipay_base_fragment_activity", 16, AlteviaAlipayBaseFragmentActivity.class);
                    break;
                case 2:
                    CommonUtils.startActivity(context, HomeProgressCheck1Activity.class);
                    break;
                case 3:
                case 4://贷超进入
                    // Statuses 3 and 4 both open the supermarket web view with the market page url.
                    LoanSupermarketWebviewActivity.SupermarketWebViewConfig config = new LoanSupermarketWebviewActivity.SupermarketWebViewConfig();
                    config.setTargetTitle("");
                    config.setTargetActionbarVisible(true);
                    config.setTargetUrl(InterfaceConfig.marketPageUrl);
                    CommonUtils.startActivityWithExtra((Activity) context, "s_tag_supermarket_webview_activity", config, LoanSupermarketWebviewActivity.class);
                    break;
                case 5:
                    CommonUtils.startActivity(context, WithdrawActivity.class);//提现
                    break;
                case 7:
                    CommonUtils.startActivity(context, HomeProgressCheck2Activity.class);
                    break;
                case 8:
                    CommonUtils.startActivity(context, HomeProgressCheck3Activity.class);
                    break;
                case 15:
                    // Each V4 step case passes its int as the extra under the same tag, so the
                    // step screen chooses its start from that value.
                    CommonUtils.startActivityWithExtra((Activity)context, "tag_va_credit_apply_step_base_fragment_activity", 17,
                            V4AlteviaApplyStepBaseFragmentActivity.class);
                    break;
                case 16:
                    CommonUtils.startActivityWithExtra((Activity)context, "tag_va_credit_apply_step_base_fragment_activity", 16,
                            V4AlteviaApplyStepBaseFragmentActivity.class);
                    break;
                case 17:
                    CommonUtils.startActivityWithExtra((Activity)context, "tag_va_credit_apply_step_base_fragment_activity", 17,
                            V4AlteviaApplyStepBaseFragmentActivity.class);
                    break;
                case 18:
                    CommonUtils.startActivityWithExtra((Activity)context, "tag_va_credit_apply_step_base_fragment_activity", 18,
                            V4AlteviaApplyStepBaseFragmentActivity.class);
                    break;
                case 20:
                    CommonUtils.startActivity(context, WithdrawActivity.class);//提现
                    break;
                case 21:
                    CommonUtils.startActivity(context, AddBankCardActivity.class);
                    break;
                case 22:
                    CommonUtils.startActivity(context, WithdrawAgreementWebViewActivity.class);
                    break;
                case 23:
                    CommonUtils.startActivity(context, HomeProgressCheck2Activity.class);
                    break;
                case 24:
                    CommonUtils.startActivity(context, HomeProgressCheck3Activity.class);
                    break;
                case 25:
                    // The extra 2 used here and for statuses 36 and 37 differs from the 1 passed
                    // for status 31, so the payback screen can tell these cases apart.
                    CommonUtils.startActivityWithExtra((Activity)context, "s_tag_intent", 2,UserActivelyPaybackBillActivity.class);//跳转到用户主动还账页面
                    break;
                case 26:
                    CommonUtils.startActivity(context, WithdrawActivity.class);//提现
                    break;
                case 31:
                    CommonUtils.startActivityWithExtra((Activity) context, "s_tag_intent", 1,UserActivelyPaybackBillActivity.class);//跳转到用户主动还账页面
                    break;
                case 33:
                    CommonUtils.startActivity(context, WithdrawActivity.class);//提现
                    break;
                case 34:
                    CommonUtils.startActivity(context, HomeProgressCheck1Activity.class);
                    break;
                case 36:
                    CommonUtils.startActivityWithExtra((Activity)context, "s_tag_intent", 2,UserActivelyPaybackBillActivity.class);//跳转到用户主动还账页面
                    break;
                case 37:
                    CommonUtils.startActivityWithExtra((Activity)context, "s_tag_intent", 2,UserActivelyPaybackBillActivity.class);//跳转到用户主动还账页面
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Context must be an Activity on the page branches because of the casts. A null code fails the
     * JUnit assertion, and a non-numeric code such as "abc" makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void launchOtherActivityByErrorStatus(Context context, String errorCode, String errorMsg) {

        Assert.assertNotNull("错误状态码不能为空", errorCode);
        errorMsg = CommonUtils.isEmpty(errorMsg) ? "无法解析错误信息,请重新检查" :errorMsg;

        // Stored before any branch, so getErrorMsg returns the resolved message on every path.
        UserInfoEntity.INSTANCE.setErrorMsg(errorMsg);

        {
            // The bounds come from the code constants: 600 inclusive to 700 exclusive, then 700 to
            // 800 inclusive. Example: "650" shows a dialog, "750" opens the error page, and "401"
            // or "900" fall to the last branch.
            int errorCodeReal = Integer.parseInt(errorCode);
            int failureStart = Integer.parseInt(UserInfoEntity.SCODE_ERROR_600);
            int failureEnd = Integer.parseInt(UserInfoEntity.SCODE_ERROR_700);
            int failureEndSuccess = Integer.parseInt(UserInfoEntity.SCODE_ERROR_800);

            //600 <= errorCode < 700: 弹窗提示
            //700 <= errorCode <= 800: 错误结果页面
            //其他: 错误结果页面(其他错误码)

            if (errorCodeReal >= failureStart && errorCodeReal < failureEnd) {
                // Null title, the message as the body and a single OK button from resources. The
                // click handler is empty, and nothing is started or finished.
                TooltipUtils.showDialog(context, null, errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, null, context.getString(R.string.dialog_btn_ok), null, false, false);
            } else if (errorCodeReal >= failureEnd && errorCodeReal <= failureEndSuccess) {
                // The match is on the raw string, so only "702" gives "result_nostore". An input
                // like "0702" parses to 702 and enters this range, yet gets
                // "result_other_error_code".
                String result = UserInfoEntity.SCODE_ERROR_NO_BUSINESS_LOBBY_702.equals(errorCode) ? "result_nostore" : "result_other_error_code";
                CommonUtils.startActivityWithExtra((Activity) context, "tag_altevia_apply_result_error_activity", result, AlteviaApplyResultErrorActivity.class);
                // The caller closes only when it is not one of the screens listed in
                // isNotMainPage, so those screens stay under the error page.
                if (isNotMainPage(context)) {
                    ((Activity)context).finish();
                }
            } else {
                // Codes outside 600 to 800 open the same page with the generic result.
                String result = "result_other_error_code";
                CommonUtils.startActivityWithExtra((Activity) context, "tag_altevia_apply_result_error_activity", result, AlteviaApplyResultErrorActivity.class);
                if (isNotMainPage(context)) {
                    ((Activity)context).finish();
                }
            }

        }
    }

    /**
     * The decision rests on the simple class name. Renaming a listed class makes it count as not a
     * main page, and an anonymous class has an empty simple name, which fails the assertion.
     */
    private boolean isNotMainPage(Context context) {
        String cName = context.getClass().getSimpleName();
        Assert.assertFalse("当前类名不能为空", CommonUtils.isEmpty(cName));

        boolean isNotMainPage = false;

        // Listed names return false; any other class name returns true.
        switch (cName) {

            case "MainNavigationFragmentActivity":
            case "CounselorSelfFragment":
            case "CounselorFragment":
            case "HomeFragment":
            case "HomeCounselorFragment":
            case "CustomErrorActivity"://系统错误页面
            case "LaunchActivity"://启动页面
            case "LaunchIntroduceActivity"://引导页面
            case "UpdateViewActivity"://强制更新页面
            case "ForgetPwdActivity"://忘记密码页面
            case "LoginActivity"://登陆页面
            case "RegisterActivity"://注册页面
            case "MineStaffOrAgentFragment":
            case "MineUserFragment":
            case "MoreFragment":
            {
                isNotMainPage = false;
            }
            break;
            default:
            {
                isNotMainPage = true;
            }
            break;
        }


        return isNotMainPage;
    }

    /**
     * The token is cleared first, so isUserLoginOk is already false during the later calls. Notice
     * and overdue bill are reset to "0" rather than "". setCurApplyOrderId(null) runs while any
     * order detail is still held, so that detail's id is nulled too before the detail itself is
     * dropped on the last line.
     */
    public void clearAllData() {
        UserInfoEntity.INSTANCE.setUserLoginToken("");
        UserInfoEntity.INSTANCE.setUserAccountId("");
        UserInfoEntity.INSTANCE.setIsBindUmengToken(false);
        UserInfoEntity.INSTANCE.setIsUserSyncWechat(null);
        UserInfoEntity.INSTANCE.setCurApplyStatusTemp(null);
        UserInfoEntity.INSTANCE.setCurApplyStatus(null);
        UserInfoEntity.INSTANCE.setCurApplyOrderId(null);
        UserInfoEntity.INSTANCE.setCurApplyCustomerBillId(null);
        UserInfoEntity.INSTANCE.setKeyVbsCreditMoney("");
        UserInfoEntity.INSTANCE.setKeyAvailableMoney("");
        UserInfoEntity.INSTANCE.setKeyUsedMoney("");
        UserInfoEntity.INSTANCE.setKeyNotice("0");
        UserInfoEntity.INSTANCE.setKeyOverdueBill("0");
        UserInfoEntity.INSTANCE.setErrorMsg("");
        UserInfoEntity.INSTANCE.setCurV4OrderDetailEntity(null);
    }
}
