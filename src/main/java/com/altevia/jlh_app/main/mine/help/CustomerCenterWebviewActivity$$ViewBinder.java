/*
 * Binds the contact web page's WebView into CustomerCenterWebviewActivity.detailWebView, and
 * unbind sets that field back to null.
 */
package com.altevia.jlh_app.main.mine.help;

import android.view.View;

import com.altevia.jlh_app.R;

public class CustomerCenterWebviewActivity$$ViewBinder<T extends com.altevia.jlh_app.main.mine.help.CustomerCenterWebviewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.detailWebView = finder.castView((View) finder.findRequiredView(source, R.id.webview_customer_center_webview_view_detail, "field 'webDetail'"), R.id.webview_customer_center_webview_view_detail, "field 'webDetail'");
  }

  @Override
  public void unbind(T target) {
    target.detailWebView = null;
  }
}
