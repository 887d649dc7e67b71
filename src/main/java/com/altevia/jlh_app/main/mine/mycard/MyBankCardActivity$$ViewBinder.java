/*
 * Binds the bank-card screen's eleven views into MyBankCardActivity's fields and routes clicks on
 * the prompt button to its onClick method. The button is looked up once, and that one view serves
 * both the field and the listener. unbind sets every field to null but leaves the click listener
 * on the view.
 */
package com.altevia.jlh_app.main.mine.mycard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class MyBankCardActivity$$ViewBinder<T extends com.altevia.jlh_app.main.mine.mycard.MyBankCardActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // castView raises an error with the quoted description if the id is missing or the view is not
    // the field's declared type.
    target.noInfoText = finder.castView((View) finder.findRequiredView(source, R.id.tv_card_noInfo, "field 'tvNoInfo'"), R.id.tv_card_noInfo, "field 'tvNoInfo'");
    View view;
    // The description names both the field and the method, so an error about a missing id mentions
    // both of them.
    view = (View) finder.findRequiredView(source, R.id.btn_card_noInfo, "field 'btnNoInfo' and method 'onClick'");
    target.noInfoButton = finder.castView(view, R.id.btn_card_noInfo, "field 'btnNoInfo'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs its
    // posted re-enable step, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        // The view that was clicked is passed on, so onClick can branch on its id.
        target.onClick(clickedView);
      }
    });
    // The three state layouts are bound here. updateViewsByStatus switches them so that at most
    // one of them is visible.
    target.drawStateLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_drawstate_mycard, "field 'drawState'"), R.id.ll_drawstate_mycard, "field 'drawState'");
    target.undrawStateLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_undrawstate_mycard, "field 'undrawState'"), R.id.ll_undrawstate_mycard, "field 'undrawState'");
    target.waitingLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_my_bank_card_waiting, "field 'llMybankcardWaiting'"), R.id.ll_my_bank_card_waiting, "field 'llMybankcardWaiting'");
    // The image fields are cast to SimpleDraweeView, so the layout must declare that view type at
    // these ids.
    target.getMoneyBankImage = finder.castView((View) finder.findRequiredView(source, R.id.img_getmoney_bank, "field 'ImgGetmoney'"), R.id.img_getmoney_bank, "field 'ImgGetmoney'");
    target.getMoneyBankName = finder.castView((View) finder.findRequiredView(source, R.id.tv_getmoney_bankname, "field 'tvGetMoneyName'"), R.id.tv_getmoney_bankname, "field 'tvGetMoneyName'");
    target.getMoneyBankNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_getmoney_banknum, "field 'tvGetMoneyNum'"), R.id.tv_getmoney_banknum, "field 'tvGetMoneyNum'");
    target.paybackBankImage = finder.castView((View) finder.findRequiredView(source, R.id.img_payback_bank, "field 'ImgPayback'"), R.id.img_payback_bank, "field 'ImgPayback'");
    target.paybackBankName = finder.castView((View) finder.findRequiredView(source, R.id.tv_payback_bankname, "field 'tvPaybackName'"), R.id.tv_payback_bankname, "field 'tvPaybackName'");
    target.paybackBankNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_payback_banknum, "field 'tvPaybackNum'"), R.id.tv_payback_banknum, "field 'tvPaybackNum'");
  }

  @Override
  public void unbind(T target) {
    // All eleven fields are set to null, so the activity holds no views after it unbinds.
    target.noInfoText = null;
    target.noInfoButton = null;
    target.drawStateLayout = null;
    target.undrawStateLayout = null;
    target.waitingLayout = null;
    target.getMoneyBankImage = null;
    target.getMoneyBankName = null;
    target.getMoneyBankNum = null;
    target.paybackBankImage = null;
    target.paybackBankName = null;
    target.paybackBankNum = null;
  }
}
