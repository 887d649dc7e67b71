/*
 * A ListView that carries a search-mode flag, which also switches fast scrolling.
 */
package com.altevia.jlh_app.view.slistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 功能：拼音列表; in search mode the fast-scroll index is off.
 */
public class SListViewBaseView extends ListView {

    private boolean inSearchMode = false;

    public SListViewBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAdapter getListViewBaseAdapter() {
        return getAdapter();
    }

    public void setIsInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
        // Fast scroll is set on every call, so leaving search mode turns it on even if the layout
        // had it off.
        setFastScrollEnabled(!inSearchMode);
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }
}
