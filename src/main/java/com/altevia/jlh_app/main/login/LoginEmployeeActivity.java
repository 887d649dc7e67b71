/*
 * Shows the employee phone-and-password login screen. Text watchers keep trimmed copies of both
 * inputs and enable the login button only when both are non-empty. onClick clears the phone,
 * toggles password visibility or submits. Submitting puts both values in the request path, and a
 * successful response stores the sales id and URL in the shared UserInfoEntity singleton before
 * the employee page is opened. The customer login screen also opens that page on start whenever a
 * URL is stored.
 */
package com.altevia.jlh_app.main.login;

import android.net.Uri;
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
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.IconFontView;
import com.altevia.jlh_app.view.TitleBarBuilder;

/**
 * 员工登录页
 */
public class LoginEmployeeActivity extends BaseActivity {

    /**
     * launchType is never changed after it is set to this value, so onBackPressed always takes the
     * app handler branch.
     */
    private static final String LAUNCH_FOR_NORMAL = "s_type_launch_for_normal";

    // 页面控件
    @Bind(R.id.ifv_login_employee_activity_phone_right) IconFontView phoneClearIcon;
    @Bind(R.id.tv_login_employee_activity_phone_text) EditText phoneEdit;
    @Bind(R.id.ifv_login_employee_activity_password_right) IconFontView passwordToggleIcon;
    @Bind(R.id.tv_login_employee_activity_password_text) EditText passwordEdit;
    @Bind(R.id.btn_login_employee_activity_login) Button loginButton;
    @Bind(R.id.login_employee_top_backgroud) ImageView topBackground;

    //全局变量
    private Boolean passwordVisible = false;
    private String phone = "";
    private String password = "";
    /**
     * Shared singleton; the sales id and URL written here are what the customer login screen
     * checks on start.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    private String launchType = LAUNCH_FOR_NORMAL;
    private TitleBarBuilder titleBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_employee_activity);
        // Binding must follow setContentView, because the binder's lookups are required, and must
        // precede initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        if(LAUNCH_FOR_NORMAL.equals(launchType)) {
            app.handleBackPress(this);
        } else {
            super.onBackPressed();
        }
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
        initTitleBar();
        initEmptyStep();
        initTextWatchers();
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        // The left button shows the return label and keeps the default left click.
        titleBar = new TitleBarBuilder(this, R.id.tb_login_employee_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setDefaultLeftClick()
                .setTitle("登录");
    }

    /**
     * Has no body, so initViews does only the title bar and the watchers.
     */
    private void initEmptyStep() {
    }

    /**
     * 初始化输入框监听回调
     */
    private void initTextWatchers() {
        phoneEdit.addTextChangedListener(new MTextWatcher(R.id.tv_login_employee_activity_phone_text));
        passwordEdit.addTextChangedListener(new MTextWatcher(R.id.tv_login_employee_activity_password_text));
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButton() {
        // Both stored values are trimmed, so inputs holding only spaces keep the button disabled.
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
    @OnClick({R.id.ifv_login_employee_activity_phone_right, R.id.ifv_login_employee_activity_password_right, R.id.btn_login_employee_activity_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ifv_login_employee_activity_phone_right:
                // Clearing the text fires the phone watcher, which hides this icon and disables
                // the login button.
                phoneEdit.setText("");
                break;
            case R.id.ifv_login_employee_activity_password_right:
                // All four updates read the same flag, so the icon, its color, the input type and
                // the header image always agree.
                passwordVisible = !passwordVisible;
                passwordToggleIcon.setText(passwordVisible ? getResources().getText(R.string.btn_password_see) : getResources().getText(R.string.btn_password_hidden));
                passwordToggleIcon.setTextColor(passwordVisible ? getResources().getColor(R.color.color_blue_89C0FF) : getResources().getColor(R.color.color_gray_aaaaaa));
                passwordEdit.setInputType(passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                topBackground.setImageResource(passwordVisible ? R.mipmap.img_login_cat_open_eye : R.mipmap.img_login_cat_close_eye);
                Editable etext = passwordEdit.getText();
                Selection.setSelection(etext, etext.length());
                break;
            case R.id.btn_login_employee_activity_login:
                // There is no phone format check here; the login button is enabled only when both
                // fields hold more than spaces.
                loginEmployee();
                break;
        }
    }

    /**
     * 员工登录
     */
    private void loginEmployee() {
        // Uri.encode escapes each value so it stays one path segment, for example "a/b c" becomes
        // "a%2Fb%20c".
        String url = String.format("/account/appJlhLogin/%s/%s", Uri.encode(phone), Uri.encode(password));
        mHttpUtil.getJson(HttpUtil.getFullUrl(url), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                if(UserInfoEntity.valideResSuccess(response)) {
                    // The sales id and URL are read from the nested data object and stored before
                    // the employee page opens; this screen is not finished here.
                    String data = JsonUtils.getString(response, "data");
                    String salesId = JsonUtils.getString(data, "salesId");
                    String url = JsonUtils.getString(data, "url");
                    userInfo.setSalesId(salesId);
                    userInfo.setUrl(url);
                    CommonUtils.openEmployeePage(LoginEmployeeActivity.this);
                } else {
                    // On an unsuccessful response the server's message is shown and nothing is
                    // stored.
                    TooltipUtils.showToast(LoginEmployeeActivity.this, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errorMessage) {
                TooltipUtils.showToast(LoginEmployeeActivity.this, errorMessage);
            }
        });
    }

    /**
     * Inner class writing the activity's phone and password fields, attached once to each input in
     * initTextWatchers.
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
                case R.id.tv_login_employee_activity_phone_text:
                    // Stored trimmed; the clear icon is shown only when text other than spaces
                    // remains.
                    phone = s.toString().trim();
                    phoneClearIcon.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.tv_login_employee_activity_password_text:
                    password = s.toString().trim();
                    break;
            }

            // Runs after either field changes, so the button always reflects both stored values.
            updateLoginButton();
        }
    }
}
