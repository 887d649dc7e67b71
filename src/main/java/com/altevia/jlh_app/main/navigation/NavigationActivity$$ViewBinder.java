/*
 * Connects the four bottom tab containers of NavigationActivity to its onClick. bind finds each
 * container by id and attaches a debouncing click listener that forwards the tapped view, whose id
 * onClick uses to pick the tab. No fields are bound, so unbind has nothing to clear.
 */
package com.altevia.jlh_app.main.navigation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class NavigationActivity$$ViewBinder<T extends NavigationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing tab view makes binding fail at once with an error that mentions onClick.
        view = (View) finder.findRequiredView(source, R.id.ll_navigation_bottom_tab_home, "method 'onClick'");
        // Repeat clicks that arrive before the first is handled are dropped here, separately from
        // the isFastClick check in onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_navigation_bottom_tab_bill, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_navigation_bottom_tab_find, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_navigation_bottom_tab_mine, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
