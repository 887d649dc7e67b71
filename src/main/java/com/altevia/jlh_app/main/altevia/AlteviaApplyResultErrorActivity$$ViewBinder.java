/*
 * Binds the result-error screen's eight views onto the activity, failing if any id is missing. It
 * also makes the phone button call the activity's onClick.
 */
package com.altevia.jlh_app.main.altevia;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class AlteviaApplyResultErrorActivity$$ViewBinder<T extends AlteviaApplyResultErrorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.refuseLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_altevia_apply_result_error_root_refuse, "field 'llAlteviaApplyResultErrorRootRefuse'"), R.id.ll_altevia_apply_result_error_root_refuse, "field 'llAlteviaApplyResultErrorRootRefuse'");
    target.phoneLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_altevia_apply_result_error_root_phone, "field 'llAlteviaApplyResultErrorRootPhone'"), R.id.ll_altevia_apply_result_error_root_phone, "field 'llAlteviaApplyResultErrorRootPhone'");
    target.noStoreLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_altevia_apply_result_error_root_nostore, "field 'llAlteviaApplyResultErrorRootNostore'"), R.id.ll_altevia_apply_result_error_root_nostore, "field 'llAlteviaApplyResultErrorRootNostore'");
    View view;
    // A single lookup serves both the field and the click listener. That is why the description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_altevia_apply_result_error_phone, "field 'btnAlteviaApplyResultErrorPhone' and method 'onClick'");
    target.phoneButton = finder.castView(view, R.id.btn_altevia_apply_result_error_phone, "field 'btnAlteviaApplyResultErrorPhone'");
    // The debouncing listener drops taps that arrive before the previous one is handled, so one
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.refuseText = finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_result_error_refuse, "field 'tvAlteviaApplyResultErrorRefuse'"), R.id.tv_altevia_apply_result_error_refuse, "field 'tvAlteviaApplyResultErrorRefuse'");
    target.phoneText = finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_result_error_phone, "field 'tvAlteviaApplyResultErrorPhone'"), R.id.tv_altevia_apply_result_error_phone, "field 'tvAlteviaApplyResultErrorPhone'");
    target.noStoreText = finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_result_error_no_store, "field 'tvAlteviaApplyResultErrorNoStore'"), R.id.tv_altevia_apply_result_error_no_store, "field 'tvAlteviaApplyResultErrorNoStore'");
    // The WebView is bound like the other views and is loaded later only for no-store results.
    target.noStoreWebView =  finder.castView((View) finder.findRequiredView(source, R.id.wb_altevia_apply_result_error_root_nostore_webview, "field 'wbAlteviaApplyResultErrorRootNoStoreWebview'"), R.id.wb_altevia_apply_result_error_root_nostore_webview, "field 'wbAlteviaApplyResultErrorRootNoStoreWebview'");
  }

  /**
   * Only the fields are cleared. The click listener set in bind stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.refuseLayout = null;
    target.phoneLayout = null;
    target.noStoreLayout = null;
    target.phoneButton = null;
    target.refuseText = null;
    target.phoneText = null;
    target.noStoreText = null;
    target.noStoreWebView = null;
  }
}
