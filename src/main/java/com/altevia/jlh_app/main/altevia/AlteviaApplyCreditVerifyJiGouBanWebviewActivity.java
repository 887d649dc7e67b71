/*
 * Shows a signing page in a WebView and returns the captured signature images to the caller.
 * onCreate binds the views, then init builds the title bar, configures the WebView and loads the
 * sign page. The URL is built from the current order's applicant name and id number and the user's
 * account id and login token. If the network is down, the error layout is shown instead. The page
 * calls back through a JavaScript object; the callback stores two Base64 image strings in the
 * public static builders, sets S_RESULT_CODE_SUCCESS and finishes. Back navigation first walks
 * WebView history and then asks for confirmation before leaving.
 */
package com.altevia.jlh_app.main.altevia;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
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
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

/**
 * 电子签名
 */
public class AlteviaApplyCreditVerifyJiGouBanWebviewActivity extends BaseActivity {

    // intent-key
    public static final String S_TAG_INTENT = "s_tag_intent";
    // 结果码
    public static final int S_RESULT_CODE_SUCCESS = 11111;
    //  签字
    public static StringBuilder SB_msbSignNameWithAgreementImageBase64 = null;
    // 个人图片
    public static StringBuilder SB_msbSignNameImageBase64 = null;

    /**
     * Filled by the ViewBinder in onCreate and set to null in onDestroy after destroy.
     * onBackPressed checks for that null.
     */
    @Bind(R.id.wv_altevia_apply_credit_verify_jigouban_webview_text)
    WebView webView;

    @Bind(R.id.rl_altevia_apply_credit_verify_jigouban_webview_error)
    RelativeLayout errorLayout;

    /**
     * Kept as a field so the WebChromeClient can reach its progress bar on every progress update.
     */
    private TitleBarBuilder titleBarBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_credit_verify_jigouban_webview_activity);
        // Binding must come before init, because initWebView dereferences webView and errorLayout
        // right away.
        ButterKnife.bind(this);

        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes WebView timers and JavaScript together with the activity. onPause below pauses
        // them again.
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
        // webview-destroy
        if (webView != null) {
            // The true argument also clears the disk cache, not just memory, before the view is
            // torn down.
            webView.clearCache(true);
            // Child views are removed before destroy(). Nulling the field afterwards makes a later
            // onBackPressed fall through to finish().
            webView.removeAllViews();

            // webview销毁
            webView.destroy();
            webView = null;
        }
        // 解除带绑定的事件
        ButterKnife.unbind(this);

        // 持久化Cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Cookies are written to persistent storage on API 21 and up before the screen goes
            // away.
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 初始化控件数据
     */
    private void init(){

        // 初始化标题
        initTitleBar();
        // 初始化WebView
        initWebView();
        // 从上个页面获取数据并初始化界面
        initData();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {

        // The left button routes through onBackPressed, so tapping it follows the same
        // history-then-confirm rules as the system back key.
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_verify_jigouban_webview_titlebar)
                .setTitle("电子签名")
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void showCancelDialog() {
        // Confirming only calls finish() without setResult, so the caller gets the default
        // RESULT_CANCELED. The null argument is the cancel-button listener.
        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply)
                , getString(R.string.dialog_msg_cancel_apply_jigouban)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null
                , getString(R.string.dialog_btn_ok)
                , getString(R.string.dialog_btn_cancel));
    }

    // finish事件
    @Override
    public void onBackPressed() {
        // Three cases. With no history, a confirm dialog is shown. With history, the WebView goes
        // back one page. With the WebView already released, the activity finishes directly.
        if (webView != null && !webView.canGoBack()) {
            showCancelDialog();
        }else if (webView != null) {
            webView.goBack();
        }else{
            finish();
        }
    }

    /**
     * webView初始化
     */
    private void initWebView() {
        //控制webview
        WebSettings webSettings = webView.getSettings();
        //设置webview支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Every navigation is kept inside this WebView rather than handed to an external
                // browser. Returning true marks the URL as handled.
                view.loadUrl(url);
                return true;
            }

            // 网络错误
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main-page load shows the error layout; failing images, scripts or
                // frames are ignored. Nothing shown here hides the layout again.
                if (!request.isForMainFrame()) {
                    return;
                }
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

        WebChromeClient mWebChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 想设置标题，自行补上
                super.onReceivedTitle(view, title);

            }

            // 当进度到达100%的时候，关闭进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is made visible on each update and hidden at 100. For example, 40 shows
                // it at 40, and 100 sets 100 and then hides it. A new page load shows it again.
                ProgressBar progressBar = titleBarBuilder.getProgressBar();
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

        };

        webView.setWebChromeClient(mWebChromeClient);

        //清除 webView缓存
        webView.clearCache(true);
        // Clearing history before the first load means canGoBack() starts out false, so the first
        // back press opens the cancel dialog.
        webView.clearHistory();

        // The page calls control.saveSignImage(json). The name "control" must match what the
        // page's script uses.
        webView.addJavascriptInterface(new JsToJavaCallback(), "control");

        // 检查网络连接
        boolean isNetworkOK = mHttpUtil.isNetworkAvailable(this);

        // 根据 网络是否正常 判断 显示网络错误图标布局 或 webview
        if (!isNetworkOK) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            //网络OK
            String urlString = String.format(InterfaceConfig.signPageUrl
                    , EncryptUtils.urlEncode(UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getApplicantName())
                    , UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getApplicantIdcard()
                    , UserInfoEntity.INSTANCE.getUserAccountId()
                    , UserInfoEntity.INSTANCE.getUserLoginToken());
            // The format string in signPageUrl consumes the four arguments in order: URL-encoded
            // name, id card number, account id, login token.
            webView.loadUrl(urlString);
        }
    }

    /**
     * Its methods are called by the WebView from JavaScript on a WebView thread, not on the main
     * thread.
     */
    private class JsToJavaCallback {

        @JavascriptInterface
        public void saveSignImage(String signString) {
            // The builders are created on first use and reused afterwards, so the static
            // references stay the same objects across signings.
            if (SB_msbSignNameWithAgreementImageBase64 == null) {
                SB_msbSignNameWithAgreementImageBase64 = new StringBuilder();
            }

            if (SB_msbSignNameImageBase64 == null) {
                SB_msbSignNameImageBase64 = new StringBuilder();
            }

            // Both builders are emptied before appending, so a second signing replaces the earlier
            // images instead of being concatenated onto them.
            SB_msbSignNameWithAgreementImageBase64.setLength(0);
            SB_msbSignNameImageBase64.setLength(0);

            // The JSON string from the page is read by key: "signImage" goes into the first
            // builder and "personalImage" into the second.
            SB_msbSignNameWithAgreementImageBase64.append(JsonUtils.getString(signString, "signImage"));
            SB_msbSignNameImageBase64.append(JsonUtils.getString(signString, "personalImage"));


            //返回签名结果
            setResult(S_RESULT_CODE_SUCCESS);
            // The activity closes right after the result code is set, so the caller receives
            // S_RESULT_CODE_SUCCESS with the static builders already filled.
            finish();
        }
    }

    private void initData() {

    }

}
