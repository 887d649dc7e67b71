/*
 * Connects RegisterActivity's views to its fields and click handler. bind looks up each view by id
 * in source, casts it into the matching field on target, and gives every clickable view a
 * debounced listener that calls target.onClick. Two views get only a listener and no field. unbind
 * clears the nine fields afterwards, so bind must run before the fields are used.
 */
package com.altevia.jlh_app.main.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

/**
 * T is bounded by RegisterActivity, and this class is in the same package, so it can assign the
 * activity's package-private fields directly.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView reports a layout missing any of these ids as an error instead of leaving a
     * field null. The quoted string only names the field or method in that error message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be attached before the next
        // findRequiredView replaces view.
        View view;
        view = (View) finder.findRequiredView(source, R.id.headImg, "field 'headimg'");
        // castView converts the found View to the declared field type, here ImageView.
        target.headImage = finder.castView(view, R.id.headImg, "field 'headimg'");
        view = (View) finder.findRequiredView(source, R.id.ifv_register_activity_phone_right, "field 'ifvRegisterActivityPhoneRight' and method 'onClick'");
        target.phoneClearIcon = finder.castView(view, R.id.ifv_register_activity_phone_right, "field 'ifvRegisterActivityPhoneRight'");
        // DebouncingOnClickListener ignores a second click that comes before the first has been
        // dispatched, so a double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven listeners forward to the same onClick, which tells the views apart by
                // getId().
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_register_activity_phone_text, "field 'tvRegisterActivityPhoneText'");
        target.phoneEdit = finder.castView(view, R.id.tv_register_activity_phone_text, "field 'tvRegisterActivityPhoneText'");
        view = (View) finder.findRequiredView(source, R.id.btn_register_activity_code_right, "field 'btnRegisterActivityCodeRight' and method 'onClick'");
        target.authCodeButton = finder.castView(view, R.id.btn_register_activity_code_right, "field 'btnRegisterActivityCodeRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_register_activity_code_text, "field 'tvRegisterActivityCodeText'");
        target.authCodeEdit = finder.castView(view, R.id.tv_register_activity_code_text, "field 'tvRegisterActivityCodeText'");
        view = (View) finder.findRequiredView(source, R.id.ifv_register_activity_password_right, "field 'ifvRegisterActivityPasswordRight' and method 'onClick'");
        target.passwordToggleIcon = finder.castView(view, R.id.ifv_register_activity_password_right, "field 'ifvRegisterActivityPasswordRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_register_activity_password_text, "field 'tvRegisterActivityPasswordText'");
        target.passwordEdit = finder.castView(view, R.id.tv_register_activity_password_text, "field 'tvRegisterActivityPasswordText'");
        // The checkbox also gets a click listener here, on top of the checked-change listener the
        // activity sets on it.
        view = (View) finder.findRequiredView(source, R.id.cb_register_activity_protocol_checkbox, "field 'cbRegisterActivityProtocolCheckbox' and method 'onClick'");
        target.protocolCheckBox = finder.castView(view, R.id.cb_register_activity_protocol_checkbox, "field 'cbRegisterActivityProtocolCheckbox'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_register_activity_register, "field 'btnRegisterActivityRegister' and method 'onClick'");
        target.registerButton = finder.castView(view, R.id.btn_register_activity_register, "field 'btnRegisterActivityRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view has no field on the activity, so it only gets a click listener and unbind has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.tv_register_activity_protocol_text, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.register_haveAccount, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are set to null here. The click listeners attached in bind stay on the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.headImage = null;
        target.phoneClearIcon = null;
        target.phoneEdit = null;
        target.authCodeButton = null;
        target.authCodeEdit = null;
        target.passwordToggleIcon = null;
        target.passwordEdit = null;
        target.protocolCheckBox = null;
        target.registerButton = null;
    }
}
