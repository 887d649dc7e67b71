/*
 * Wires the four views of a bill row into ListUserActivelyPaybackBillAdapter.ViewHolder by
 * resource id, and clears them again on unbind.
 */
package com.altevia.jlh_app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class ListUserActivelyPaybackBillAdapter$ViewHolder$$ViewBinder<T extends ListUserActivelyPaybackBillAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails, with the quoted field text in its message,
   * when the id is missing from the row layout. castView then converts the view to the declared
   * type of the field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_list_user_actively_payback_bill_date, "field 'tvListUserActivelyPaybackBillDate'");
    target.billDateText = finder.castView(view, R.id.tv_list_user_actively_payback_bill_date, "field 'tvListUserActivelyPaybackBillDate'");
    view = finder.findRequiredView(source, R.id.tv_list_user_actively_payback_bill_money, "field 'tvListUserActivelyPaybackBillMoney'");
    target.billMoneyText = finder.castView(view, R.id.tv_list_user_actively_payback_bill_money, "field 'tvListUserActivelyPaybackBillMoney'");
    view = finder.findRequiredView(source, R.id.tv_list_user_actively_payback_bill_status, "field 'tvListUserActivelyPaybackBillStatus'");
    target.billStatusText = finder.castView(view, R.id.tv_list_user_actively_payback_bill_status, "field 'tvListUserActivelyPaybackBillStatus'");
    // The root field is looked up with the id named for the outlets item, which is the same id the
    // outlets row binder uses.
    view = finder.findRequiredView(source, R.id.ll_list_vapply_choose_outlets_item_root, "field 'llListVapplyChooseOutletsItemRoot'");
    target.rootLayout = finder.castView(view, R.id.ll_list_vapply_choose_outlets_item_root, "field 'llListVapplyChooseOutletsItemRoot'");
  }

  /**
   * Clears the same four fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.billDateText = null;
    target.billMoneyText = null;
    target.billStatusText = null;
    target.rootLayout = null;
  }
}
