/*
 * Finds the title bar and its parts once, at construction, and then sets them through chained
 * calls that each return the builder; build hands back the bar's view. The bar is looked up by id
 * under an activity's decor view or under a given root, or the root itself is used when its id
 * matches. Setting a left or right text also makes that item visible, and the default left click
 * passes a back press to the hosting activity.
 */
package com.altevia.jlh_app.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevia.jlh_app.R;

/**
 * 功能：标题栏构建器. Works on a layout/title_bar.xml included in the screen's layout: left item,
 * title, right item (with a badge), logo and a progress bar.
 */
public class TitleBarBuilder {

    private final View titleBar;
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final View badgeView;
    private final ImageView logoView;
    private final ProgressBar progressBar;

    public TitleBarBuilder(Activity activity) {
        this(activity, R.id.tb_title_bar);
    }

    public TitleBarBuilder(Activity activity, int titleBarId) {
        this(activity.getWindow().getDecorView(), titleBarId);
    }

    public TitleBarBuilder(View root) {
        this(root, R.id.tb_title_bar);
    }

    public TitleBarBuilder(View root, int titleBarId) {
        // If no view has the id, titleBar is null and the lookups below throw a
        // NullPointerException.
        titleBar = root.getId() == titleBarId ? root : root.findViewById(titleBarId);
        // Each part is searched only inside the bar, so the ids must belong to the included title
        // bar layout. A missing part leaves its field null, and only the setters that use that
        // part fail.
        leftView = (TextView) titleBar.findViewById(R.id.tv_title_bar_left);
        titleView = (TextView) titleBar.findViewById(R.id.tv_title_bar_title);
        rightView = (TextView) titleBar.findViewById(R.id.tv_title_bar_right);
        badgeView = titleBar.findViewById(R.id.v_title_bar_badge);
        logoView = (ImageView) titleBar.findViewById(R.id.iv_title_bar_logo);
        progressBar = (ProgressBar) titleBar.findViewById(R.id.pb_title_bar_progress);
    }

    public TitleBarBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public TitleBarBuilder setTitle(int strRes) {
        titleView.setText(strRes);
        return this;
    }

    public TitleBarBuilder setLeftText(String text) {
        leftView.setText(text);
        leftView.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder setLeftText(int strRes) {
        return setLeftText(titleBar.getResources().getString(strRes));
    }

    public TitleBarBuilder setLeftTextColor(int colorRes) {
        // The argument is a colour resource id, not a colour value; it is resolved through the
        // bar's resources.
        leftView.setTextColor(titleBar.getResources().getColor(colorRes));
        return this;
    }

    public TitleBarBuilder setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setLeftVisible(boolean visible) {
        // Hiding uses INVISIBLE, so the left item keeps its space in the layout.
        leftView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * The left item reads "返回" (unless a text is set) and closes the screen.
     */
    public TitleBarBuilder setDefaultLeftClick() {
        // Only an empty text is replaced, so a text set earlier survives this call.
        if (leftView.getText().length() == 0) {
            setLeftText(R.string.btn_nav_bar_return);
        }
        return setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is checked first, because it may be a wrapper rather than the
                // activity; in that case the click does nothing.
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).onBackPressed();
                }
            }
        });
    }

    public TitleBarBuilder setRightText(String text) {
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder setRightText(int strRes) {
        return setRightText(titleBar.getResources().getString(strRes));
    }

    public TitleBarBuilder setRightTextColor(int colorRes) {
        rightView.setTextColor(titleBar.getResources().getColor(colorRes));
        return this;
    }

    public TitleBarBuilder setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setActionBadgeVisible(boolean visible) {
        // The badge uses GONE, so it takes no space while hidden.
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBarBuilder setLogo(int imageRes) {
        logoView.setImageResource(imageRes);
        logoView.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder setTitleBarColor(int colorRes) {
        titleBar.setBackgroundColor(titleBar.getResources().getColor(colorRes));
        return this;
    }

    public TitleBarBuilder setVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public View build() {
        return titleBar;
    }
}
