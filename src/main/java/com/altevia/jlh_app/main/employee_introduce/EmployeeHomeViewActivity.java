/*
 * Shows one page in a WebView, starting from the URL in the "url" intent extra, and lets the user
 * share it. Links load in the same WebView, so back steps through its history before closing the
 * activity. Each received page title rebuilds the title bar and is kept for sharing. The title
 * bar's right button opens a share board, and the chosen platform gets the saved title, a fixed
 * text, the page's original URL and an icon. A loading dialog shown after the first load is
 * dismissed when a page finishes.
 */
package com.altevia.jlh_app.main.employee_introduce;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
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

public class EmployeeHomeViewActivity extends BaseActivity {

    @Bind(R.id.webview_employee_home_view_detail)WebView webView;

    private LoadingDialog loadingDialog = null;
    private String title;
    /**
     * Taken when the activity object is constructed, before onCreate, and handed to the loading
     * dialog.
     */
    private long startTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_home_view_activity);
        ButterKnife.bind(this);

        // Null if the extra is absent; it goes to loadUrl unchecked.
        String url = getIntent().getStringExtra("url");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Kept in the field because the share listener reads it later; until a title
                // arrives the field is null.
                EmployeeHomeViewActivity.this.title = title;
                setupTitleBar(EmployeeHomeViewActivity.this.title);
            }
        });
        webView.loadUrl(url);
        showLoading(startTime, true);
    }

    private void setupTitleBar(String title){
        new TitleBarBuilder(this, R.id.tb_employee_home_view_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes the back button through onBackPressed, so it walks the page
                        // history before closing.
                        onBackPressed();
                    }
                })
                .setRightText("\u5206\u4eab")
                .setRightTextColor(R.color.color_blue_0D88FF)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareBoard();
                    }
                })
                .setTitle(title);

    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView and
            // builds the history that onBackPressed walks.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses without clearing the field, so a later showLoading would reuse this
            // dialog.
            if (null != loadingDialog) {
                loadingDialog.dismissLoading();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        }else finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    ShareBoardlistener shareBoardListener = new ShareBoardlistener(){
        @Override
        public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
            ShareAction action = new ShareAction(EmployeeHomeViewActivity.this);
            action.setPlatform(share_media);
            action.setCallback(shareCallback);
            action.withTitle(title);
            action.withText(getString(R.string.share_introduce_content));
            // getOriginalUrl gives the URL the current page was first requested with, before any
            // redirect.
            action.withTargetUrl(webView.getOriginalUrl());
            action.withMedia(new UMImage(EmployeeHomeViewActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share)));
            action.share();
        }
    };

    public void showShareBoard(){
        // Only these four platforms appear on the board; picking one calls
        // shareBoardListener.onclick.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        new ShareAction(this).setDisplayList(displaylist).setShareboardclickCallback(shareBoardListener).open();
    }

    UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Shows the platform name and the error message joined by a dash.
            TooltipUtils.showToast(EmployeeHomeViewActivity.this, platform.toString()+"-"+t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 显示 正在加载...
     */
    private void showLoading(long startTime, boolean isIntercept) {
        // Created on first use and reused while the field is set. Cancelling the dialog goes
        // through dismissLoading, which clears the field, so the next call builds a new one.
        if (null == loadingDialog){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissLoading();
                }
            });
        }

        loadingDialog.showLoading(false, startTime, isIntercept);
    }

    /**
     * 隐藏 ...
     */
    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismissLoading();
            loadingDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so it can complete shares whose results come
        // back to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
