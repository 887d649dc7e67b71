/*
 * Runs the Sesame credit authorization web flow in a WebView and ends it as soon as navigation
 * reaches the callback page. The custom client checks each URL when loading is overridden, when a
 * page starts and when it finishes. Reaching the callback sets REQUEST_CODE_CREDIT_RESULT as the
 * result code and finishes. Alipay intent links launch the Alipay app instead of being loaded.
 * Back steps through the WebView history before finishing.
 */
package com.altevia.jlh_app.main.altevia_alipay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.altevia.jlh_app.main.base.BaseWebviewActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;

/**
 * 信用额度申请-支付宝芝麻信用授权
 */
public class VAlipayQRCodeCreditSesameActivity extends BaseWebviewActivity {

    /* Data */

    public static final int REQUEST_CODE_ALIPAY_LOGIN = 53123;

    /**
     * Result code returned to the phone-verify step when the callback page is reached.
     */
    public static final int REQUEST_CODE_CREDIT_RESULT = 25124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // With no WebView or no history left, back closes the activity; otherwise it only goes to
        // the previous page.
        if (webView == null || !webView.canGoBack()) {
            finish();
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void initWebViewClient() {
        webView.setWebViewClient(new SesameWebViewClient());
    }

    public class SesameWebViewClient extends BaseWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default of true means both intercepted branches keep the WebView from loading
            // the URL; only other URLs use the base client's decision.
            boolean result = true;
            // The callback page is never loaded here; returning true stops the WebView, and the
            // result goes back to the phone-verify step instead.
            if (!CommonUtils.isEmpty(url) && url.contains("/zmxycallback.html")) {// 拦截跳转到信审
                setResult(REQUEST_CODE_CREDIT_RESULT);
                finish();
            } else if (!CommonUtils.isEmpty(url) && url.contains("intent://platformapi/startapp")) {
                // 启动支付宝
                if (!CommonUtils.startAlipay(VAlipayQRCodeCreditSesameActivity.this)) {
                    // The URL is not loaded whether or not Alipay starts; the toast is the only
                    // feedback when it cannot be launched.
                    TooltipUtils.showToast(VAlipayQRCodeCreditSesameActivity.this, "请检查是否已安装支付宝");
                }
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The same check is repeated here and in onPageFinished because loads started with
            // loadUrl do not pass through shouldOverrideUrlLoading, so the callback page could
            // otherwise be reached unseen.
            if (!CommonUtils.isEmpty(url) && url.contains("/zmxycallback.html")) {// 拦截跳转到信审
                setResult(REQUEST_CODE_CREDIT_RESULT);
                finish();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!CommonUtils.isEmpty(url) && url.contains("/zmxycallback.html")) {// 拦截跳转到信审
                setResult(REQUEST_CODE_CREDIT_RESULT);
                finish();
            }
        }
    }

}
