/*
 * Shows the customer phone-and-password login screen and runs the login chain. Text watchers keep
 * trimmed copies of both inputs and enable the login button only when both are non-empty, and
 * onClick routes every tap through one switch. A successful login stores the token and account
 * data in the shared UserInfoEntity singleton. It then runs loadDictionaries, loadHomeData and
 * bindDeviceToken, each started from the previous request's callback, and every exit from the last
 * two ends in goToNavigation. The intent extra picks a normal or a for-result mode, which changes
 * the title bar and the back key.
 */
package com.altevia.jlh_app.main.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.CommonDataUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.InputTools;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.VerifyUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.IconFontView;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    // activity加载参数
    public static final String LAUNCH_EXTRA_KEY = "s_tag_login_activity";
    /**
     * The two launch-mode values; LAUNCH_WITH_RESULT is set only when the intent extra carries it,
     * as launch2 does.
     */
    private static final String LAUNCH_WITH_RESULT = "s_type_launch_with_result";
    private static final String LAUNCH_FOR_NORMAL = "s_type_launch_for_normal";
    /**
     * Request code launch2 passes so the caller can recognise this screen's result in its
     * onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 12121;

    // 页面控件
    @Bind(R.id.ifv_login_activity_phone_right) IconFontView phoneClearIcon;
    @Bind(R.id.tv_login_activity_phone_text) EditText phoneEdit;
    @Bind(R.id.ifv_login_activity_password_right) IconFontView passwordToggleIcon;
    @Bind(R.id.tv_login_activity_password_text) EditText passwordEdit;
    @Bind(R.id.btn_login_activity_login) Button loginButton;
    @Bind(R.id.login_top_backgroud) ImageView topBackground;

    //全局变量
    private Boolean passwordVisible = false;
    /**
     * Trimmed text copied by MTextWatcher; these values, not the raw field contents, are what
     * loginWithPassword sends.
     */
    private String phone = "";
    private String password = "";
    /**
     * Time in milliseconds of the latest home-data request; loadHomeData resets it and puts it in
     * that request's path.
     */
    private long lastTimestamp;
    /**
     * Shared singleton, so login data written here is visible to other screens that read INSTANCE.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    private String launchType = LAUNCH_FOR_NORMAL;
    /**
     * Kept so initLaunchState can reconfigure the left button of the bar that initTitleBar builds.
     */
    private TitleBarBuilder titleBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binder's required lookups
        // fail on views that are missing.
        setContentView(R.layout.login_activity);
        CommonUtils.getCurrentTime();
        lastTimestamp = System.currentTimeMillis();
        CommonUtils.log(getClass(), "aaa" + CommonUtils.getCurrentTime());
        CommonUtils.log(getClass(), "bbb" + lastTimestamp);

        // Binding must come before initViews, since the title bar setup and the text watchers use
        // the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // In normal mode the back key goes to the shared app object's handler; in result mode the
        // default behaviour finishes the screen and returns to the caller.
        if(LAUNCH_FOR_NORMAL.equals(launchType)) {
            app.handleBackPress(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Every finish, whether from the close button, the back key or navigation after login,
        // reports result code 1234 to the caller.
        setResult(1234);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // initLaunchState rewrites the left button of the bar built by initTitleBar, so the title
        // bar has to exist first.
        initTitleBar();
        initLaunchState();
        initTextWatchers();
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        titleBar = new TitleBarBuilder(this, R.id.tb_login_activity_titlebar)
                .setLeftText("关闭")
                .setLeftTextColor(R.color.color_gray_666666)
                .setDefaultLeftClick()
                .setTitle("登录");
    }

    /**
     * 初始化加载类型
     */
    private void initLaunchState() {
        // When an employee URL is already stored in the shared user info, the employee page is
        // opened at once, and setup here still continues.
        if(!CommonUtils.isEmpty(userInfo.getUrl())) {
            CommonUtils.openEmployeePage(this);
        }

        // activity 加载类型
        launchType = LAUNCH_FOR_NORMAL;
        Bundle extras = getIntent().getExtras();
        if(extras != null && LAUNCH_WITH_RESULT.equals(extras.getString(LAUNCH_EXTRA_KEY))){
            launchType = LAUNCH_WITH_RESULT;
        }

        // In normal mode the close label from initTitleBar is blanked, and only result mode gets a
        // close action that clears the inputs.
        if(LAUNCH_FOR_NORMAL.equals(launchType)) {
            titleBar
                    .setLeftText("");
        } else {
            titleBar
                    .setLeftText("关闭")
                    .setLeftTextColor(R.color.color_gray_666666)
                    .setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Emptying the inputs also runs their watchers, which reset the stored
                            // phone and password and disable the login button before the screen
                            // finishes.
                            InputTools.hideKeyboard(phoneEdit);
                            InputTools.setText(phoneEdit, "");
                            InputTools.hideKeyboard(passwordEdit);
                            InputTools.setText(passwordEdit, "");
                            finish();
                        }
                    })
            ;
        }
    }

    /**
     * 初始化输入框监听回调
     */
    private void initTextWatchers() {
        // Each watcher gets the id of its own input so that one watcher class can tell which field
        // changed.
        phoneEdit.addTextChangedListener(new MTextWatcher(R.id.tv_login_activity_phone_text));
        passwordEdit.addTextChangedListener(new MTextWatcher(R.id.tv_login_activity_password_text));
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButton() {
        // Both stored values are trimmed, so a phone field holding only spaces counts as empty and
        // keeps the button disabled.
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * 事件触发
     * @param view 当前view
     */
    @OnClick({R.id.ifv_login_activity_phone_right, R.id.ifv_login_activity_password_right, R.id.btn_login_activity_login, R.id.tv_login_activity_forget_password, R.id.tv_login_activity_register, R.id.tv_login_activity_employee_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ifv_login_activity_phone_right:
                // Clearing the text fires the phone watcher, which hides this icon again and
                // disables the login button.
                phoneEdit.setText("");
                break;
            case R.id.ifv_login_activity_password_right:
                // All four updates below read the same flag, so the icon, its color, the input
                // type and the header image always agree.
                passwordVisible = !passwordVisible;
                passwordToggleIcon.setText(passwordVisible ? getResources().getText(R.string.btn_password_see) : getResources().getText(R.string.btn_password_hidden));
                passwordToggleIcon.setTextColor(passwordVisible ? getResources().getColor(R.color.color_blue_89C0FF) : getResources().getColor(R.color.color_gray_aaaaaa));
                passwordEdit.setInputType(passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                topBackground.setImageResource(passwordVisible ? R.mipmap.img_login_cat_open_eye : R.mipmap.img_login_cat_close_eye);
                // Puts the cursor at the end of the password after the input type changes.
                Editable etext = passwordEdit.getText();
                Selection.setSelection(etext, etext.length());
                break;
            case R.id.btn_login_activity_login:
                // The format check reads the field text directly; on failure a toast is shown and
                // no request is sent.
                if(!VerifyUtils.isMobileNo(phoneEdit.getText().toString())) {
                    TooltipUtils.showToast(this, "请输入正确的手机号码");
                    return;
                }

                loginWithPassword();
                break;
            case R.id.tv_login_activity_employee_login:
                CommonUtils.startActivity(this, LoginEmployeeActivity.class);
                break;
            case R.id.tv_login_activity_forget_password:
                CommonUtils.startActivity(this, ForgetPwdActivity.class);
                break;
            case R.id.tv_login_activity_register:
                // Registration is started for a result; onActivityResult moves on to navigation
                // when it returns REQUEST_LOGIN.
                CommonUtils.launchActivityForResult(this, null, null, RegisterActivity.class, RegisterActivity.REQUEST_REGISTER);
                break;
        }
    }

    /**
     * 账户密码登录
     */
    private void loginWithPassword() {
        // The request body holds the stored phone and the Base64-encoded password sent to the
        // customer login endpoint.
        Map<String, Object> map = new WeakHashMap<String, Object>();
        map.put("mobile", phone);
        map.put("passWord", EncryptUtils.encodeBase64(password));
        mHttpUtil.postJson(HttpUtil.getFullUrl("/account/customerLogin"), map, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                // On success the four values are saved to the singleton before the dictionary
                // request starts, so later steps can read the stored account id.
                if(UserInfoEntity.valideResSuccess(response)) {
                    CollectStatsEventFactory.recordEvent(LoginActivity.this, "login");
                    String accessToken = JsonUtils.getString(response, "accessToken");
                    UserInfoEntity.INSTANCE.setUserLoginToken(accessToken);
                    String customerId = JsonUtils.getString(response, "customerId");
                    UserInfoEntity.INSTANCE.setUserAccountId(customerId);
                    String mobile = JsonUtils.getString(response, "mobile");
                    UserInfoEntity.INSTANCE.setUserAccountMobile(mobile);
                    String isSync = JsonUtils.getString(response, "isSync");
                    UserInfoEntity.INSTANCE.setIsUserSyncWechat(isSync);
                    loadDictionaries();
                } else {
                    // A failed login shows the server's message and stops the chain; the user
                    // stays on this screen.
                    TooltipUtils.showToast(LoginActivity.this, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errorMessage) {
                // A request error also stops the chain and leaves the inputs as they are.
                TooltipUtils.showToast(LoginActivity.this, errorMessage);
            }
        });
    }

    /**
     * 加载字典信息
     */
    private void loadDictionaries() {
        // The dictionaries are stored app-wide through CommonDataUtils; the chain goes on to
        // loadHomeData only when the data field is non-empty.
        mHttpUtil.getJson(HttpUtil.getFullUrl("/common/dictionaries/all"), false, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String data = JsonUtils.getString(response, "data");
                if(!CommonUtils.isEmpty(data)) {
                    CommonDataUtils.setAppEnumEntity(JsonUtils.fromJson(data, AppEnumEntity.class));
                    loadHomeData();
                } else {
                    TooltipUtils.showToast(LoginActivity.this, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errorMessage) {
                TooltipUtils.showToast(LoginActivity.this, errorMessage);
            }
        });
    }

    /**
     * Opens this screen in result mode by putting LAUNCH_WITH_RESULT under LAUNCH_EXTRA_KEY, which
     * initLaunchState reads, with request code REQUEST_CODE_LOGIN.
     */
    public static void launch2(Activity activity) {
        CommonUtils.launchActivityForResult(activity, LAUNCH_EXTRA_KEY, LAUNCH_WITH_RESULT, LoginActivity.class, REQUEST_CODE_LOGIN);
    }

    /**
     * 加载首页数据
     */
    private void loadHomeData() {
        lastTimestamp = System.currentTimeMillis();
        // The token query suffix is appended to the pattern first, then the account id and
        // timestamp fill the two %s slots; for id 42 and time t the path is /home/isNew/42/t
        // followed by the suffix.
        String url = String.format("/home/isNew/%s/%s"+userInfo.getAppendTokenQ(), userInfo.getUserAccountId(), lastTimestamp);
        mHttpUtil.getJson(HttpUtil.getFullUrl(url), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                // Home flags are stored only on a successful response, but success and error both
                // continue to bindDeviceToken, so this request never blocks navigation.
                if (UserInfoEntity.valideResSuccess(response)) {
                    String data = JsonUtils.getString(response, "data");
                    String overdueBill = JsonUtils.getString(data, "overdueBill");
                    String notice = JsonUtils.getString(data, "notice");
                    userInfo.setKeyOverdueBill(overdueBill);
                    userInfo.setKeyNotice(notice);
                }
                bindDeviceToken();
            }

            @Override
            public void onError(String errorMessage) {
                CommonUtils.log(getClass(), errorMessage);
                bindDeviceToken();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a registration result of REQUEST_LOGIN leads to navigation; any other result leaves
        // this screen open.
        if(requestCode == RegisterActivity.REQUEST_REGISTER && resultCode == RegisterActivity.REQUEST_LOGIN) {
            goToNavigation();
        }
    }
    /**
     * 去首页
     */
    private void goToNavigation() {
        // The screen finishes after starting navigation, which again sends result code 1234.
        NavigationActivity.launch(this);
        finish();
    }
    /**
     * 绑定友盟设备号
     */
    public void bindDeviceToken() {
        // Without a device token there is nothing to bind, so the bound flag is cleared and
        // navigation follows at once.
        if(CommonUtils.isEmpty(App.getInstance().getDeviceToken())) {
            App.getInstance().setUmengTokenBound(false);
            goToNavigation();
        } else {
            // The customerId sent here must already have been stored from the login response.
            Map<String, Object> map = new WeakHashMap<String, Object>();
            map.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
            map.put("deviceToken", App.getInstance().getDeviceToken());
            map.put("system", "android");
            mHttpUtil.postJson(HttpUtil.getFullUrl("/umeng/bindDriveToken"), map, new RequestListener() {
                @Override
                public void onSuccess(String response) {
                    // The flag becomes true only on a successful response, an unsuccessful
                    // response leaves it unchanged and onError sets it false; navigation follows
                    // in all three cases.
                    if(UserInfoEntity.valideResSuccess(response)) {
                        CommonUtils.log(getClass(), "Umeng deviceToken bind success");
                        App.getInstance().setUmengTokenBound(true);
                    }
                    goToNavigation();
                }

                @Override
                public void onError(String errorMessage) {
                    CommonUtils.log(getClass(), "bindUmengToken:"+errorMessage);
                    App.getInstance().setUmengTokenBound(false);
                    goToNavigation();
                }
            });
        }
    }
    /**
     * Inner class that writes the activity's phone and password fields, so it is attached only
     * after the views are bound.
     */
    class MTextWatcher implements TextWatcher {
        private int watchedViewId;

        public MTextWatcher(int watchedViewId) {
            this.watchedViewId = watchedViewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            switch (watchedViewId) {
                case R.id.tv_login_activity_phone_text:
                    // Stored trimmed, so "  abc " becomes "abc"; the clear icon shows only when
                    // something other than spaces remains.
                    phone = s.toString().trim();
                    phoneClearIcon.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.tv_login_activity_password_text:
                    password = s.toString().trim();
                    break;
            }

            // Runs after either field changes, so the button always reflects both stored values.
            updateLoginButton();
        }
    }
}
