/*
 * Connects the employee web page container to its layout: bind looks up four views by id in the
 * source and stores each, cast to its widget type, in a field of the target, and unbind clears
 * those same fields. Bind must run after the content view is set, because every lookup is
 * required.
 */
package com.altevia.jlh_app.main.base;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class BaseWebviewActivity$$ViewBinder<T extends BaseWebviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // When the id is absent, findRequiredView fails with a message that contains the quoted
        // field description. A layout without this id therefore stops the bind at its first
        // missing view.
        view = ((View) finder.findRequiredView(source, R.id.btn_base_webview_activity_refresh, "field 'btnBaseWebviewActivityRefresh'"));
        target.refreshButton = (Button) finder.castView(view, R.id.btn_base_webview_activity_refresh, "field 'btnBaseWebviewActivityRefresh'");
        view = ((View) finder.findRequiredView(source, R.id.fl_base_webview_activity_custom_page, "field 'flBaseWebviewActivityCustomPage'"));
        target.customPageLayout = (FrameLayout) finder.castView(view, R.id.fl_base_webview_activity_custom_page, "field 'flBaseWebviewActivityCustomPage'");
        view = ((View) finder.findRequiredView(source, R.id.iv_base_webview_activity_loading, "field 'ivBaseWebviewActivityLoading'"));
        target.loadingImage = (ImageView) finder.castView(view, R.id.iv_base_webview_activity_loading, "field 'ivBaseWebviewActivityLoading'");
        view = ((View) finder.findRequiredView(source, R.id.fl_base_webview_activity_loading_root, "field 'flBaseWebviewActivityLoadingRoot'"));
        target.loadingRootLayout = (FrameLayout) finder.castView(view, R.id.fl_base_webview_activity_loading_root, "field 'flBaseWebviewActivityLoadingRoot'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the four fields drops the activity's hold on its views; any access after unbind
        // sees null.
        target.refreshButton = null;
        target.customPageLayout = null;
        target.loadingImage = null;
        target.loadingRootLayout = null;
    }
}
