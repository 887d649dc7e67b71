/*
 * Connects the password-reset layout to ResetPwdActivity. bind stores five views in the activity's
 * fields: two icons, two password inputs and the confirm button. It sends clicks on the two icons
 * and on the button to the activity's onClick, wrapped in debouncing listeners so rapid repeat
 * taps are dropped. The two inputs only get a field, with no listener. unbind nulls all five
 * fields but leaves the listeners on the views.
 */
package com.altevia.jlh_app.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.view.IconFontView;

public class ResetPwdActivity$$ViewBinder<T extends ResetPwdActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup feeds both the field and the listener, so the view reference is reused for
        // both.
        view = finder.findRequiredView(source, R.id.ifv_resetpwd_activity_pwd_new_right, "field 'ifvResetpwdActivityPwdNewRight' and method 'onClick'");
        target.newPwdIcon = finder.castView(view, R.id.ifv_resetpwd_activity_pwd_new_right, "field 'ifvResetpwdActivityPwdNewRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The new-password input is only looked up and stored; the activity adds its own text
        // watcher after binding.
        target.newPwdEditText = finder.castView((View) finder.findRequiredView(source, R.id.et_resetpwd_activity_pwd_new_text, "field 'etResetpwdActivityPwdNewText'"), R.id.et_resetpwd_activity_pwd_new_text, "field 'etResetpwdActivityPwdNewText'");
        view = finder.findRequiredView(source, R.id.ifv_resetpwd_activity_pwd_reset_right, "field 'ifvResetpwdActivityPwdResetRight' and method 'onClick'");
        target.confirmPwdIcon = finder.castView(view, R.id.ifv_resetpwd_activity_pwd_reset_right, "field 'ifvResetpwdActivityPwdResetRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The confirm input is handled like the new-password input: stored, with no click
        // listener.
        target.confirmPwdEditText = finder.castView((View) finder.findRequiredView(source, R.id.et_resetpwd_activity_pwd_reset_text, "field 'etResetpwdActivityPwdResetText'"), R.id.et_resetpwd_activity_pwd_reset_text, "field 'etResetpwdActivityPwdResetText'");
        view = finder.findRequiredView(source, R.id.btn_resetpwd_activity_pwd_reset_sure, "field 'btnResetpwdActivityPwdResetSure' and method 'onClick'");
        target.sureButton = finder.castView(view, R.id.btn_resetpwd_activity_pwd_reset_sure, "field 'btnResetpwdActivityPwdResetSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the activity's references are cleared; the views keep their click listeners, which
        // still point at the target.
        target.newPwdIcon = null;
        target.newPwdEditText = null;
        target.confirmPwdIcon = null;
        target.confirmPwdEditText = null;
        target.sureButton = null;
    }

}
