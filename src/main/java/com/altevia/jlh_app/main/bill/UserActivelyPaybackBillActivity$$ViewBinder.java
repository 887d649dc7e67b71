/*
 * Wires the views of the self-service repayment screen into its activity and routes three
 * clickable views to the activity's shared click handler. bind looks up each view by resource id
 * in the source, casts it to the field's widget type and assigns it to the target. unbind later
 * clears those same fields. The binder keeps no state of its own, so the activity's field values
 * are the only thing bind and unbind share, and unbind is meant to follow bind.
 */
package com.altevia.jlh_app.main.bill;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

/**
 * Generic over the activity type, so a subclass of the activity gets the same field assignments
 * and click wiring.
 */
public class UserActivelyPaybackBillActivity$$ViewBinder<T extends UserActivelyPaybackBillActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails instead of returning null when the id is absent from source, and
   * castView fails when the view is not the field's widget type. The quoted string names the
   * binding in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toggle's checked state is what the activity reads as its current mode, with checked
    // meaning overdue.
    view = (View) finder.findRequiredView(source, R.id.toggle_user_actively_payback_bill_status, "field 'toggleUserActivelyPaybackBillStatus'");
    target.toggleStatus = (ToggleButton) finder.castView(view, R.id.toggle_user_actively_payback_bill_status, "field 'toggleUserActivelyPaybackBillStatus'");
    view = (View) finder.findRequiredView(source, R.id.lv_bill_details_listview, "field 'lvBillDetailsListview'");
    target.billDetailsListView = (ListView) finder.castView(view, R.id.lv_bill_details_listview, "field 'lvBillDetailsListview'");
    view = (View) finder.findRequiredView(source, R.id.fl_user_actively_payback_bill_confirm, "field 'flUserActivelyPaybackBillConfirm'");
    target.confirmLayout = (FrameLayout) finder.castView(view, R.id.fl_user_actively_payback_bill_confirm, "field 'flUserActivelyPaybackBillConfirm'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_actively_payback_money, "field 'tvUserActivelyPaybackMoney'");
    target.moneyText = (TextView) finder.castView(view, R.id.tv_user_actively_payback_money, "field 'tvUserActivelyPaybackMoney'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_actively_payback_early_duecapitialamt, "field 'tvUserActivelyPaybackEarlyDuecapitialamt'");
    target.dueCapitalAmtText = (TextView) finder.castView(view, R.id.tv_user_actively_payback_early_duecapitialamt, "field 'tvUserActivelyPaybackEarlyDuecapitialamt'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_actively_payback_early_addinterest, "field 'tvUserActivelyPaybackEarlyAddinterest'");
    target.addInterestText = (TextView) finder.castView(view, R.id.tv_user_actively_payback_early_addinterest, "field 'tvUserActivelyPaybackEarlyAddinterest'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_actively_payback_early_addservicefee, "field 'tvUserActivelyPaybackEarlyAddservicefee'");
    target.addServiceFeeText = (TextView) finder.castView(view, R.id.tv_user_actively_payback_early_addservicefee, "field 'tvUserActivelyPaybackEarlyAddservicefee'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_actively_payback_early_addguaranteefee, "field 'tvUserActivelyPaybackEarlyAddguaranteefee'");
    target.addGuaranteeFeeText = (TextView) finder.castView(view, R.id.tv_user_actively_payback_early_addguaranteefee, "field 'tvUserActivelyPaybackEarlyAddguaranteefee'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_actively_payback_early_clearhandfee, "field 'tvUserActivelyPaybackEarlyClearhandfee'");
    target.clearHandFeeText = (TextView) finder.castView(view, R.id.tv_user_actively_payback_early_clearhandfee, "field 'tvUserActivelyPaybackEarlyClearhandfee'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_actively_payback_early_amt, "field 'tvUserActivelyPaybackEarlyAmt'");
    target.amtText = (TextView) finder.castView(view, R.id.tv_user_actively_payback_early_amt, "field 'tvUserActivelyPaybackEarlyAmt'");
    view = (View) finder.findRequiredView(source, R.id.sv_user_actively_payback_early_root, "field 'svUserActivelyPaybackEarlyRoot'");
    target.rootScrollView = (ScrollView) finder.castView(view, R.id.sv_user_actively_payback_early_root, "field 'svUserActivelyPaybackEarlyRoot'");
    // The two mode switches and the confirm button all call the one onClick, which tells them
    // apart by the clicked view's id.
    view = (View) finder.findRequiredView(source, R.id.view_user_actively_payback_bill_overdue, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener drops clicks that follow too closely on a handled one, so a
        // quick double tap does not reach onClick twice.
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.view_user_actively_payback_bill_payment, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_user_actively_payback_money_confirm, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Nulls exactly the eleven fields assigned in bind, so the activity drops its view references.
   * The click listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.toggleStatus = null;
    target.billDetailsListView = null;
    target.confirmLayout = null;
    target.moneyText = null;
    target.dueCapitalAmtText = null;
    target.addInterestText = null;
    target.addServiceFeeText = null;
    target.addGuaranteeFeeText = null;
    target.clearHandFeeText = null;
    target.amtText = null;
    target.rootScrollView = null;
  }
}
