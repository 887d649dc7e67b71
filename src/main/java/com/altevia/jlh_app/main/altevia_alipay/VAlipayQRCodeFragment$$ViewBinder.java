/*
 * Wires the QR-code fragment's layout to its fields and its click handling. bind looks up each
 * required view in source, stores it on the target, and routes five clickable views to
 * target.onViewClicked; unbind clears the same fields. bind has to run after the layout is
 * inflated and before the fragment touches any of these fields. The fragment calls unbind when its
 * view or the fragment itself is destroyed, and the fields stay null until the next bind.
 */
package com.altevia.jlh_app.main.altevia_alipay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

/**
 * The type bound T lets the same binder serve subclasses of the fragment. Every field is assigned
 * directly from this class, so the fragment's fields must be visible to it and cannot be private.
 */
public class VAlipayQRCodeFragment$$ViewBinder<T extends VAlipayQRCodeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Holds the view found for a clickable id, so one lookup serves both the field cast and
        // the listener attachment.
        View view;
        // findRequiredView throws, naming the quoted description, when the id is absent from the
        // inflated layout, so each of these ids must exist in that layout.
        view = finder.findRequiredView(source, R.id.iv_valipay_qrcode, "field 'ivValipayQrcode' and method 'onClick'");
        target.qrcodeImage = finder.castView(view, R.id.iv_valipay_qrcode, "field 'ivValipayQrcode'");
        // Each listener forwards the clicked view to onViewClicked, which switches on its id. The
        // debouncing base class ignores further clicks until the current one has been handled on
        // the main thread, which keeps a quick double tap from sending two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_valipay_qrcode_fragment_scan, "field 'btnValipayQrcodeFragmentScan' and method 'onClick'");
        target.scanButton = finder.castView(view, R.id.btn_valipay_qrcode_fragment_scan, "field 'btnValipayQrcodeFragmentScan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are looked up and cast in one step, without keeping them in
        // view.
        target.waitingRoot = finder.castView((View) finder.findRequiredView(source, R.id.fl_valipay_waiting_root, "field 'flValipayWaitingRoot'"), R.id.fl_valipay_waiting_root, "field 'flValipayWaitingRoot'");
        view = finder.findRequiredView(source, R.id.btn_valipay_qrcode_fragment_apply_now, "field 'btnValipayQrcodeFragmentApplyNow' and method 'onClick'");
        target.applyNowButton = finder.castView(view, R.id.btn_valipay_qrcode_fragment_apply_now, "field 'btnValipayQrcodeFragmentApplyNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.initRoot = finder.castView((View) finder.findRequiredView(source, R.id.fl_valipay_init_root, "field 'flValipayInitRoot'"), R.id.fl_valipay_init_root, "field 'flValipayInitRoot'");
        target.successRoot = finder.castView((View) finder.findRequiredView(source, R.id.fl_valipay_success_root, "field 'flValipaySuccessRoot'"), R.id.fl_valipay_success_root, "field 'flValipaySuccessRoot'");
        view = finder.findRequiredView(source, R.id.btn_valipay_qrcode_fragment_failed, "field 'btnValipayQrcodeFragmentFailed' and method 'onClick'");
        target.failedButton = finder.castView(view, R.id.btn_valipay_qrcode_fragment_failed, "field 'btnValipayQrcodeFragmentFailed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.failedRoot = finder.castView((View) finder.findRequiredView(source, R.id.fl_valipay_failed_root, "field 'flValipayFailedRoot'"), R.id.fl_valipay_failed_root, "field 'flValipayFailedRoot'");
        target.successMoneyText = finder.castView((View) finder.findRequiredView(source, R.id.tv_valipay_qrcode_fragment_success_money, "field 'tvValipayQrcodeFragmentSuccessMoney'"), R.id.tv_valipay_qrcode_fragment_success_money, "field 'tvValipayQrcodeFragmentSuccessMoney'");
        target.loadingForegroundImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_loading_forground_img, "field 'ivLoadingForgroundImg'"), R.id.iv_loading_forground_img, "field 'ivLoadingForgroundImg'");
        target.loadingBackgroundRoot = finder.castView((View) finder.findRequiredView(source, R.id.fl_loading_background_root, "field 'flLoadingBackgroundRoot'"), R.id.fl_loading_background_root, "field 'flLoadingBackgroundRoot'");
        target.waitingCatImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_valipay_waiting_cat, "field 'ivValipayWaitingCat'"), R.id.iv_valipay_waiting_cat, "field 'ivValipayWaitingCat'");
        target.loadingPercentText = finder.castView((View) finder.findRequiredView(source, R.id.tv_loading_progress_indicator_percent, "field 'tvLoadingProgressIndicatorPercent'"), R.id.tv_loading_progress_indicator_percent, "field 'tvLoadingProgressIndicatorPercent'");
        target.qrcodeHtmlText = finder.castView((View) finder.findRequiredView(source, R.id.tv_valipay_qrcode_fragment_html, "field 'getTvValipayQrcodeFragmentHtml'"), R.id.tv_valipay_qrcode_fragment_html, "field 'getTvValipayQrcodeFragmentHtml'");
        // The guide text is clickable but has no field, so it is looked up only to attach its
        // listener, and unbind leaves that listener in place.
        view = finder.findRequiredView(source, R.id.tv_valipay_qrcode_fragment_guide, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears exactly the fourteen fields set in bind, so any view access after unbind and before
     * the next bind finds null.
     */
    @Override
    public void unbind(T target) {
        // unbind only assigns null, so calling it again, as both onDestroy() and onDestroyView() do through
        // ButterKnife.unbind, has no further effect.
        target.qrcodeImage = null;
        target.scanButton = null;
        target.waitingRoot = null;
        target.applyNowButton = null;
        target.initRoot = null;
        target.successRoot = null;
        target.failedButton = null;
        target.failedRoot = null;
        target.successMoneyText = null;
        target.loadingForegroundImage = null;
        target.loadingBackgroundRoot = null;
        target.waitingCatImage = null;
        target.loadingPercentText = null;
        target.qrcodeHtmlText = null;
    }
}
