/*
 * Opens the URL from the "url" extra in a WebView that follows links itself, with a loading dialog
 * shown until the first page finishes. The title bar is rebuilt each time the page reports a
 * title, and its return button walks back through the WebView history before closing the screen. A
 * share board offers four platforms and shares the current title, a fixed text, the original URL
 * and an app icon. onActivityResult forwards results to UMShareAPI for those shares.
 */
package com.altevia.jlh_app.main.loan_supermarket;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.utils.LoadingDialog;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class LoanSupermarketWebviewViewActivity extends BaseActivity {
    @Bind(R.id.webview_supermarket_webview_view_detail)
    WebView detailWebView;

    /**
     * Last title reported by the page, set by the chrome client and used as the share title; it is
     * null until the first title arrives.
     */
    private String pageTitle; //网页标题

    private LoadingDialog loadingDialog = null;

    /**
     * Captured when the activity object is constructed and passed to LoadingDialog.showLoading in
     * onCreate.
     */
    private long startTime = System.currentTimeMillis();//开始加载的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_supermarket_webview_view_activity);
        ButterKnife.bind(this);
        // getStringExtra returns null when the launching intent has no "url" extra.
        String url = getIntent().getStringExtra("url");
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setWebViewClient(new webViewClient());
        detailWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each received title builds a new TitleBarBuilder on the same title bar view and
                // applies this title.
                pageTitle = title;
                setupTitleBar(pageTitle);
            }
        });
        detailWebView.loadUrl(url);
        // The dialog opens after the load starts and stays until webViewClient.onPageFinished
        // calls dismissLoading. isCancel is true, and a user cancel also goes through
        // dismissLoading.
        showLoading(startTime, true);
    }

    private void setupTitleBar(String pageTitle) {
        TitleBarBuilder builder = new TitleBarBuilder(this, R.id.tb_supermarket_webview_view_titlebar);
        builder
                .setLeftText(R.string.btn_nav_bar_return)
                .setTitleBarColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setTitle(pageTitle);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history, so links followed here are undone
        // one at a time; the screen finishes only when no history is left.
        if(detailWebView.canGoBack())
             detailWebView.goBack();
         else
             finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, and both happen before
        // super.onDestroy and the unbind that nulls the field.
        if (detailWebView != null) {
            if (detailWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) detailWebView.getParent()).removeView(detailWebView);
            }
            detailWebView.destroy();
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /*分享*/
    public void showShareBoard() {
        // These four platforms are the only entries on the board; shareBoardListener builds the
        // actual share for the chosen one.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };
        ShareAction mShareAction = new ShareAction(this);
        mShareAction.setDisplayList(displaylist);
        mShareAction.setShareboardclickCallback(shareBoardListener);
        //显示分享面板
        mShareAction.open();
    }

    ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            // A new ShareAction is built per click. It shares pageTitle (null if no title has
            // arrived yet), the fixed introduction text, the URL that started the current page
            // before redirects, and the app's share icon.
            ShareAction action = new ShareAction(LoanSupermarketWebviewViewActivity.this);
            action.setPlatform(share_media);
            action.setCallback(umShareListener);
            //分享参数配置
            action.withTitle(pageTitle);
            action.withText(getString(R.string.share_introduce_content));
            action.withTargetUrl(detailWebView.getOriginalUrl());
            action.withMedia(new UMImage(LoanSupermarketWebviewViewActivity.this, BitmapFactory.decodeResource(getResources(),R.mipmap.icon_share)));
            //调起分享
            action.share();
        }
    };

    /**
     * Success and cancel are ignored; an error becomes a toast joining the platform name and the
     * error message.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            TooltipUtils.showToast(LoanSupermarketWebviewViewActivity.this,share_media.toString() + "-" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };


    /**
     * Creates the dialog once and reuses it until dismissLoading drops it. The cancel listener
     * sends a user cancel through dismissLoading so the reference is cleared.
     */
    private void showLoading(long st, boolean isCancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissLoading();
                }
            });
        }
        loadingDialog.showLoading(false, st, isCancel);
    }

    /**
     * Clearing the field turns later calls into no-ops, such as onPageFinished for the pages that
     * follow.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI, which uses it for shares begun from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each navigation in this same WebView and returns true, so links stay inside
            // this screen and add to the history that onBackPressed walks.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();
        }
    }
}
