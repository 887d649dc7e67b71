/*
 * Shows the pre-audit success result as a web page, with a refresh button and an error layout for
 * failed loads. onCreate inflates the layout, binds the views, builds the title bar, configures
 * the WebView and loads the page. The WebView client marks the page as loaded and pushes the
 * current message text into it through a JavaScript call. Both the back key and the title bar's
 * back action go through a cancel confirmation dialog. The Handler created in initWebView is used
 * for delayed retries and is torn down in onDestroy, which also destroys the WebView.
 */
package com.altevia.jlh_app.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.AlteviaBankEntity;
import com.altevia.jlh_app.entities.AlteviaMobileEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

/**
 * 信用额度申请-成功页面(预审成功)
 */
public class AlteviaApplyResultPreAuditActivity extends BaseActivity {

    /* views */
    @Bind(R.id.btn_altevia_apply_pre_result_altevia_refresh)
    Button btnRefresh;

    @Bind(R.id.wb_altevia_apply_pre_result_altevia_webview)
    WebView webView;

    @Bind(R.id.rl_altevia_apply_pre_result_altevia_webview_error)
    RelativeLayout errorLayout;

    /* data */

    private AlteviaMobileEntity mobileEntity = AlteviaMobileEntity.INSTANCE;

    private UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;

    private AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;

    /**
     * 标题栏
     */
    private TitleBarBuilder titleBarBuilder = null;

    /**
     * 加载页面显示文字
     */
    private String loadingText = "努力加载中，请稍后...";

    /**
     * 网页是否加载完成
     */
    private boolean pageLoaded = false;

    /* 轮询控制 */

    private Handler handler = null;

    /**
     * Each run lowers retryCount by one; onDestroy removes it from the handler.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            retryCount--;
        }
    };

    /**
     * scheduleRetry posts this runnable after its computed delay, and onDestroy removes it.
     */
    private Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * 发起了重试
     */
    private boolean retryPending = false;

    /**
     * 重试次数
     */
    private int retryCount = 6;

    /**
     * 最小的间隔 30 秒
     */
    private int minDelayMillis = 30 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up views in it, and
        // initViews must come after bind, because it uses webView and errorLayout.
        setContentView(R.layout.altevia_apply_result_pre_audit_activity);
        /* bind */
        ButterKnife.bind(this);
        /* init views */
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding the lifecycle pauses the WebView's extra processing while the activity is not
        // in front; onResume reverses it.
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
        // removeAllViews detaches child views before destroy, and the field is then nulled so
        // updateErrorMessage sees no WebView and falls back to a toast.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
        // Both runnables are removed, then every remaining callback and message, so nothing posted
        // by scheduleRetry can run after the activity is gone.
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
            handler.removeCallbacks(delayedRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        // Order matters: the title bar must exist before initWebView, because the chrome client's
        // onProgressChanged reads the progress bar from titleBarBuilder.
        initTitleBar();
        initWebView();
        initData();
    }

    private void initTitleBar() {
        // The builder is kept in a field because onProgressChanged later fetches its progress bar
        // on every progress update.
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_pre_result_titlebar)
                .setTitle(R.string.title_altevia_apply)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false means confirming only finishes this activity, without
                        // opening the home tab.
                        showCancelDialog(false);
                    }
                })
        ;
    }

    /**
     * 展示取消的dialog
     *
     * @param goHome 是否跳转到首页
     */
    private void showCancelDialog(final boolean goHome) {
        // The positive button runs the listener: when goHome is true it opens the navigation
        // screen on the home tab, then finishes. The negative button passes no listener.
        TooltipUtils.showDialog(this,
                getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (goHome) {
                            NavigationActivity.launchTab(AlteviaApplyResultPreAuditActivity.this, R.id.ll_navigation_bottom_tab_home);
                        }
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel)
        );
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the user has to confirm in the cancel dialog
        // first.
        showCancelDialog(false);
    }

    private void initWebView() {
        // The Handler is created in onCreate's call chain, so it posts to the main thread;
        // scheduleRetry uses it, and onDestroy clears and nulls it.
        handler = new Handler();
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 设置在webView点击打开的新链接在当前的webView打开,而不跳转到新的浏览器中
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            /**
             * 网页加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // pageLoaded must be set before updateErrorMessage, which injects JavaScript only
                // into a loaded page. Passing loadingText replays the latest message, including
                // one stored by scheduleRetry before the page had finished.
                pageLoaded = true;
                updateErrorMessage(view, loadingText);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A main-frame load error shows the error layout; only loadResultPage hides it again.
                if (!request.isForMainFrame()) {
                    // Errors for subresources such as images or scripts are ignored, so they do
                    // not cover a page whose main document loaded.
                    return;
                }
                errorLayout.setVisibility(View.VISIBLE);
            }

        });
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on the first update of each load and hidden at 100. For
                // example, 40 makes it visible at 40, and 100 sets 100 and then hides it.
                ProgressBar progressBar = titleBarBuilder.getProgressBar();
                if (progressBar.getVisibility() != View.VISIBLE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning false leaves the console message to the WebView's default handling.
                return false;
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network, so refreshing always fetches a fresh
        // result page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only drag moves are consumed, which blocks scrolling; down and up events return
                // false and still reach the WebView, so taps on the page keep working.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    //滑动事件直接消费掉(禁止滑动)
                    return true;
                }
                return false;
            }
        });
        // The page load is issued before the order-detail check, so with no current order detail
        // the toast appears and the activity finishes right after the load starts.
        loadResultPage();
        if (UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity() == null) {
            TooltipUtils.showToast(this, "数据加载中,请重新查询!");
            finish();
        }
    }

    private void loadResultPage() {
        // With no network, or once webView is null, only the error layout is shown. The success
        // path hides the error layout first, so the refresh button clears an earlier error before
        // reloading.
        if (HttpUtil.isNetworkAvailable(this) && webView != null) {
            errorLayout.setVisibility(View.GONE);
            String url = InterfaceConfig.loadingPageUrl;
            webView.loadUrl(url);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
    }

    /**
     * Reads message and intervalSecond from the response, shows the message, and posts
     * delayedRunnable after the interval, never sooner than minDelayMillis. For example, "10"
     * gives 10000 ms, raised to 30000, "45" gives 45000, and a non-numeric value gives 0, then
     * 30000.
     */
    private void scheduleRetry(String responseJson) {
        String msg = JsonUtils.getString(responseJson, "message");
        int delaySeconds;
        try {
            delaySeconds = Integer.parseInt(JsonUtils.getString(responseJson, "intervalSecond"));
        } catch (NumberFormatException e) {
            delaySeconds = 0;
        }
        int delayMillis = delaySeconds * 1000;
        if (delayMillis < minDelayMillis) {
            delayMillis = minDelayMillis;
        }
        updateErrorMessage(webView, msg);
        handler.postDelayed(delayedRunnable, delayMillis);
    }

    private void updateErrorMessage(WebView myWebView, final String msg) {
        // The text is stored even when the page has not loaded yet, so onPageFinished can send it
        // once the page is ready.
        loadingText = msg;
        if (myWebView != null) {
            if (pageLoaded) {
                // 转义后再放入js字符串
                String escapedMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("\"", "\\\"");
                // Backslashes are escaped before quotes so the backslashes added for quotes are
                // not doubled; a"b becomes a\"b inside the script string. A null message is
                // formatted as the text null. The javascript: URL runs the call in the current
                // page without navigating away.
                String javascriptUrl = String.format("javascript:changeErrorMsg(\"%s\")", escapedMsg);
                myWebView.loadUrl(javascriptUrl);
            }
        } else {
            // Without a WebView, for example after onDestroy, the message is shown as a toast
            // instead.
            TooltipUtils.showToast(this, msg);
        }
    }

    /* 事件响应 */
    @OnClick({
            R.id.btn_altevia_apply_pre_result_altevia_refresh,
    })
    public void onClick(View view) {
        // Only the refresh button is bound; it reruns loadResultPage, which rechecks the network
        // and hides or shows the error layout.
        switch (view.getId()) {
            case R.id.btn_altevia_apply_pre_result_altevia_refresh:
                CommonUtils.log(AlteviaApplyResultPreAuditActivity.class, "btn_altevia_apply_result_apply_confirm");
                loadResultPage();
                break;
            default:
                break;
        }
    }
}
