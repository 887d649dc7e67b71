/*
 * Connects the account-sync screen's layout to RegisterBindActivity. bind looks up the ID-card
 * input and the bind button as required views and stores them in the activity's fields. It also
 * routes clicks on the bind button and on the skip text to the activity's single onClick, so that
 * method tells them apart by view id. unbind clears only the two stored fields.
 */
package com.altevia.jlh_app.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class RegisterBindActivity$$ViewBinder<T extends RegisterBindActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.idCardInput = finder.castView((View) finder.findRequiredView(source, R.id.et_register_bind_activity_idcard, "field 'etRegisterBindActivityIdcard'"), R.id.et_register_bind_activity_idcard, "field 'etRegisterBindActivityIdcard'");
        View view;
        view = finder.findRequiredView(source, R.id.btn_register_bind_activity_bind, "field 'btnRegisterBindActivityBind' and method 'onClick'");
        target.bindButton = finder.castView(view, R.id.btn_register_bind_activity_bind, "field 'btnRegisterBindActivityBind'");
        // DebouncingOnClickListener filters out rapid repeat taps before they reach doClick, so a
        // double tap does not start the bind request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The skip text is only given a click listener and is not stored in any field, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_register_bind_activity_no_binding, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.idCardInput = null;
        // The click listeners stay attached to the views; only the activity's references are
        // dropped.
        target.bindButton = null;
    }

}
