/*
 * Lists outlets as rows, each with one radio button that shows the store address, and keeps a
 * single selected position. The selection lives only in selectedPosition. Each getView checks the
 * radio of the row at that position and unchecks every other row, so a caller that changes the
 * selection must have the rows redrawn to see it. Rows are recycled through a ViewHolder kept in
 * the row's tag.
 */
package com.altevia.jlh_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.entities.BusinessLobbyInfo;

import java.util.ArrayList;

public class ListVApplyChooseOutletsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BusinessLobbyInfo> outlets;
    /**
     * -1 means nothing is selected. A value outside the list is not rejected; it simply leaves
     * every radio unchecked.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not redraw rows; the new value only shows on the next getView.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public ListVApplyChooseOutletsAdapter(Context context, ArrayList<BusinessLobbyInfo> outlets) {
        this.context = context;
        this.outlets = outlets;
    }

    @Override
    public int getCount() {
        return outlets != null ? outlets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return outlets != null ? outlets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView != null) {

            viewHolder = (ViewHolder) convertView.getTag();
        } else {

            convertView = LayoutInflater.from(context).inflate(R.layout.list_vapply_choose_outlets_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        BusinessLobbyInfo businessLobbyInfo = outlets.get(position);
        viewHolder.addressRadio.setText(businessLobbyInfo.getStoreAddress());
        // The state is set both ways because a recycled row may still be checked from its previous
        // position.
        viewHolder.addressRadio.setChecked(position == selectedPosition);
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.ll_list_vapply_choose_outlets_item_root)
        LinearLayout rootLayout;
        @Bind(R.id.rb_list_vapply_address)
        RadioButton addressRadio;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
