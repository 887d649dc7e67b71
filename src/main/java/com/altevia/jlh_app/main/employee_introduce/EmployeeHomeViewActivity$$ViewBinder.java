/*
 * On bind, finds the required web view by id in source, casts it and stores it in the target's
 * webView field; on unbind, sets that field back to null.
 */
package com.altevia.jlh_app.main.employee_introduce;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class EmployeeHomeViewActivity$$ViewBinder<T extends EmployeeHomeViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.webView = finder.castView((View) finder.findRequiredView(source, R.id.webview_employee_home_view_detail, "field 'webDetail'"), R.id.webview_employee_home_view_detail, "field 'webDetail'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
