/*
 * Displays the help page URL in a WebView and gives the title bar a right button that opens
 * CustomerCenterWebviewActivity. The WebView runs JavaScript, honours the page's viewport width,
 * and starts zoomed out so that the content fits the screen.
 */
package com.altevia.jlh_app.main.mine.help;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class HelpCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        initTitleBar();
        WebView mHelpCenter = (WebView) findViewById(R.id.wb_helpcenter);
        mHelpCenter.getSettings().setJavaScriptEnabled(true);//设置可以使用js脚本
        mHelpCenter.getSettings().setUseWideViewPort(true); //适应html的宽度
        // Together with the wide viewport setting, this makes a page that is wider than the screen
        // fit its width when it first loads.
        mHelpCenter.getSettings().setLoadWithOverviewMode(true);
        // A plain WebViewClient makes links that are tapped load inside this view rather than in a
        // separate browser app.
        mHelpCenter.setWebViewClient(new WebViewClient());
        mHelpCenter.loadUrl(InterfaceConfig.helpPageUrl);
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_helpcenter_activity_titlebar)
                .setRightText(R.string.btn_nav_customer_service)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setRightTextColor(R.color.color_blue_0D88FF)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contact page opens as a separate activity, so going back from it
                        // returns to this help page.
                        CommonUtils.startActivity(HelpCenterActivity.this, CustomerCenterWebviewActivity.class);
                    }
                })
                .setDefaultLeftClick()
                .setTitle("帮助中心");
    }
}
