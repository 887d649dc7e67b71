/*
 * Shows a list of overdue bill entries, one row per element, each with status, date and amount
 * text. The adapter keeps the reference to the list it was given and reads it on every call.
 * getView reuses recycled rows through a ViewHolder stored in the row's tag, and ButterKnife fills
 * the holder's fields from the annotated ids.
 */
package com.altevia.jlh_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.entities.BillOverdueDetailsEntity;

import java.util.ArrayList;

public class ListUserActivelyPaybackBillAdapter extends BaseAdapter {

    private Context context;
    /**
     * The element type is a wildcard, but getView casts each element to BillOverdueDetailsEntity,
     * so any other element type fails with ClassCastException when its row is drawn.
     */
    private ArrayList<?> items;

    public ListUserActivelyPaybackBillAdapter(Context context, ArrayList<?> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, which is why getView does not check the list for null
        // itself.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A recycled row already carries the holder set in its tag below. A new row is inflated
        // without a parent and then gets its holder.
        if (convertView != null) {

            viewHolder = (ViewHolder) convertView.getTag();
        } else {

            convertView = LayoutInflater.from(context).inflate(R.layout.list_user_actively_payback_bill_overdue_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        BillOverdueDetailsEntity entity = (BillOverdueDetailsEntity) items.get(position);

        viewHolder.billStatusText.setText(entity.getCustomBillStatus());
        viewHolder.billDateText.setText(entity.getCustomBillDate());
        viewHolder.billMoneyText.setText(entity.getCustomBillMoney());

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.ll_list_vapply_choose_outlets_item_root)
        LinearLayout rootLayout;
        @Bind(R.id.tv_list_user_actively_payback_bill_status)
        TextView billStatusText;
        @Bind(R.id.tv_list_user_actively_payback_bill_date)
        TextView billDateText;
        @Bind(R.id.tv_list_user_actively_payback_bill_money)
        TextView billMoneyText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
