/*
 * Wires the lobby-allocation activity's views into its fields by resource id, hooks the confirm
 * button to the activity's confirm handler, and clears those fields again. bind must run after the
 * layout is set and before any field is used; unbind undoes it when the activity is torn down.
 */
package com.altevia.jlh_app.main.altevia;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class AlteviaApplyAllocateBusinessLobbyActivity$$ViewBinder<T extends AlteviaApplyAllocateBusinessLobbyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so every
    // id here must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.tv_counselor_distribution_outlets_activity_phone, "field 'tvCounselorDistributionOutletsActivityPhone'");
    target.phoneView = (TextView) finder.castView(view, R.id.tv_counselor_distribution_outlets_activity_phone, "field 'tvCounselorDistributionOutletsActivityPhone'");
    view = (View) finder.findRequiredView(source, R.id.tv_counselor_apply_distribution_outlets_activity_address, "field 'tvCounselorApplyDistributionOutletsActivityAddress'");
    target.addressView = (TextView) finder.castView(view, R.id.tv_counselor_apply_distribution_outlets_activity_address, "field 'tvCounselorApplyDistributionOutletsActivityAddress'");
    view = (View) finder.findRequiredView(source, R.id.btn_counselor_distribution_outlets_activity_sure, "field 'btnCounselorDistributionOutletsActivitySure' and method 'onClick'");
    target.sureButton = (Button) finder.castView(view, R.id.btn_counselor_distribution_outlets_activity_sure, "field 'btnCounselorDistributionOutletsActivitySure'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not start the choose screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSureClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_counselor_distribution_outlets_activity_list, "field 'lvCounselorDistributionOutletsActivityList'");
    target.outletList = (ListView) finder.castView(view, R.id.lv_counselor_distribution_outlets_activity_list, "field 'lvCounselorDistributionOutletsActivityList'");
    view = (View) finder.findRequiredView(source, R.id.ll_counselor_distribution_outlets_root, "field 'llCounselorDistributionOutletsRoot'");
    target.rootLayout = (LinearLayout) finder.castView(view, R.id.ll_counselor_distribution_outlets_root, "field 'llCounselorDistributionOutletsRoot'");
    view = (View) finder.findRequiredView(source, R.id.lv_counselor_distribution_outlets_no_store, "field 'lvCounselorDistributionOutletsNoStore'");
    target.noStoreList = (ListView) finder.castView(view, R.id.lv_counselor_distribution_outlets_no_store, "field 'lvCounselorDistributionOutletsNoStore'");
  }

  @Override public void unbind(T target) {
    // Nulling each field set in bind releases the views; any access after this sees null.
    target.phoneView = null;
    target.addressView = null;
    target.sureButton = null;
    target.outletList = null;
    target.rootLayout = null;
    target.noStoreList = null;
  }
}
