/*
 * Connects ForgetPwdActivity's annotated fields to the views in its inflated layout and sends
 * clicks on the clear icon, the send-code button and the next button to the activity's single
 * onClick. bind looks up each view by id, casts it to the field's type and stores it on the
 * target; unbind later clears those same five fields.
 */
package com.altevia.jlh_app.main.login;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method that need this view and is used in the
        // error raised when the view is absent from the layout.
        view = (View) finder.findRequiredView(source, R.id.ifv_forgetpwd_activity_phone_right, "field 'ifvForgetpwdActivityPhoneRight' and method 'onClick'");
        target.phoneClearIcon = (com.altevia.jlh_app.view.IconFontView) finder.castView(view, R.id.ifv_forgetpwd_activity_phone_right, "field 'ifvForgetpwdActivityPhoneRight'");
        // A debouncing listener ignores a further click that arrives before the previous one has
        // been handled, so a quick double tap calls target.onClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        // The two edit fields have no click handler, so they are looked up and cast in one step
        // without keeping the view in the shared local.
        target.phoneEdit = (android.widget.EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_forgetpwd_activity_phone_text, "field 'tvForgetpwdActivityPhoneText'"), R.id.tv_forgetpwd_activity_phone_text, "field 'tvForgetpwdActivityPhoneText'");
        view = (View) finder.findRequiredView(source, R.id.btn_forgetpwd_activity_code_right, "field 'btnForgetpwdActivityCodeRight' and method 'onClick'");
        target.sendCodeButton = (android.widget.Button) finder.castView(view, R.id.btn_forgetpwd_activity_code_right, "field 'btnForgetpwdActivityCodeRight'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        target.codeEdit = (android.widget.EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_forgetpwd_activity_code_text, "field 'tvForgetpwdActivityCodeText'"), R.id.tv_forgetpwd_activity_code_text, "field 'tvForgetpwdActivityCodeText'");
        view = (View) finder.findRequiredView(source, R.id.btn_forgetpwd_activity_forgetpwd, "field 'forgetNextBtn' and method 'onClick'");
        target.nextButton = (android.widget.Button) finder.castView(view, R.id.btn_forgetpwd_activity_forgetpwd, "field 'forgetNextBtn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the activity from holding views after it is torn down; the
        // activity calls ButterKnife.unbind from onDestroy.
        target.phoneClearIcon = null;
        target.phoneEdit = null;
        target.sendCodeButton = null;
        target.codeEdit = null;
        target.nextButton = null;
    }
}
