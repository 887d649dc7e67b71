/*
 * Binds the bill tab's WebView, apply button, root frame and update layout to fields, and sends
 * debounced clicks on the apply button to onGotoApplyClick. unbind clears the four fields.
 */
package com.altevia.jlh_app.main.bill;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class BillFragment$$ViewBinder<T extends BillFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_find_webView, "field 'findWebView'");
    target.webView = finder.<WebView>castView(view, R.id.wv_find_webView, "field 'findWebView'");
    // Only the apply button gets a listener; the other three views are bound as fields only.
    view = finder.findRequiredView(source, R.id.btn_bill_fragment_goto_apply, "field 'btnBillFragmentGotoApply' and method 'onClick'");
    target.gotoApplyButton = finder.<Button>castView(view, R.id.btn_bill_fragment_goto_apply, "field 'btnBillFragmentGotoApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotoApplyClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_bill_fragment_root, "field 'flBillFragmentRoot'");
    target.rootLayout = finder.<FrameLayout>castView(view, R.id.fl_bill_fragment_root, "field 'flBillFragmentRoot'");
    view = finder.findRequiredView(source, R.id.ll_bill_fragment_bill_update, "field 'llBillFragmentBillUpdate'");
    target.billUpdateLayout = finder.<LinearLayout>castView(view, R.id.ll_bill_fragment_bill_update, "field 'llBillFragmentBillUpdate'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment drop its view references without removing the listener
    // from the button.
    target.webView = null;
    target.gotoApplyButton = null;
    target.rootLayout = null;
    target.billUpdateLayout = null;
  }
}
