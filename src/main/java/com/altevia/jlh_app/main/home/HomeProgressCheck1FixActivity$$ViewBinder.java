/*
 * Butter Knife binder that finds eight views in the HomeProgressCheck1FixActivity layout, casts
 * them into the activity's fields and wires five click targets to the activity's single onClick
 * method. findRequiredView fails when an id is absent, and the quoted description names the field
 * or method in that error. unbind clears only the fields; the click listeners stay attached to the
 * views.
 */
package com.altevia.jlh_app.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

/**
 * The type bound lets the binder write the activity's package-private fields directly.
 */
public class HomeProgressCheck1FixActivity$$ViewBinder<T extends HomeProgressCheck1FixActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is found first and then cast to the
        // declared field type, TextView, ImageView or Button.
        View view;
        view = finder.findRequiredView(source, R.id.tv_home_progress_check1_fix_right_flower, "field 'tvHomeProgressCheck1FixRightFlower'");
        target.flowerText = finder.castView(view, R.id.tv_home_progress_check1_fix_right_flower, "field 'tvHomeProgressCheck1FixRightFlower'");
        view = finder.findRequiredView(source, R.id.tv_home_progress_check1_fix_right_mobile, "field 'tvHomeProgressCheck1FixRightMobile'");
        target.mobileText = finder.castView(view, R.id.tv_home_progress_check1_fix_right_mobile, "field 'tvHomeProgressCheck1FixRightMobile'");
        view = finder.findRequiredView(source, R.id.tv_home_progress_check1_fix_right_zhima, "field 'tvHomeProgressCheck1FixRightZhima'");
        target.zhimaText = finder.castView(view, R.id.tv_home_progress_check1_fix_right_zhima, "field 'tvHomeProgressCheck1FixRightZhima'");
        view = finder.findRequiredView(source, R.id.tv_home_progress_check1_fix_right_credit, "field 'tvHomeProgressCheck1FixRightCredit'");
        target.creditText = finder.castView(view, R.id.tv_home_progress_check1_fix_right_credit, "field 'tvHomeProgressCheck1FixRightCredit'");
        view = finder.findRequiredView(source, R.id.iv_home_progress_check1_fix_image, "field 'ivHomeProgressCheck1FixImage'");
        target.statusImage = finder.castView(view, R.id.iv_home_progress_check1_fix_image, "field 'ivHomeProgressCheck1FixImage'");
        view = finder.findRequiredView(source, R.id.tv_home_progress_check1_fix_status, "field 'tvHomeProgressCheck1FixStatus'");
        target.statusText = finder.castView(view, R.id.tv_home_progress_check1_fix_status, "field 'tvHomeProgressCheck1FixStatus'");
        view = finder.findRequiredView(source, R.id.tv_home_progress_check1_fix_details, "field 'tvHomeProgressCheck1FixDetails'");
        target.detailsText = finder.castView(view, R.id.tv_home_progress_check1_fix_details, "field 'tvHomeProgressCheck1FixDetails'");
        // The confirm button is both a field and a click target, so its description mentions both.
        view = finder.findRequiredView(source, R.id.btn_home_progress_check1_fix_know, "field 'btnHomeProgressCheck1FixKnow' and method 'onClick'");
        target.knowButton = finder.castView(view, R.id.btn_home_progress_check1_fix_know, "field 'btnHomeProgressCheck1FixKnow'");
        // The debouncing listener ignores a repeat click that arrives before the previous one is
        // re-enabled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The four row containers are click targets only; no field holds them, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ll_home_progress_check1_fix_flower, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_home_progress_check1_fix_mobile, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_home_progress_check1_fix_zhima, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_home_progress_check1_fix_credit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls the eight fields so the activity drops its view references after unbinding.
     */
    @Override public void unbind(T target) {
        target.flowerText = null;
        target.mobileText = null;
        target.zhimaText = null;
        target.creditText = null;
        target.statusImage = null;
        target.statusText = null;
        target.detailsText = null;
        target.knowButton = null;
    }
}
