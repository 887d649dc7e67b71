/*
 * Hosts one web page in a WebView, with a title bar, an error layer and a refresh button. onCreate
 * binds the views and calls initialize, which reads a BaseWebViewConfig from the launching intent,
 * applies its title and bar visibility, installs both clients, clears the cache and loads the
 * configured URL. The view client tracks main-frame failure in hasError and switches the title and
 * the error layer. The chrome client moves the title bar's progress bar. Subclasses can override
 * the protected steps; setupExtras is an empty hook that runs just before loading.
 */
package com.altevia.jlh_app.main.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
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

/**
 * Description :包含h5页面的容器
 */
public class BaseWebviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extras key under which callers must put a BaseWebViewConfig; readConfig looks for the
     * config only under this key.
     */
    public static final String extraKey = "s_tag_base_webview_activity";
    /**
     * Not bound with the other views: onCreate finds it by id, and onDestroy nulls it after
     * destroying it.
     */
    protected WebView webView;
    @Bind(R.id.btn_base_webview_activity_refresh)
    public Button refreshButton;
    @Bind(R.id.fl_base_webview_activity_custom_page)
    public FrameLayout customPageLayout;
    @Bind(R.id.iv_base_webview_activity_loading)
    ImageView loadingImage;
    @Bind(R.id.fl_base_webview_activity_loading_root)
    FrameLayout loadingRootLayout;

    protected TitleBarBuilder titleBarBuilder;
    protected BaseWebViewConfig config = null;

    /**
     * Shared by the view client's callbacks: onPageStarted clears it, a main-frame error sets it,
     * and onPageFinished reads it.
     */
    protected boolean hasError = false;

    /**
     * Serializable so it can travel as an intent extra. The title bar is shown unless
     * setTargetActionbarVisible(false) is called.
     */
    public static class BaseWebViewConfig implements Serializable {
        private String targetUrl;
        private String targetTitle;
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

        public void setTargetActionbarVisible(boolean btargetActionbarVisible) {
            this.btargetActionbarVisible = btargetActionbarVisible;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which resolves the bound fields from it.
        setContentView(R.layout.base_webview_activity);
        ButterKnife.bind(this);
        webView = (WebView) findViewById(R.id.wv_base_webview_activity);
        refreshButton.setOnClickListener(this);
        customPageLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        // flush writes in-memory cookies to storage and exists only from Lollipop on, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
        initialize();
    }

    /**
     * Order matters. The title bar must exist before applyConfig sets its title. The config must
     * be read before it is applied or its URL loaded. Both clients and the extras hook must be in
     * place before loadUrl, so that the first load reports to them.
     */
    public void initialize() {
        initTitleBar();
        readConfig();
        applyConfig();
        initWebViewClient();
        initWebChromeClient();
        clearWebCache();
        setupExtras();
        loadUrl(config.getTargetUrl());
    }

    @Override
    protected void onResume() {
        // Forwards the activity lifecycle, so the WebView resumes and pauses its own processing
        // along with the screen.
        super.onResume();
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
        if (webView != null) {
            // Child views are detached before destroy. The field is then nulled so the destroyed
            // instance is not used again.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (config != null) {
            config = null;
        }
        ButterKnife.unbind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
    }

    public void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The return label behaves like the system back key.
                        onBackPressed();
                    }
                });
    }

    public void readConfig() {
        Bundle bundle = getIntent().getExtras();
        // junit's assertTrue throws when its condition is false. An intent without extras, or
        // without a config under extraKey, therefore fails the activity during onCreate.
        junit.framework.Assert.assertTrue("传递Webview展示数据不能为空!", bundle != null);
        // The cast requires the extra to be a BaseWebViewConfig; any other type throws
        // ClassCastException.
        config = (BaseWebViewConfig) (bundle.get(extraKey));
        junit.framework.Assert.assertTrue("传递Webview展示数据不能为空,数据转换有误!", config != null);
    }

    public void applyConfig() {
        titleBarBuilder.setTitle(config.getTargetTitle());
        titleBarBuilder.setVisible(config.isTargetActionbarVisible());
        // JavaScript and DOM storage let scripted pages and their local storage work. Overview
        // mode zooms out so the page's width fits the screen.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
    }

    protected void initWebViewClient() {
        webView.setWebViewClient(new BaseWebViewClient());
    }

    protected void initWebChromeClient() {
        webView.setWebChromeClient(new BaseWebChromeClient());
    }



    protected void clearWebCache() {
        webView.setDrawingCacheEnabled(true);
        // clearCache(true) removes disk files as well as the memory cache, and clearHistory
        // empties the back list, so every opening starts without cached content or history.
        webView.clearCache(true);
        webView.clearHistory();
    }

    protected void setupExtras() {
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Can be called from any thread, since the change is posted to the UI thread. The loading
     * image's background must be an AnimationDrawable. Stopping it first makes a repeated show
     * restart the animation from its first frame.
     */
    protected void showLoading(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingRootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
                animationDrawable.stop();
                if (visible) {
                    animationDrawable.start();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Reloads only when a network is active; otherwise the tap does nothing. The button goes
        // invisible but keeps its space until onPageFinished or onReceivedError shows it again.
        if (isNetworkAvailable(BaseWebviewActivity.this)) {
            webView.reload();
            refreshButton.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 判断当前网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and so false; otherwise the result is that network's
        // isAvailable.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable();
    }


    public class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loading the URL here and returning true tells the WebView the host handled the
            // request, so links open in this same WebView.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of subresources such as images or frames are ignored; only a failed main
            // document shows the error layer.
            if (!request.isForMainFrame()) {
                return;
            }
            hasError = true;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onReceivedError->").append(error.toString()).append("\n");
            // The log grows with the platform level: the request URL and method are added from
            // Lollipop, then the error code and description from Marshmallow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stringBuilder.append("onReceivedErrorDetails->").append(request.getUrl()).append(request.getMethod()).append("\n");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    stringBuilder.append("onReceivedErrorDetails->").append(error.getErrorCode()).append(error.getDescription());
                }
            }
            CommonUtils.log(getClass(), stringBuilder.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBarBuilder.setTitle(R.string.app_name);
                    customPageLayout.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            CommonUtils.log(getClass(), "onReceivedSslError->" + sslError.toString());
            // Cancelling stops the load of any page whose certificate check fails; the error is
            // only logged.
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonUtils.log(getClass(), "onPageStarted->" + url);
            // Each new load starts clean, so a successful retry after an error hides the error
            // layer again.
            hasError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CommonUtils.log(getClass(), "onPageFinished->" + url);
            // A failed load also finishes: the error layer stays until a load succeeds.
            if (hasError) {
                return;
            }
            // On success, the page's own title replaces the configured one and the error layer is
            // hidden.
            final String title = view.getTitle();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBarBuilder.setTitle(title);
                    customPageLayout.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ProgressBar progressBar = titleBarBuilder.getProgressBar();
            // Example: progress 40 shows the bar at 40. At 100 the value is set and the bar is
            // hidden, so the bar is seen only while a page loads.
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            CommonUtils.log(getClass(), "curProgress:" + newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            CommonUtils.log(getClass(), "onConsoleMessage->" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

}
