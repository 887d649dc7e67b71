/*
 * A BaseAdapter over a caller-supplied list of rows that inflates one fixed layout per row and
 * hands each view to bindView. clear and addAll change the list in place without notifying, so
 * refresh must follow them for the ListView to redraw.
 */
package com.altevia.jlh_app.view.slistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 功能：拼音列表适配器基类; subclasses fill each row in bindView.
 */
public abstract class SListViewBaseAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutResID;
    /**
     * The caller's list object itself is kept, so changes made through either reference show in
     * the adapter.
     */
    private final ArrayList<SListViewBaseItemInterface> listData;

    public SListViewBaseAdapter(Context context, int layoutResID, ArrayList<SListViewBaseItemInterface> listData) {
        this.inflater = LayoutInflater.from(context);
        this.layoutResID = layoutResID;
        this.listData = listData;
    }

    public abstract void bindView(View view, SListViewBaseItemInterface listRowData, int position);

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public SListViewBaseItemInterface getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come back with their old contents, so bindView must set every part of the
        // row each time.
        View view = convertView != null ? convertView : inflater.inflate(layoutResID, parent, false);
        bindView(view, getItem(position), position);
        return view;
    }

    public void clear() {
        listData.clear();
    }

    public void addAll(Collection<? extends SListViewBaseItemInterface> items) {
        if (items != null) {
            listData.addAll(items);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
