/*
 * Lets a LinearLayout switch its children's touch handling off. With the flag cleared,
 * interception claims every gesture; with it set, LinearLayout's own interception decides.
 */
package com.altevia.jlh_app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 功能：可锁定子控件的LinearLayout. While child clicks are off, every touch stops here.
 */
public class ChildClickableLinearLayout extends LinearLayout {

    private boolean childClickable = true;

    public ChildClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A cleared flag short-circuits the expression, so the superclass is not consulted at all
        // in that case.
        return !childClickable || super.onInterceptTouchEvent(ev);
    }

    public void setChildClickable(boolean clickable) {
        childClickable = clickable;
    }

    public boolean getChildClickable() {
        return childClickable;
    }
}
