/*
 * Binds the three views of the pre-audit result activity into its fields and clears them again on
 * unbind. bind finds each required view by id, casts it to the field's type, and gives the refresh
 * button a debouncing click listener that forwards to the activity's onClick. unbind nulls the
 * same three fields.
 */
package com.altevia.jlh_app.main.altevia;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class AlteviaApplyResultPreAuditActivity$$ViewBinder<T extends AlteviaApplyResultPreAuditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the click method, so a missing view makes
    // findRequiredView fail with a message saying which binding broke.
    view = finder.findRequiredView(source, R.id.btn_altevia_apply_pre_result_altevia_refresh, "field 'btnAlteviaApplyPreResultAlteviaRefresh' and method 'onClick'");
    target.btnRefresh = finder.castView(view, R.id.btn_altevia_apply_pre_result_altevia_refresh, "field 'btnAlteviaApplyPreResultAlteviaRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wb_altevia_apply_pre_result_altevia_webview, "field 'wbAlteviaApplyPreResultAlteviaWebview'");
    target.webView = finder.castView(view, R.id.wb_altevia_apply_pre_result_altevia_webview, "field 'wbAlteviaApplyPreResultAlteviaWebview'");
    view = finder.findRequiredView(source, R.id.rl_altevia_apply_pre_result_altevia_webview_error, "field 'rlAlteviaApplyPreResultAlteviaWebviewError'");
    target.errorLayout = finder.castView(view, R.id.rl_altevia_apply_pre_result_altevia_webview_error, "field 'rlAlteviaApplyPreResultAlteviaWebviewError'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listener set in bind is not removed.
    target.btnRefresh = null;
    target.webView = null;
    target.errorLayout = null;
  }
}
