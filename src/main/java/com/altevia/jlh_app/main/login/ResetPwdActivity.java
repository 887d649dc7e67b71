/*
 * Lets the user pick a new password after the SMS step and submit it with the phone number and
 * code that arrive as intent extras. A text watcher on each input keeps a trimmed copy in newPwd
 * or confirmPwd and enables the confirm button only while both copies are non-empty. On a click,
 * the button checks that the raw texts match and are at least 6 characters, then posts the MD5 of
 * the password. Back, whether from the system or the title bar, reopens ForgetPwdActivity.
 */
package com.altevia.jlh_app.main.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.IconFontView;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {

    @Bind(R.id.ifv_resetpwd_activity_pwd_new_right)
    IconFontView newPwdIcon;
    @Bind(R.id.et_resetpwd_activity_pwd_new_text)
    EditText newPwdEditText;
    @Bind(R.id.ifv_resetpwd_activity_pwd_reset_right)
    IconFontView confirmPwdIcon;
    @Bind(R.id.et_resetpwd_activity_pwd_reset_text)
    EditText confirmPwdEditText;
    @Bind(R.id.btn_resetpwd_activity_pwd_reset_sure)
    Button sureButton;

    /**
     * Trimmed copies written by the watcher. They are null until the first edit; TextUtils.isEmpty
     * treats null as empty, so the button stays disabled.
     */
    private String newPwd;
    private String confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpwd_activity);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupTitleBar();
        initData();
        addPwdWatchers();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_resetpwd_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResetPwdActivity.this.onBackPressed();
                    }
                })
                .setLeftVisible(true)
                .setTitle("重置密码");
    }

    private void initData() {

    }

    private void addPwdWatchers() {
        // Each watcher is given its own field's id so afterTextChanged knows which copy to update.
        newPwdEditText.addTextChangedListener(new MTextWatcher(R.id.et_resetpwd_activity_pwd_new_text));
        confirmPwdEditText.addTextChangedListener(new MTextWatcher(R.id.et_resetpwd_activity_pwd_reset_text));
    }

    private void updateSureButton() {
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            sureButton.setEnabled(false);
        } else {
            sureButton.setEnabled(true);
        }
    }

    /**
     * The title bar's left button calls this too, so both kinds of back start ForgetPwdActivity
     * and close this screen.
     */
    @Override
    public void onBackPressed() {
        CommonUtils.startActivity(this, ForgetPwdActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Only the confirm button has a case in the switch below.
     */
    @OnClick({R.id.ifv_resetpwd_activity_pwd_new_right, R.id.ifv_resetpwd_activity_pwd_reset_right, R.id.btn_resetpwd_activity_pwd_reset_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_resetpwd_activity_pwd_reset_sure:
                // Compares the untrimmed texts. For example, "abc123" and "abc123 " are rejected
                // here even though their trimmed copies match.
                if (!newPwdEditText.getText().toString().equals(confirmPwdEditText.getText().toString())) {
                    TooltipUtils.showToast(this, "两次输入不同，请确认后再输入");
                    return;
                }
                // Enforces only the lower bound: "12345" (5 chars) is rejected. The upper limit is
                // just warned about by the watcher.
                if (newPwdEditText.getText().toString().length() < 6) {
                    TooltipUtils.showToast(this, "请输入6-18位字符的密码");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", getIntent().getStringExtra("phoneNum"));
                params.put("smsCode", getIntent().getStringExtra("codeNum"));
                // Only the MD5 hash of the password is sent. The phone number and SMS code come
                // from the "phoneNum" and "codeNum" intent extras.
                params.put("passWord", EncryptUtils.md5(newPwdEditText.getText().toString()));
                mHttpUtil.postJson(HttpUtil.getFullUrl("/account/forgetPassword"), params, new RequestListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Success is read from the boolean "success" field. On success the screen
                        // just finishes, without going through onBackPressed.
                        if (JsonUtils.getBoolean(json, "success")) {
                            finish();
                        } else {
                            TooltipUtils.showToast(ResetPwdActivity.this, JsonUtils.getString(json, "message"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        CommonUtils.log(ResetPwdActivity.class, error);
                        // The raw error is only logged; the user sees a fixed message.
                        TooltipUtils.showToast(ResetPwdActivity.this, "重置密码失败，请稍后重试");
                    }
                });
                break;
        }
    }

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
                case R.id.et_resetpwd_activity_pwd_new_text:
                    newPwd = s.toString().trim();
                    // Warns on each change while the trimmed text has 18 or more characters but
                    // does not cut the input. For example, typing the 18th and then the 19th
                    // character shows the toast twice.
                    if (newPwd.length() >= 18) {
                        TooltipUtils.showToast(ResetPwdActivity.this, getString(R.string.toast_pwd_length_limit));
                    }
                    break;
                case R.id.et_resetpwd_activity_pwd_reset_text:
                    confirmPwd = s.toString().trim();
                    if (confirmPwd.length() >= 18) {
                        TooltipUtils.showToast(ResetPwdActivity.this, getString(R.string.toast_pwd_length_limit));
                    }
                    break;
            }
            // Runs after either field changes, so the button reflects both copies.
            updateSureButton();
        }
    }
}
