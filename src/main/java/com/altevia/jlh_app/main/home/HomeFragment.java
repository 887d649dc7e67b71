/*
 * Runs the home tab: inflates and caches one root view, fills a banner carousel, fetches the
 * logged-in user's apply info and shows one of three panels, plus a caption and the main button,
 * chosen by the current status code. The apply-info response is copied into instance fields and
 * into UserInfoEntity.INSTANCE, and refreshViewByApplyStatus then reads both to set texts, colors,
 * enabled state and visibility. That request also runs again after a login result and when the
 * apply-status observer callback fires. The main button either opens login or fetches the order
 * detail so UserInfoEntity can launch the next screen. The title bar's message action and
 * onActivityResult share pendingLoginReturn to decide where a finished login leads, and a location
 * permission check starts each time the views are set up.
 */
package com.altevia.jlh_app.main.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.entities.ApplyStatusEntity;
import com.altevia.jlh_app.entities.FirstPageImgEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.V4OrderDetailEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.main.base.BaseWebviewActivity;
import com.altevia.jlh_app.main.find.FindFragment;
import com.altevia.jlh_app.main.login.LoginActivity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 首页主界面
 */
@RuntimePermissions
public class HomeFragment extends BaseFragment {

    /**
     * Static, so all instances and other classes share it. Every apply-info response overwrites it
     * with its "timestamp" value, whether or not the response reported success.
     */
    public static String timestamp = "";

    private static boolean initialized = false;

    @Bind(R.id.rl_home_fragment_state3_top_2)
    RelativeLayout state3Top2Layout;
    @Bind(R.id.tv_home_fragment_state2_useable_amount_text)
    TextView useableAmountText;
    @Bind(R.id.tv_home_fragment_state2_used_amount_text)
    TextView usedAmountText;
    @Bind(R.id.tv_home_fragment_state2_credit_amount_text)
    TextView creditAmountText;
    @Bind(R.id.tv_home_fragment_state2_useable_amount_left)
    TextView useableAmountLeft;
    @Bind(R.id.iv_home_fragment_state1_image)
    ImageView state1Image;

    /**
     * Raw amount strings from the apply-info response. An empty value is replaced by "0" here and
     * in the matching UserInfoEntity key.
     */
    private String availableMoney,usedMoney,vbsCreditMoney;
    /**
     * Display strings shown by the state-2 panel, produced by CommonUtils.formatMoney, or the
     * literal "0" when the raw amount was empty.
     */
    private String availableMoneyText,usedMoneyText,creditMoneyText;
    /**未经处理的可用金额*/
    private String availableMoneyRaw;
    private Boolean flagBoolean;

    // 账期
    private String billPeriod,postLoanPeriod;
    /**
     * Updated only when the response carries a bill date, so otherwise it keeps the value from an
     * earlier response.
     */
    private String billDate;
    /**
     * repayDay is CommonUtils.getDay of the repay date and fills the monthly auto-debit captions.
     * dueSumAmount is shown unformatted as the state-3 amount.
     */
    private String repayDay,dueSumAmount;
    @Bind(R.id.tv_home_fragment_state3_title)
    TextView state3TitleText;
    @Bind(R.id.tv_home_fragment_state3_money)
    TextView state3MoneyText;
    @Bind(R.id.tv_home_fragment_state2_tips)
    TextView state2TipsText;
    @Bind(R.id.rl_home_fragment_state3)
    LinearLayout state3Layout;
    @Bind(R.id.tv_home_fragment_state1_text)
    TextView state1Text;
    @Bind(R.id.iv_home_fragment_state2_image)
    ImageView state2Image;
    @Bind(R.id.rl_home_fragment_state3_top_39)
    RelativeLayout state3Top39Layout;
    @Bind(R.id.rl_home_fragment_state3_top_1)
    RelativeLayout state3Top1Layout;

    /**
     * repayDayText holds CommonUtils.getMonth and repayMonthText holds CommonUtils.getDay of the
     * repay date. The state-3 title puts repayDayText in its first date slot and repayMonthText in
     * its second, and repayYearText is only stored.
     */
    private String repayDayText,repayMonthText,repayYearText;

    /**
     * bankCardTail is the last four characters of the account number. It is set only when the
     * response has an account, so otherwise it keeps the earlier value, which stays null until one
     * arrives.
     */
    private String bankName, bankCardTail;
    @Bind(R.id.tv_home_fragment_apply_button_text)
    TextView applyButtonText;
    @Bind(R.id.btn_home_fragment_apply_button)
    Button applyButton;
    @Bind(R.id.rl_home_fragment_state1)
    RelativeLayout state1Layout;
    @Bind(R.id.tv_home_fragment_state2_useable_amount)
    TextView useableAmount;
    @Bind(R.id.tv_home_fragment_state2_used_amount)
    TextView usedAmount;
    @Bind(R.id.tv_home_fragment_state2_credit_amount)
    TextView creditAmount;
    @Bind(R.id.rl_home_fragment_state2)
    LinearLayout state2Layout;
    @Bind(R.id.iv_home_fragment_state3_image)
    ImageView state3Image;

    // 标题栏
    private TitleBarBuilder titleBarBuilder = null;
    // Banner
    private ConvenientBanner bannerView = null;
    // 用于轮播图
    private ArrayList<FirstPageImgEntity> firstPageImgList = null;

    /**
     * Set to true when the title bar's message action opens login. It is cleared when that action
     * runs while logged in, or when the login result is handled, so onActivityResult can tell a
     * login started there from any other login.
     */
    private boolean pendingLoginReturn = false;

    /**
     * Holds the object in UserInfoEntity.INSTANCE at construction. The code uses this name and
     * INSTANCE interchangeably, so writes through either are seen by other screens that read the
     * singleton.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Starts as an empty entity so refreshViewByApplyStatus has an object to call getLockDays on
     * before any response. Each successful response replaces it whole.
     */
    private ApplyStatusEntity applyStatusInfo = new ApplyStatusEntity();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per fragment instance and reused when the view is
        // recreated. A cached root still attached to its old parent has to be detached first,
        // because a View can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment, container, false);
        } else {
            removeFromParent(rootView);
        }
        // Binding runs on every view creation because onDestroyView unbinds and nulls the fields.
        // initViews therefore repeats the network loads, listener registration and permission
        // check each time.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * The title bar is built first because loadData can reach refreshViewByApplyStatus immediately
     * when logged out, and that calls refreshNoticeBadge, which reads titleBarBuilder.
     */
    private void initViews() {
        setupTitleBar();
        loadData();
        App.getInstance().locationService.registerListener(locationListener);
        // Hands the location permission check to HomeFragmentPermissionsDispatcher. The annotated
        // methods below cover the grant, rationale, denial and never-ask cases.
        HomeFragmentPermissionsDispatcher.showBDLocationWithPermissionCheck(this);
    }

    private void setupTitleBar() {
        titleBarBuilder = new TitleBarBuilder(rootView, R.id.tb_home_fragment_titlebar)
                .setRightText(R.string.btn_nav_bar_message)
                .setRightTextColor(R.color.color_blue_0D88FF)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged in: clears the notice flag, asks the host to refresh its badges,
                        // presets the find fragment to tab index 2 and switches to the find tab.
                        // The cast requires the host activity to be a NavigationActivity.
                        if (UserInfoEntity.INSTANCE.isUserLoginOk()) {
                            pendingLoginReturn = false;
                            userInfo.setKeyNotice("0");
                            ((NavigationActivity) getActivity()).refreshMsgBadges();
                            FindFragment.setLastTab(2);
                            NavigationActivity.launchTab(activity, R.id.ll_navigation_bottom_tab_find);
                        } else {
                            // Logged out: the flag makes onActivityResult send the user to the
                            // same find tab once login succeeds, instead of reloading apply
                            // status.
                            pendingLoginReturn = true;
                            LoginActivity.launch2(activity);
                        }
                    }
                })
                .setLogo(R.mipmap.img_home_logo)
        ;
        // Called right after building so the badge matches the stored notice flag before any data
        // arrives.
        refreshNoticeBadge();
    }

    private void refreshNoticeBadge() {
        // The badge shows only when the stored notice value is exactly "1"; null or any other
        // value hides it. Comparing from the literal avoids a null check.
        titleBarBuilder.setActionBadgeVisible("1".equals(userInfo.getKeyNotice()));
    }

    /**
     * The banner is set up with default images first, then the remote image list can replace them,
     * and then the apply status is loaded.
     */
    private void loadData() {
        initBanner();
        loadFirstPageImgs();
        loadApplyStatus();
    }

    private void loadApplyStatus() {
        // Logged out: no request is made, and the view is drawn at once from whatever status the
        // singleton already holds.
        if (!UserInfoEntity.INSTANCE.isUserLoginOk()) {
            refreshViewByApplyStatus();
        } else {
            String urlApplyStatus = String.format("/apply/getCustomerApplyInfo/%s", userInfo.getUserAccountId());
            // Requests the apply info for the current account id, with the token query appended to
            // the full URL.
            httpUtil.getJson(HttpUtil.getFullUrl(urlApplyStatus) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
                @Override
                public void onSuccess(String json) {
                    // A response that fails validation clears the stored status to null. Both
                    // paths still store the timestamp and redraw, while onError only shows a toast
                    // and leaves the views as they were.
                    if (UserInfoEntity.valideResSuccess(json)) {
                        String data = JsonUtils.getString(json, "data");
                        applyStatusInfo = JsonUtils.fromJson(data, ApplyStatusEntity.class);
                        billPeriod = applyStatusInfo.getBillPeriod();
                        postLoanPeriod = applyStatusInfo.getPostLoanPeriod();
                        dueSumAmount = applyStatusInfo.getDueSumamt();
                        repayDayText = CommonUtils.getMonth(applyStatusInfo.getRepayDate());
                        repayMonthText = CommonUtils.getDay(applyStatusInfo.getRepayDate());
                        repayYearText = CommonUtils.getYear(applyStatusInfo.getRepayDate());
                        bankName = applyStatusInfo.getBankName();
                        // The status is read from the raw data JSON rather than the entity and
                        // stored on the singleton. refreshViewByApplyStatus switches on the value
                        // derived from it.
                        String applyStatus = JsonUtils.getString(data, "applyStatus");
                        userInfo.setCurApplyStatus(applyStatus);
                        //更新金额信息
                        vbsCreditMoney = applyStatusInfo.getVbsCreditMoney();
                        availableMoney = applyStatusInfo.getAvailableMoney();
                        usedMoney = applyStatusInfo.getUsedMoney();
                        // Formatting happens before the empty checks below, which then overwrite
                        // the text. For example, an empty credit amount leads to
                        // setKeyVbsCreditMoney("0"), vbsCreditMoney "0" and creditMoneyText "0",
                        // so an empty value never shows the formatter's own output.
                        creditMoneyText = CommonUtils.formatMoney(vbsCreditMoney);
                        availableMoneyText = CommonUtils.formatMoney(availableMoney);
                        usedMoneyText = CommonUtils.formatMoney(usedMoney);
                        if (CommonUtils.isEmpty(vbsCreditMoney)) {
                            userInfo.setKeyVbsCreditMoney("0");
                            vbsCreditMoney = "0";
                            creditMoneyText = "0";
                        } else {
                            userInfo.setKeyVbsCreditMoney(vbsCreditMoney);
                        }
                        if (CommonUtils.isEmpty(availableMoney)) {
                            userInfo.setKeyAvailableMoney("0");
                            availableMoney = "0";
                            availableMoneyText = "0";
                        } else {
                            userInfo.setKeyAvailableMoney(availableMoney);
                        }
                        if (CommonUtils.isEmpty(usedMoney)) {
                            userInfo.setKeyUsedMoney("0");
                            usedMoney = "0";
                            usedMoneyText = "0";
                        } else {
                            userInfo.setKeyUsedMoney(usedMoney);
                        }
                        if (CommonUtils.isEmpty(applyStatusInfo.getAvailableMoney())) {//availableMoneyRaw永远记录实际值
                            availableMoneyRaw = "0";
                        } else {
                            availableMoneyRaw = applyStatusInfo.getAvailableMoney();
                        }
                        String account = applyStatusInfo.getBankPersonAccount();
                        if (!CommonUtils.isEmpty(account)) {
                            // Keeps the last four characters; for example, "123456789" gives
                            // "6789".
                            bankCardTail = account.substring(account.length() - 4, account.length());
                        }
                        repayDay = CommonUtils.getDay(applyStatusInfo.getRepayDate());
                        if (!CommonUtils.isEmpty(applyStatusInfo.getBillDate())) {
                            billDate = String.valueOf(applyStatusInfo.getBillDate());
                        }

                        // summary is read from the top-level response, not from data. The customer
                        // bill id is stored only when summary is present.
                        String summary = JsonUtils.getString(json, "summary");
                        if (!CommonUtils.isEmpty(summary)) {
                            String customerBillId = JsonUtils.getString(summary, "customerBillId");
                            UserInfoEntity.INSTANCE.setCurApplyCustomerBillId(customerBillId);
                        }
                    } else {
                        userInfo.setCurApplyStatus(null);
                    }
                    timestamp = JsonUtils.getString(json, "timestamp");
                    refreshViewByApplyStatus();
                }


                @Override
                public void onError(String msg) {
                    TooltipUtils.showToast(activity, msg);
                }
            });
        }
    }

    /**
     * 获取首页轮播图
     */
    private void loadFirstPageImgs() {
        // Only a response that passes validation replaces the banner data. Errors are ignored, so
        // the default images stay in place.
        httpUtil.getJson(HttpUtil.getFullUrl("/account/app/firstPageImgs") + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String json) {
                if (UserInfoEntity.valideResSuccess(json)) {
                    String data = JsonUtils.getString(json, "data");
                    ArrayList<FirstPageImgEntity> firstPageImgs = JsonUtils.fromJsonList(data, FirstPageImgEntity.class);
                    // An empty list from the server still leads to the four local default images,
                    // through setBannerData.
                    setBannerData(firstPageImgs);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Two chained requests. The first refreshes the stored apply status from the apply info, and
     * the second fetches the order detail by customer id so UserInfoEntity can choose and launch
     * the next activity.
     */
    private void loadOrderDetail() {
        if (!UserInfoEntity.INSTANCE.isUserLoginOk()) {
            refreshViewByApplyStatus();
        } else {
            String urlApplyStatus = String.format("/apply/getCustomerApplyInfo/%s", userInfo.getUserAccountId());
            httpUtil.getJson(HttpUtil.getFullUrl(urlApplyStatus) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
                @Override
                public void onSuccess(String json) {
                    String data = JsonUtils.getString(json, "data");
                    String applyStatus = JsonUtils.getString(data, "applyStatus");
                    userInfo.setCurApplyStatus(applyStatus);
                    // 再请求订单详情
                    String url = String.format("/apply/getApplyInfoByCustomerId/%s", userInfo.getUserAccountId());
                    // Issued from inside the first callback, so the order detail is requested only
                    // after the first response has updated the stored status.
                    httpUtil.getJson(HttpUtil.getFullUrl(url) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
                        @Override
                        public void onSuccess(String json) {
                            if (UserInfoEntity.valideResSuccess(json)) {
                                V4OrderDetailEntity detailEntity = JsonUtils.fromJson(JsonUtils.getString(json, "data"), V4OrderDetailEntity.class);
                                // The entity is stored before launchOtherActivityByOrderStatus,
                                // which is given the current activity and no extra argument.
                                userInfo.setCurV4OrderDetailEntity(detailEntity);
                                userInfo.launchOtherActivityByOrderStatus(
                                        activity, null);
                            } else {
                                // A response that fails validation clears the stored order detail
                                // and launches nothing.
                                userInfo.setCurV4OrderDetailEntity(null);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            TooltipUtils.showToast(activity, msg);
                        }
                    });
                    // Runs in the first callback and reads only the status stored above, not the
                    // order detail.
                    refreshViewByApplyStatus();
                }

                @Override
                public void onError(String msg) {
                    TooltipUtils.showToast(activity, msg);
                }
            });
        }
    }

    private void refreshViewByApplyStatus() {
        // Everything starts from a baseline: button enabled, caption hidden, all three panels and
        // the 39 row hidden, state-3 image invisible, state-1 text visible. Only these views are
        // reset. state1Image, state2Image, the state-3 rows 1 and 2, text colors and the button
        // label keep whatever an earlier call gave them.
        applyButton.setEnabled(true);
        state3Image.setVisibility(View.INVISIBLE);
        applyButtonText.setVisibility(View.GONE);
        state1Layout.setVisibility(View.GONE);
        state1Text.setVisibility(View.VISIBLE);
        state2Layout.setVisibility(View.GONE);
        state3Layout.setVisibility(View.GONE);
        state3Top39Layout.setVisibility(View.GONE);
        // 更新标题栏上消息红点
        refreshNoticeBadge();
        // A separate check on the temporary status; only 40 does anything. It shows a dialog with
        // the server's error message, or a fixed fallback when that is empty, and its OK button
        // lets UserInfoEntity launch the next activity. The main switch below still runs
        // afterwards.
        switch (UserInfoEntity.INSTANCE.getCurApplyStatusTemp()) {
            case 40: {
                String errorMsg = UserInfoEntity.INSTANCE.getErrorMsg();
                if (CommonUtils.isEmpty(errorMsg)) {
                    errorMsg = "您的支付宝信息获取不完整，请重新获取";
                }
                TooltipUtils.showDialog(activity, null, errorMsg
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                userInfo.launchOtherActivityByOrderStatus(
                                        activity, null);
                            }
                        }, null
                        , getString(R.string.dialog_btn_ok), null, false, false);
            }
        }
        // Statuses 1 and 9999999 share the no-credit branch. Codes 6, 20, 27, 28, 13, 11, 30 and
        // 12 break at once, which leaves every panel hidden, and any unlisted code falls to
        // default.
        switch (UserInfoEntity.INSTANCE.getCurApplyStatus()) {
            case 9999999:
            case 1:
                state1Layout.setVisibility(View.VISIBLE);
                state1Image.setVisibility(View.VISIBLE);
                state1Image.setImageResource(R.mipmap.img_home_wallet);
                state1Text.setText("暂无额度");
                applyButton.setText("马上申请");
                state1Text.setTextColor(getResources().getColor(R.color.color_gray_c4d0d7));
                break;
            case 2://        额度审批中
                state1Layout.setVisibility(View.VISIBLE);
                state1Image.setVisibility(View.VISIBLE);
                state1Image.setImageResource(R.mipmap.img_home_wallet);
                applyButton.setText("查看详情");
                state1Text.setText("额度审批中");
                state1Text.setTextColor(getResources().getColor(R.color.color_red_FF3131));
                // Besides 34 and 35, this is the only status that notifies
                // fragmentCallback.onApproving.
                fragmentCallback.onApproving();
                break;
            // Rejected credit: the state-2 panel with every amount and label greyed, the red label
            // image and a lock-days caption. The button label is not set here, so it keeps its
            // previous text.
            case 3:
                state2Layout.setVisibility(View.VISIBLE);
                state2Image.setVisibility(View.VISIBLE);
                state2Image.setImageResource(R.mipmap.img_label_home_red_2);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                useableAmount.setTextColor(getResources().getColor(R.color.color_gray_cdcdcd));
                usedAmount.setTextColor(getResources().getColor(R.color.color_gray_cdcdcd));
                creditAmount.setTextColor(getResources().getColor(R.color.color_gray_cdcdcd));
                useableAmountText.setTextColor(getResources().getColor(R.color.color_gray_cdcdcd));
                usedAmountText.setTextColor(getResources().getColor(R.color.color_gray_cdcdcd));
                creditAmountText.setTextColor(getResources().getColor(R.color.color_gray_cdcdcd));
                useableAmountLeft.setTextColor(getResources().getColor(R.color.color_gray_cdcdcd));
                applyButtonText.setVisibility(View.VISIBLE);
                // Lock days are inserted with %s, so a null value prints as the text null.
                applyButtonText.setText(String.format("%s日后可重新申请\n不要气馁哦！再去试一试花花的精选吧",
                        applyStatusInfo.getLockDays()));
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setEnabled(true);
                break;
            case 7://        提现电审中
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("提现电审中");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("查看详情");
                break;
            case 8://        等待放款中
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("等待放款中");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("查看详情");
                break;
            // Failed withdrawal: the button reads as withdraw-now but stays disabled.
            case 9:
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText(String.format("提现失败，请于%s日后重新尝试", applyStatusInfo.getLockDays()));
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("立即提现");
                applyButton.setEnabled(false);
                break;
            // Failed signature: the caption keeps its previous text color, and the button offers
            // to sign again.
            case 10:
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("签名未通过");
                applyButton.setText("重新签名");
                break;
            case 6:
            case 20:
            case 27:
            case 28:
            case 13:
            case 11:
            case 30:
            case 12:
                break;
            // Failed application: the failure image replaces the wallet, the state-1 text is
            // hidden, and the button stays enabled with its previous label.
            case 4:
                state1Layout.setVisibility(View.VISIBLE);
                state1Image.setVisibility(View.VISIBLE);
                state1Image.setImageResource(R.mipmap.img_failure);
                state1Text.setVisibility(View.GONE);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText(String.format("%s日后可重新申请\n不要气馁哦！再去试一试花花的精选吧",
                        applyStatusInfo.getLockDays()));
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setEnabled(true);
                break;
            // Credit available: the caption puts the lock-days value where the credit validity
            // days go.
            case 5:
            case 33:
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText(String.format("您的额度有效期还有%s日，快去提现吧！", applyStatusInfo.getLockDays()));
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("立即提现");
                break;
            case 14://       额度申请中
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                state1Layout.setVisibility(View.VISIBLE);
                state1Image.setVisibility(View.VISIBLE);
                state1Image.setImageResource(R.mipmap.img_home_wallet);
                state1Text.setText("额度申请中");
                state1Text.setTextColor(getResources().getColor(R.color.color_blue_FF0D88FF));
                applyButton.setText("继续申请");
                break;
            // Same display as status 2, including the onApproving notification, but with the
            // color_red_ff3131 resource instead of color_red_FF3131.
            case 34:
            case 35:
                state1Layout.setVisibility(View.VISIBLE);
                state1Image.setVisibility(View.VISIBLE);
                state1Image.setImageResource(R.mipmap.img_home_wallet);
                state1Text.setText("额度审批中");
                state1Text.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("查看详情");
                fragmentCallback.onApproving();
                break;
            case 21://       提现申请中
            case 22:
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("提现申请中");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_FF3131));
                applyButton.setText("继续提现");
                break;
            case 23://       额度提现电审中
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("额度提现电审中");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_FF3131));
                applyButton.setText("查看详情");
                break;
            case 24://       等待放款中
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("等待放款中");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_FF3131));
                applyButton.setText("查看详情");
                break;
            // Loan paid out, bill being generated: the clear-loan button is shown but disabled.
            case 25://       已放款，账单生成中
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("已放款，账单生成中");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_FF3131));
                applyButton.setText("我要清贷");
                applyButton.setEnabled(false);
                break;
            // Repeats status 25 but uses the color_red_ff3131 resource.
            case 29:
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("已放款，账单生成中");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("我要清贷");
                applyButton.setEnabled(false);
                break;
            // Sets only the panel and the lock-days caption. The caption color and the button
            // label stay as a previous status left them.
            case 26:
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText(String.format("您的额度有效期还有%s日，快去提现吧！", applyStatusInfo.getLockDays()));
                break;
            // Monthly auto-debit caption built from repayDay and bankCardTail, with a clear-loan
            // button. Status 31 below shows the same caption but offers withdrawal.
            case 36:
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText(String.format("每月%s日自动扣款，请确保尾号为（%s）的银行卡资金充足", repayDay, bankCardTail));
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_FF3131));
                applyButton.setText("我要清贷");
                break;
            case 31:
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText(String.format("每月%s日自动扣款，请确保尾号为（%s）的银行卡资金充足", repayDay, bankCardTail));
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("立即提现");
                break;
            case 32:
                state2Layout.setVisibility(View.VISIBLE);
                useableAmount.setText(availableMoneyText);
                usedAmount.setText(usedMoneyText);
                creditAmount.setText(creditMoneyText);
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText(String.format("提现失败，请于%s日后重新尝试", applyStatusInfo.getLockDays()));
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("立即提现");
                applyButton.setEnabled(false);
                break;
            // Loan clearance already started: the state-3 panel shows only the 39 row, the tips
            // name the bank and the card tail, and the button is disabled.
            case 39:
                state3Layout.setVisibility(View.VISIBLE);
                state3Top39Layout.setVisibility(View.VISIBLE);
                state3Top1Layout.setVisibility(View.GONE);
                state3Top2Layout.setVisibility(View.GONE);
                state2TipsText.setText(String.format("从%s尾号为（%s）的储蓄卡自动扣款（请确保余额充足）", bankName, bankCardTail));
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("您已经发起提起清贷还款，请留意银行卡扣款短信");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("我要清贷");
                applyButton.setEnabled(false);
                break;
            case 37://       本期账单已逾期
                state3Layout.setVisibility(View.VISIBLE);
                state3Top1Layout.setVisibility(View.VISIBLE);
                state3Top2Layout.setVisibility(View.VISIBLE);
                state3Image.setVisibility(View.VISIBLE);
                state3Top39Layout.setVisibility(View.GONE);
                state3Image.setImageResource(R.mipmap.img_label_home_red);
                // The title fills, in order, the current bill period, the total post-loan periods,
                // repayDayText and repayMonthText.
                state3TitleText.setText(String.format("【%s/%s期】 %s月%s日应还总额（元）",billPeriod, postLoanPeriod, repayDayText, repayMonthText));
                state3MoneyText.setText(dueSumAmount);
                state2TipsText.setText(String.format("每月%s日自动扣款，请确保尾号为（%s）的银行卡资金充足", repayDay, bankCardTail));
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("本期账单已逾期，请及时还款");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("我要清贷");
                applyButton.setEnabled(true);
                break;
            // Differs from 37 only in its caption and in leaving the button disabled.
            case 38://       已发起逾期账单还款，不能点击
                state3Layout.setVisibility(View.VISIBLE);
                state3Image.setVisibility(View.VISIBLE);
                state3Top1Layout.setVisibility(View.VISIBLE);
                state3Top2Layout.setVisibility(View.VISIBLE);
                state3Top39Layout.setVisibility(View.GONE);
                state3Image.setImageResource(R.mipmap.img_label_home_red);
                state3TitleText.setText(String.format("【%s/%s期】 %s月%s日应还总额（元）",billPeriod, postLoanPeriod, repayDayText, repayMonthText));
                state3MoneyText.setText(dueSumAmount);
                state2TipsText.setText(String.format("每月%s日自动扣款，请确保尾号为（%s）的银行卡资金充足", repayDay, bankCardTail));
                applyButtonText.setVisibility(View.VISIBLE);
                applyButtonText.setText("您已经发起逾期账单还款，请留意银行卡扣款短信");
                applyButtonText.setTextColor(getResources().getColor(R.color.color_red_ff3131));
                applyButton.setText("我要清贷");
                applyButton.setEnabled(false);
                break;
            // Unlisted codes show the wallet image. The state-1 text keeps whatever text and color
            // it had last.
            default:
                state1Layout.setVisibility(View.VISIBLE);
                state1Image.setVisibility(View.VISIBLE);
                state1Image.setImageResource(R.mipmap.img_home_wallet);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-paging while the fragment is not in the foreground. onResume restarts it with
        // the same 2000 ms interval used in initBanner.
        bannerView.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerView.startTurning(2000L);
    }

    @Override
    public void onDestroy() {
        // Removes the listener that initViews registered with the app-wide location service.
        App.getInstance().locationService.unregisterListener(locationListener);
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. rootView stays cached, and the next onCreateView binds it again.
        ButterKnife.unbind(this);
    }

    /**
     * 初始化图片轮播
     */
    private void initBanner() {
        // The banner is set up only once per fragment instance, keyed on firstPageImgList being
        // null. Later view creations reuse the banner inside the cached root and only reset its
        // data below.
        if (firstPageImgList == null) {
            firstPageImgList = new ArrayList<>();
            bannerView = (ConvenientBanner) rootView.findViewById(R.id.cb_home_fragment_banner);
            //设置image loader
            bannerView.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    // Each page gets its own holder, which builds its image view once and then
                    // updates it per position.
                    return new LocalImageHolderView();
                }
            }, firstPageImgList);
            //设置监听
            bannerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    CommonUtils.log(HomeFragment.class, "Click:" + position);
                    // position indexes firstPageImgList, the same list handed to setPages, so a
                    // click maps to the data currently shown. Only entries with a page URL open
                    // anything.
                    FirstPageImgEntity img = firstPageImgList.get(position);
                    if (!CommonUtils.isEmpty(img.getPageUrl())) {
                        // Opens the page URL in BaseWebviewActivity with an empty title and a
                        // visible action bar, passing the config under the
                        // "s_tag_base_webview_activity" extra.
                        BaseWebviewActivity.BaseWebViewConfig webViewConfig = new BaseWebviewActivity.BaseWebViewConfig();
                        webViewConfig.setTargetTitle("");
                        webViewConfig.setTargetActionbarVisible(true);
                        webViewConfig.setTargetUrl(img.getPageUrl());
                        CommonUtils.startActivityWithExtra(activity, "s_tag_base_webview_activity", webViewConfig, BaseWebviewActivity.class);
                    }
                }
            });
            //开始自动翻页
            bannerView.startTurning(2000L);
            //设置指示器
            bannerView.setPageIndicator(new int[]{R.drawable.shape_ractangle_transparent, R.drawable.shape_ractangle_white});
            //设置指示器位置（当banner模式中有指示器时）
            bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Lets the user swipe pages by hand as well as through auto-paging.
            bannerView.setManualPageable(true);
        }
        // Null becomes the four default images.
        setBannerData(null);
    }


    /**
     * Inner class, one instance per banner page. createView makes a SimpleDraweeView stretched to
     * the page bounds, and UpdateUI fills it from the entry at that position.
     */
    public class LocalImageHolderView implements Holder<FirstPageImgEntity> {
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，不一定是Image，任何控件都可以进行翻页
            imageView = new SimpleDraweeView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // If loading an image URL fails, the first local banner image is shown instead.
            imageView.getHierarchy().setFailureImage(R.mipmap.img_banner_new_1);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, FirstPageImgEntity data) {
            // An entry without an image URL but with a non-zero resource id loads the local
            // resource. Any entry with a URL loads that URL instead.
            if (CommonUtils.isEmpty(data.getImgUrl()) && data.getImgResId() != 0) {
                imageView.setImageResource(data.getImgResId());
            } else {
                imageView.setImageURI(Uri.parse(data.getImgUrl()));
            }
        }
    }

    /**
     * Looks up a static int field by name on the given class, for example "img_banner_new_1" on
     * R.mipmap, and returns its value. Any exception, such as a missing field, is printed, and -1
     * is returned.
     */
    public static int getResIdByName(String resName, Class<?> clazz) {
        int resId = -1;
        try {
            Field field = clazz.getDeclaredField(resName);
            // For a static field the object argument to getInt is ignored, so passing the Field
            // itself still reads the static value.
            resId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * Null and empty input both become the default entries. The data is copied into
     * firstPageImgList in place, with clear and addAll, because the banner keeps the list
     * reference given to setPages, and a new list object would not be shown.
     */
    private void setBannerData(List<FirstPageImgEntity> firstPageImgs) {
        if (firstPageImgs == null) {
            firstPageImgs = new ArrayList<>();
        }
        if (firstPageImgs.size() == 0) {
            // i runs from 0 to 3, giving the names img_banner_new_1 to img_banner_new_4.
            for (int i = 0; i < 4; i++) {
                FirstPageImgEntity firstPageImgEntity = new FirstPageImgEntity();
                firstPageImgEntity.setImgResId(getResIdByName("img_banner_new_" + (i + 1), R.mipmap.class));
                firstPageImgs.add(firstPageImgEntity);
            }
        }
        if (firstPageImgList == null) {
            firstPageImgList = new ArrayList<>();
        }
        firstPageImgList.clear();
        firstPageImgList.addAll(firstPageImgs);
        // bannerView is null only before initBanner has run. The list is still updated then, so
        // the banner picks it up when setPages receives it.
        if (bannerView != null) {
            bannerView.notifyDataSetChanged();
        }
    }

    /**
     * Logged out, this opens login without setting pendingLoginReturn, so the login result reloads
     * the apply status rather than switching tabs.
     */
    @OnClick(R.id.btn_home_fragment_apply_button)
    public void onApplyClick() {
        if (UserInfoEntity.INSTANCE.isUserLoginOk()) {
            loadOrderDetail();
        } else {
            LoginActivity.launch2(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is handled. Other results reach the superclass only.
        switch (requestCode) {
            case LoginActivity.REQUEST_CODE_LOGIN:
                // A login started from the title bar switches to the find tab only if it
                // succeeded. Any other login result reloads the apply status so the home panels
                // match the new session.
                if (pendingLoginReturn) {
                    pendingLoginReturn = false;
                    if (UserInfoEntity.INSTANCE.isUserLoginOk()) {
                        FindFragment.setLastTab(2);
                        NavigationActivity.launchTab(activity, R.id.ll_navigation_bottom_tab_find);
                    }
                } else {
                    loadApplyStatus();
                }
                break;
        }
    }

    @NeedsPermission({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void startLocation() {
        // Stopping first means each call begins a new run of the location service.
        App.getInstance().locationService.stop();
        App.getInstance().locationService.start();
    }

    @OnShowRationale({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void showLocationRationale(final PermissionRequest request) {
        // The dialog is built on App's top activity, not on this fragment's activity. proceed asks
        // for the permissions again, and cancel ends the request.
        new android.app.AlertDialog.Builder(App.getInstance().getTopActivity()).
                setMessage("我们需要定位权限,为您提供更好的服务").
                setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).show();
    }

    @OnPermissionDenied({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onLocationPermissionDenied() {
        TooltipUtils.showToast(App.getInstance().getTopActivity(), "无法定位,请检查是否开启了定位相关权限");
        // Marks the shared location service's description as failed so anything reading it knows
        // no location is coming.
        App.getInstance().locationService.setDescription("定位失败");

    }

    @OnNeverAskAgain({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onLocationPermissionNeverAskAgain() {
        App.getInstance().locationService.setDescription("定位失败");
        // Sets the same failed description, then offers a dialog whose OK button opens this app's
        // system settings page.
        TooltipUtils.showDialog(activity, null
                , "无法定位,请检查是否开启了定位相关权限"
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.openAppSettings(activity);
                    }
                }, null
                , getString(R.string.dialog_btn_ok)
                , getString(R.string.dialog_btn_cancel), false, true);
    }


    /**
     * Registered with the app's location service in initViews and removed in onDestroy.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                if (location.getLocType() == 167) {
                    return;
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to HomeFragmentPermissionsDispatcher. Without this call, none of the
        // annotated grant or denial handlers above would run.
        HomeFragmentPermissionsDispatcher.onShowBDLocationPermissionResult(this, requestCode, grantResults);

    }

    // ==================== observer callback ====================

    @Override
    public void onApplyStatusChangeListener() {
        // Observer hook for apply-status changes. It refetches the apply info from the server, and
        // that response redraws the panels.
        super.onApplyStatusChangeListener();
        loadApplyStatus();
    }
}
