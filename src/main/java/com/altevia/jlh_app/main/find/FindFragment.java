/*
 * Shows a two-tab screen, notices and messages, each rendered as a server page in one WebView. Tab
 * clicks, pull-to-refresh and login results all go through switchTab or reload the page for
 * currentTab, and the chosen tab is kept in the static lastTab so a rebuilt view reopens it. A
 * page link is not followed in place; it opens WebViewActcivity for a result, and the page can
 * pass that screen's title by calling details through the "control" JavaScript bridge. On the
 * messages tab a separate request decides whether the delete-all button is shown, and that button
 * clears messages on the server before the page reloads.
 */
package com.altevia.jlh_app.main.find;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.collectstats.CollectStatsEventFactory;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.login.LoginActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.CustomSwipeRefreshLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 名称：FindFragment
 *      发现界面
 */
public class FindFragment extends BaseFragment implements CustomSwipeRefreshLayout.CanChildScrollUpCallback{
    @Bind(R.id.find_webView)
    WebView webView;//加载网页
    @Bind(R.id.tv_find_msg)
    TextView findMsg;//消息
    @Bind(R.id.tv_find_news)
    TextView findNews;//通告
    @Bind(R.id.tv_find_alldelate)
    TextView allDelate;//全部删除
    /**
     * Static, so the value is shared by every instance and outlives a destroyed view; loadLastTab
     * reads it when a view is built.
     */
    private static int lastTab = FindFragment.TAB_NEWS;//保存上一次的状态
    /**
     * Set from page JavaScript through details() and sent as the detail screen's title; it stays
     * empty until the page calls it.
     */
    private String detailName = "";

    private boolean refreshPending = false;//刷新
    public static final int TAB_NONE = 0;//默认
    public static final int TAB_NEWS = 1;//新闻
    public static final int TAB_MESSAGE = 2;//消息
    /**
     * Tab whose page is shown now. switchTab does nothing when asked for this same value, so it is
     * reset to TAB_NONE wherever a reload of the same tab must be forced.
     */
    private int currentTab = TAB_NONE;

    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    /**
     * 设置最近选中的tab，非法值按新闻处理
     */
    public static void setLastTab(int lastTab) {
        // Only the two real tabs are kept; any other value, for example TAB_NONE (0), is stored as
        // TAB_NEWS (1).
        FindFragment.lastTab = (TAB_MESSAGE == lastTab || TAB_NEWS == lastTab) ? lastTab : TAB_NEWS;
    }

    /**
     * 创建fragment对应的view
     * 使用自己的布局文件: fragment_find，已创建过则复用
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is reused across view recreations, but it must first be detached from
        // its old parent, because Android allows a view only one parent.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_find, container, false);
        }else{
            removeFromParent(rootView);
        }
        //初始化view赋值view ID
        ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    /**
     * 视图初始化
     */
    private void initView() {
        setupPlaceholder();
        setupWebView();
        loadLastTab();
    }

    /**
     * 占位图
     */
    private void setupPlaceholder() {
    }

    /**
     * 网页控件初始化
     */
    private void setupWebView(){
        // The "control" interface lets page scripts call details(); JavaScript must be enabled for
        // that bridge to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new webViewClient());
        webView.addJavascriptInterface(this, "control");

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 95 shows the refresh header and 95 or more hides it. For example,
                // progress 60 starts the header animation and 100 completes it, so any page load,
                // not only a pull, shows the loading header.
                if(newProgress < 95) {
                    if (null != ptrFrame) {
                        ptrFrame.autoRefresh(true);
                    }
                } else {
                    if (null != ptrFrame) {
                        ptrFrame.refreshComplete();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Cleared so that loadLastTab's switchTab is not skipped when this instance still holds
        // the tab from an earlier view.
        currentTab = TAB_NONE;
        setupPullRefresh();
    }


    private AnimationDrawable loadingAnimation = null;
    private TextView loadingHint = null;
    private ImageView loadingImage = null, loadingImageBottom = null;
    private PtrFrameLayout ptrFrame;
    /**
     * 刷新控件初始化
     */
    private void setupPullRefresh() {
        ptrFrame = (PtrFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
        // A custom header replaces the library default; its images, animation and hint text are
        // driven by the UI handler below.
        View headerView = activity.getLayoutInflater().inflate(R.layout.custom_ptr_header, null, false);
        loadingImage = (ImageView) headerView.findViewById(R.id.iv_loading_refresh_image);
        loadingImageBottom = (ImageView) headerView.findViewById(R.id.iv_loading_refresh_image_on_the_bottom);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingHint = (TextView) headerView.findViewById(R.id.tv_loading_refresh_hint);
        ptrFrame.setHeaderView(headerView);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull is accepted only when the page is scrolled to its very top; otherwise the
                // gesture scrolls the page.
                boolean canRefresh = null != webView && 0 == webView.getScrollY();
                return canRefresh;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                CommonUtils.log(getClass(), "onRefreshBegin");

                if (null != webView) {
                    // The page for the current tab is reloaded. TAB_NONE loads nothing, so the
                    // header stays up until a later progress callback completes it.
                    switch (currentTab) {
                        case TAB_NEWS: {
                            webView.loadUrl(InterfaceConfig.findNoticePageUrl);
                            break;
                        }
                        case TAB_MESSAGE: {
                            // The messages tab also refetches whether the delete-all button should
                            // show.
                            fetchMessageBadge();
                            webView.loadUrl(InterfaceConfig.findNewsPageUrl + "?customerId=" + userInfo.getUserAccountId());
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });

        ptrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {
                CommonUtils.log(getClass(), "onUIReset");
                // Returns the header to its idle look: pull hint, top image shown and animation
                // stopped.
                loadingHint.setText(R.string.loading_refresh_pull_to_load_more);
                loadingImageBottom.setVisibility(View.INVISIBLE);
                loadingImage.setVisibility(View.VISIBLE);
                if(null != loadingAnimation) {
                    loadingAnimation.stop();
                }
            }
            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
                CommonUtils.log(getClass(), "onUIRefreshPrepare");
            }
            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                CommonUtils.log(getClass(), "onUIRefreshBegin");
                if(null != loadingAnimation) {
                    loadingAnimation.start();
                }
                loadingHint.setText(R.string.loading_refresh_loading);
            }
            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
                CommonUtils.log(getClass(), "onUIRefreshComplete");
            }
            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean underTouch, byte status, PtrIndicator ptrIndicator) {
                CommonUtils.log(getClass(), "onUIPositionChange:" + status);
                if (status == 2) {
                    // Compares the pull depth with the refresh threshold. With a ratio of 1.2, a
                    // current percent of 1.5 is below 1.7 and shows the release hint; at 1.9 while
                    // still pulling down it switches to the bottom image, and if the user eases
                    // back so the last percent exceeds the current one, it returns to the release
                    // hint.
                    if (ptrIndicator.getCurrentPercent() > ptrIndicator.getRatioOfHeaderToHeightRefresh()) {
                        if (ptrIndicator.getCurrentPercent() < (ptrIndicator.getRatioOfHeaderToHeightRefresh() + 0.5)
                                || ptrIndicator.getLastPercent() > ptrIndicator.getCurrentPercent()) {
                            loadingHint.setText(R.string.loading_refresh_release_to_load);
                            loadingImageBottom.setVisibility(View.INVISIBLE);
                            loadingImage.setVisibility(View.VISIBLE);
                        } else {
                            loadingHint.setText(R.string.loading_refresh_on_the_bottom);
                            loadingImageBottom.setVisibility(View.VISIBLE);
                            loadingImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        loadingHint.setText(R.string.loading_refresh_pull_to_load_more);
                    }
                } else if(status == 3) {
                    loadingImageBottom.setVisibility(View.INVISIBLE);
                    loadingImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean canChildScrollUp() {
        // Reports that the page can still scroll up whenever it is scrolled down at all, the
        // inverse of the pull check above.
        return null != webView && 0 < webView.getScrollY();
    }

    /**
     * 设置网页/本地tab项
     */
    private void loadLastTab() {
            switchTab(lastTab);

    }

    /**
     * Called from page JavaScript as control.details(name) to set the title for the next detail
     * screen opened.
     */
    @JavascriptInterface
    public void details(String s) {
        detailName = s;
    }

    /**
     * tab项复位 /currentTab姑且当做上一项
     * @param toIndex：新选项
     */
    private void resetToTab(int toIndex) {
        // Clears the current tab first, so switchTab reloads even when toIndex is already the
        // current tab.
        currentTab = TAB_NONE;
        switchTab(toIndex);
    }

    /**
     * 各个tab项的切换和点击监听
     * 只针对点击switch效果
     */
    private void switchTab(int toIndex) {
        if(currentTab == toIndex) {
            return;
        }

        // Both fields are updated before the login check, so a guest tapping messages leaves
        // currentTab at TAB_MESSAGE while login runs; onActivityResult handles that state.
        currentTab = toIndex;
        lastTab = currentTab;
        // The delete-all button starts hidden on every switch and is shown again only by
        // fetchMessageBadge.
        allDelate.setVisibility(View.GONE);
        // Both labels are reset to the unselected color before the chosen one is highlighted.
        findNews.setTextColor(getResources().getColor(R.color.color_bleck_333333));
        findMsg.setTextColor(getResources().getColor(R.color.color_bleck_333333));

        switch (toIndex) {
            case TAB_NEWS: {
                findNews.setTextColor(getResources().getColor(R.color.color_blue_1a6abe));
                webView.loadUrl(InterfaceConfig.findNoticePageUrl);
                break;
            }
            case TAB_MESSAGE: {
                findMsg.setTextColor(getResources().getColor(R.color.color_blue_1a6abe));
                if (UserInfoEntity.INSTANCE.isUserLoginOk()) {
                    fetchMessageBadge();
                    webView.loadUrl(InterfaceConfig.findNewsPageUrl + "?customerId=" + userInfo.getUserAccountId());
                } else {
                    // A guest is sent to login instead; nothing is loaded, and the result returns
                    // through onActivityResult.
                    LoginActivity.launch2(activity);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * tab项及全部删除的点击事件
     * @param view 被点击的控件
     */
    @OnClick({R.id.tv_find_news, R.id.tv_find_msg, R.id.tv_find_alldelate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_find_news: {
                this.switchTab(TAB_NEWS);
                break;
            }
            case R.id.tv_find_msg: {
                this.switchTab(TAB_MESSAGE);
                break;
            }
            case R.id.tv_find_alldelate:
                // The delete runs only from the dialog's positive button; the other button is
                // given no listener.
                TooltipUtils.showDialog(activity, "确定要删除所有信息吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllMessages();
                    }
                }, null, "全部删除", "取消");
                break;
            default:
                break;
        }
    }

    /**
     * 删除全部消息
     */
    private void deleteAllMessages() {
        // The path carries the account id and the token query is appended after the full URL is
        // built.
        String api = String.format("/home/deleteAll/%s", userInfo.getUserAccountId());
        httpUtil.getJson2(HttpUtil.getFullUrl(api) + UserInfoEntity.INSTANCE.getAppendTokenQ(), false, new RequestListener() {
            @Override
            public void onSuccess(String str) {
                if (UserInfoEntity.valideResSuccess(str)) {
                    // After a successful delete, a script is run in the page and the page is
                    // reloaded so the list comes back from the server; a failure is only logged.
                    webView.loadUrl("javascript:deleAll(delate)");
                    webView.reload();
                }
            }
            @Override
            public void onError(String msg) {
                CommonUtils.log(getClass(), msg);
            }
        });
    }

    /**
     * 是否显示‘全部删除’消息
     */
    private void fetchMessageBadge() {
        String api = String.format("/home/getMessage/%s/%s", userInfo.getUserAccountId(), "1");
        httpUtil.getJson(HttpUtil.getFullUrl(api) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String s) {
                if (UserInfoEntity.valideResSuccess(s)) {
                    String data = JsonUtils.getString(s, "data");
                    // The button is shown only when the response's data field is non-empty. A
                    // failed request hides it, while a response that fails validation leaves it as
                    // it was.
                    if(CommonUtils.isEmpty(data)){
                        allDelate.setVisibility(View.GONE);
                    } else {
                        allDelate.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                CommonUtils.log(getClass(), msg);
                allDelate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * activity返回事件
     * @param requestCode: 请求Code
     * @param resultCode: 返回Code
     * @param data : activity回传的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LoginActivity.REQUEST_CODE_LOGIN: {
                if (UserInfoEntity.INSTANCE.isUserLoginOk()) {//登录成功
                    // currentTab may already be TAB_MESSAGE from the guest tap, so it is cleared
                    // first; otherwise switchTab would return early and no messages would load.
                    currentTab = TAB_NONE;
                    switchTab(TAB_MESSAGE);
                } else {//未登录
                    // currentTab is TAB_MESSAGE at this point, so this call is not skipped and
                    // really goes back to the notices tab.
                    switchTab(TAB_NEWS);//切換到新闻界面
                }
                break;
            }
            case WebViewActcivity.REQUEST_CODE_DETAIL:{
                // The page is reloaded only when the result code equals the detail request code.
                if(requestCode == resultCode) {
                    webView.reload();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Every link followed from the list page is caught here: it opens in WebViewActcivity for a
     * result, and returning true stops the list WebView from loading it.
     */
    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(TAB_NEWS == currentTab){//通告详情
                // Opening a detail is counted as a statistics event only on the notices tab.
                CollectStatsEventFactory.recordEvent(activity, "query_notice_details");
            }

            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("name", detailName);
            intent.setClass(activity, WebViewActcivity.class);
            startActivityForResult(intent, WebViewActcivity.REQUEST_CODE_DETAIL);
            return true;
        }
    }

    /**
     * 解绑控件并释放网页
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(null != loadingAnimation) {
            loadingAnimation.stop();
        }
        // rootView is cleared along with the destroyed WebView, so the next onCreateView inflates
        // a fresh layout instead of reusing one whose WebView is dead.
        if (null != webView) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            rootView = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(null != webView) {
            // Forwards the lifecycle so the WebView resumes its timers and scripts with the
            // fragment.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if(null != webView) {
            // The WebView is paused before the fragment's own pause runs.
            webView.onPause();
        }

        super.onPause();
    }
}
