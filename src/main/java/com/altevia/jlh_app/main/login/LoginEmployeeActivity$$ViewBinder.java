/*
 * Connects LoginEmployeeActivity's annotated fields to the views of the employee login layout and
 * sends taps on three of them to its onClick(View). bind looks up six required views and casts
 * each one into its field. The clear icon, the password toggle and the login button also get a
 * debounced click listener. unbind sets those six fields back to null and leaves the listeners on
 * the views.
 */
package com.altevia.jlh_app.main.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class LoginEmployeeActivity$$ViewBinder<T extends LoginEmployeeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view serves both a field and the click method, so a single lookup is cast and then
    // given its listener.
    view = finder.findRequiredView(source, R.id.ifv_login_employee_activity_phone_right, "field 'ifvLoginEmployeeActivityPhoneRight' and method 'onClick'");
    target.phoneClearIcon = finder.castView(view, R.id.ifv_login_employee_activity_phone_right, "field 'ifvLoginEmployeeActivityPhoneRight'");
    // The debounced listener drops a repeat tap that comes before it re-enables, then passes the
    // tapped view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // Views without a listener are looked up and cast in one expression.
    target.phoneEdit = finder.castView(finder.findRequiredView(source, R.id.tv_login_employee_activity_phone_text, "field 'tvLoginEmployeeActivityPhoneText'"), R.id.tv_login_employee_activity_phone_text, "field 'tvLoginEmployeeActivityPhoneText'");
    view = finder.findRequiredView(source, R.id.ifv_login_employee_activity_password_right, "field 'ifvLoginEmployeeActivityPasswordRight' and method 'onClick'");
    target.passwordToggleIcon = finder.castView(view, R.id.ifv_login_employee_activity_password_right, "field 'ifvLoginEmployeeActivityPasswordRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    target.passwordEdit = finder.castView(finder.findRequiredView(source, R.id.tv_login_employee_activity_password_text, "field 'tvLoginEmployeeActivityPasswordText'"), R.id.tv_login_employee_activity_password_text, "field 'tvLoginEmployeeActivityPasswordText'");
    view = finder.findRequiredView(source, R.id.btn_login_employee_activity_login, "field 'btnLoginEmployeeActivityLogin' and method 'onClick'");
    target.loginButton = finder.castView(view, R.id.btn_login_employee_activity_login, "field 'btnLoginEmployeeActivityLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The header image has no listener; it is bound so the password toggle can change its picture.
    target.topBackground = finder.castView(finder.findRequiredView(source, R.id.login_employee_top_backgroud, "field 'loginEmployeeTopBackground'"), R.id.login_employee_top_backgroud, "field 'loginEmployeeTopBackground'");
  }

  @Override
  public void unbind(T target) {
    // Clears only the fields; the activity must not use these views after unbinding.
    target.phoneClearIcon = null;
    target.phoneEdit = null;
    target.passwordToggleIcon = null;
    target.passwordEdit = null;
    target.loginButton = null;
    target.topBackground = null;
  }
}
