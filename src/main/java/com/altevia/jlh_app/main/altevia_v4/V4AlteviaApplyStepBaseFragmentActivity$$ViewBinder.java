/*
 * Wires the three step-indicator buttons of the apply activity. bind looks up each button by id,
 * stores it in its field and sends its clicks to onClickIndicator, and unbind clears those fields.
 * findRequiredView fails when a view is missing, and the description string names the field and
 * method in that failure.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class V4AlteviaApplyStepBaseFragmentActivity$$ViewBinder<T extends V4AlteviaApplyStepBaseFragmentActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_step_indicator_1, "field 'mBtnV4AlteviaApplyStepIndicator_1' and method 'onClickIndicator'");
    target.btnStepOne = finder.castView(view, R.id.btn_v4_altevia_apply_step_indicator_1, "field 'mBtnV4AlteviaApplyStepIndicator_1'");
    // The debouncing listener suppresses quick repeat clicks, so one tap cannot switch steps
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickIndicator(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_step_indicator_2, "field 'mBtnV4AlteviaApplyStepIndicator_2' and method 'onClickIndicator'");
    target.btnStepTwo = finder.castView(view, R.id.btn_v4_altevia_apply_step_indicator_2, "field 'mBtnV4AlteviaApplyStepIndicator_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickIndicator(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_step_indicator_3, "field 'mBtnV4AlteviaApplyStepIndicator_3' and method 'onClickIndicator'");
    target.btnStepThree = finder.castView(view, R.id.btn_v4_altevia_apply_step_indicator_3, "field 'mBtnV4AlteviaApplyStepIndicator_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickIndicator(view);
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy; it only drops the field
   * references, and the listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.btnStepOne = null;
    target.btnStepTwo = null;
    target.btnStepThree = null;
  }
}
