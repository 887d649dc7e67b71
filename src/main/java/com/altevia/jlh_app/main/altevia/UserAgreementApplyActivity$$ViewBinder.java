/*
 * Wires the agreement screen's views into a UserAgreementApplyActivity after its layout is set.
 * bind looks up each view by id, stores four widgets in the target's fields, and sends clicks on
 * the confirm button and on the check box row to the target's onClick. unbind clears those fields
 * again. The description strings only appear in the error raised when a view is missing or has the
 * wrong type.
 */
package com.altevia.jlh_app.main.altevia;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

public class UserAgreementApplyActivity$$ViewBinder<T extends UserAgreementApplyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error naming the field instead of returning null, so the
        // layout must contain every id used here.
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_user_agreement_comform, "field 'btnAlteviaUserAgreementComform' and method 'onClick'");
        target.confirmButton = (Button) finder.castView(view, R.id.btn_altevia_user_agreement_comform, "field 'btnAlteviaUserAgreementComform'");
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cb_altevia_user_agreement_accept, "field 'cbAlteviaUserAgreementAccept'");
        target.agreeCheckBox = (CheckBox) finder.castView(view, R.id.cb_altevia_user_agreement_accept, "field 'cbAlteviaUserAgreementAccept'");
        view = (View) finder.findRequiredView(source, R.id.wv_altevia_user_agreement_webview, "field 'wvAlteviaUserAgreementWebview'");
        target.webView = (WebView) finder.castView(view, R.id.wv_altevia_user_agreement_webview, "field 'wvAlteviaUserAgreementWebview'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_agreement_apply_activity_text, "field 'tvUserAgreementApplyActivityText'");
        target.agreementText = (TextView) finder.castView(view, R.id.tv_user_agreement_apply_activity_text, "field 'tvUserAgreementApplyActivityText'");
        // The row gets a click handler but no field, so a tap anywhere on it reaches onClick,
        // which toggles the check box.
        view = (View) finder.findRequiredView(source, R.id.rl_altevia_user_agreement_checkbox, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.confirmButton = null;
        target.agreeCheckBox = null;
        target.webView = null;
        target.agreementText = null;
    }
}
