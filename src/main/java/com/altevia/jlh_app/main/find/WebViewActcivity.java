/*
 * Shows one page from the "url" extra in a full-screen WebView and keeps every later link inside
 * that same view. The title bar is rebuilt each time a page title arrives. It uses the "name"
 * extra when that is non-empty and the page's own title otherwise. Back steps through the web
 * history first and, only when none is left, finishes with REQUEST_CODE_DETAIL, which the list
 * screen uses to decide whether to reload.
 */
package com.altevia.jlh_app.main.find;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class WebViewActcivity extends BaseActivity {
    /**
     * The request code used to open this screen; it is also passed to finishWithResult on exit.
     */
    public static final int REQUEST_CODE_DETAIL = 23214;
    private String pageTitle;
    @Bind(R.id.webview_find_detail)
    WebView webDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_actcivity);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        webDetail.getSettings().setJavaScriptEnabled(true);
        webDetail.setWebViewClient(new webViewClient());
        webDetail.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                pageTitle = title;
                // The "name" extra takes precedence on every page of this screen, so its title
                // does not change while links are followed when a name was given.
                if(CommonUtils.isEmpty(getIntent().getStringExtra("name")))
                setTitleBar(pageTitle);
                else
                setTitleBar(getIntent().getStringExtra("name"));
            }
        });

        webDetail.loadUrl(url);
    }

    /**
     * 设置标题栏
     */
    private void setTitleBar(String name){
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this, R.id.tb_find_webview_titlebar);
        titleBarBuilder.setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title bar's return button goes through onBackPressed, so it steps
                        // back through web history like the hardware back key.
                        onBackPressed();
                    }
                })
                .setTitle(name);
    }

    @Override
    public void onBackPressed() {
        if(webDetail.canGoBack()){
            webDetail.goBack();
        }else{
            finishWithResult(this, null, null, NavigationActivity.class, REQUEST_CODE_DETAIL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webDetail != null) {
            webDetail.removeAllViews();
            webDetail.destroy();
            webDetail = null;
        }
        ButterKnife.unbind(this);
    }

    class webViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links open in this same WebView instead of an outside browser; returning true
            // cancels the default handling after loadUrl has been started.
            view.loadUrl(url);
            return true;
        }
    }
}
