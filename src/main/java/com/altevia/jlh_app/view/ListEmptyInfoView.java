/*
 * Creates a centred text view, with an optional top image, places it just after a ListView in the
 * same parent, and registers it as the list's empty view so ListView switches between the two.
 * pause and resume drop and restore that registration, and destroy also detaches the view.
 */
package com.altevia.jlh_app.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 功能：列表为空时的提示(图片 + 文字), shown in the list's place while the list has no rows.
 */
public class ListEmptyInfoView extends TextView {

    private final ListView listView;

    private ListEmptyInfoView(Activity activity, ListView listView) {
        super(activity);
        this.listView = listView;
        setId(com.altevia.jlh_app.R.id.list_empty_info);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF666666);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) listView.getParent();
        // The list must already have a parent. Index plus one keeps the view beside the list, and
        // reusing the list's layout params makes it take the same space.
        parent.addView(this, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
        listView.setEmptyView(this);
    }

    public static ListEmptyInfoView create(Activity activity, ListView listView) {
        return new ListEmptyInfoView(activity, listView);
    }

    public ListEmptyInfoView setImage(int imageRes) {
        setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        return this;
    }

    public ListEmptyInfoView setMessage(String message) {
        setText(message);
        return this;
    }

    /**
     * Shown again in place of the empty list.
     */
    public void resume() {
        listView.setEmptyView(this);
    }

    /**
     * Kept hidden until resume.
     */
    public void pause() {
        listView.setEmptyView(null);
        // Clearing the empty view leaves this view's visibility as it was, so it is hidden here
        // explicitly.
        setVisibility(GONE);
    }

    public void destroy() {
        pause();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
