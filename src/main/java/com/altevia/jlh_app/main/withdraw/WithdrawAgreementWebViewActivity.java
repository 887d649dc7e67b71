/*
 * Shows the current order's electronic contract in a WebView, and opens HomeProgressCheck2Activity
 * when the page's JavaScript calls control.saveSignImage(). The page URL is built from the cached
 * order detail's applicant ID card and the login token. When no order detail is cached, it is
 * first fetched from the server by account id, stored back into UserInfoEntity and then loaded.
 * Having no network, or an error loading the main frame, reveals the error layout.
 */
package com.altevia.jlh_app.main.withdraw;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.V4OrderDetailEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.home.HomeProgressCheck2Activity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class WithdrawAgreementWebViewActivity extends BaseActivity {
    @Bind(R.id.wv_altevia_apply_credit_verify_jigouban_webview_text)
    WebView webView;
    @Bind(R.id.rl_altevia_apply_credit_verify_jigouban_webview_error)
    RelativeLayout errorLayout;

    private TitleBarBuilder titleBarBuilder = null;
    /**
     * Read once when the activity is constructed. loadAgreement branches on it, and the fetch
     * callback replaces it so that saveSignImage can read the mobile number.
     */
    private V4OrderDetailEntity orderDetail = UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_credit_verify_jigouban_webview_activity);
        // Binding must come before setUp, since initWebView dereferences both webView and
        // errorLayout.
        ButterKnife.bind(this);
        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding the lifecycle here and in onPause lets the WebView resume and pause its page
        // work along with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is cleared so later calls such as
        // onBackPressed see null rather than a destroyed WebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's own history first, and leaves for NavigationActivity
        // only when there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            NavigationActivity.launch(this);
        }
    }

    private void setUp() {
        // initTitleBar has to run before initWebView, because onProgressChanged reads
        // titleBarBuilder, which would otherwise still be null.
        initTitleBar();
        initWebView();
        initData();
    }

    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_verify_jigouban_webview_titlebar)
                .setTitle("电子合同")
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
//如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
//以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL into the same view keeps link navigation inside
            // this WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the top-level page show the error layout; failed sub-resources
                // such as images or scripts are ignored. Nothing in this class hides the layout
                // again once it is shown.
                if (!request.isForMainFrame()) {
                    return;
                }
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
        WebChromeClient webChrome = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // 载入进度改变而触发
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on every progress update and hidden at 100. For example, 40
                // makes it visible with value 40, and 100 sets the value and then hides it.
                ProgressBar progressBar = titleBarBuilder.getProgressBar();
                if(progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        webView.setWebChromeClient(webChrome);
        // Exposes a JsToJavaCallback to page scripts as a global object named control, so the page
        // can call control.saveSignImage().
        webView.addJavascriptInterface(new JsToJavaCallback(), "control");
        // Without a network the page is never requested and the error layout is shown instead.
        if(!HttpUtil.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            loadAgreement();
        }
    }


    private void initData() {

    }

    private void loadAgreement() {
        // Uses the order detail cached at construction, filling signTwoPageUrl's placeholders with
        // the applicant ID card first and the login token second.
        if (orderDetail != null) {
            //加载引用网页
            webView.loadUrl(String.format(InterfaceConfig.signTwoPageUrl, UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getApplicantIdcard(), UserInfoEntity.INSTANCE.getUserLoginToken()));
        } else {
            // 获取请求路径
            final String url = String.format("/apply/getApplyInfoByCustomerId/%s", UserInfoEntity.INSTANCE.getUserAccountId());
            // The request URL is the full form of the account path with the token query appended.
            mHttpUtil.getJson(HttpUtil.getFullUrl(url) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
                @Override
                public void onSuccess(String result) {
                    // On a validated response the cached entity is replaced with the parsed data
                    // even when that data is null. A null result or a failed validation loads
                    // nothing and shows no message.
                    if (UserInfoEntity.valideResSuccess(result)) {
                        String data = JsonUtils.getString(result, "data");
                        orderDetail = JsonUtils.fromJson(data, V4OrderDetailEntity.class);
                        UserInfoEntity.INSTANCE.setCurV4OrderDetailEntity(orderDetail);
                        if (orderDetail != null) {
                            //加载引用网页
                            webView.loadUrl(String.format(InterfaceConfig.signTwoPageUrl, orderDetail.getApplicantIdcard(), UserInfoEntity.INSTANCE.getUserLoginToken()));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // Network or server errors are only reported as a toast; the WebView stays
                    // blank and the error layout stays hidden.
                    TooltipUtils.showToast(WithdrawAgreementWebViewActivity.this, error);
                }
            });
        }
    }

    /**
     * WebView calls methods marked with JavascriptInterface from its own background thread, not
     * from the UI thread.
     */
    private class JsToJavaCallback {
        @JavascriptInterface
        public void saveSignImage() {
            // Falls back to an empty mobile number when no order detail has been loaded, then
            // passes it to HomeProgressCheck2Activity under the key mobile.
            String mobile = orderDetail != null ? orderDetail.getMobile() : "";
            BaseActivity.launchWithData(WithdrawAgreementWebViewActivity.this, "mobile", mobile, HomeProgressCheck2Activity.class);
        }
    }

}
