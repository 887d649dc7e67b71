/*
 * Loads the contact page URL into a WebView with JavaScript enabled and shows a cancelable loading
 * dialog while the page loads. Each time the page reports a title, the title bar is rebuilt. Both
 * its back button and the system back key step back through the web history before finishing the
 * activity. An inner WebViewClient keeps http and https links inside the view and passes other
 * schemes to the OS. The loadingDialog field is shared: showLoading creates it lazily, cancelling
 * it nulls it through dismissLoading, and a finished page only hides it.
 */
package com.altevia.jlh_app.main.mine.help;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.utils.LoadingDialog;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class CustomerCenterWebviewActivity extends BaseActivity {

    @Bind(R.id.webview_customer_center_webview_view_detail)
    WebView detailWebView;
    private String title;
    private LoadingDialog loadingDialog = null;
    /**
     * This value is captured when the activity instance is constructed, before onCreate runs. It
     * is then passed unchanged to showLoading.
     */
    private long startTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_center_webview);
        ButterKnife.bind(this);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setWebViewClient(new webViewClient());
        detailWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is stored before the bar is rebuilt. Each report creates a new
                // TitleBarBuilder on the same id, which sets the back listener again.
                CustomerCenterWebviewActivity.this.title=title;
                initTitleBar(CustomerCenterWebviewActivity.this.title);
            }
        });
        // loadUrl returns before the page has loaded, so the dialog shown on the next line still
        // covers the load.
        detailWebView.loadUrl(InterfaceConfig.contactPageUrl);
        showLoading(startTime,true);
    }

    private void initTitleBar(String title) {
        new TitleBarBuilder(this, R.id.tb_customer_center_webview_view_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title bar's back button goes through the same history-aware path as
                        // the system back key.
                        onBackPressed();
                    }
                })
                .setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // When there is web history, back goes to the previous page. When there is none, the
        // activity finishes.
        if (detailWebView.canGoBack())
            detailWebView.goBack();
        else
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy, the field is set to null so that nothing touches the destroyed view
        // again. ButterKnife.unbind then sets the same field to null once more.
        if (detailWebView != null) {
            detailWebView.removeAllViews();
            detailWebView.destroy();
            detailWebView = null;
        }
        ButterKnife.unbind(this);
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix check is case-sensitive. Returning false lets the WebView load the URL
            // itself.
            if (url.startsWith("http:") ||url.startsWith("https:") ) {
                return false;
            }
            // Otherwise allow the OS to handle it
            else {
                // Other schemes, such as "tel:123", are sent to whichever installed app handles
                // ACTION_VIEW for them.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this scheme; stay on the current page.
                }
                // The method returns true even when no app took the intent, so the WebView never
                // tries to load the unsupported scheme itself.
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 加载框取消后已置空
            if (loadingDialog != null) {
                // dismissLoading keeps the field, so a later showLoading reuses this same dialog.
                loadingDialog.dismissLoading();
            }
        }
    }

    private void showLoading(long time, boolean cancelable) {
        // The dialog is created lazily, so the cancel listener is attached only once for each
        // dialog instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // When the user cancels, the field is set to null through dismissLoading, and
                    // the next showLoading builds a fresh dialog.
                    dismissLoading();
                }
            });
        }
        loadingDialog.showLoading(false, time, cancelable);
    }

    /**
     * Unlike onPageFinished, this method drops the dialog reference after dismissing it.
     */
    public void dismissLoading() {
        if (loadingDialog != null){
            loadingDialog.dismissLoading();
            loadingDialog = null;
        }
    }
}
