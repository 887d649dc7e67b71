/*
 * Shows a home web page whose URL comes from the shared user info, under a pull-to-refresh header
 * that reloads it. onCreate binds the views, then builds the title bar, configures the WebView and
 * loads the page. The WebChromeClient opens and closes the refresh header from load progress,
 * while the PtrHandler and PtrUIHandler keep the header's hint text, two images and animation in
 * step with the pull. Links tapped in the page are not followed here but open in
 * EmployeeHomeViewActivity. The title bar's right button opens EmployeeWebviewActivity on a URL
 * built from the sales id, and page script can hand a string back through the JavaScript object
 * named control.
 */
package com.altevia.jlh_app.main.employee_introduce;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.base.EmployeeWebviewActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.view.CustomSwipeRefreshLayout;
import com.altevia.jlh_app.view.TitleBarBuilder;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class EmployeeHomeActivity extends BaseActivity implements CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    /**
     * Set by ButterKnife.bind and cleared by onDestroy and ButterKnife.unbind, so the callbacks
     * that can run late check it for null first.
     */
    @Bind(R.id.wv_employee_home_avtivity_webView)WebView webView;
    @Bind(R.id.pfl_employee_home_avtivity_refresh)PtrFrameLayout refreshLayout;

    private static final String LAUNCH_TYPE_NORMAL = "s_type_launch_for_normal";

    private TitleBarBuilder titleBarBuilder = null;
    /**
     * Holds the last string page script passed to details; starts empty.
     */
    private String detailsContent = "";
    private ImageView loadingImage = null;
    private ImageView bottomLoadingImage = null;
    private TextView hintText = null;
    private AnimationDrawable loadingAnimation = null;
    /**
     * Shared user info; its getUrl supplies both the first load and every pull-to-refresh reload.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Not reassigned anywhere in this class, so onBackPressed takes the exit branch.
     */
    private String launchType = LAUNCH_TYPE_NORMAL;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_home_activity);
        // Binding must follow setContentView so the ids resolve, and precede initViews, which uses
        // webView and refreshLayout without null checks.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();
        initWebView();
        // The client, JavaScript interface and refresh handlers are installed before the first
        // load, so that load's progress already drives the header.
        loadHomeUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the header animation that onUIRefreshBegin may have left running.
        if(loadingAnimation != null) loadingAnimation.stop();
        if(webView != null){
            webView.removeAllViews();
            webView.destroy();
            // With webView null, checkCanDoRefresh and canChildScrollUp return false, and
            // onRefreshBegin, onResume and onPause skip it.
            webView = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // With launchType at its default, back leaves the whole app through app.exitApp instead of
        // only finishing this activity.
        if(LAUNCH_TYPE_NORMAL.equals(launchType)) {
            app.exitApp(this);
        }else super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the WebView resume the work it paused in onPause; skipped after onDestroy.
        if(webView != null) webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView != null) webView.onPause();
    }

    /**
     * Reached from page script as control.details(...). Methods exposed this way run on a WebView
     * thread, not the main thread, so this one only stores the string.
     */
    @JavascriptInterface
    public void details(String content){
        detailsContent = content;
    }

    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_employee_home_activity_titlebar)
                .setTitle("\u8f6c\u4ecb\u7ecd")
                .setRightText("\u6211\u7684\u8f6c\u4ecb\u7ecd")
                .setRightTextColor(R.color.color_blue_0D88FF)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmployeeWebviewActivity.EmployeeWebViewConfig config = new EmployeeWebviewActivity.EmployeeWebViewConfig();
                        config.setTargetTitle("");
                        config.setTargetActionbarVisible(true);
                        // For a sales id of 42 the target URL is transferInfoPageUrl followed by
                        // "?salesId=42&from=app"; the next line logs the same string.
                        config.setTargetUrl(InterfaceConfig.transferInfoPageUrl +"?salesId="+ userInfo.getSalesId() + "&from=app");
                        CommonUtils.log(EmployeeHomeActivity.class, InterfaceConfig.transferInfoPageUrl +"?salesId="+ userInfo.getSalesId() + "&from=app");
                        // The config travels to EmployeeWebviewActivity as an extra under the key
                        // "s_tag_employee_webview_activity".
                        CommonUtils.startActivityWithExtra(EmployeeHomeActivity.this, "s_tag_employee_webview_activity", config, EmployeeWebviewActivity.class);
                    }
                });
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new webViewClient());
        // Exposes this activity to page script under the name control, which is how details is
        // reached.
        webView.addJavascriptInterface(this, "control");
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 95 percent the header is forced into the refreshing state, and from 95 on
                // it is closed. For example, progress 30 calls autoRefresh(true) and progress 100
                // calls refreshComplete, so every page load shows the header, not only a pull.
                if(newProgress < 95){
                    if(refreshLayout != null) refreshLayout.autoRefresh(true);
                }else{
                    if(refreshLayout != null) refreshLayout.refreshComplete();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        initRefreshHeader();
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the navigation in this WebView, so the home page stays put
            // and each link opens in EmployeeHomeViewActivity with its URL under the extra "url".
            Intent it = new Intent();
            it.putExtra("url", url);
            it.setClass(EmployeeHomeActivity.this, EmployeeHomeViewActivity.class);
            startActivity(it);
            return true;
        }
    }

    /**
     * 初始化刷新头
     */
    private void initRefreshHeader(){
        // The layout must contain the three ids looked up below, and the loading image's
        // background must be an AnimationDrawable or the cast throws ClassCastException.
        View header = getLayoutInflater().inflate(R.layout.custom_ptr_header, null, false);
        loadingImage = (ImageView) header.findViewById(R.id.iv_loading_refresh_image);
        bottomLoadingImage = (ImageView) header.findViewById(R.id.iv_loading_refresh_image_on_the_bottom);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        hintText = (TextView) header.findViewById(R.id.tv_loading_refresh_hint);
        refreshLayout.setHeaderView(header);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the page sits at its very top, and never once
                // onDestroy has nulled webView.
                return webView != null && webView.getScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CommonUtils.log(getClass(), "onRefreshBegin");
                // Reloads the home URL from userInfo, not whatever page is currently shown.
                if(webView != null) webView.loadUrl(userInfo.getUrl());
            }
        });

        refreshLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                CommonUtils.log(getClass(), "onUIReset");
                // Returns the header to its idle look after a refresh or a cancelled pull.
                hintText.setText(R.string.loading_refresh_pull_to_load_more);
                bottomLoadingImage.setVisibility(View.INVISIBLE);
                loadingImage.setVisibility(View.VISIBLE);
                if(loadingAnimation != null) loadingAnimation.stop();
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                CommonUtils.log(getClass(), "onUIRefreshPrepare");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                //刷新开始时回调
                CommonUtils.log(getClass(), "onUIRefreshBegin");
                // The animation started here is stopped only in onUIReset(...) above or in onDestroy.
                if(loadingAnimation != null) loadingAnimation.start();
                hintText.setText(R.string.loading_refresh_loading);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                //刷新完成时回调
                CommonUtils.log(getClass(), "onUIRefreshComplete");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                //头部滑动状态改变时回调
                CommonUtils.log(getClass(), "onUIPositionChange:"+status);
                // 2: pulling, 3: refreshing
                if(status == 2){
                    // Say the refresh ratio is 1.2. A pull to 1.0 shows the pull hint. At 1.5 it
                    // is past the ratio but under 1.7, so it shows the release hint with the top
                    // image. At 1.9 while still pulling down it shows the bottom hint and bottom
                    // image. At 1.9 after moving back from 2.0 (lastPercent above currentPercent)
                    // it shows the release hint again.
                    if(!(ptrIndicator.getCurrentPercent() > ptrIndicator.getRatioOfHeaderToHeightRefresh())){
                        hintText.setText(R.string.loading_refresh_pull_to_load_more);
                    }else if((ptrIndicator.getCurrentPercent() < ptrIndicator.getRatioOfHeaderToHeightRefresh() + 0.5) || ptrIndicator.getLastPercent() > ptrIndicator.getCurrentPercent()){
                        hintText.setText(R.string.loading_refresh_release_to_load);
                        bottomLoadingImage.setVisibility(View.INVISIBLE);
                        loadingImage.setVisibility(View.VISIBLE);
                    }else{
                        hintText.setText(R.string.loading_refresh_on_the_bottom);
                        bottomLoadingImage.setVisibility(View.VISIBLE);
                        loadingImage.setVisibility(View.INVISIBLE);
                    }
                }else if(status == 3){
                    // While refreshing, the animated top image is shown and the bottom one hidden.
                    bottomLoadingImage.setVisibility(View.INVISIBLE);
                    loadingImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean canChildScrollUp() {
        // Tells CustomSwipeRefreshLayout the child can still scroll up whenever the page is
        // scrolled away from its top; false once webView is null.
        return webView != null && webView.getScrollY() > 0;
    }

    /**
     * 加载首页网页
     */
    private void loadHomeUrl() {
        webView.loadUrl(userInfo.getUrl());
    }
}
