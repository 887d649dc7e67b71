/*
 * Wires the two views of EmployeeHomeActivity: bind finds each required view by id in source,
 * casts it and stores it in the target's webView and refreshLayout fields, and unbind sets both
 * fields back to null so the activity stops holding them.
 */
package com.altevia.jlh_app.main.employee_introduce;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class EmployeeHomeActivity$$ViewBinder<T extends EmployeeHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.webView = finder.castView((View) finder.findRequiredView(source, R.id.wv_employee_home_avtivity_webView, "field 'wvEmployeeHomeAvtivityWebView'"), R.id.wv_employee_home_avtivity_webView, "field 'wvEmployeeHomeAvtivityWebView'");
    target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.pfl_employee_home_avtivity_refresh, "field 'pflEmployeeHomeAvtivityRefresh'"), R.id.pfl_employee_home_avtivity_refresh, "field 'pflEmployeeHomeAvtivityRefresh'");
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy, after which both fields are null.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.refreshLayout = null;
  }
}
