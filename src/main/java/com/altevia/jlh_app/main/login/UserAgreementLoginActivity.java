/*
 * Shows the user agreement page in a WebView with JavaScript on, from a URL in InterfaceConfig.
 * The activity's resume and pause are passed on to the WebView, and the WebView is destroyed and
 * its field nulled on destroy. Back steps through the page's own history before closing the
 * screen.
 */
package com.altevia.jlh_app.main.login;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class UserAgreementLoginActivity extends BaseActivity {
    private WebView agreementWebView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        if(agreementWebView == null){
            agreementWebView = (WebView) findViewById(R.id.webview_agreement);
        }

        WebSettings webSettings = agreementWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        agreementWebView.setWebViewClient(new WebViewClient());
        agreementWebView.loadUrl(InterfaceConfig.userXyPageUrl);

        new TitleBarBuilder(this, R.id.tb_register_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setDefaultLeftClick()
                .setTitle("用户协议");
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(agreementWebView != null){
            agreementWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if(agreementWebView != null){
            agreementWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // After destroy the field is set to null, so the null checks in onResume, onPause and
        // onBackPressed skip the released view.
        super.onDestroy();
        if(agreementWebView != null){
            agreementWebView.removeAllViews();
            agreementWebView.destroy();
            agreementWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and finishes only when there is no earlier page.
        if(agreementWebView!= null && agreementWebView.canGoBack()){
            agreementWebView.goBack();
        }else{
            finish();
        }
    }
}
