/*
 * A no-argument callback for a click on a bottom tab item.
 */
package com.altevia.jlh_app.view;

/**
 * 功能：底部标签点击监听
 */
public interface OnTabItemClickListener {
    void onTabItemClick();
}
