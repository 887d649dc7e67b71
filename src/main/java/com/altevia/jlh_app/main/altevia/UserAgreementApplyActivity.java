/*
 * Shows the user agreement in a WebView and lets the user continue only after ticking an accept
 * box. onCreate sets the layout, binds the views, and then initViews builds the title bar, loads
 * the agreement page with the confirm button disabled, and ties the check box state to that
 * button. A tap on the check box row toggles the box and recolors the text. The confirm button
 * opens the next step and closes this screen. Leaving by back or by the title bar goes through a
 * confirmation dialog.
 */
package com.altevia.jlh_app.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.main.altevia_alipay.AlteviaAlipayBaseFragmentActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 用户协议页面
 */
public class UserAgreementApplyActivity extends BaseActivity {

    @Bind(R.id.btn_altevia_user_agreement_comform)
    Button confirmButton;
    @Bind(R.id.cb_altevia_user_agreement_accept)
    CheckBox agreeCheckBox;
    @Bind(R.id.wv_altevia_user_agreement_webview)
    WebView webView;
    @Bind(R.id.tv_user_agreement_apply_activity_text)
    TextView agreementText;

    /**
     * Shared user singleton; it supplies the token query and the error-status routing used by
     * submitOrder.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_activity);
        // Binding must come after setContentView and before initViews, which reads the bound
        // fields.
        ButterKnife.bind(this);
        initViews();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page's extra processing while the screen is hidden; onResume resumes it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second pass from touching a destroyed WebView. Child
        // views are removed before destroy, and unbind then clears the remaining bound fields.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }

    private void initViews() {

        initTitleBar();
        //webview
        initWebView();
        // If the box is already unchecked, setChecked(false) fires no change callback and the
        // button stays disabled from initWebView. If the box is checked, the listener disables the
        // button.
        initAgreeCheckBox();

    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_user_agreement_titlebar)
                .setTitle("用户协议")
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The title bar passes false, so confirming the dialog only closes this
                        // screen.
                        showExitDialog(false);
                    }
                });
    }

    /**
     * 提示退出申请借款Dialog
     *
     * @param isGoHome 是否返回首页
     */
    private void showExitDialog(boolean isGoHome) {
        // Final copy so the anonymous dialog listener can read it.
        final boolean isBackHome = isGoHome;
        TooltipUtils.showDialog(UserAgreementApplyActivity.this,
                "提示",
                "您确定返回,不继续填写申请贷款申请?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With true, the navigation screen is brought forward on its home tab
                        // before this one finishes; every caller in this class passes false.
                        if(isBackHome){
                            NavigationActivity.launchTab(UserAgreementApplyActivity.this, R.id.ll_navigation_bottom_tab_home);
                        }
                        UserAgreementApplyActivity.this.finish();
                    }
                }, null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always opens the exit dialog instead of closing the screen
        // directly.
        showExitDialog(false);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Scales the page out so its full width fits the view.
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 对其他URL进行处理
                view.loadUrl(url);
                // Loading the URL in this same view and returning true keeps link navigation
                // inside the WebView rather than leaving it to the system.
                return true;
            }

        });
        webView.loadUrl(InterfaceConfig.xieyiPageUrl);
        agreementText.setTextColor(getResources().getColor(R.color.color_gray_333333));
        // Starts disabled; only the check box listener enables it.
        confirmButton.setEnabled(false);

    }

    private void initAgreeCheckBox() {
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The button's enabled state mirrors the box, so unticking disables it again.
                confirmButton.setEnabled(isChecked);
            }
        });
        agreeCheckBox.setChecked(false);

    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        Map<String, Object> paramsMap = new WeakHashMap<String, Object>();
        paramsMap.put("acceptAgreement", true);
        // The user's token is appended as a query string to the full orders URL, and the JSON body
        // carries the single accept flag.
        mHttpUtil.postJson(HttpUtil.getFullUrl("/altevia/o2o/orders") + userInfo.getAppendTokenQ(), paramsMap, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String code = JsonUtils.getString(result, "code");
                // On success the screen closes. On failure, the response code and message decide
                // what the user singleton does next.
                if (UserInfoEntity.valideResSuccess(result)) {       //成功
                    String data = JsonUtils.getString(result, "data");
                    String orderId = JsonUtils.getString(data, "orderId");   //订单id
                    UserAgreementApplyActivity.this.finish();
                } else {
                    userInfo.launchOtherActivityByErrorStatus(UserAgreementApplyActivity.this, code, JsonUtils.getString(result, "message"));
                }
            }

            @Override
            public void onError(String message) {
                // Network errors only show a toast and leave the user on this screen.
                TooltipUtils.showToast(UserAgreementApplyActivity.this, message);
            }
        });
    }


    @OnClick({R.id.btn_altevia_user_agreement_comform, R.id.rl_altevia_user_agreement_checkbox})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_altevia_user_agreement_comform:
                // Opens AlteviaAlipayBaseFragmentActivity with the extra value 16 under that key;
                // finishing afterwards means back does not return to the agreement.
                CommonUtils.startActivityWithExtra(this, "tag_altevia_alipay_base_fragment_activity",
                        16,
                        AlteviaAlipayBaseFragmentActivity.class);
                finish();
                break;

            case R.id.rl_altevia_user_agreement_checkbox:
                // Toggling the box fires its change listener, which updates the confirm button.
                // The text then turns blue when checked and back to gray when not.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                agreementText.setTextColor(agreeCheckBox.isChecked() ? getResources().getColor(R.color.color_blue_1a6abe) : getResources().getColor(R.color.color_gray_333333));
                break;

            default:
                break;
        }
    }
}
