/*
 * Wires the four views that LoanSupermarketWebviewActivity declares with @Bind. bind looks up each
 * id in the given source through the ButterKnife finder and casts it to the field's widget type.
 * unbind clears the same four fields. bind must run before the activity touches any of these
 * fields, and after unbind they are null again.
 */
package com.altevia.jlh_app.main.loan_supermarket;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

/**
 * <p/>LoanSupermarketWebviewActivity 控件绑定
 */
public class LoanSupermarketWebviewActivity$$ViewBinder<T extends LoanSupermarketWebviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView is used for every field, so a layout missing one of these ids makes
        // binding fail rather than leave a null field; the quoted string names the field in that
        // failure message.
        target.refreshButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_supermarket_webview_activity_refresh, "field 'btnSupermarketWebviewActivityRefresh'"), R.id.btn_supermarket_webview_activity_refresh, "field 'btnSupermarketWebviewActivityRefresh'");
        target.customPageLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_supermarket_webview_activity_custom_page, "field 'flSupermarketWebviewActivityCustomPage'"), R.id.fl_supermarket_webview_activity_custom_page, "field 'flSupermarketWebviewActivityCustomPage'");
        target.loadingIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_supermarket_webview_activity_loading, "field 'ivSupermarketWebviewActivityLoading'"), R.id.iv_supermarket_webview_activity_loading, "field 'ivSupermarketWebviewActivityLoading'");
        target.loadingRoot = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_supermarket_webview_activity_loading_root, "field 'flSupermarketWebviewActivityLoadingRoot'"), R.id.fl_supermarket_webview_activity_loading_root, "field 'flSupermarketWebviewActivityLoadingRoot'");
    }

    @Override
    public void unbind(T target) {
        target.refreshButton = null;
        target.customPageLayout = null;
        target.loadingIcon = null;
        target.loadingRoot = null;
    }
}
