/*
 * Only declares a callback asking whether a child can still scroll up.
 */
package com.altevia.jlh_app.view;

/**
 * 功能：下拉刷新的滑动判断
 */
public class CustomSwipeRefreshLayout {

    public interface CanChildScrollUpCallback {
        boolean canChildScrollUp();
    }
}
