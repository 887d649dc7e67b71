/*
 * Butter Knife binder that puts four text views into HomeProgressCheck2Activity and routes
 * debounced clicks on the progress2_got label to onGotClick. unbind, which the activity triggers
 * in onDestroy, nulls the four fields, so late network callbacks in the activity must check them
 * for null.
 */
package com.altevia.jlh_app.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class HomeProgressCheck2Activity$$ViewBinder<T extends HomeProgressCheck2Activity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.check2_head_number1, "field 'headNum1'");
        target.headNumText = finder.castView(view, R.id.check2_head_number1, "field 'headNum1'");
        view = finder.findRequiredView(source, R.id.check2_phone_user_number, "field 'userNum'");
        target.userNumText = finder.castView(view, R.id.check2_phone_user_number, "field 'userNum'");
        view = finder.findRequiredView(source, R.id.check2_work_time, "field 'workTime'");
        target.workTimeText = finder.castView(view, R.id.check2_work_time, "field 'workTime'");
        // The got label is both a field and a click target, so its description names both.
        view = finder.findRequiredView(source, R.id.progress2_got, "field 'got' and method 'onClick'");
        target.gotText = finder.castView(view, R.id.progress2_got, "field 'got'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onGotClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.headNumText = null;
        target.userNumText = null;
        target.workTimeText = null;
        target.gotText = null;
    }
}
