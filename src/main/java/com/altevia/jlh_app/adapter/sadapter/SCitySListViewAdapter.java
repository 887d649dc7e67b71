/*
 * Binds city rows for the custom SListView. The base adapter supplies each row view and its item,
 * and bindView writes the item's name into the row's text view.
 */
package com.altevia.jlh_app.adapter.sadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.view.slistview.SListViewBaseAdapter;
import com.altevia.jlh_app.view.slistview.SListViewBaseItemInterface;

import java.util.ArrayList;

/**
 * SListView : 自定义城市适配器
 */
public class SCitySListViewAdapter extends SListViewBaseAdapter {

    public SCitySListViewAdapter(Context context, int layoutResID, ArrayList<SListViewBaseItemInterface> listData) {
        super(context, layoutResID, listData);
    }

    @Override
    public void bindView(View view, SListViewBaseItemInterface listRowData, int position) {
        // The row layout must hold the container with the text view inside it. If either id is
        // missing, the chained lookup returns null and the next call throws.
        TextView textView = (TextView) view.findViewById(R.id.rl_slistview_info_row_container).findViewById(R.id.tv_slistview_item_textview);
        textView.setText(listRowData.getItemName());
    }

}
