/*
 * Connects the home screen's inflated views to a HomeFragment. bind looks up each required view in
 * the source by its id, casts it to the type of the matching target field and stores it there, and
 * routes the apply button's clicks to target.onApplyClick. unbind sets the same 22 fields back to
 * null. HomeFragment reaches this class through ButterKnife.bind(this, rootView) and
 * ButterKnife.unbind(this), so bind has to run before any of these fields is read.
 */
package com.altevia.jlh_app.main.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

/**
 * The type parameter lets one binder serve HomeFragment and any subclass. The target fields are
 * package-visible, so they are assigned directly with no reflection.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. Each result is consumed by the castView call
    // right after it, before the next lookup overwrites it.
    View view;
    // findRequiredView fails, quoting the given description, when the id is not in the inflated
    // layout. A removed or renamed layout id therefore shows up here at bind time rather than
    // later as a NullPointerException.
    view = finder.findRequiredView(source, R.id.tv_home_fragment_apply_button_text, "field 'tvHomeFragmentApplyButtonText'");
    // castView checks the found view against the field's declared type. If the layout switches
    // this id to another widget class, binding stops here with the same description.
    target.applyButtonText = finder.castView(view, R.id.tv_home_fragment_apply_button_text, "field 'tvHomeFragmentApplyButtonText'");
    view = finder.findRequiredView(source, R.id.btn_home_fragment_apply_button, "field 'btnHomeFragmentApplyButton' and method 'onClick'");
    target.applyButton = finder.castView(view, R.id.btn_home_fragment_apply_button, "field 'btnHomeFragmentApplyButton'");
    // The listener is attached to the view just found for the apply button, so it has to be set
    // before the next lookup reassigns view. DebouncingOnClickListener ignores a click that
    // arrives before the previous one has been released on the main thread, so a fast double tap
    // runs onApplyClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Every accepted click goes to onApplyClick, which opens login or loads the order detail,
        // depending on the login state.
        target.onApplyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_home_fragment_state1, "field 'rlHomeFragmentState1'");
    target.state1Layout = finder.castView(view, R.id.rl_home_fragment_state1, "field 'rlHomeFragmentState1'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state2_useable_amount, "field 'tvHomeFragmentState2UseableAmount'");
    target.useableAmount = finder.castView(view, R.id.tv_home_fragment_state2_useable_amount, "field 'tvHomeFragmentState2UseableAmount'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state2_used_amount, "field 'tvHomeFragmentState2UsedAmount'");
    target.usedAmount = finder.castView(view, R.id.tv_home_fragment_state2_used_amount, "field 'tvHomeFragmentState2UsedAmount'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state2_credit_amount, "field 'tvHomeFragmentState2CreditAmount'");
    target.creditAmount = finder.castView(view, R.id.tv_home_fragment_state2_credit_amount, "field 'tvHomeFragmentState2CreditAmount'");
    // Each state container (1, 2 and 3) is bound along with the child widgets it holds.
    // refreshViewByApplyStatus later switches their visibility by status code.
    view = finder.findRequiredView(source, R.id.rl_home_fragment_state2, "field 'rlHomeFragmentState2'");
    target.state2Layout = finder.castView(view, R.id.rl_home_fragment_state2, "field 'rlHomeFragmentState2'");
    view = finder.findRequiredView(source, R.id.iv_home_fragment_state3_image, "field 'ivHomeFragmentState3Image'");
    target.state3Image = finder.castView(view, R.id.iv_home_fragment_state3_image, "field 'ivHomeFragmentState3Image'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state3_title, "field 'tvHomeFragmentState3Title'");
    target.state3TitleText = finder.castView(view, R.id.tv_home_fragment_state3_title, "field 'tvHomeFragmentState3Title'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state3_money, "field 'tvHomeFragmentState3Money'");
    target.state3MoneyText = finder.castView(view, R.id.tv_home_fragment_state3_money, "field 'tvHomeFragmentState3Money'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state2_tips, "field 'tvHomeFragmentState2Tips'");
    target.state2TipsText = finder.castView(view, R.id.tv_home_fragment_state2_tips, "field 'tvHomeFragmentState2Tips'");
    view = finder.findRequiredView(source, R.id.rl_home_fragment_state3, "field 'rlHomeFragmentState3'");
    target.state3Layout = finder.castView(view, R.id.rl_home_fragment_state3, "field 'rlHomeFragmentState3'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state1_text, "field 'tvHomeFragmentState1Text'");
    target.state1Text = finder.castView(view, R.id.tv_home_fragment_state1_text, "field 'tvHomeFragmentState1Text'");
    view = finder.findRequiredView(source, R.id.iv_home_fragment_state2_image, "field 'ivHomeFragmentState2Image'");
    target.state2Image = finder.castView(view, R.id.iv_home_fragment_state2_image, "field 'ivHomeFragmentState2Image'");
    // The three state-3 top rows are bound separately because status 39 shows only the 39 row,
    // while statuses 37 and 38 show rows 1 and 2.
    view = finder.findRequiredView(source, R.id.rl_home_fragment_state3_top_39, "field 'rlHomeFragmentState3Top39'");
    target.state3Top39Layout = finder.castView(view, R.id.rl_home_fragment_state3_top_39, "field 'rlHomeFragmentState3Top39'");
    view = finder.findRequiredView(source, R.id.rl_home_fragment_state3_top_1, "field 'rlHomeFragmentState3Top1'");
    target.state3Top1Layout = finder.castView(view, R.id.rl_home_fragment_state3_top_1, "field 'rlHomeFragmentState3Top1'");
    view = finder.findRequiredView(source, R.id.rl_home_fragment_state3_top_2, "field 'rlHomeFragmentState3Top2'");
    target.state3Top2Layout = finder.castView(view, R.id.rl_home_fragment_state3_top_2, "field 'rlHomeFragmentState3Top2'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state2_useable_amount_text, "field 'tvHomeFragmentState2UseableAmountText'");
    target.useableAmountText = finder.castView(view, R.id.tv_home_fragment_state2_useable_amount_text, "field 'tvHomeFragmentState2UseableAmountText'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state2_used_amount_text, "field 'tvHomeFragmentState2UsedAmountText'");
    target.usedAmountText = finder.castView(view, R.id.tv_home_fragment_state2_used_amount_text, "field 'tvHomeFragmentState2UsedAmountText'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state2_credit_amount_text, "field 'tvHomeFragmentState2CreditAmountText'");
    target.creditAmountText = finder.castView(view, R.id.tv_home_fragment_state2_credit_amount_text, "field 'tvHomeFragmentState2CreditAmountText'");
    view = finder.findRequiredView(source, R.id.tv_home_fragment_state2_useable_amount_left, "field 'tvHomeFragmentState2UseableAmountLeft'");
    target.useableAmountLeft = finder.castView(view, R.id.tv_home_fragment_state2_useable_amount_left, "field 'tvHomeFragmentState2UseableAmountLeft'");
    view = finder.findRequiredView(source, R.id.iv_home_fragment_state1_image, "field 'ivHomeFragmentState1Image'");
    target.state1Image = finder.castView(view, R.id.iv_home_fragment_state1_image, "field 'ivHomeFragmentState1Image'");
  }

  /**
   * Dropping these references means the target no longer holds the old view tree once its view is
   * destroyed. The click listener attached in bind stays on the button view and is not removed
   * here.
   */
  @Override
  public void unbind(T target) {
    // Until the next bind, reading any of these fields on the target throws a
    // NullPointerException.
    target.applyButtonText = null;
    target.applyButton = null;
    target.state1Layout = null;
    target.useableAmount = null;
    target.usedAmount = null;
    target.creditAmount = null;
    target.state2Layout = null;
    target.state3Image = null;
    target.state3TitleText = null;
    target.state3MoneyText = null;
    target.state2TipsText = null;
    target.state3Layout = null;
    target.state1Text = null;
    target.state2Image = null;
    target.state3Top39Layout = null;
    target.state3Top1Layout = null;
    target.state3Top2Layout = null;
    target.useableAmountText = null;
    target.usedAmountText = null;
    target.creditAmountText = null;
    target.useableAmountLeft = null;
    target.state1Image = null;
  }
}
