// Stand-in for bigkoo Android-PickerView (not the real library): a plain Dialog built in code with a
// title, a 取消 (cancel) button and a list of the options (their toString()). Tapping row i reports
// the choice (i, 0, 0) to the select listener and closes the dialog; closing tells the dismiss
// listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog dialog;
    private final TextView titleView;
    private final ArrayList<String> labels = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnOptionsSelectListener selectListener;
    private OnDismissListener dismissListener;
    private int selected;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(context, 12);

        LinearLayout titleRow = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Closes the picker without a choice.
        TextView cancelView = new TextView(context);
        cancelView.setPadding(padding, padding, padding, padding);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancelView.setTextColor(Color.BLUE);
        cancelView.setText("取消");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleRow.addView(cancelView);
        root.addView(titleRow);

        final int rowPadding = padding;
        adapter = new ArrayAdapter<String>(context, 0, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView
                        : new TextView(getContext());
                row.setPadding(rowPadding, rowPadding, rowPadding, rowPadding);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setTextColor(Color.BLACK);
                // The current selection is shaded.
                row.setBackgroundColor(position == selected ? Color.LTGRAY : Color.WHITE);
                row.setText(getItem(position));
                return row;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // A tap on a row reports the choice and closes the picker at once, unlike the library,
        // whose wheel picker reports a choice only when its confirm button is pressed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectOptions(position);
                if (selectListener != null) {
                    selectListener.onOptionsSelect(position, 0, 0);
                }
                dismiss();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(OptionsPickerView.this);
                }
            }
        });
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public void setPicker(ArrayList<T> options) {
        labels.clear();
        for (T option : options) {
            labels.add(String.valueOf(option));
        }
        adapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A list has no wheel to wrap around; accepted and ignored.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setSelectOptions(int option1) {
        selected = option1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Whether back and a tap outside close the picker.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        selectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
