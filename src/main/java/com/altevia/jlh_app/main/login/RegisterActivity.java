/*
 * Registration screen that collects a phone number, an SMS code, a password and consent to the
 * user agreement. Text watchers copy the trimmed input into fields, and updateSubmitButton enables
 * the register button only when all three values are present and consent is checked. Requesting a
 * code checks the phone number, starts a 60-second countdown and sends a request, and a failure
 * resets the button. Registering first calls the id-card endpoint. If that says "true", the user
 * is sent to RegisterBindActivity. Otherwise the screen submits the registration, then in turn
 * saves the login data, loads dictionaries and home flags, binds the push device token, and
 * finishes with REQUEST_LOGIN.
 */
package com.altevia.jlh_app.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.collectstats.CollectStatsEventFactory;
import com.altevia.jlh_app.entities.AppEnumEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.utils.AuthCodeCountDown;
import com.altevia.jlh_app.utils.CommonDataUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.VerifyUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.IconFontView;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class RegisterActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by ButterKnife.unbind in onDestroy. The
     * fields are package-private so the binder can assign them.
     */
    @Bind(R.id.headImg)
    ImageView headImage;
    @Bind(R.id.tv_register_activity_phone_text)
    EditText phoneEdit;
    @Bind(R.id.ifv_register_activity_phone_right)
    IconFontView phoneClearIcon;
    @Bind(R.id.btn_register_activity_code_right)
    Button authCodeButton;
    @Bind(R.id.tv_register_activity_code_text)
    EditText authCodeEdit;
    @Bind(R.id.tv_register_activity_password_text)
    EditText passwordEdit;
    @Bind(R.id.ifv_register_activity_password_right)
    IconFontView passwordToggleIcon;
    @Bind(R.id.cb_register_activity_protocol_checkbox)
    CheckBox protocolCheckBox;
    @Bind(R.id.btn_register_activity_register)
    Button registerButton;

    /**
     * Starts true and is pushed to the checkbox in setupViews. The checkbox listeners keep it in
     * sync after that.
     */
    private boolean protocolChecked = true;
    /**
     * True means the password field uses the masked input type and the closed-eye image. Each tap
     * on passwordToggleIcon flips it.
     */
    private boolean passwordHidden = true;
    /**
     * These three values are trimmed copies written by MTextWatcher and stay null until their
     * field is first edited. TextUtils.isEmpty treats null as empty.
     */
    private String phone;
    private String smsCode;
    private String password;

    /**
     * Created in setupViews and stopped and cleared in onDestroy. resetAuthCodeButton checks for
     * null before using it.
     */
    private AuthCodeCountDown countDown = null;

    /**
     * This is the same singleton that submitRegister fills, so loadHomeData reads the account id
     * stored there.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    private long requestTime;
    public final static int REQUEST_REGISTER = 23134;
    /**
     * goToLogin passes this to setResult as the result code for the activity that started this
     * screen.
     */
    public final static int REQUEST_LOGIN = 34121;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up views
        // inside it.
        setContentView(R.layout.register_activity);
        ButterKnife.bind(this);
        // init uses the bound views, so it has to run after ButterKnife.bind.
        init();
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped before ButterKnife.unbind sets authCodeButton and the other
        // fields to null.
        if (countDown != null) {
            countDown.stopCountDown();
            countDown = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    private void init() {
        setupTitleBar();
        setupViews();
        // The watchers are added last. Until the first edit, phone, password and smsCode are null,
        // so the register button starts disabled.
        addTextWatchers();
    }

    /**
     * 设置标题方法
     */
    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_register_activity_titlebar)
                .setLeftText("关闭")
                .setLeftTextColor(R.color.color_gray_666666)
                .setTitle("注册")
                .build();
    }

    /**
     * 初始化组件信息的方法
     */
    private void setupViews() {
        // The listener is registered before setChecked. If the layout's checked state differs,
        // that first change also goes through it and updates the button.
        this.protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                protocolChecked = b;
                updateSubmitButton();
            }
        });
        this.protocolCheckBox.setChecked(this.protocolChecked);

        // 60000 ms is 60 seconds. onTimeOut changes the button text and enables it again so a new
        // code can be requested.
        this.countDown = new AuthCodeCountDown(60000, authCodeButton, new AuthCodeCountDown.TimeOutChangeMode() {
            @Override
            public void onTimeOut() {
                authCodeButton.setText("重新获取");
                authCodeButton.setEnabled(true);
            }
        });
        // All three input values are still null here, so this always disables the register button
        // at startup.
        updateSubmitButton();
    }

    /**
     * 为文本编辑组件设置监听方法
     */
    private void addTextWatchers() {
        // Each watcher is given its field's id, so one class can route all three fields in
        // afterTextChanged.
        this.phoneEdit.addTextChangedListener(new MTextWatcher(R.id.tv_register_activity_phone_text));
        this.passwordEdit.addTextChangedListener(new MTextWatcher(R.id.tv_register_activity_password_text));
        this.authCodeEdit.addTextChangedListener(new MTextWatcher(R.id.tv_register_activity_code_text));
    }

    /**
     * 更新注册按钮的可用状态
     */
    private void updateSubmitButton() {
        // The button stays disabled if any value is empty or consent is unchecked. For example,
        // phone and password filled with the code empty gives disabled; all three filled but the
        // box unchecked also gives disabled.
        if (TextUtils.isEmpty(this.phone) || TextUtils.isEmpty(this.password) || TextUtils.isEmpty(this.smsCode) || !this.protocolChecked) {
            this.registerButton.setEnabled(false);
        } else {
            this.registerButton.setEnabled(true);
        }
    }

    /**
     * 给组件注册监听返回的方法
     */
    @OnClick(value = {R.id.ifv_register_activity_phone_right, R.id.btn_register_activity_code_right, R.id.ifv_register_activity_password_right, R.id.btn_register_activity_register, R.id.cb_register_activity_protocol_checkbox, R.id.tv_register_activity_protocol_text, R.id.register_haveAccount})
    public void onClick(View view) {
        // Every click here arrives through the binder's debounced listeners.
        switch (view.getId()) {
            case R.id.ifv_register_activity_phone_right:
                // 点击删除用户名电话
                phoneEdit.setText("");
                break;

            case R.id.btn_register_activity_code_right:
                // 点击获取验证码的方法
                if (TextUtils.isEmpty(phone)) {
                    TooltipUtils.showToast(this, getString(R.string.toast_phone_no_empty));
                    return;
                }
                if (!VerifyUtils.isMobileNo(phone)) {
                    TooltipUtils.showToast(this, getString(R.string.toast_phone_no_legal));
                    return;
                }
                // The countdown starts before the request is sent. If the request fails,
                // sendAuthCode's callbacks call resetAuthCodeButton.
                countDown.startCountDown();
                sendAuthCode(phone);
                break;

            case R.id.ifv_register_activity_password_right:
                // The new value drives all four changes below: icon text, icon color, input type
                // and head image.
                passwordHidden = !passwordHidden;
                passwordToggleIcon.setText(passwordHidden ? getResources().getText(R.string.btn_password_hidden) : getResources().getText(R.string.btn_password_see));
                passwordToggleIcon.setTextColor(passwordHidden ? getResources().getColor(R.color.color_gray_aaaaaa) : getResources().getColor(R.color.color_blue_89C0FF));
                passwordEdit.setInputType(passwordHidden ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                headImage.setImageResource(passwordHidden ? R.mipmap.img_login_cat_close_eye : R.mipmap.img_login_cat_open_eye);
                // After setInputType, the cursor is put back at the end of the existing text.
                passwordEdit.setSelection(passwordEdit.length());
                break;

            case R.id.btn_register_activity_register:
                // 点击注册
                if (password.length() < 6) {
                    TooltipUtils.showToast(this, "请输入6-18位数的密码");
                    return;
                }
                // The event is recorded before the id-card request, so it counts attempts whether
                // or not the request succeeds.
                CollectStatsEventFactory.recordEvent(this, "apply_regist");
                checkIdCard();
                break;

            case R.id.cb_register_activity_protocol_checkbox:
                // 勾选协议的方法
                this.protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        protocolChecked = b;
                        updateSubmitButton();
                    }
                });
                break;

            case R.id.tv_register_activity_protocol_text:
                // 查看用户协议的方法
                CommonUtils.startActivity(this, UserAgreementLoginActivity.class);
                break;
            case R.id.register_haveAccount:
                // 已经有账号
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求接口,查检身份证信息
     */
    private void checkIdCard() {
        // The path segments use the raw text of the phone and code fields, not the trimmed copies.
        String url = HttpUtil.getFullUrl(String.format("/account/isIdCard/%s/%s", phoneEdit.getText().toString(), authCodeEdit.getText().toString()));
        mHttpUtil.getJson(url, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String data;
                // Only the string "true" in data.isIdCard leads to the bind screen. Any other
                // value, including a missing one, goes to submitRegister.
                if (UserInfoEntity.valideResSuccess(result)) {
                    data = JsonUtils.getString(result, "data");
                    String idCard = JsonUtils.getString(data, "isIdCard");
                    if ("true".equals(idCard)) {
                        CollectStatsEventFactory.recordEvent(RegisterActivity.this, "regist_claim_sync");
                        Map<String, Object> params = new HashMap<>();
                        params.put("mobile", phone);
                        // The password is sent as its MD5 hash, the same as in submitRegister.
                        params.put("passWord", EncryptUtils.md5(password));
                        params.put("smsCode", smsCode);
                        // The whole data object from the response is passed on under "data".
                        params.put("data", data);
                        // Started with REQUEST_CODE_BIND. onActivityResult checks for this code
                        // when the bind screen returns.
                        CommonUtils.launchActivityForResult(RegisterActivity.this, "s_tag_intent", params, RegisterBindActivity.class, RegisterBindActivity.REQUEST_CODE_BIND);
                    } else {
                        submitRegister();
                    }
                } else {
                    // For a failed response, the toast shows the server's top-level message field.
                    TooltipUtils.showToast(RegisterActivity.this, JsonUtils.getString(result, "message"));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showToast(RegisterActivity.this, error);
            }
        });
    }

    /**
     * Only afterTextChanged does any work. The other two callbacks are required by TextWatcher.
     */
    class MTextWatcher implements TextWatcher {

        private int viewId;

        public MTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // viewId is fixed when the watcher is constructed and selects which field this edit
            // updates.
            switch (viewId) {
                case R.id.tv_register_activity_phone_text:
                    // Because of the trim, a field holding only spaces counts as empty and hides
                    // the clear icon.
                    phone = editable.toString().trim();
                    phoneClearIcon.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.tv_register_activity_code_text:
                    smsCode = editable.toString().trim();
                    break;
                case R.id.tv_register_activity_password_text:
                    password = editable.toString().trim();
                    // Text of 18 or more characters is not cut off. Every further edit at that
                    // length shows the toast again.
                    if (password.length() >= 18) {
                        TooltipUtils.showToast(RegisterActivity.this, getString(R.string.toast_pwd_length_limit));
                    }
                    break;
                default:
                    break;
            }
            // The button state is recalculated after every edit to any of the three fields.
            updateSubmitButton();
        }
    }

    /**
     * 提交注册信息
     */
    private void submitRegister() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("mobile", phone);
        params.put("passWord", EncryptUtils.md5(password));
        params.put("smsCode", smsCode);
        mHttpUtil.enabled = false;
        mHttpUtil.postJson(HttpUtil.getFullUrl("/account/app/regedit/submit"), params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // On success, the top-level accessToken, customerId and mobile values are stored
                // in the singleton. loadHomeData later builds its URL from that customerId.
                if (UserInfoEntity.valideResSuccess(result)) {
                    // 注册成功
                    String accessToken = JsonUtils.getString(result, "accessToken");
                    UserInfoEntity.INSTANCE.setUserLoginToken(accessToken);
                    String customerId = JsonUtils.getString(result, "customerId");
                    UserInfoEntity.INSTANCE.setUserAccountId(customerId);
                    String mobile = JsonUtils.getString(result, "mobile");
                    UserInfoEntity.INSTANCE.setUserAccountMobile(mobile);
                    CollectStatsEventFactory.recordEvent(RegisterActivity.this, "regist_success");// 注册成功
                    // The chain continues: dictionaries, then home data, then the device token,
                    // then goToLogin.
                    loadDictionaries();
                } else {
                    TooltipUtils.showToast(RegisterActivity.this, JsonUtils.getString(result, "message"));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showToast(RegisterActivity.this, error);
            }
        });
    }

    /**
     * 请求接口,获取验证码
     * @param phoneNum 手机号
     */
    private void sendAuthCode(String phoneNum) {
        // The phone number is used as a path segment of the verification URL.
        String parameter = String.format("/account/app/verification/mobile/%s", phoneNum);
        String url = HttpUtil.getFullUrl(parameter);
        mHttpUtil.getJson(url, false, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                if (UserInfoEntity.valideResSuccess(result)) {
                    // 短信发送成功
                    TooltipUtils.showToast(RegisterActivity.this, "发送成功");
                } else {
                    TooltipUtils.showToast(RegisterActivity.this, JsonUtils.getString(result, "message"));
                    // Both a failed response and a request error reset the countdown, so the user
                    // can ask for another code.
                    resetAuthCodeButton();
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showToast(RegisterActivity.this, error);
                resetAuthCodeButton();
            }
        });
    }

    /** Ends a running countdown as its timeout does, so another code can be asked for at once. */
    private void resetAuthCodeButton() {
        if (countDown != null) {
            countDown.stopCountDown();
            authCodeButton.setText("重新获取");
        }
    }

    /**
     * 获取字典数据
     */
    private void loadDictionaries() {
        String url = HttpUtil.getFullUrl("/common/dictionaries/all");
        mHttpUtil.getJson(url, false, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // Success here is judged by a non-empty data field, not by valideResSuccess. If
                // data is empty the chain stops and this screen stays open.
                String data = JsonUtils.getString(result, "data");
                if (!CommonUtils.isEmpty(data)) {
                    AppEnumEntity appEnum = JsonUtils.fromJson(data, AppEnumEntity.class);
                    // The dictionaries are stored globally before the home request starts.
                    CommonDataUtils.setAppEnumEntity(appEnum);
                    loadHomeData();
                } else {
                    TooltipUtils.showToast(RegisterActivity.this, JsonUtils.getString(result, "message"));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showToast(RegisterActivity.this, error);
            }
        });
    }

    private void loadHomeData() {
        // The request time is recorded and passed as the second path argument.
        requestTime = System.currentTimeMillis();
        // The format string gets the token query from getAppendTokenQ appended before formatting.
        // The account id is the one saved in submitRegister.
        String parameter = String.format("/home/isNew/%s/%s" + userInfo.getAppendTokenQ(), userInfo.getUserAccountId(), requestTime);
        String url = HttpUtil.getFullUrl(parameter);
        mHttpUtil.getJson(url, false, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The flags are stored only on a successful response. Both callbacks go on to
                // bindDeviceToken, so a failed home request never stops the screen from finishing.
                if (UserInfoEntity.valideResSuccess(result)) {
                    String data = JsonUtils.getString(result, "data");
                    String isOverLoad = JsonUtils.getString(data, "overdueBill");
                    String isNew = JsonUtils.getString(data, "notice");
                    userInfo.setKeyOverdueBill(isOverLoad);
                    userInfo.setKeyNotice(isNew);
                }
                bindDeviceToken();
            }

            @Override
            public void onError(String error) {
                CommonUtils.log(getClass(), error);
                bindDeviceToken();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the bind screen returns REQUEST_CODE_REGISTER, this screen also ends with
        // REQUEST_LOGIN.
        if (requestCode == RegisterBindActivity.REQUEST_CODE_BIND && resultCode == RegisterBindActivity.REQUEST_CODE_REGISTER) {
            goToLogin();
        }
    }

    /**
     * 去登录
     */
    private void goToLogin() {
        // REQUEST_LOGIN is sent as the result code, not as a request code.
        setResult(REQUEST_LOGIN);
        finish();
    }

    /**
     * 友盟推送相关方法
     */
    public void bindDeviceToken() {
        // With no device token, the bound flag is set to false and the screen finishes without
        // sending a request.
        String deviceToken = App.getInstance().getDeviceToken();
        if (CommonUtils.isEmpty(deviceToken)) {
            App.getInstance().setUmengTokenBound(false);
            goToLogin();
        } else {
            Map<String, Object> params = new WeakHashMap<>();
            params.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
            params.put("deviceToken", App.getInstance().getDeviceToken());
            params.put("system", "android");
            mHttpUtil.postJson(HttpUtil.getFullUrl("/umeng/bindDriveToken"), params, new RequestListener() {
                @Override
                public void onSuccess(String response) {
                    // The bound flag becomes true only on a successful response. Every outcome,
                    // including an error, still ends in goToLogin.
                    if (UserInfoEntity.valideResSuccess(response)) {
                        CommonUtils.log(getClass(), "Umeng deviceToken bind success");
                        App.getInstance().setUmengTokenBound(true);
                    }
                    goToLogin();
                }

                @Override
                public void onError(String error) {
                    CommonUtils.log(getClass(), "bindUmengToken:" + error);
                    App.getInstance().setUmengTokenBound(false);
                    goToLogin();
                }
            });
        }
    }
}
