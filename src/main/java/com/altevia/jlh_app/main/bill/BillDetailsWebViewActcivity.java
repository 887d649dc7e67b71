/*
 * Shows one bill's details in a WebView and switches between an overdue view and a payment view by
 * adding or removing the type=yh query parameter on the page URL. The URL and title come from the
 * launching intent's "url" and "name" extras. onCreate picks the starting mode from whether the
 * URL already has type=yh, and each tab click calls setOverdueMode, which rewrites the shared url
 * field, shows or hides the repay button and reloads the page. onDestroy destroys the WebView
 * before unbinding the views.
 */
package com.altevia.jlh_app.main.bill;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

import junit.framework.Assert;

public class BillDetailsWebViewActcivity extends BaseActivity {
    // 账单详情点击后的界面

    @Bind(R.id.toggle_bill_details_webview_status) ToggleButton toggleStatus;
    @Bind(R.id.lv_bill_details_webview_listview) ListView listView;
    @Bind(R.id.wv_bill_details_webview) WebView webView;
    @Bind(R.id.btn_bill_details_webview_repay_overdue) Button repayOverdueButton;

    /**
     * Shared between onCreate and every setOverdueMode call, so each mode switch edits the URL
     * left by the previous one.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details_web_view_actcivity);
        ButterKnife.bind(this);

        setTitleBar(getIntent().getStringExtra("name"));

        // The caller must pass a non-empty "url" extra; setOverdueMode asserts it is not empty.
        url = getIntent().getStringExtra("url");
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed inside the page load in this same WebView; returning true tells the
        // WebView the navigation was already handled.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // A URL without type=yh opens in overdue mode; one that has it opens in payment mode.
        setOverdueMode(!url.contains("type=yh"));
    }
    private void setTitleBar(String title){
        new TitleBarBuilder(this)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setDefaultLeftClick().setTitle(title);
    }

    @OnClick({R.id.view_bill_details_webview_overdue,
            R.id.view_bill_details_webview_payment,
            R.id.btn_bill_details_webview_repay_overdue})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.view_bill_details_webview_overdue:
                setOverdueMode(true);
                break;
            case R.id.view_bill_details_webview_payment:
                setOverdueMode(false);
                break;
            case R.id.btn_bill_details_webview_repay_overdue:
                launchRepayActivity();
                break;
        }
    }
    private void launchRepayActivity(){
        CommonUtils.startActivityWithExtra(this, "s_tag_intent", 1, UserActivelyPaybackBillActivity.class);
    }
    /**
     * Example: ".../bill?id=5" in payment mode becomes ".../bill?id=5&type=yh", and switching back
     * to overdue removes "&type=yh" again, so repeated switches do not pile up parameters.
     */
    private void setOverdueMode(boolean isOverdueMode){
        toggleStatus.setChecked(isOverdueMode);
        Assert.assertFalse("请求的Url不能为空!", CommonUtils.isEmpty(url));
        if (isOverdueMode){
            if (url.contains("&type=yh")) {
                url = url.replace("&type=yh", "");
            } else if (url.contains("?type=yh")) {
                // Example: "?type=yh&id=5" becomes "?id=5", and a URL ending in "?type=yh" loses
                // that whole query.
                url = url.replace("?type=yh&", "?").replace("?type=yh", "");
            }
        } else {
            if (! url.contains("type=yh")){
                // The parameter is always joined with '&', so the URL is expected to already have
                // a query string.
                url = url + "&type=yh";
            }
        }
        repayOverdueButton.setVisibility( isOverdueMode ? View.VISIBLE : View.GONE );
        // Even in overdue mode the repay button stays hidden when the URL carries "&status=ch".
        if ( repayOverdueButton.getVisibility() == View.VISIBLE && url.contains("&status=ch") ){
            repayOverdueButton.setVisibility(View.GONE);
        }
        // The login token is added only for pages on the same host as billListPageUrl, and the
        // contains check keeps later mode switches from adding it a second time.
        if (!url.contains("token") && isBillPageHost(url)) {
            url = url + "&token=" + UserInfoEntity.INSTANCE.getUserLoginToken();
        }
        webView.loadUrl(url);
    }

    private boolean isBillPageHost(String pageUrl) {
        String host = Uri.parse(pageUrl).getHost();
        String billHost = Uri.parse(InterfaceConfig.billListPageUrl).getHost();
        // A URL with no parsable host, such as a relative one, gives a null host and so returns
        // false.
        return host != null && host.equalsIgnoreCase(billHost);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the nulling keep a second pass from touching a WebView that has
        // already been destroyed.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }
}
