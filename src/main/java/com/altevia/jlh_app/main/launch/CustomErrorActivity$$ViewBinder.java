/*
 * Binds CustomErrorActivity's two buttons, two linear layouts and one text view to the target's
 * fields. Both buttons get a listener that forwards the clicked view to target.onClick, which
 * branches on the view's id. unbind then nulls the same five fields.
 */
package com.altevia.jlh_app.main.launch;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

/**
 * {@link CustomErrorActivity} view binder
 */
public class CustomErrorActivity$$ViewBinder<T extends CustomErrorActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        /* bind view*/
        View view1 = (View) finder.findRequiredView(source,
                R.id.btn_custom_error_activity_app_close, "field 'btnCustomErrorActivityAppClose' and method 'onClick'");
        // The view found once above is used for both the field cast and the listener, so the field
        // and the click source are the same view.
        target.closeButton = (Button) finder.castView(view1, R.id.btn_custom_error_activity_app_close, "field 'btnCustomErrorActivityAppClose'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View finder) {
                // Passing the clicked view lets one onClick method tell the close button from the
                // restart button.
                target.onClick(finder);
            }
        });
        View view2 = (View) finder.findRequiredView(source,
                R.id.btn_custom_error_activity_app_restart, "field 'btnCustomErrorActivityAppRestart' and method 'onClick'");
        target.restartButton = (Button) finder.castView(view2, R.id.btn_custom_error_activity_app_restart, "field 'btnCustomErrorActivityAppRestart'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View finder) {
                target.onClick(finder);
            }
        });
        // The remaining views only get fields and no listeners.
        target.bottomButtonLayout = (LinearLayout) finder.castView((View)
                finder.findRequiredView(source, R.id.ll_custom_error_activity_bottom_btn,
                        "field 'llCustomErrorActivityBottomBtn'"), R.id.ll_custom_error_activity_bottom_btn, "field 'llCustomErrorActivityBottomBtn'");
        target.errorDetailsView = (TextView) finder.castView((View)
                finder.findRequiredView(source, R.id.tv_custom_error_activity_error_details,
                        "field 'tvCustomErrorActivityErrorDetails'"), R.id.tv_custom_error_activity_error_details, "field 'tvCustomErrorActivityErrorDetails'");
        target.debugRootLayout = (LinearLayout) finder.castView((View)
                finder.findRequiredView(source, R.id.ll_custom_error_activity_debug_root,
                        "field 'llCustomErrorActivityDebugRoot'"), R.id.ll_custom_error_activity_debug_root, "field 'llCustomErrorActivityDebugRoot'");
    }

    @Override
    public void unbind(T target) {
        /* unbind view */
        target.closeButton = null;
        target.restartButton = null;
        target.bottomButtonLayout = null;
        target.errorDetailsView = null;
        target.debugRootLayout = null;
    }
}
