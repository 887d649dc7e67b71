/*
 * Binds the root layout and the address radio button of an outlet row to
 * ListVApplyChooseOutletsAdapter.ViewHolder, failing when either id is missing from the row, and
 * clears both references on unbind.
 */
package com.altevia.jlh_app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class ListVApplyChooseOutletsAdapter$ViewHolder$$ViewBinder<T extends ListVApplyChooseOutletsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_list_vapply_choose_outlets_item_root, "field 'llListVapplyChooseOutletsItemRoot'");
    target.rootLayout = finder.castView(view, R.id.ll_list_vapply_choose_outlets_item_root, "field 'llListVapplyChooseOutletsItemRoot'");
    view = finder.findRequiredView(source, R.id.rb_list_vapply_address, "field 'rbListVapplyAddressButton'");
    target.addressRadio = finder.castView(view, R.id.rb_list_vapply_address, "field 'rbListVapplyAddressButton'");
  }

  /**
   * Clears both references that bind set.
   */
  @Override
  public void unbind(T target) {
    target.rootLayout = null;
    target.addressRadio = null;
  }
}
