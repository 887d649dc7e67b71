/*
 * Runs the first step of password recovery: the user types a phone number, asks for an SMS code,
 * types the code, and moves on to ResetPwdActivity once the server accepts the pair. Text watchers
 * copy the trimmed field contents into phoneNum and codeNum, and every button handler reads those
 * copies rather than the widgets. A countdown object tied to the send-code button is created in
 * initListeners, restarted on each send, stopped when a send fails, and stopped and dropped in
 * onDestroy. Both server calls go through mHttpUtil and report back through RequestListener
 * callbacks.
 */
package com.altevia.jlh_app.main.login;

import android.content.Intent;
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
import com.altevia.jlh_app.utils.AuthCodeCountDown;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.VerifyUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.IconFontView;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class ForgetPwdActivity extends BaseActivity {
    @Bind(R.id.ifv_forgetpwd_activity_phone_right)
    IconFontView phoneClearIcon;
    @Bind(R.id.tv_forgetpwd_activity_phone_text)
    EditText phoneEdit;
    @Bind(R.id.btn_forgetpwd_activity_code_right)
    Button sendCodeButton;
    @Bind(R.id.tv_forgetpwd_activity_code_text)
    EditText codeEdit;
    @Bind(R.id.btn_forgetpwd_activity_forgetpwd)
    Button nextButton;

    /**
     * Trimmed copies of the two fields; they start empty, so the empty checks in onClick work
     * before the user has typed anything.
     */
    private String phoneNum = "";
    private String codeNum = "";
    /**
     * Null before initListeners and again after onDestroy; resetSendCodeButton checks for null so
     * that a late response does nothing.
     */
    private AuthCodeCountDown authCodeCountDown = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_activity);
        // Binding must come before initListeners, which dereferences the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        initListeners();
    }

    @Override protected void onDestroy() {
        if (null != authCodeCountDown) {
            authCodeCountDown.stopCountDown();
            authCodeCountDown = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_forgetpwd_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setDefaultLeftClick()
                .setLeftVisible(true)
                .setTitle("忘记密码");
    }

    private void initListeners() {
        phoneEdit.addTextChangedListener(new MTextWatcher(R.id.tv_forgetpwd_activity_phone_text));
        codeEdit.addTextChangedListener(new MTextWatcher(R.id.tv_forgetpwd_activity_code_text));
        // 60000L milliseconds gives a 60-second countdown; when it runs out, onTimeOut relabels
        // the button and enables it again.
        authCodeCountDown = new AuthCodeCountDown(60000L,
                sendCodeButton, new AuthCodeCountDown.TimeOutChangeMode() {
            @Override public void onTimeOut() {
                sendCodeButton.setText("重新获取");
                sendCodeButton.setEnabled(true);
            }
        });
    }

    @OnClick({R.id.ifv_forgetpwd_activity_phone_right,
            R.id.btn_forgetpwd_activity_code_right,
            R.id.btn_forgetpwd_activity_forgetpwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ifv_forgetpwd_activity_phone_right:
                // Clearing the text fires the phone watcher, which resets phoneNum to empty and
                // hides this icon.
                phoneEdit.setText("");
                break;
            case R.id.btn_forgetpwd_activity_code_right:
                // 发送验证码
                if (TextUtils.isEmpty(phoneNum)) {
                    TooltipUtils.showToast(ForgetPwdActivity.this,
                            getString(R.string.toast_phone_no_empty));
                    return;
                }
                // The empty case is tested first so that it gets its own message rather than the
                // invalid-number one.
                if (!VerifyUtils.isMobileNo(phoneNum)) {
                    TooltipUtils.showToast(ForgetPwdActivity.this,
                            getString(R.string.toast_phone_no_legal));
                    return;
                }
                // 界面倒计时操作
                authCodeCountDown.startCountDown();
                // The countdown has already started when the request goes out; sendSmsCode stops
                // it again if the send fails.
                sendSmsCode(phoneNum);
                break;
            case R.id.btn_forgetpwd_activity_forgetpwd:
                // The number is checked again here. The code is not checked here; the button is
                // only enabled once both fields are non-empty.
                if (!VerifyUtils.isMobileNo(phoneNum)) {
                    TooltipUtils.showToast(ForgetPwdActivity.this, "请输入正确的手机号码");
                    return;
                }

                // Both values go in as path segments; for example, code "1234" produces
                // "/account/checkSmsCode/<phone>/1234".
                String url = String.format("/account/checkSmsCode/%s/%s", phoneNum, codeNum);
                mHttpUtil.getJson(HttpUtil.getFullUrl(url), false, new RequestListener() {
                    @Override public void onSuccess(String result) {
                        // On success both values are passed on to ResetPwdActivity, and finish()
                        // takes this screen off the back stack.
                        if (JsonUtils.getBoolean(result, "success")) {
                            Intent intent = new Intent(ForgetPwdActivity.this,
                                    ResetPwdActivity.class);
                            intent.putExtra("phoneNum", phoneNum);
                            intent.putExtra("codeNum", codeNum);
                            startActivity(intent);
                            finish();
                        } else {
                            TooltipUtils.showToast(ForgetPwdActivity.this,
                                    JsonUtils.getString(result, "message"));
                        }
                    }

                    // Failures are logged and the user is told to try again.
                    @Override public void onError(String e) {
                        CommonUtils.log(ForgetPwdActivity.class, e);
                        TooltipUtils.showToast(ForgetPwdActivity.this, "网络异常，请稍后重试");
                    }
                });
                break;
        }
    }

    private void sendSmsCode(String phoneNum) {
        String url = String.format("/account/app/verification/mobile/%s", phoneNum);
        mHttpUtil.getJson(HttpUtil.getFullUrl(url), false, new RequestListener() {
            @Override public void onSuccess(String result) {
                // The server's "success" flag decides the outcome, and its "message" text is shown
                // when the send fails.
                if (JsonUtils.getBoolean(result, "success")) {
                    TooltipUtils.showToast(ForgetPwdActivity.this, "发送成功");
                } else {
                    // A refused send stops the countdown and relabels the button, so the user is
                    // not kept waiting before trying again.
                    resetSendCodeButton();
                    TooltipUtils.showToast(ForgetPwdActivity.this,
                            JsonUtils.getString(result, "message"));
                }
                // The raw response is logged for success and failure alike.
                CommonUtils.log(ForgetPwdActivity.class, result);
            }

            @Override public void onError(String e) {
                CommonUtils.log(ForgetPwdActivity.class, e);
                resetSendCodeButton();
                TooltipUtils.showToast(ForgetPwdActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    private void resetSendCodeButton() {
        if (null == authCodeCountDown) {
            return;
        }
        authCodeCountDown.stopCountDown();
        sendCodeButton.setText("重新获取");
    }

    /**
     * One watcher class serves both fields; the id passed to the constructor chooses which copy,
     * phoneNum or codeNum, it updates.
     */
    class MTextWatcher implements TextWatcher {
        private int viewId;

        public MTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            switch (viewId) {
                case R.id.tv_forgetpwd_activity_phone_text:
                    // Trimming means a field holding only spaces counts as empty.
                    phoneNum = s.toString().trim();
                    // The clear icon is shown only while the phone field holds text other than
                    // spaces.
                    phoneClearIcon.setVisibility(TextUtils.isEmpty(phoneNum) ?
                            View.GONE : View.VISIBLE);
                    break;
                case R.id.tv_forgetpwd_activity_code_text:
                    codeNum = s.toString().trim();
                    break;
            }
        }

        @Override public void afterTextChanged(
                Editable s) {
            // afterTextChanged runs after onTextChanged, so both copies are current; either
            // field's watcher re-checks both values, and the next button is enabled only while
            // both are non-empty.
            nextButton.setEnabled(!TextUtils.isEmpty(phoneNum)
                    && !TextUtils.isEmpty(codeNum));
        }
    }
}
