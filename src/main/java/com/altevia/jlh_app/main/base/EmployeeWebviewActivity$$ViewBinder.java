package com.altevia.jlh_app.main.base;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

/**
 * Sets the four view fields of the activity by resource id. It can only reach them because they
 * are not private.
 */
public class EmployeeWebviewActivity$$ViewBinder<T extends EmployeeWebviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the layout, and castView throws when
        // the view has another type. The quoted field name appears in those error messages.
        view = ((View) finder.findRequiredView(source, R.id.btn_employee_webview_activity_refresh, "field 'btnEmployeeWebviewActivityRefresh'"));
        target.refreshButton = (Button) finder.castView(view, R.id.btn_employee_webview_activity_refresh, "field 'btnEmployeeWebviewActivityRefresh'");
        view = ((View) finder.findRequiredView(source, R.id.fl_employee_webview_activity_custom_page, "field 'flEmployeeWebviewActivityCustomPage'"));
        target.customPageLayout = (FrameLayout) finder.castView(view, R.id.fl_employee_webview_activity_custom_page, "field 'flEmployeeWebviewActivityCustomPage'");
        view = ((View) finder.findRequiredView(source, R.id.iv_employee_webview_activity_loading, "field 'ivEmployeeWebviewActivityLoading'"));
        target.loadingImage = (ImageView) finder.castView(view, R.id.iv_employee_webview_activity_loading, "field 'ivEmployeeWebviewActivityLoading'");
        view = ((View) finder.findRequiredView(source, R.id.fl_employee_webview_activity_loading_root, "field 'flEmployeeWebviewActivityLoadingRoot'"));
        target.loadingRootLayout = (FrameLayout) finder.castView(view, R.id.fl_employee_webview_activity_loading_root, "field 'flEmployeeWebviewActivityLoadingRoot'");
    }

    /**
     * Nulls the fields so the activity no longer holds its views; any later use meets null.
     */
    @Override
    public void unbind(T target) {
        target.refreshButton = null;
        target.customPageLayout = null;
        target.loadingImage = null;
        target.loadingRootLayout = null;
    }
}
