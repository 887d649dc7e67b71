/*
 * Binds the signing screen's WebView and error layout onto the activity, failing at bind time if
 * either id is missing from the layout, and clears both fields on unbind.
 */
package com.altevia.jlh_app.main.altevia;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class AlteviaApplyCreditVerifyJiGouBanWebviewActivity$$ViewBinder<T extends AlteviaApplyCreditVerifyJiGouBanWebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field description is only used in the error message raised when the id is not
    // found.
    target.webView = finder.castView((View) finder.findRequiredView(source, R.id.wv_altevia_apply_credit_verify_jigouban_webview_text, "field 'wvAlteviaApplyCreditVerifyJigoubanWebviewText'"), R.id.wv_altevia_apply_credit_verify_jigouban_webview_text, "field 'wvAlteviaApplyCreditVerifyJigoubanWebviewText'");
    target.errorLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_altevia_apply_credit_verify_jigouban_webview_error, "field 'rlAlteviaApplyCreditVerifyJigoubanWebviewError'"), R.id.rl_altevia_apply_credit_verify_jigouban_webview_error, "field 'rlAlteviaApplyCreditVerifyJigoubanWebviewError'");
  }

  /**
   * Drops the view references. The activity's onDestroy nulls and destroys webView itself before
   * calling ButterKnife.unbind, so both end up null.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.errorLayout = null;
  }
}
