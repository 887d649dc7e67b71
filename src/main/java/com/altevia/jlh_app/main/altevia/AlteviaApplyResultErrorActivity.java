/*
 * Shows one of several error panels, chosen by a string extra, and fills it with the error message
 * stored on UserInfoEntity. init builds the title bar first, then reads the extra and switches the
 * panels. All panels are hidden first, and at most one is shown. No-store results, and other-error
 * results whose message contains a specific phrase, instead load a WebView page with the message
 * Base64-encoded in its URL. For phone results, back navigation asks for confirmation; otherwise
 * it just finishes.
 */
package com.altevia.jlh_app.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

/**
 * 申请结果错误页面
 */
public class AlteviaApplyResultErrorActivity extends BaseActivity {
    /**
     * Intent extra key. Its value is expected to be one of the four RESULT_ constants below.
     */
    public static final String EXTRA_TAG = "tag_altevia_apply_result_error_activity";
    public static final String RESULT_REFUSE = "result_refuse";
    public static final String RESULT_PHONE = "result_phone";
    public static final String RESULT_NOSTORE = "result_nostore";
    public static final String RESULT_OTHER_ERROR_CODE = "result_other_error_code";
    @Bind(R.id.ll_altevia_apply_result_error_root_refuse)
    LinearLayout refuseLayout;
    @Bind(R.id.ll_altevia_apply_result_error_root_phone)
    LinearLayout phoneLayout;
    @Bind(R.id.ll_altevia_apply_result_error_root_nostore)
    LinearLayout noStoreLayout;
    @Bind(R.id.btn_altevia_apply_result_error_phone)
    Button phoneButton;
    @Bind(R.id.tv_altevia_apply_result_error_refuse)
    TextView refuseText;
    @Bind(R.id.tv_altevia_apply_result_error_phone)
    TextView phoneText;
    @Bind(R.id.tv_altevia_apply_result_error_no_store)
    TextView noStoreText;
    @Bind(R.id.wb_altevia_apply_result_error_root_nostore_webview)
    WebView noStoreWebView;
    /**
     * Must be non-null once loaded. Both the title-bar handler and onBackPressed call equals on
     * it.
     */
    private String resultType;//显示内容类型,type

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_result_error_activity);
        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 初始化页面
     */
    private void init() {
        initTitleBar();
        loadResultType();
        initData();
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_result_titlebar)
                .setTitle("结果")
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the phone result asks before leaving. It passes false, so
                        // confirming just finishes without going to the home tab.
                        if (resultType.equals(RESULT_PHONE)) {
                            showExitDialog(false);
                        } else {
                            finish();
                        }
                    }
                });
    }

    /**
     * With toHome true, the home tab is opened before this screen finishes. Both callers shown
     * pass false.
     */
    private void showExitDialog(final boolean toHome) {
        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply)
                , getString(R.string.dialog_msg_cancel_apply)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (toHome) {// 跳转到首页
                            NavigationActivity.launchTab(AlteviaApplyResultErrorActivity.this, R.id.ll_navigation_bottom_tab_home);
                        }
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        if (resultType.equals(RESULT_PHONE)) {
            showExitDialog(false);
        } else {
            finish();
        }
    }

    /**
     * 加载类型
     */
    private void loadResultType() {
        // A missing extra yields null, and the switch in showResultByType then throws
        // NullPointerException.
        resultType = getIntent().getStringExtra(EXTRA_TAG);
        showResultByType();
    }

    /**
     * 根据类型显示结果
     */
    private void showResultByType() {
        // All three panels are hidden first. An unknown tag therefore leaves the screen with no
        // panel shown.
        noStoreLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        refuseLayout.setVisibility(View.GONE);
        //获取错误信息
        String errorMsg = UserInfoEntity.INSTANCE.getErrorMsg();
        switch (resultType) {
            // The text is replaced only for a non-empty message; otherwise the layout's own text
            // stays. Only the WebView is made visible here, not noStoreLayout.
            case RESULT_NOSTORE:
                if (!CommonUtils.isEmpty(errorMsg)) {
                    noStoreText.setText(errorMsg);
                }
                loadNoStoreWebView(errorMsg);
                break;
            case RESULT_PHONE:
                if (!CommonUtils.isEmpty(errorMsg)) {
                    phoneText.setText(errorMsg);
                }
                phoneLayout.setVisibility(View.VISIBLE);
                break;
            case RESULT_REFUSE:
                if (!CommonUtils.isEmpty(errorMsg)) {
                    refuseText.setText(errorMsg);
                }
                refuseLayout.setVisibility(View.VISIBLE);
                break;//拒绝页
            // The message is put into refuseText even when the WebView route is taken. For
            // example, a message containing the phrase loads the WebView; any other message, or an
            // empty one, shows the refuse panel.
            case RESULT_OTHER_ERROR_CODE://其他错误码
                if (!CommonUtils.isEmpty(errorMsg)) {
                    refuseText.setText(errorMsg);
                }
                if (!CommonUtils.isEmpty(errorMsg) && errorMsg.contains("无门店")) {
                    loadNoStoreWebView(errorMsg);
                } else {
                    refuseLayout.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * Makes the WebView visible, sets it to keep every link inside itself, and loads
     * noResultPageUrl with the message as its only format argument.
     */
    private void loadNoStoreWebView(String errorMsg){
        noStoreWebView.setVisibility(View.VISIBLE);
        WebSettings webSettings = noStoreWebView.getSettings();
        //设置webview支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        noStoreWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // 网络错误
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load errors get only the default handling. No error layout is shown for this
                // WebView.
                super.onReceivedError(view, request, error);

            }
        });

        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 想设置标题，自行补上
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

        };

        noStoreWebView.setWebChromeClient(mWebChromeClient);

        noStoreWebView.setDrawingCacheEnabled(true);

        //base64入参
        String bd = CommonUtils.isEmpty(errorMsg)?"" : EncryptUtils.encodeBase64(errorMsg, android.util.Base64.NO_WRAP);
        String urlString = String.format(InterfaceConfig.noResultPageUrl, bd);

        noStoreWebView.loadUrl(urlString);

    }
    private void initData() {
    }

    /**
     * Also called by the ViewBinder's click listener. The phone button finishes at once, without
     * the confirm dialog that back navigation shows.
     */
    @OnClick(R.id.btn_altevia_apply_result_error_phone)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_altevia_apply_result_error_phone:
                finish();
                break;
        }
    }
}
