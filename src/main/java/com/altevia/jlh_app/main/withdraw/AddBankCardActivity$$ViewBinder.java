/*
 * Connects AddBankCardActivity's annotated fields to the views of its inflated layout, and
 * detaches them again. bind looks up each view by resource id in source and stores it into the
 * matching field of target. On the bank type text, the modify text and the next button it also
 * installs click listeners that all forward to target.onClick, so one switch on the view id
 * handles all three.
 */
package com.altevia.jlh_app.main.withdraw;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class AddBankCardActivity$$ViewBinder<T extends com.altevia.jlh_app.main.withdraw.AddBankCardActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call fails with the quoted description if the id is missing from
     * source, so every field is set once bind returns. The local view is reused for the three
     * views that need both a field and a listener.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.bankCardIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_add_bank_card_icon, "field 'ivAddBankCardIcon'"), R.id.iv_add_bank_card_icon, "field 'ivAddBankCardIcon'");
        view = (View) finder.findRequiredView(source, R.id.et_add_bank_type, "field 'tvAddBankType' and method 'onClick'");
        target.bankTypeText = finder.castView(view, R.id.et_add_bank_type, "field 'tvAddBankType'");
        // The debouncing listener drops rapid repeated clicks before calling doClick, so a double
        // tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_add_bank_card_modify, "field 'tvAddBankModify' and method 'onClick'");
        target.modifyText = finder.castView(view, R.id.tv_add_bank_card_modify, "field 'tvAddBankModify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rootLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_add_bankcard_root, "field 'llAddBankcardRoot'"), R.id.ll_add_bankcard_root, "field 'llAddBankcardRoot'");
        target.accountNameEdit = finder.castView((View) finder.findRequiredView(source, R.id.et_add_bank_card_account_name, "field 'etAddBankCardName'"), R.id.et_add_bank_card_account_name, "field 'etAddBankCardName'");
        target.phoneEdit = finder.castView((View) finder.findRequiredView(source, R.id.et_add_bank_card_phone, "field 'etAddBankCardPhone'"), R.id.et_add_bank_card_phone, "field 'etAddBankCardPhone'");
        target.accountNumberEdit = finder.castView((View) finder.findRequiredView(source, R.id.et_add_bank_card_account, "field 'etAddBankCardAccount'"), R.id.et_add_bank_card_account, "field 'etAddBankCardAccount'");
        view = (View) finder.findRequiredView(source, R.id.btn_add_bank_card_next, "field 'btnAddBankCardNext' and method 'onClick'");
        target.nextButton = finder.castView(view, R.id.btn_add_bank_card_next, "field 'btnAddBankCardNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Clears only the field references; the click listeners set in bind stay attached to the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.bankCardIcon = null;
        target.bankTypeText = null;
        target.modifyText = null;
        target.rootLayout = null;
        target.accountNameEdit = null;
        target.phoneEdit = null;
        target.accountNumberEdit = null;
        target.nextButton = null;
    }
}
