/*
 * Runs a mobile-number verification against a remote crawler service and returns the result to the
 * navigation screen. Each request goes through requestApi, whose callback checks StatusCode, lets
 * handleResponse copy token, site, captcha image, login id and step code into the
 * AlteviaMobileEntity singleton, and then calls dispatchProCode to rearrange the input rows. The
 * next-step button calls submitStep, which reads the same stored code, so that singleton is the
 * state linking one round trip to the next. Failed requests go to onRequestFailed, which restarts
 * from the init call a limited number of times and then offers a retry dialog. Text watchers
 * mirror each input into a field and refresh the button's enabled state.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.AlteviaMobileEntity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.AuthCodeCountDown;
import com.altevia.jlh_app.utils.BitmapUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.VerifyUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives a step-by-step phone verification against the crawler service. The server's nextProCode,
 * kept in the shared AlteviaMobileEntity, decides which input rows are shown and which endpoint
 * the next-step button calls.
 */
public class V4AlteviaApplyCreditVerifyJigoubanMobileActivity extends BaseActivity {

    /**
     * With a value of 2, the first two failures each restart from the init call, and the third
     * shows the failure dialog instead.
     */
    private static final int RETRY_LIMIT = 2; // 手机验证失败重试次数
    /**
     * onRequestFailed decrements this before each automatic restart. Only the failure dialog's
     * retry button refills it, so the count spans the whole session rather than one step.
     */
    private int retriesLeft = RETRY_LIMIT; // 当前剩余可重试的次数
    /**
     * This is a 60-second timer attached to the SMS send button. It is created lazily, stopped and
     * dropped by an init response and by onDestroy, and started only by a sendsms response. In the
     * CheckSMS step, a null value hides the send button.
     */
    private AuthCodeCountDown mAuthCodeCountDown = null;
    private boolean isReverify = false;

    /**
     * This is the extra key under which returnMobileBill stores the MobileBillEntity result.
     */
    public static final String TAG_INTENT = "s_tag_intent";
    /**
     * REQUEST_CODE_MOBILE marks a finish with a verification result, and REQUEST_CODE_NAVIGATION
     * marks a back-press finish with no extra.
     */
    public static final int REQUEST_CODE_MOBILE = 32123;
    public static final int REQUEST_CODE_NAVIGATION = 12123;

    @Bind(R.id.et_v4_altevia_apply_phone_verify_account)
    EditText accountInput;
    /**
     * These are filled from the current order detail in setupTextWatchers and sent with the init,
     * login and checksms calls.
     */
    private String applicantName="", applicantIdCard="";
    /**
     * The text watchers keep trimmed copies of the inputs here, and requestApi and the validators
     * read these fields rather than the views.
     */
    private String phone="", password="", smsAuthCode="", authCode="", queryCode="";


    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima)
    LinearLayout pwdLayout;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_pwd)
    EditText pwdInput;
    @Bind(R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd)
    Button forgotPwdButton;

    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma)
    LinearLayout smsAuthCodeLayout;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_sms_auth_code)
    EditText smsAuthCodeInput;
    @Bind(R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code)
    Button smsAuthCodeButton;

    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma)
    LinearLayout authCodeLayout;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_auth_code)
    EditText authCodeInput;
    @Bind(R.id.ib_v4_altevia_apply_phone_verify_auth_code)
    ImageButton authCodeButton;

    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma)
    LinearLayout queryCodeLayout;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma)
    EditText queryCodeInput;
    @Bind(R.id.ib_v4_altevia_apply_phone_verify_auth_code_chaxunma)
    ImageButton queryCodeButton;

    @Bind(R.id.btn_v4_altevia_apply_phone_verify_phone_next_step)
    Button nextStepButton;

    /**
     * Both are process-wide singletons whose state outlives this activity, which is why the mobile
     * entity is reset on create and on destroy.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    private AlteviaMobileEntity mobileEntity = AlteviaMobileEntity.INSTANCE;


    /**
     * Decodes the captcha image from the last response into the image button's background. An
     * empty value leaves whatever background the button already had.
     */
    private void loadVerifyCodeImage() {
        String code = mobileEntity.getVerCodeBase64();
        if (!TextUtils.isEmpty(code)) {
            Bitmap bm = BitmapUtils.decodeBase64Bitmap(code);
            BitmapDrawable d = new BitmapDrawable(bm);
            authCodeButton.setBackgroundDrawable(d);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v4_altevia_apply_credit_verify_jigouban_mobile_activity);
        // Binding must follow setContentView so the views exist, and init must follow binding
        // because it uses the bound fields.
        ButterKnife.bind(this);

        init();
    }

    private void init() {

        setupTitleBar();

        // The shared entity is cleared before any request. dispatchProCode is not called here, so
        // until the first response the rows keep the visibility the layout declares.
        resetState();

        // This also loads the applicant data, so the current order detail on UserInfoEntity must
        // already be set, or getApplicantName throws.
        setupTextWatchers();
    }

    private void setupTitleBar() {
        // The left title-bar action goes through onBackPressed, so it finishes the screen the same
        // way as the system back key.
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this).setTitle("手机号验证").setLeftText(R.string.btn_nav_bar_return).setLeftTextColor(R.color.color_blue_0D88FF).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V4AlteviaApplyCreditVerifyJigoubanMobileActivity.this.onBackPressed();
            }
        });
        titleBarBuilder.setLeftVisible(true);
    }

    @Override
    public void onBackPressed() {
        // super is not called. The screen always ends through finishWithResult, with a null extra
        // and the navigation request code.
        finishWithResult(V4AlteviaApplyCreditVerifyJigoubanMobileActivity.this, null, null, NavigationActivity.class, REQUEST_CODE_NAVIGATION);
    }

    private void resetState() {
        mobileEntity.resetAllState();

    }

    private void setupTextWatchers() {
        applicantName = UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getApplicantName();
        applicantIdCard = UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getApplicantIdcard();

        accountInput.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_account));
        pwdInput.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_pwd));
        authCodeInput.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_auth_code));
        smsAuthCodeInput.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_sms_auth_code));
        queryCodeInput.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma));
    }

    /**
     * One watcher exists per input, keyed by that input's view id. afterTextChanged also fires for
     * the programmatic setText calls in dispatchProCode, so clearing an input there also clears
     * its field and refreshes the button.
     */
    class MTextWatcher implements TextWatcher {
        private int viewId;
        public MTextWatcher(int viewId) {
            this.viewId = viewId;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (viewId) {
                case R.id.et_v4_altevia_apply_phone_verify_account:
                    phone = s.toString().trim();
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_pwd:
                    password = s.toString().trim();
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_auth_code:
                    authCode = s.toString().trim();
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma:
                    queryCode = s.toString().trim();
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_sms_auth_code:
                    smsAuthCode = s.toString().trim();
                    break;
            }
            // Every edit re-evaluates the button, so it turns on as soon as all currently visible
            // rows are filled.
            updateNextButton();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped while the button still exists, before super and before unbinding
        // nulls the fields.
        if (mAuthCodeCountDown != null) {
            mAuthCodeCountDown.stopCountDown();
            mAuthCodeCountDown = null;
        }
        super.onDestroy();
        // The entity is cleared so the next launch starts from the init step. Unbinding comes last
        // because the earlier lines still use bound views.
        mobileEntity.resetAllState();
        ButterKnife.unbind(this);
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown as a toast. Rows that are
     * not visible are not required. For example, with a valid phone, a visible password row left
     * empty and a visible SMS row left empty, the toast shows only the password message.
     */
    private boolean validateInput() {
        boolean isQualified = false;
        StringBuilder tips = new StringBuilder();
        if (TextUtils.isEmpty(phone)) {
            tips.setLength(0);
            tips.append(getString(R.string.input_check_phone_no_empty));
        } else if (!VerifyUtils.isMobileNo(phone)) {
            tips.setLength(0);
            tips.append(getString(R.string.input_check_phone_no_legal));
        } else if (pwdLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(password)) {
            tips.setLength(0);
            tips.append(getString(R.string.input_check_phone_pwd_no_empty));
        } else if (smsAuthCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(smsAuthCode)) {
            tips.setLength(0);
            tips.append(getString(R.string.input_check_phone_auth_code_no_empty));
        } else if (authCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(authCode)) {
            tips.setLength(0);
            tips.append(getString(R.string.input_check_auth_code_no_empty));
        } else if (queryCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(queryCode)) {
            tips.setLength(0);
            tips.append(getString(R.string.input_check_auth_code_chaxunma_no_empty));
        } else {
            isQualified = true;
        }
        if (!isQualified) {
            TooltipUtils.showToast(this, tips.toString());
        }
        return isQualified;
    }
    /**
     * This applies the same rules as validateInput without a toast. A new input row has to be
     * added to both methods, or the button and the submit check will disagree.
     */
    private void updateNextButton() {
        if (!TextUtils.isEmpty(phone)
                && VerifyUtils.isMobileNo(phone)
                && (pwdLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(password))
                && (smsAuthCodeLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(smsAuthCode))
                && (authCodeLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(authCode))
                && (queryCodeLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(queryCode))) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }
    /**
     * The step code must be non-null, because a switch on a null String throws. Codes that match
     * no case leave the screen unchanged.
     */
    private void dispatchProCode() {
        String proCode = mobileEntity.getNextProCode();
        switch (proCode) {
            // Every optional row is hidden, every code field is cleared and the account field is
            // unlocked, so only a valid phone number enables the button.
            case "Init":
                smsAuthCodeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.GONE);
                authCodeLayout.setVisibility(View.GONE);
                queryCodeLayout.setVisibility(View.GONE);
                accountInput.setEnabled(true);
                password = "";
                pwdInput.setText(password);
                smsAuthCode = "";
                smsAuthCodeInput.setText(smsAuthCode);
                authCode = "";
                authCodeInput.setText(authCode);
                queryCode = "";
                queryCodeInput.setText(queryCode);
                updateNextButton();
                break;
            // The phone field is locked so later calls send the same number the session started
            // with. The image-code row appears only when the response carried an image.
            case "SendSMSAndVercode":
                smsAuthCodeLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.GONE);

                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    authCodeLayout.setVisibility(View.GONE);
                } else {
                    authCodeLayout.setVisibility(View.VISIBLE);
                    loadVerifyCodeImage();
                }

                accountInput.setEnabled(false);
                smsAuthCode = "";
                smsAuthCodeInput.setText(smsAuthCode);
                authCode = "";
                authCodeInput.setText(authCode);
                queryCode = "";
                queryCodeInput.setText(queryCode);
                queryCodeLayout.setVisibility(View.GONE);
                queryCode = "";
                queryCodeInput.setText(queryCode);

                // The timer is created or stopped here, never started. Only the sendsms response
                // in handleResponse starts the 60-second countdown.
                if (mAuthCodeCountDown == null) {
                    mAuthCodeCountDown = new AuthCodeCountDown(1000 * 60, smsAuthCodeButton, null);
                } else {
                    mAuthCodeCountDown.stopCountDown();
                }

                updateNextButton();
                break;
            case "SendSMS":
                smsAuthCodeLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.GONE);
                // The send button is forced visible because the CheckSMS and LoginWithSMS steps
                // may have hidden it. Unlike Init, this step does not clear the password.
                smsAuthCodeButton.setVisibility(View.VISIBLE);

                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    authCodeLayout.setVisibility(View.GONE);
                } else {
                    authCodeLayout.setVisibility(View.VISIBLE);
                    loadVerifyCodeImage();
                }

                accountInput.setEnabled(false);
                smsAuthCode = "";
                smsAuthCodeInput.setText(smsAuthCode);
                smsAuthCodeInput.requestFocus();
                authCode = "";
                authCodeInput.setText(authCode);
                queryCodeLayout.setVisibility(View.GONE);
                queryCode = "";
                queryCodeInput.setText(queryCode);

                if (mAuthCodeCountDown == null) {
                    mAuthCodeCountDown = new AuthCodeCountDown(1000 * 60, smsAuthCodeButton, null);
                } else {
                    mAuthCodeCountDown.stopCountDown();
                }

                updateNextButton();
                break;
            // Only the query-code row remains, and all other code fields are cleared, so the
            // button needs just the phone and the query code.
            case "CheckQueryCode":
                smsAuthCodeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.GONE);
                authCodeLayout.setVisibility(View.GONE);

                accountInput.setEnabled(false);
                password = "";
                pwdInput.setText(password);
                smsAuthCode = "";
                smsAuthCodeInput.setText(smsAuthCode);
                authCode = "";
                authCodeInput.setText(authCode);
                queryCode = "";
                queryCodeInput.setText(queryCode);
                queryCodeLayout.setVisibility(View.VISIBLE);

                updateNextButton();
                break;
            case "CheckSMS":
                // A null timer here means neither a SendSMS-type dispatch nor a sendsms response
                // has happened since the last init, and in that case the send button is hidden.
                if (mAuthCodeCountDown == null) {
                    smsAuthCodeButton.setVisibility(View.INVISIBLE);
                }

                smsAuthCodeLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.GONE);
                authCodeLayout.setVisibility(View.GONE);
                queryCodeLayout.setVisibility(View.GONE);

                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    authCodeLayout.setVisibility(View.GONE);
                } else {
                    authCodeLayout.setVisibility(View.VISIBLE);
                    loadVerifyCodeImage();
                }

                accountInput.setEnabled(false);
                smsAuthCode = "";
                smsAuthCodeInput.setText(smsAuthCode);
                authCode = "";
                authCodeInput.setText(authCode);
                queryCode = "";
                queryCodeInput.setText(queryCode);
                queryCodeLayout.setVisibility(View.GONE);
                queryCode = "";
                queryCodeInput.setText(queryCode);

                updateNextButton();
                break;
            case "LoginWithSMS":
            case "Login":
                // The two codes share one branch. Login shows only the password row and restores
                // the send button, while LoginWithSMS also shows the SMS row but hides its send
                // button.
                if ("LoginWithSMS".equals(mobileEntity.getNextProCode())) {
                    smsAuthCodeLayout.setVisibility(View.VISIBLE);
                    smsAuthCodeButton.setVisibility(View.INVISIBLE);
                    smsAuthCode = "";
                    smsAuthCodeInput.setText(smsAuthCode);
                } else {
                    smsAuthCodeLayout.setVisibility(View.GONE);
                    smsAuthCodeButton.setVisibility(View.VISIBLE);
                }

                pwdLayout.setVisibility(View.VISIBLE);

                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    authCodeLayout.setVisibility(View.GONE);
                } else {
                    authCodeLayout.setVisibility(View.VISIBLE);
                    loadVerifyCodeImage();
                }

                accountInput.setEnabled(false);
                pwdInput.requestFocus();
                password = "";
                pwdInput.setText(password);

                authCode = "";
                authCodeInput.setText(authCode);
                queryCodeLayout.setVisibility(View.GONE);
                queryCode = "";
                queryCodeInput.setText(queryCode);

                updateNextButton();
                break;
            // This is not an input state. When the inputs still validate, the summary request is
            // sent at once, and the button is disabled so it cannot be sent twice. Its response
            // sets a finish code and dispatches again.
            case "Query":
                if (validateInput()) {
                    nextStepButton.setEnabled(false);
                    requestApi("/mobile/query/summaryById/Json");
                }
                break;
            // The rows are hidden, the button is relabelled and disabled, and the screen ends with
            // the verification result.
            case "Finish":
                smsAuthCodeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.GONE);
                authCodeLayout.setVisibility(View.GONE);
                accountInput.setEnabled(false);
                nextStepButton.setText("提交");
                nextStepButton.setEnabled(false);
                finishByCode(18);
                break;
            // This ends with the same result as Finish, but the rows and button label are left as
            // they are.
            case "FinishWithoutAuth":
                nextStepButton.setEnabled(false);
                finishByCode(18);
                break;
        }
    }

    /**
     * apiPath is assigned before the switch, so even an unknown path, which returns without
     * sending, overwrites it. The callbacks read this field when a response arrives, which means
     * every response is treated as belonging to the most recent call.
     */
    private void requestApi(final String apiPath) {
        Map<String, Object> params = new HashMap<String, Object>();

        this.apiPath = apiPath;
        switch (apiPath) {
            case "/mobile/crawler/init/Json":
                params.put("name", applicantName);
                params.put("mobile", phone);
                params.put("IdentityCard", applicantIdCard);
                params.put("bustype", "JIELEHUA");
                break;
            case "/mobile/crawler/login/Json":
                params.put("token", mobileEntity.getToken());
                params.put("mobile", phone);
                params.put("password", password);
                params.put("vercode", authCode);
                params.put("smscode", smsAuthCode);
                params.put("name", applicantName);
                params.put("IdentityCard", applicantIdCard);
                params.put("Website", mobileEntity.getWebSite());
                params.put("bustype", "JIELEHUA");
                params.put("busid", "");
                break;
            case "/mobile/crawler/sendsms/Json":
                params.put("token", mobileEntity.getToken());
                params.put("mobile", phone);
                params.put("bustype", "JIELEHUA");
                params.put("Website", mobileEntity.getWebSite());
                break;
            case "/mobile/crawler/checksms/Json":
                params.put("token", mobileEntity.getToken());
                params.put("mobile", phone);
                params.put("smscode", smsAuthCode);
                params.put("vercode", authCode);
                params.put("QueryCode", queryCode);
                params.put("Website", mobileEntity.getWebSite());
                params.put("IdentityCard", applicantIdCard);
                params.put("bustype", "JIELEHUA");
                params.put("busid", "");
                break;

            case "/mobile/query/callsById/Json":
                params.put("id", mobileEntity.getUserLoginId());
                break;

            case "/mobile/query/GetCrawlerStateById/Json":
                params.put("id", mobileEntity.getUserLoginId());
                break;

            case "/mobile/query/summary":
                params.put("mobile", phone);
                params.put("IdentityCard", applicantIdCard);
                break;

            case "/mobile/query/summaryById/Json":
                params.put("id", mobileEntity.getUserLoginId());
                break;

            default:
                return;
        }
        // The crawler base URL is combined with the path, and the parameters go out as a JSON PUT.
        mHttpUtil.putJson(HttpUtil.getCrawlerUrl(apiPath), params, true, new RequestListener() {

            @Override
            public void onSuccess(String result) {
                CommonUtils.log(getClass(), result);
                String statusCode = JsonUtils.getString(result, "StatusCode");
                // A request succeeds on StatusCode "0". For the summary-by-id path, the entity may
                // also accept other codes, which are still passed to handleResponse.
                if ("0".equals(statusCode) || (V4AlteviaApplyCreditVerifyJigoubanMobileActivity.this.apiPath.equals("/mobile/query/summaryById/Json") && mobileEntity.getIsQuerySummaryFromTokenOK(statusCode))) {
                    // The screen is redrawn only when handleResponse stored a step code. Otherwise
                    // handleResponse has already shown a dialog, which redraws the screen once
                    // dismissed.
                    if (handleResponse(result)) {
                        dispatchProCode();
                    }
                } else {
                    String statusDesc = JsonUtils.getString(result, "StatusDescription");
                    TooltipUtils.showToast(V4AlteviaApplyCreditVerifyJigoubanMobileActivity.this, AlteviaMobileEntity.INSTANCE.getMobileServerErrorMsgPrefix() + statusDesc);
                    onRequestFailed();
                }
            }

            @Override
            public void onError(String errMsg) {
                // This one literal message is replaced with the entity's server error text before
                // the toast.
                if ("未知错误".equals(errMsg)) {
                    errMsg = AlteviaMobileEntity.INSTANCE.getMobileServerErrorMsg();
                }
                TooltipUtils.showToast(V4AlteviaApplyCreditVerifyJigoubanMobileActivity.this, errMsg);
                onRequestFailed();
            }
        });
    }

    private String apiPath = null;
    /**
     * This copies the response fields for the path in apiPath into the entity and returns true
     * when a step code is stored. For the calls, crawler-state and summary paths nothing changes,
     * so the previous step code is kept and dispatchProCode redraws the previous step.
     */
    private boolean handleResponse(String result) {
        boolean isQualified = false;
        switch (apiPath) {
            case "/mobile/crawler/init/Json": {
                String token = JsonUtils.getString(result, "Token");
                mobileEntity.setToken(token);
                String website = JsonUtils.getString(result, "Website");
                mobileEntity.setWebSite(website);
                String proCode = JsonUtils.getString(result, "nextProCode");
                mobileEntity.setNextProCode(proCode);
                String vercodeBase = JsonUtils.getString(result, "VerCodeBase64");
                mobileEntity.setVerCodeBase64(vercodeBase);
                // A fresh init drops any running timer, so a later CheckSMS step hides the send
                // button until a new SMS is requested.
                if (mAuthCodeCountDown != null) {
                    mAuthCodeCountDown.stopCountDown();
                    mAuthCodeCountDown = null;
                }
                break;
            }

            case "/mobile/crawler/login/Json": {
                String proCode = JsonUtils.getString(result, "nextProCode");
                mobileEntity.setNextProCode(proCode);
                String vercodeBase = JsonUtils.getString(result, "VerCodeBase64");
                mobileEntity.setVerCodeBase64(vercodeBase);
                String data = JsonUtils.getString(result, "Result");
                // The nested Result object's Id becomes userLoginId, which the query endpoints
                // send as "id" and returnMobileBill returns as the bill id.
                if (!CommonUtils.isEmpty(data)) {
                    String userLoginId = JsonUtils.getString(data, "Id");
                    mobileEntity.setUserLoginId(userLoginId);
                }
                break;
            }

            case "/mobile/crawler/sendsms/Json": {
                String proCode = JsonUtils.getString(result, "nextProCode");
                mobileEntity.setNextProCode(proCode);
                String vercodeBase = JsonUtils.getString(result, "VerCodeBase64");
                mobileEntity.setVerCodeBase64(vercodeBase);
                if (mAuthCodeCountDown == null) {
                    // 1000 * 60 ms gives a 60,000 ms, or one-minute, countdown on the send button.
                    mAuthCodeCountDown = new AuthCodeCountDown(1000 * 60, smsAuthCodeButton, null);
                }
                mAuthCodeCountDown.startCountDown();
                break;
            }

            case "/mobile/crawler/checksms/Json": {
                String proCode = JsonUtils.getString(result, "nextProCode");
                mobileEntity.setNextProCode(proCode);
                String data = JsonUtils.getString(result, "Result");
                CommonUtils.log(getClass(), data);
                if (!CommonUtils.isEmpty(data)) {
                    String userLoginId = JsonUtils.getString(data, "Id");
                    mobileEntity.setUserLoginId(userLoginId);
                }
                break;
            }

            case "/mobile/query/callsById/Json": {
                break;
            }

            case "/mobile/query/GetCrawlerStateById/Json": {
                break;
            }

            case "/mobile/query/summary": {
                break;
            }

            case "/mobile/query/summaryById/Json": {
                // The token is replaced only when the response carries a non-empty one, so an
                // empty value keeps the token from init.
                String newToken = JsonUtils.getString(result, "Token");
                if (!CommonUtils.isEmpty(newToken)) {
                    mobileEntity.setToken(newToken);
                }
                String proCode = "Finish";
                // The step becomes FinishWithoutAuth only when the entity requires that check and
                // Result.IsRealNameAuth equals "0". Any other outcome, including an empty Result,
                // becomes Finish.
                if (AlteviaMobileEntity.INSTANCE.getIsNeedVerifyMobileAuth()) {
                    String resultStr = JsonUtils.getString(result, "Result");
                    if (!CommonUtils.isEmpty(resultStr)
                            && "0".equals(JsonUtils.getString(resultStr, "IsRealNameAuth"))) {
                        proCode = "FinishWithoutAuth";
                    }
                }
                mobileEntity.setNextProCode(proCode);
                break;
            }

        }

        // An empty step code falls back to Init, and the user sees the server's description, or a
        // network message when that is empty. Confirming the dialog redraws the Init step.
        if (CommonUtils.isEmpty(mobileEntity.getNextProCode())) {
            mobileEntity.setNextProCode("Init");
            String statusDesc = JsonUtils.getString(result, "StatusDescription");
            if (CommonUtils.isEmpty(statusDesc)) {
                statusDesc = getString(R.string.net_error_ununited);
            }
            TooltipUtils.showDialog(this, getString(R.string.dialog_info_title_hint), statusDesc, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dispatchProCode();
                }
            }, null, getString(R.string.dialog_btn_ok), null, false, false);
        } else {
            isQualified = true;
        }
        return isQualified;
    }

    /**
     * A null site becomes an empty string, which shows the unknown-operator message.
     */
    private void onForgotPasswordClick() {
        String webSite = mobileEntity.getWebSite();
        showForgotPasswordTips(null == webSite ? "" : webSite);
    }
    /**
     * Picks an operator-specific message from substrings of the hint. "unicom" is checked before
     * "mobile", and an empty hint, as onForgotPasswordClick passes when the operator's site is
     * unknown, gives the unknown-operator message.
     */
    private void showForgotPasswordTips(String forgotPasswordTips) {
        String msg = forgotPasswordTips;
        int msgId = R.string.dialog_msg_mobile_pwd_found_unknown;
        if (forgotPasswordTips.contains("unicom")) {
            msgId = R.string.dialog_msg_mobile_pwd_found_liantong;
        } else if (forgotPasswordTips.contains("mobile") || forgotPasswordTips.contains("cmcc")) {
            msgId = R.string.dialog_msg_mobile_pwd_found_yidong;
        } else if (forgotPasswordTips.contains("telecom") || forgotPasswordTips.contains("chinanet")) {
            msgId = R.string.dialog_msg_mobile_pwd_found_dianxin;
        }

        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply), (msgId > 0) ? getString(msgId) : msg, null, null, getString(R.string.dialog_btn_good), "");
    }
    /**
     * Tapping the captcha image restarts the init call. A new token and image arrive, the timer is
     * dropped, and the screen moves to whatever step the response names.
     */
    private void onAuthCodeClick() {
        requestApi("/mobile/crawler/init/Json");
    }

    private void onSMSAuthCodeClick() {
        requestApi("/mobile/crawler/sendsms/Json");
    }
    /**
     * This delegates to returnMobileBill, which ends the screen with the verification result.
     */
    private void finishByCode(int code) {
        returnMobileBill();
    }



    @OnClick({R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd,
            R.id.ib_v4_altevia_apply_phone_verify_auth_code,
            R.id.ib_v4_altevia_apply_phone_verify_auth_code_chaxunma,
            R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code,
            R.id.btn_v4_altevia_apply_phone_verify_phone_next_step})
    public void onClick(View view) {
        // The binder routes all five clickable views here, and the switch picks the handler by
        // view id.
        switch (view.getId()) {

            case R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd:
                onForgotPasswordClick();
                break;
            case R.id.ib_v4_altevia_apply_phone_verify_auth_code:
                onAuthCodeClick();
                break;
            case R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code:
                onSMSAuthCodeClick();
                break;
            case R.id.btn_v4_altevia_apply_phone_verify_phone_next_step:
                onNextStepClick();
                break;
        }
    }



    private void onNextStepClick() {
        if (isReverify) {
            submitStep();
        } else {
            submitStep();
        }
    }
    private void submitStep() {
        // All the SMS and query-code steps submit through checksms. The timer is stopped right
        // after the request is issued, not after its reply. Codes with no case here, such as
        // Finish, leave the button with no action.
        switch (mobileEntity.getNextProCode()) {
            case "Init":
                if (validateInput()) {
                    requestApi("/mobile/crawler/init/Json");
                }
                break;
            case "SendSMS":
            case "CheckQueryCode":
            case "CheckSMS":
            case "SendSMSAndVercode":

                if (validateInput()) {
                    requestApi("/mobile/crawler/checksms/Json");
                    if (mAuthCodeCountDown != null) {
                        mAuthCodeCountDown.stopCountDown();
                    }
                }
                break;
            case "Login":
            case "LoginWithSMS":
                if (validateInput()) {
                    requestApi("/mobile/crawler/login/Json");
                }
                break;
            case "Query":
                if (validateInput()) {
                    requestApi("/mobile/query/summaryById/Json");
                }
                break;
        }
    }

    /**
     * 限定手机验证失败次数
     */

    private void onRequestFailed() {
        // Traced with RETRY_LIMIT 2: the first failure leaves 1 and restarts, the second leaves 0
        // and restarts, and the third shows the dialog. When init itself failed, it is not
        // re-sent. Instead the entity is reset and the Init step is shown, so the user resubmits
        // by hand.
        if (isReverify) {
            retriesLeft = RETRY_LIMIT;
        }

        if (retriesLeft > 0) {
            retriesLeft--;
            mobileEntity.setNextProCode("Init");
            if ("/mobile/crawler/init/Json".equals(apiPath)) {
                resetState();
                dispatchProCode();
            } else {
                // Any other failed call automatically re-sends init with the current phone and
                // applicant data.
                requestApi("/mobile/crawler/init/Json");
            }
        } else {
            showVerifyFailedDialog();
        }
    }

    private void showVerifyFailedDialog() {
        String title = getString(R.string.altevia_apply_phone_verify_retry_tips);
        String cancel = getString(R.string.title_tips_skip_this_step);
        String msgAltevia = "您的手机号码验证失败，请重新验证";
        if (mobileEntity.getIsNeedVerifyMobileAuth()) {
            getString(R.string.altevia_apply_phone_verify_retry_credit_card_tips);
            cancel = getString(R.string.altevia_apply_phone_verify_retry_skip_step);
        }
        // The retry button refills the retry budget and restarts from the init call.
        TooltipUtils.showDialog(this, "",
                msgAltevia,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        retriesLeft = RETRY_LIMIT;
                        mobileEntity.setNextProCode("Init");
                        requestApi("/mobile/crawler/init/Json");
                    }
                }, null, "重新验证", null, false, false);
    }
    /**
     * This is the serializable result handed back to the navigation screen under TAG_INTENT. The
     * Gson annotations give JSON names that match the field names.
     */
    public static class MobileBillEntity implements Serializable {
        @Expose
        @SerializedName("mobileNum")
        private String mobileNum;
        @Expose
        @SerializedName("mobileBillId")
        private String mobileBillId;
        @Expose
        @SerializedName("mobileToken")
        private String mobileToken;

        public String getMobileNum() {
            return mobileNum;
        }

        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }

        public String getMobileBillId() {
            return mobileBillId;
        }

        public void setMobileBillId(String mobileBillId) {
            this.mobileBillId = mobileBillId;
        }

        public String getMobileToken() {
            return mobileToken;
        }

        public void setMobileToken(String mobileToken) {
            this.mobileToken = mobileToken;
        }
    }

    public void returnMobileBill() {
        Serializable extra = null;
        MobileBillEntity mobileBillEntity = new MobileBillEntity();

        // The number is read from the view untrimmed, unlike the trimmed phone field that the
        // requests send.
        String data = accountInput.getText().toString();
        mobileBillEntity.setMobileNum(data);
        mobileBillEntity.setMobileBillId(mobileEntity.getUserLoginId());
        mobileBillEntity.setMobileToken(mobileEntity.getToken());
        extra = mobileBillEntity;

        // The result is returned with REQUEST_CODE_MOBILE, which separates a completed
        // verification from a back-press exit.
        finishWithResult(V4AlteviaApplyCreditVerifyJigoubanMobileActivity.this, TAG_INTENT, extra, NavigationActivity.class, REQUEST_CODE_MOBILE);
    }

}
