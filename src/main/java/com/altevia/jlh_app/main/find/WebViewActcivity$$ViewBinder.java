/*
 * Finds the detail web view by id, failing if it is missing, and stores it in webDetail; unbind
 * clears that field again.
 */
package com.altevia.jlh_app.main.find;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class WebViewActcivity$$ViewBinder<T extends WebViewActcivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.webview_find_detail, "field 'webDetail'");
    target.webDetail = (WebView) finder.castView(view, R.id.webview_find_detail, "field 'webDetail'");
  }

  @Override
  public void unbind(T target) {
    target.webDetail = null;
  }
}
