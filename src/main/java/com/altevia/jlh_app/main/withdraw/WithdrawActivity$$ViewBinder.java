/*
 * Binds the withdraw screen's views to the activity: it looks up five required views by id, casts
 * them and stores them in the activity's fields. It then attaches debounced click listeners that
 * send both the commit button and the loan term row to the activity's one onClick method. unbind
 * clears the same five fields again.
 */
package com.altevia.jlh_app.main.withdraw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class WithdrawActivity$$ViewBinder<T extends com.altevia.jlh_app.main.withdraw.WithdrawActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup uses findRequiredView, so a layout without one of these ids fails here at
        // bind time, and the quoted description names the missing field in the error.
        view = finder.findRequiredView(source, R.id.tv_withdraw_amount, "field 'tvWithdrawAmount'");
        target.amountEdit = finder.castView(view, R.id.tv_withdraw_amount, "field 'tvWithdrawAmount'");
        view = finder.findRequiredView(source, R.id.tv_withdraw_loan_term, "field 'tvWithdrawLoanTerm'");
        target.loanTermView = finder.castView(view, R.id.tv_withdraw_loan_term, "field 'tvWithdrawLoanTerm'");
        view = finder.findRequiredView(source, R.id.tv_withdraw_amount_per_month, "field 'tvWithDrawAmountPerMonth'");
        target.amountPerMonthView = finder.castView(view, R.id.tv_withdraw_amount_per_month, "field 'tvWithDrawAmountPerMonth'");
        view = finder.findRequiredView(source, R.id.tv_withdraw_service_fee, "field 'tvWithDrawServiceFee'");
        target.serviceFeeView = finder.castView(view, R.id.tv_withdraw_service_fee, "field 'tvWithDrawServiceFee'");
        // The commit button's view is used twice: it is stored as a field and it also gets a click
        // listener.
        view = finder.findRequiredView(source, R.id.btn_withdraw_commit, "field 'btnWithDrawCommit' and method 'onClick'");
        target.commitButton = finder.castView(view, R.id.btn_withdraw_commit, "field 'btnWithDrawCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The loan term row is only given a listener and has no field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.layout_withdraw_loan_term, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listeners set in bind stay on the
        // views.
        target.amountEdit = null;
        target.loanTermView = null;
        target.amountPerMonthView = null;
        target.serviceFeeView = null;
        target.commitButton = null;
    }
}
