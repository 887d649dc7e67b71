/*
 * Binds the two views that WithdrawAgreementWebViewActivity reads through ButterKnife. bind looks
 * up each view by its layout id in the source and casts it into the target's field. unbind clears
 * both fields again.
 */
package com.altevia.jlh_app.main.withdraw;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class WithdrawAgreementWebViewActivity$$ViewBinder<T extends WithdrawAgreementWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field name in its message when the id is absent,
        // so a layout missing either view stops binding here rather than leaving a null field.
        target.webView = ((WebView)finder.castView((View)finder.findRequiredView(source, R.id.wv_altevia_apply_credit_verify_jigouban_webview_text, "field 'wvAlteviaApplyCreditVerifyJigoubanWebviewText'"), R.id.wv_altevia_apply_credit_verify_jigouban_webview_text, "field 'wvAlteviaApplyCreditVerifyJigoubanWebviewText'"));
        target.errorLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_altevia_apply_credit_verify_jigouban_webview_error, "field 'rlAlteviaApplyCreditVerifyJigoubanWebviewError'"), R.id.rl_altevia_apply_credit_verify_jigouban_webview_error, "field 'rlAlteviaApplyCreditVerifyJigoubanWebviewError'"));
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.errorLayout = null;
    }
}
