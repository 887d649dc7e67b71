/*
 * Binds the detail WebView of LoanSupermarketWebviewViewActivity. bind finds the required id in
 * the source and casts it to WebView, failing if the layout lacks that id. unbind sets the field
 * back to null.
 */
package com.altevia.jlh_app.main.loan_supermarket;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

/**
 * <p/>LoanSupermarketWebviewViewActivity 控件绑定
 */
public class LoanSupermarketWebviewViewActivity$$ViewBinder<T extends LoanSupermarketWebviewViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.detailWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview_supermarket_webview_view_detail, "field 'webDetail'"), R.id.webview_supermarket_webview_view_detail, "field 'webDetail'");
    }

    @Override
    public void unbind(T target) {
        target.detailWebView = null;
    }
}
