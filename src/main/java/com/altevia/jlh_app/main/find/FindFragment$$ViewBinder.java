/*
 * Connects a FindFragment to its inflated layout. bind looks up the web view and the three text
 * views by id, failing if any is missing, and casts each into the matching target field. Clicks on
 * the three text views are all sent to the target's single onClick handler. unbind nulls the same
 * four fields, so the fragment keeps no view after its layout is torn down.
 */
package com.altevia.jlh_app.main.find;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.find_webView, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.find_webView, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.tv_find_msg, "field 'findMsg' and method 'onClick'");
    target.findMsg = (TextView) finder.castView(view, R.id.tv_find_msg, "field 'findMsg'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not switch tabs or open the delete dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_find_news, "field 'findNews' and method 'onClick'");
    target.findNews = (TextView) finder.castView(view, R.id.tv_find_news, "field 'findNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_find_alldelate, "field 'allDelate' and method 'onClick'");
    target.allDelate = (TextView) finder.castView(view, R.id.tv_find_alldelate, "field 'allDelate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.findMsg = null;
    target.findNews = null;
    target.allDelate = null;
  }
}
