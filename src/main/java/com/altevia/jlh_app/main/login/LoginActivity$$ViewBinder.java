/*
 * Connects LoginActivity's annotated view fields and its single onClick handler to the views of
 * the inflated login layout. bind looks up each required view by id and casts it into the matching
 * field. It also gives six of the views a debounced click listener that forwards to
 * target.onClick(View), so one switch in the activity handles every tap. unbind sets the six
 * fields back to null but leaves the listeners on the views. bind must run after the layout is
 * set, because every lookup here is required.
 */
package com.altevia.jlh_app.main.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so the same looked-up object is
    // cast and then given its click handler.
    View view;
    // The description string only feeds the error ButterKnife raises when this id is absent from
    // the layout, naming both the field and the method that depend on it.
    view = finder.findRequiredView(source, R.id.ifv_login_activity_phone_right, "field 'ifvLoginActivityPhoneRight' and method 'onClick'");
    target.phoneClearIcon = finder.castView(view, R.id.ifv_login_activity_phone_right, "field 'ifvLoginActivityPhoneRight'");
    // The debounced listener drops a second tap that arrives before it re-enables; the tapped view
    // is passed on so the activity's switch can read its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    target.phoneEdit = finder.castView(finder.findRequiredView(source, R.id.tv_login_activity_phone_text, "field 'tvLoginActivityPhoneText'"), R.id.tv_login_activity_phone_text, "field 'tvLoginActivityPhoneText'");
    view = finder.findRequiredView(source, R.id.ifv_login_activity_password_right, "field 'ifvLoginActivityPasswordRight' and method 'onClick'");
    target.passwordToggleIcon = finder.castView(view, R.id.ifv_login_activity_password_right, "field 'ifvLoginActivityPasswordRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    target.passwordEdit = finder.castView(finder.findRequiredView(source, R.id.tv_login_activity_password_text, "field 'tvLoginActivityPasswordText'"), R.id.tv_login_activity_password_text, "field 'tvLoginActivityPasswordText'");
    view = finder.findRequiredView(source, R.id.btn_login_activity_login, "field 'btnLoginActivityLogin' and method 'onClick'");
    target.loginButton = finder.castView(view, R.id.btn_login_activity_login, "field 'btnLoginActivityLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    target.topBackground = finder.castView(finder.findRequiredView(source, R.id.login_top_backgroud, "field 'loginTopBackground'"), R.id.login_top_backgroud, "field 'loginTopBackground'");
    // The three text links get only a listener and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.tv_login_activity_forget_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_activity_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_activity_employee_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are reset here; the activity must not touch these views after unbinding.
    target.phoneClearIcon = null;
    target.phoneEdit = null;
    target.passwordToggleIcon = null;
    target.passwordEdit = null;
    target.loginButton = null;
    target.topBackground = null;
  }
}
