/*
 * Shows the coupon screen. onCreate inflates the layout and binds the views through the generated
 * binder, then builds the title bar and chooses which placeholder layout to reveal. The choice
 * depends only on whether the network is available at creation time: the error layout is shown
 * when it is not, and the no-coupon layout otherwise. onDestroy unbinds the views.
 */
package com.altevia.jlh_app.main.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class MyCouponActivity extends BaseActivity {

    @Bind(R.id.wb_coupon_activity_webview)
    WebView couponWebView;
    @Bind(R.id.rl_coupon_activity_webview_no_coupon)
    RelativeLayout noCouponLayout;
    @Bind(R.id.rl_coupon_activity_webview_error)
    RelativeLayout errorLayout;

    private TitleBarBuilder titleBarBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // Binding has to come after setContentView, because the finder searches the inflated
        // hierarchy, and before initViews, which uses the bound layouts.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTitleBar();
        // The check runs once, so a connection that returns later does not swap the layouts while
        // the screen is open.
        refreshLayoutVisibility();
        initData();
    }

    private void initData() {
    }

    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_coupon_activity_titlebar).setTitle("我的优惠券")
                .setLeftText(R.string.btn_nav_bar_return).setLeftTextColor(R.color.color_blue_0D88FF)
                .setDefaultLeftClick();
    }

    // 无网络时显示错误布局，否则显示无优惠券布局
    private void refreshLayoutVisibility() {
        // mHttpUtil is not declared in this class and comes from the BaseActivity hierarchy.
        if (!mHttpUtil.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            noCouponLayout.setVisibility(View.VISIBLE);
        }
    }
}
