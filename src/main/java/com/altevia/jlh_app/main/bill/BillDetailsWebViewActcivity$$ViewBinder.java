/*
 * Wires the bill detail activity's toggle, list, WebView and repay button fields to views looked
 * up by id in the bound source. It sends clicks on the repay button and on the overdue and payment
 * tab views to the activity's single onClick through debouncing listeners. unbind clears the four
 * fields.
 */
package com.altevia.jlh_app.main.bill;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class BillDetailsWebViewActcivity$$ViewBinder<T extends BillDetailsWebViewActcivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so each bound id must exist
    // in the activity's layout.
    view = finder.findRequiredView(source, R.id.toggle_bill_details_webview_status, "field 'toggleBillDetailsWebviewStatus'");
    target.toggleStatus = finder.<ToggleButton>castView(view, R.id.toggle_bill_details_webview_status, "field 'toggleBillDetailsWebviewStatus'");
    view = finder.findRequiredView(source, R.id.lv_bill_details_webview_listview, "field 'lvBillDetailsWebviewListview'");
    target.listView = finder.<ListView>castView(view, R.id.lv_bill_details_webview_listview, "field 'lvBillDetailsWebviewListview'");
    view = finder.findRequiredView(source, R.id.wv_bill_details_webview, "field 'wvBillDetailsWebview'");
    target.webView = finder.<WebView>castView(view, R.id.wv_bill_details_webview, "field 'wvBillDetailsWebview'");
    // The repay button is both stored in a field and given a listener, which is why its lookup
    // message names both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_bill_details_webview_repay_overdue, "field 'btnBillDetailsWebviewRepayOverdue' and method 'onClick'");
    target.repayOverdueButton = finder.<Button>castView(view, R.id.btn_bill_details_webview_repay_overdue, "field 'btnBillDetailsWebviewRepayOverdue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The overdue and payment tab views are not stored in fields; they only get listeners, and all
    // three listeners call the same target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.view_bill_details_webview_overdue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.view_bill_details_webview_payment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.toggleStatus = null;
    target.listView = null;
    target.webView = null;
    target.repayOverdueButton = null;
  }
}
