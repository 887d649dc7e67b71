/*
 * Shows the bill tab: it asks the server for the user's bill status and then shows an apply or
 * withdraw prompt, an update notice, or the bill list page in a WebView. loadBillStatus sets
 * billStatus and calls updateViewByStatus, which hides every panel and then shows the one for that
 * status. It runs when the view is set up and again when the apply status changes. Links
 * containing "billDetail" in the list page open BillDetailsWebViewActcivity with that link's URL.
 */
package com.altevia.jlh_app.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class BillFragment extends BaseFragment {
    // 账单界面
    @Bind(R.id.wv_find_webView) WebView webView;
    @Bind(R.id.btn_bill_fragment_goto_apply) Button gotoApplyButton;
    @Bind(R.id.fl_bill_fragment_root) FrameLayout rootLayout;
    @Bind(R.id.ll_bill_fragment_bill_update) LinearLayout billUpdateLayout;

    /**
     * These strings are compared with the "status" field of the server reply; "29" selects the
     * update notice.
     */
    public static final String STATUS_UPDATE = "29";
    public static final String STATUS_NO_APPLY = "noApply";
    public static final String STATUS_APPLY = "apply";
    public static final String STATUS_DRAW = "draw";
    public static final String STATUS_DRAW_NO_CLICK = "drawNoClick";
    public static final String STATUS_APPLY_NO_CLICK = "applyNoClick";
    /**
     * Holds the "data" field of the last successful status reply.
     */
    private String billData = "";
    /**
     * Defaults to the no-apply prompt, which is also what a logged-out user sees.
     */
    private String billStatus = STATUS_NO_APPLY;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations; a reused one is detached from its old
        // parent before being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bill, container, false);
        } else {
            removeFromParent(rootView);
        }
        // Binding and setupViews run on every view creation, so the status request is sent again
        // each time.
        ButterKnife.bind(this, rootView);

        setupViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the WebView with the fragment keeps it from working while the tab
        // is not shown.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is cleared with the WebView so the next onCreateView inflates a fresh layout
        // instead of reusing one whose WebView was destroyed.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            rootView = null;
        }
        ButterKnife.unbind(this);
    }

    private void setupViews() {
        setupTitleBar();
        setupWebView();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(rootView)
                .setLeftVisible(false)
                .setTitle(R.string.navigation_bill_str);
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ignore repeated clicks within one second
                if (CommonUtils.isFastClick(1000)) {
                    return true;
                }
                // Detail links open the detail activity with the fixed title "账单明细" (bill
                // details); any other link loads in place, and true is returned on every path.
                if (!CommonUtils.isEmpty(url) && url.contains("billDetail")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("name", "账单明细");
                    intent.setClass(activity, BillDetailsWebViewActcivity.class);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        loadBillStatus();
    }

    private void updateViewByStatus() {
        // Hides all panels and re-enables the button first so nothing from a previous status
        // carries over; an unknown status leaves every panel hidden.
        webView.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        billUpdateLayout.setVisibility(View.GONE);
        gotoApplyButton.setEnabled(true);
        switch (billStatus) {
            case STATUS_NO_APPLY:
                webView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                gotoApplyButton.setText("去申请");
                break;
            // These statuses show the apply prompt with the button disabled.
            case STATUS_APPLY_NO_CLICK:
            case STATUS_DRAW_NO_CLICK:
                webView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                gotoApplyButton.setText("去申请");
                gotoApplyButton.setEnabled(false);
                break;
            case STATUS_UPDATE:
                billUpdateLayout.setVisibility(View.VISIBLE);
                break;
            case STATUS_APPLY:
                webView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                gotoApplyButton.setText("去提现");
                break;
            case STATUS_DRAW:
                webView.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                // Only the draw status loads the list page, with the token added as the first
                // query parameter, for example billListPageUrl + "?token=abc".
                webView.loadUrl(InterfaceConfig.billListPageUrl +
                        "?token=" + UserInfoEntity.INSTANCE.getUserLoginToken());
                break;
            default:
                break;
        }
    }

    private void loadBillStatus() {
        // Logged-out users get no request; the apply prompt is shown directly.
        if (!UserInfoEntity.INSTANCE.isUserLoginOk()) {
            billStatus = STATUS_NO_APPLY;
            updateViewByStatus();
        } else {
            httpUtil.getJson(HttpUtil.getFullUrl("/draw/userBillList") + UserInfoEntity.INSTANCE.getAppendTokenQ(), false, new RequestListener() {
                @Override
                public void onSuccess(String info) {
                    // A reply that fails validation leaves billStatus unchanged, so the previous
                    // state is drawn again.
                    if (UserInfoEntity.valideResSuccess(info)) {
                        billStatus = JsonUtils.getString(info, "status");
                        billData = JsonUtils.getString(info, "data");
                    }
                    updateViewByStatus();
                }

                @Override
                public void onError(String info) {
                    // Errors only show a toast and leave the panels as they were.
                    TooltipUtils.showToast(activity, info);
                }
            });
        }
    }

    @OnClick({R.id.btn_bill_fragment_goto_apply})
    public void onGotoApplyClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bill_fragment_goto_apply:
                // UserInfoEntity chooses which screen to open from the user's order status.
                UserInfoEntity.INSTANCE.launchOtherActivityByOrderStatus(activity, null, false);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onApplyStatusChangeListener() {
        super.onApplyStatusChangeListener();
        // Reloads the status so the tab shows the panel for the new apply status.
        loadBillStatus();
    }
}
