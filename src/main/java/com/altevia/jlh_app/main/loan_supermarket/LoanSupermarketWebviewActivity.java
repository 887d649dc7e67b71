/*
 * Shows a web page, described by a config object taken from the launching intent, inside a WebView
 * with a title bar, an error overlay and a refresh button. onCreate binds the views and calls
 * initViews, which reads the config before the steps that use it and starts the load last. A
 * main-frame load error sets loadError and shows the overlay; onPageStarted clears the flag, and
 * onPageFinished hides the overlay only when no error was flagged. Navigations the page starts are
 * handed to LoanSupermarketWebviewViewActivity, and page script can close this screen through the
 * "control" bridge.
 */
package com.altevia.jlh_app.main.loan_supermarket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.io.Serializable;

import junit.framework.Assert;

/**
 * OnClickListener is implemented only for the refresh button, which onCreate registers.
 */
public class LoanSupermarketWebviewActivity extends BaseActivity implements
        View.OnClickListener {

    /**传递Webview显示信息的Intent tag*/
    public static final String EXTRA_CONFIG = "s_tag_supermarket_webview_activity";
    /**Webview标题栏*/
    protected TitleBarBuilder titleBar;
    /**Webview*/
    protected WebView webView;
    /**标志是否Webview打开失败*/
    protected boolean loadError = false;
    /**刷新页面Button*/
    @Bind(R.id.btn_supermarket_webview_activity_refresh)
    public Button refreshButton;
    /**自定义出错页面布局*/
    @Bind(R.id.fl_supermarket_webview_activity_custom_page)
    public FrameLayout customPageLayout;
    /**自定义加载图*/
    @Bind(R.id.iv_supermarket_webview_activity_loading)
    ImageView loadingIcon;
    /**加载图根布局*/
    @Bind(R.id.fl_supermarket_webview_activity_loading_root)
    FrameLayout loadingRoot;

    /**Webview配置信息*/
    protected SupermarketWebViewConfig config = null;

    /**
     * setContentView must come before ButterKnife.bind and findViewById. Before initViews starts
     * the load, the error overlay is hidden and the refresh button is visible. The WebView is
     * looked up by id instead of being bound.
     */
    @JavascriptInterface
    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_supermarket_webview_activity);
        ButterKnife.bind(this);
        webView = (WebView) findViewById(R.id.wv_supermarket_webview_activity);
        refreshButton.setOnClickListener(this);

        customPageLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);

        // CookieManager.flush exists only from API 21 (LOLLIPOP), so older devices skip it; it
        // writes cookies held in memory to persistent storage.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }

        initViews();
    }

    /**
     * Webview初始化
     */
    public void initViews() {
        // initTitleBar must run first because configureWebSettings sets the bar's title and
        // visibility. readIntentConfig must precede configureWebSettings and loadPage because both
        // read config.
        initTitleBar();
        readIntentConfig();
        configureWebSettings();
        initWebViewClient();
        initWebChromeClient();
        clearWebCache();
        registerJsBridge();
        // The load starts after both clients and the "control" bridge are installed, so the first
        // page already reports to SupermarketWebViewClient and can call returnApp.
        loadPage(config.getTargetUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the WebView so it pauses and resumes its own work
        // along with the screen.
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
        // Removes the WebView's child views, destroys it and drops the reference; the null check
        // covers a webView that was never assigned.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (config != null) {
            config = null;
        }

        // Clears the four bound fields through the generated ViewBinder; they must not be used
        // after this point.
        ButterKnife.unbind(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        // setDefaultLeftClick wires the left return button. The title and visibility are filled in
        // later by configureWebSettings from the config.
        titleBar = new TitleBarBuilder(this)
                .setLeftText(R.string.btn_nav_bar_return)
                .setTitleBarColor(R.color.color_blue_0D88FF)
                .setDefaultLeftClick();
    }

    /**
     * 读取Intent信息
     */
    public void readIntentConfig() {
        // Assert.assertTrue throws junit's AssertionFailedError with its message when the intent
        // has no extras, and again when EXTRA_CONFIG holds no value. A value of another type fails
        // at the cast instead.
        Bundle bundle = getIntent().getExtras();
        Assert.assertTrue("传递Webview展示数据不能为空!", bundle != null);
        config = (SupermarketWebViewConfig) bundle.get(EXTRA_CONFIG);
        Assert.assertTrue("传递Webview展示数据不能为空,数据转换有误!", config != null);
    }

    /**
     * 配置WebSettings
     */
    public void configureWebSettings() {
        //配置titleBar
        titleBar.setTitle(config.getTargetTitle());
        // The bar shows unless the sender called setTargetActionbarVisible(false), since the
        // config flag defaults to true.
        titleBar.setVisible(config.isTargetActionbarVisible());
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for page script to reach the "control" bridge that
        // registerJsBridge adds.
        webSettings.setJavaScriptEnabled(true);
        //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        //启用html5中的localstorage
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * 初始化WebViewClient
     */
    protected void initWebViewClient() {
        webView.setWebViewClient(new SupermarketWebViewClient());
    }

    /**
     * 初始化WebChromeClient
     */
    protected void initWebChromeClient() {
        webView.setWebChromeClient(new SupermarketWebChromeClient());
    }

    /**
     * 清除Webview Cache
     */
    protected void clearWebCache() {
        // clearCache(true) also deletes the cache's disk files. With clearHistory, this runs
        // before the first load, so the page starts without cached content or back entries.
        webView.setDrawingCacheEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();
    }

    /**
     * 注册Js协议
     */
    protected void registerJsBridge() {
        // Exposes this activity to page script as window.control. From API 17 on, only methods
        // annotated @JavascriptInterface, such as returnApp, can be called from JavaScript.
        webView.addJavascriptInterface(this, "control");
    }

    /**
     * 加载网页
     *
     * @param url
     */
    protected void loadPage(String url) {
        webView.loadUrl(url);
    }

    /**
     *  加载加载图
     */
    protected void showLoading(boolean isShow) {
        // Posting through runOnUiThread lets callers on any thread toggle the loading views. The
        // loading icon's background must be an AnimationDrawable, or the cast fails.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingRoot.setVisibility(isShow ? View.VISIBLE : View.GONE);
                AnimationDrawable anim = (AnimationDrawable) loadingIcon.getBackground();
                // Stopping first makes a show restart the animation from its first frame and
                // leaves it stopped on a hide.
                anim.stop();
                if (isShow) {
                    anim.start();
                }
            }
        });
    }

    /****************************Webview Config****************************/
    /**
     * Webview配置Bean
     */
    public static class SupermarketWebViewConfig implements Serializable {

        /**展示目标Url*/
        private String targetUrl;
        /**头部标题*/
        private String targetTitle;
        /**是否展示头部actionbar*/
        private boolean btargetActionbarVisible = true;

        public String getTargetUrl() {
            return targetUrl;
        }
        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
        public String getTargetTitle() {
            return targetTitle;
        }
        public void setTargetTitle(@NonNull String targetTitle) {
            this.targetTitle = targetTitle;
        }
        public boolean isTargetActionbarVisible() {
            return btargetActionbarVisible;
        }
        public void setTargetActionbarVisible(boolean isActionbarVisible) {
            this.btargetActionbarVisible = isActionbarVisible;
        }
    }

    /****************************WebViewClient****************************/
    /**
     * 自定义WebViewClient
     */
    public class SupermarketWebViewClient extends WebViewClient {

        /**
         * 是否在本页面显示加载网页
         *
         * @param view
         * @param url
         * @return  true 不显示其他网页  false 显示其他网页
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning true keeps this WebView from loading the URL, so the target page stays
            // shown here. The URL goes under the "url" extra to
            // LoanSupermarketWebviewViewActivity, which opens it in its own WebView.
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setClass(LoanSupermarketWebviewActivity.this, LoanSupermarketWebviewViewActivity.class);
            LoanSupermarketWebviewActivity.this.startActivity(intent);
            return true;
        }

        /**
         * Webview错误时调用
         *
         * @param view
         * @param request
         * @param error
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The platform calls this overload for subresource failures as well as the main frame;
            // only a failed main-frame request shows the error page.
            if (!request.isForMainFrame()) {
                return;
            }
            // onPageFinished reads loadError, and the next onPageStarted resets it.
            loadError = true;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onReceivedError->");
            stringBuilder.append(error.toString());
            stringBuilder.append("\n");
            // Request URL and method are appended from LOLLIPOP on. Error code and description,
            // which WebResourceError provides from API 23 (M), are added only on M and later.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                stringBuilder.append("onReceivedErrorDetails->");
                stringBuilder.append(request.getUrl());
                stringBuilder.append(request.getMethod());
                stringBuilder.append("\n");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    stringBuilder.append("onReceivedErrorDetails->");
                    stringBuilder.append(error.getErrorCode());
                    stringBuilder.append(error.getDescription());
                }
            }
            CommonUtils.log(getClass(), stringBuilder.toString());

            // Shows the app name as the title, the error overlay and the refresh button, which
            // retries through onClick.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitle(R.string.app_name);
                    customPageLayout.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * 接收https时的证书错误
         *
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onReceivedSslError->");
            stringBuilder.append(error.toString());
            CommonUtils.log(getClass(), stringBuilder.toString());
            // cancel() stops the load of the resource with the certificate error instead of
            // proceeding; the error is only logged.
            handler.cancel();
        }

        /**
         * Webview Page开始加载时调用,可检测网址变化
         *
         * @param view
         * @param url
         * @param favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonUtils.log(getClass(), "onPageStarted->" + url);
            // Each new load, including a reload from the refresh button, clears the error flag so
            // that a successful finish can hide the overlay.
            loadError = false;
        }

        /**
         * Webview Page加载结束后调用
         *
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CommonUtils.log(getClass(), "onPageFinished->" + url);
            // A failed load also finishes: the error page stays until a load succeeds.
            if (loadError) {
                return;
            }
            // The title is read on the callback thread and captured in a final local for the
            // Runnable to apply.
            final String title = view.getTitle();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitle(title);
                    customPageLayout.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /****************************WebChromeClient****************************/
    /**
     * 自定义WebChromeClient
     */
    public class SupermarketWebChromeClient extends WebChromeClient {

        /**
         * 可在这里设置Webview title
         *
         * @param view
         * @param title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only calls through; the title is set in onPageFinished instead.
            super.onReceivedTitle(view, title);
        }

        /**
         * Webview加载进度
         *
         * @param view
         * @param newProgress
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress bar belongs to the title bar. It is made visible on any update below
            // 100 and hidden again once progress reaches 100. For example, updates of 10, 60 and
            // 100 show it twice and leave it hidden.
            ProgressBar progressBar = titleBar.getProgressBar();
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            CommonUtils.log(getClass(), "curProgress:" + newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * 输出网页控制台信息
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            CommonUtils.log(getClass(), "onConsoleMessage->" + consoleMessage.message());
            // Returns the base class result after logging the message text.
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /****************************OnClick****************************/
    @Override
    public void onClick(View v) {
        // Without an available network nothing happens. Otherwise the page reloads and the refresh
        // button is hidden, and onPageFinished or onReceivedError shows it again.
        if (isNetworkAvailable(this)) {
            webView.reload();
            refreshButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断网络连接
     *
     * @param context
     * @return
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns false when there is no active network or the active one reports itself
        // unavailable, and true in every other case.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null ||
                !connectivityManager.getActiveNetworkInfo().isAvailable()) {
            return false;
        } else {
            return true;
        }
    }

    /****************************JSbridge****************************/
    @JavascriptInterface
    public void returnApp() {
        // Called from page script as control.returnApp(); finish closes the screen through the
        // normal path that ends in onDestroy.
        finish();
    }
}
