/*
 * Connects the activity's four view fields to their layout views by id, and sends clicks on the
 * current-city row to the activity's onClick. bind must run before the activity touches those
 * fields. unbind sets them back to null, and the activity's search result handler checks
 * cityListView for null to tell that the views are gone.
 */
package com.altevia.jlh_app.main.altevia;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.view.slistview.SListViewBaseView;

public class AlteviaApplyAllocateBusinessLobbyChooseActivity$$ViewBinder<T extends AlteviaApplyAllocateBusinessLobbyChooseActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, and castView then checks the found view against the field's type.
    target.cityListView = ((SListViewBaseView)finder.castView((View)finder.findRequiredView(source, R.id.slv_counselor_city_choose_listview, "field 'slvCounselorItemCityChooseListview'"), R.id.slv_counselor_city_choose_listview, "field 'slvCounselorItemCityChooseListview'"));
    target.cityEditText = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_counselor_city_choose_city, "field 'etCounselorItemCityChooseCity'"), R.id.et_counselor_city_choose_city, "field 'etCounselorItemCityChooseCity'"));
    target.curCityText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_counselor_city_choose_activity_cur_city, "field 'tvCounselorCityChooseActivityCurCity'"), R.id.tv_counselor_city_choose_activity_cur_city, "field 'tvCounselorCityChooseActivityCurCity'"));
    // The current-city row is looked up once and used twice: as the curCityLayout field and as the
    // source of the click handler.
    View view = (View)finder.findRequiredView(source, R.id.ll_more_item_city_choose_activity_cur_city, "field 'llMoreItemCityChooseActivityCurCityRoot' and method 'onClick'");
    target.curCityLayout = ((LinearLayout)finder.castView(view, R.id.ll_more_item_city_choose_activity_cur_city, "field 'llMoreItemCityChooseActivityCurCityRoot'"));
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not run onClick,
    // and with it finishWithResult, twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // After this runs, callbacks that arrive later find null fields, which the activity checks
    // before touching the views.
    target.cityListView = null;
    target.cityEditText = null;
    target.curCityText = null;
    target.curCityLayout = null;
  }
}
