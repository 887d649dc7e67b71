/*
 * Wires HomeProgressCheck3Activity's six text fields to their layout views and sends clicks on the
 * btn_know view to onBackClick. bind looks up each required view by id, casts it to TextView and
 * stores it on the target. unbind later sets those same six fields back to null.
 */
package com.altevia.jlh_app.main.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

/**
 * {@link HomeProgressCheck3Activity} view binder
 */
public class HomeProgressCheck3Activity$$ViewBinder<T extends HomeProgressCheck3Activity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call fails with the quoted description if the id is missing from the
     * inflated layout, so the layout must contain all seven ids.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        /* bind view*/
        target.customerNameView = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_check3_customer_name, "field 'tvCheck3CustomerName'"), R.id.tv_check3_customer_name, "field 'tvCheck3CustomerName'");
        target.customerCardView = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_check3_customer_card, "field 'tvCheck3CustomerCard'"), R.id.tv_check3_customer_card, "field 'tvCheck3CustomerCard'");
        target.withdrawAmountView = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_check3_customer_withdraw_amount, "field 'tvCheck3CustomerWithdrawAmount'"), R.id.tv_check3_customer_withdraw_amount, "field 'tvCheck3CustomerWithdrawAmount'");
        target.refundView = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_check3_customer_refund, "field 'tvCheck3CustomerRefund'"), R.id.tv_check3_customer_refund, "field 'tvCheck3CustomerRefund'");
        target.refundDateView = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_check3_customer_refund_date, "field 'tvCheck3CustomerRefundDate'"), R.id.tv_check3_customer_refund_date, "field 'tvCheck3CustomerRefundDate'");
        target.noteView = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_check3_note, "field 'tvCheck3Note'"), R.id.tv_check3_note, "field 'tvCheck3Note'");
        // View for @OnClick(R.id.btn_know)
        View view2 = (View) finder.findRequiredView(source, R.id.btn_know, "method 'onClick'");
        // The debouncing listener drops repeat clicks that arrive before the current one is
        // handled, so onBackClick is not run twice by a double tap.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View finder) {
                target.onBackClick();
            }
        });
    }

    /**
     * Only the six view fields are cleared. The click listener set in bind stays on the btn_know
     * view.
     */
    @Override
    public void unbind(T target) {
        target.customerNameView = null;
        target.customerCardView = null;
        target.withdrawAmountView = null;
        target.refundView = null;
        target.refundDateView = null;
        target.noteView = null;
    }
}
