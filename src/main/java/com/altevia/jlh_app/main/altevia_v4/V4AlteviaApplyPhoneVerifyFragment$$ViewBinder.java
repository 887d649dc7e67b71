/*
 * Connects the views of the phone-verification fragment's layout to fields on that fragment and
 * routes their clicks back into it. bind looks up each view by resource id in source, casts it to
 * the field's declared type and stores it on target. For 11 of those views it also installs a
 * debouncing listener that forwards the click to target.onViewClicked. unbind later nulls the same
 * 39 fields, so bind must run after the layout exists and before the fragment reads any field, and
 * no field may be read after unbind.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

/**
 * ButterKnife view binder specialised to the fragment type; T may be any subclass, so the same
 * binding works for fragments that extend it and declare no extra bound views.
 */
public class V4AlteviaApplyPhoneVerifyFragment$$ViewBinder<T extends V4AlteviaApplyPhoneVerifyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; it only carries the found view from
        // findRequiredView into castView and, for clickable views, into setOnClickListener.
        View view;
        // findRequiredView throws rather than returning null when the id is absent from source.
        // The quoted string is used only to build that error message, so its naming can differ
        // from the real field without changing behaviour.
        view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_account, "field 'etV4AlteviaApplyPhoneVerifyAccount'");
        // castView checks the found view against the field's declared type, so a layout change
        // that swaps the widget class fails here at bind time rather than later in the fragment.
        target.accountEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_account, "field 'etV4AlteviaApplyPhoneVerifyAccount'");
        view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_pwd, "field 'etV4AlteviaApplyPhoneVerifyPwd'");
        target.pwdEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_pwd, "field 'etV4AlteviaApplyPhoneVerifyPwd'");
        view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_sms_auth_code, "field 'etV4AlteviaApplyPhoneVerifySmsAuthCode'");
        target.smsAuthCodeEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_sms_auth_code, "field 'etV4AlteviaApplyPhoneVerifySmsAuthCode'");
        view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_auth_code, "field 'etV4AlteviaApplyPhoneVerifyAuthCode'");
        target.authCodeEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_auth_code, "field 'etV4AlteviaApplyPhoneVerifyAuthCode'");
        // First of the clickable views: the description mentions a click method, and the listener
        // below is installed on this same view instance.
        view = finder.findRequiredView(source, R.id.ib_v4_altevia_apply_phone_verify_auth_code, "field 'ibV4AlteviaApplyPhoneVerifyAuthCode' and method 'onClick'");
        target.authCodeImageButton = finder.castView(view, R.id.ib_v4_altevia_apply_phone_verify_auth_code, "field 'ibV4AlteviaApplyPhoneVerifyAuthCode'");
        // The debouncing listener drops a click that arrives while a previous click from any
        // debounced view is still being handled. A quick double tap therefore reaches the fragment
        // once, which keeps actions such as code requests or next-step submissions from firing
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binder calls the same handler with the clicked
                // view, so onViewClicked must branch on v's id. A new clickable id added to the
                // layout needs a matching case there.
                target.onViewClicked(v);
            }
        });
        // Four container rows are bound here as plain views with no listener. The fragment reads
        // them only through these fields, for example to show or hide a whole input group.
        view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima, "field 'llV4AlteviaApplyPhoneVerifyRootFuwumima'");
        target.servicePwdRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima, "field 'llV4AlteviaApplyPhoneVerifyRootFuwumima'");
        view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootYanzhengma'");
        target.verCodeRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootYanzhengma'");
        view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootDuanxinyanzhengma'");
        target.smsCodeRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootDuanxinyanzhengma'");
        view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma, "field 'llV4AlteviaApplyPhoneVerifyRootChaxunma'");
        target.queryCodeRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma, "field 'llV4AlteviaApplyPhoneVerifyRootChaxunma'");
        // The query-code edit text is bound separately from its container row above, so the
        // fragment can read its text independently of whether the row is shown.
        view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma, "field 'etV4AlteviaApplyPhoneVerifyAuthCodeChaxunma'");
        target.queryCodeEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma, "field 'etV4AlteviaApplyPhoneVerifyAuthCodeChaxunma'");
        // Forgot-password button; it is also clickable, so it is one of the ids onViewClicked has
        // to handle.
        view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd, "field 'btnV4AlteviaApplyPhoneVerifyForgotPwd' and method 'onClick'");
        target.forgotPwdButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd, "field 'btnV4AlteviaApplyPhoneVerifyForgotPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field assigned is phoneNextStepButton even though the description text names a
        // credit next-step field. Only the left-hand assignment and the id decide what is bound;
        // the text appears solely in error messages.
        view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_phone_next_step, "field 'btnV4AlteviaApplyPhoneVerifyCreditNextStep' and method 'onClick'");
        target.phoneNextStepButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_phone_next_step, "field 'btnV4AlteviaApplyPhoneVerifyCreditNextStep'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The SMS-code request button is debounced like the others, so repeated taps within one
        // click cycle produce a single request call into the fragment.
        view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code, "field 'btnV4AlteviaApplyPhoneVerifySmsAuthCode' and method 'onClick'");
        target.smsAuthCodeButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code, "field 'btnV4AlteviaApplyPhoneVerifySmsAuthCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Front-image group: an image view, a loading text, a hint container and an uploaded-state
        // container. Only the outer layout bound last is clickable, so taps anywhere on it reach
        // onViewClicked through that one listener.
        view = finder.findRequiredView(source, R.id.iv_v4_altevia_apply_phone_verify_activity_zheng, "field 'ivV4AlteviaApplyPhoneVerifyActivityZheng'");
        target.frontImageView = finder.castView(view, R.id.iv_v4_altevia_apply_phone_verify_activity_zheng, "field 'ivV4AlteviaApplyPhoneVerifyActivityZheng'");
        view = finder.findRequiredView(source, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_zheng, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtZheng'");
        target.frontLoadingText = finder.castView(view, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_zheng, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtZheng'");
        view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityZhengHintRoot'");
        target.frontHintRoot = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityZhengHintRoot'");
        view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_zheng, "field 'rlV4AlteviaApplyPhoneVerifyActivityZhengZheng'");
        target.frontUploadedLayout = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_zheng, "field 'rlV4AlteviaApplyPhoneVerifyActivityZhengZheng'");
        // The outer front layout is both stored and given the click listener; its inner views
        // bound just above receive no listener of their own.
        view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng, "field 'rlV4AlteviaApplyPhoneVerifyActivityZheng' and method 'onClick'");
        target.frontLayout = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng, "field 'rlV4AlteviaApplyPhoneVerifyActivityZheng'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Back-image group mirrors the front group field for field: image, loading text, hint
        // root, uploaded layout, then the clickable outer layout.
        view = finder.findRequiredView(source, R.id.iv_v4_altevia_apply_phone_verify_activity_fan, "field 'ivV4AlteviaApplyPhoneVerifyActivityFan'");
        target.backImageView = finder.castView(view, R.id.iv_v4_altevia_apply_phone_verify_activity_fan, "field 'ivV4AlteviaApplyPhoneVerifyActivityFan'");
        view = finder.findRequiredView(source, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_fan, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtFan'");
        target.backLoadingText = finder.castView(view, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_fan, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtFan'");
        view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_fan_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityFanHintRoot'");
        target.backHintRoot = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_fan_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityFanHintRoot'");
        view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_fan_fan, "field 'rlV4AlteviaApplyPhoneVerifyActivityFanFan'");
        target.backUploadedLayout = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_fan_fan, "field 'rlV4AlteviaApplyPhoneVerifyActivityFanFan'");
        // Clickable outer back layout; onViewClicked receives this view, not the inner image, so
        // the handler must match this id.
        view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_fan, "field 'rlV4AlteviaApplyPhoneVerifyActivityFan' and method 'onClick'");
        target.backLayout = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_fan, "field 'rlV4AlteviaApplyPhoneVerifyActivityFan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Identity-card name and number inputs plus their container rows are bound without
        // listeners. Edits to these fields are read from the EditText fields, not delivered
        // through this binder.
        view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_idcard_name, "field 'etV4AlteviaApplyPhoneVerifyIdcardName'");
        target.idcardNameEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_idcard_name, "field 'etV4AlteviaApplyPhoneVerifyIdcardName'");
        view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_idcard_no, "field 'etV4AlteviaApplyPhoneVerifyIdcardNo'");
        target.idcardNoEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_idcard_no, "field 'etV4AlteviaApplyPhoneVerifyIdcardNo'");
        view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_idcard, "field 'llV4AlteviaApplyPhoneVerifyRootIdcard'");
        target.idcardRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_idcard, "field 'llV4AlteviaApplyPhoneVerifyRootIdcard'");
        // The id here has a different prefix from its neighbours but is still required; a layout
        // that lacks it makes bind throw at this point.
        view = finder.findRequiredView(source, R.id.ccll_altevia_apply_phone_verify_With_Idcard, "field 'ccllV4AlteviaApplyPhoneVerifyWithIdcard'");
        target.withIdcardLayout = finder.castView(view, R.id.ccll_altevia_apply_phone_verify_With_Idcard, "field 'ccllV4AlteviaApplyPhoneVerifyWithIdcard'");
        // Hand-held image group, bound in the same five-part pattern as the front and back groups,
        // with only the outer layout clickable.
        view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityShouchiHintRoot'");
        target.handHintRoot = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityShouchiHintRoot'");
        view = finder.findRequiredView(source, R.id.iv_v4_altevia_apply_phone_verify_activity_shouchi, "field 'ivV4AlteviaApplyPhoneVerifyActivityShouchi'");
        target.handImageView = finder.castView(view, R.id.iv_v4_altevia_apply_phone_verify_activity_shouchi, "field 'ivV4AlteviaApplyPhoneVerifyActivityShouchi'");
        view = finder.findRequiredView(source, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_shouchi, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtShouchi'");
        target.handLoadingText = finder.castView(view, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_shouchi, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtShouchi'");
        view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi_shouchi, "field 'rlV4AlteviaApplyPhoneVerifyActivityShouchiShouchi'");
        target.handUploadedLayout = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi_shouchi, "field 'rlV4AlteviaApplyPhoneVerifyActivityShouchiShouchi'");
        view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi, "field 'rlV4AlteviaApplyPhoneVerifyActivityShouchi' and method 'onClick'");
        target.handLayout = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi, "field 'rlV4AlteviaApplyPhoneVerifyActivityShouchi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The scroll view wrapping the whole form is bound so the fragment can control scrolling
        // directly through this field.
        view = finder.findRequiredView(source, R.id.sv_v4_altevia_apply_phone_verify_root_all, "field 'svV4AlteviaApplyPhoneVerifyRootAll'");
        target.rootScrollView = finder.castView(view, R.id.sv_v4_altevia_apply_phone_verify_root_all, "field 'svV4AlteviaApplyPhoneVerifyRootAll'");
        view = finder.findRequiredView(source, R.id.tv_v4_altevia_apply_phone_verify_sesame_status, "field 'tvV4AlteviaApplyPhoneVerifySesameStatus'");
        target.sesameStatusText = finder.castView(view, R.id.tv_v4_altevia_apply_phone_verify_sesame_status, "field 'tvV4AlteviaApplyPhoneVerifySesameStatus'");
        // Status root is clickable while the status text inside it, bound just above, is not, so
        // taps on the text are reported with the root view.
        view = finder.findRequiredView(source, R.id.tv_v4_altevia_apply_phone_verify_sesame_status_root, "field 'tvV4AlteviaApplyPhoneVerifySesameStatusRoot' and method 'onClick'");
        target.sesameStatusRoot = finder.castView(view, R.id.tv_v4_altevia_apply_phone_verify_sesame_status_root, "field 'tvV4AlteviaApplyPhoneVerifySesameStatusRoot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Second next-step button, separate from phoneNextStepButton; onViewClicked tells the two
        // apart by their distinct ids.
        view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_credit_sesame_next_step, "field 'btnV4AlteviaApplyPhoneVerifyCreditSesameNextStep' and method 'onClick'");
        target.sesameNextStepButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_credit_sesame_next_step, "field 'btnV4AlteviaApplyPhoneVerifyCreditSesameNextStep'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Frame holding the sesame section, bound without a listener, so it can be shown or hidden
        // as a unit.
        view = finder.findRequiredView(source, R.id.fl_v4_altevia_apply_phone_verify_root_credit_sesame, "field 'flV4AlteviaApplyPhoneVerifyRootCreditSesame'");
        target.sesameRootFrame = finder.castView(view, R.id.fl_v4_altevia_apply_phone_verify_root_credit_sesame, "field 'flV4AlteviaApplyPhoneVerifyRootCreditSesame'");
        // Clickable frame beside the identity-card name input; its click reaches the same
        // onViewClicked dispatcher as all other clickable views.
        view = finder.findRequiredView(source, R.id.fl_v4_altevia_apply_phone_verify_idcard_name_fix, "field 'flV4AlteviaApplyPhoneVerifyIdcardNameFix' and method 'onClick'");
        target.idcardNameFixFrame = finder.castView(view, R.id.fl_v4_altevia_apply_phone_verify_idcard_name_fix, "field 'flV4AlteviaApplyPhoneVerifyIdcardNameFix'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last binding and last listener; if every earlier lookup succeeded and this one does too,
        // all 39 fields are set.
        view = finder.findRequiredView(source, R.id.fl_v4_altevia_apply_phone_verify_idcard_no_fix, "field 'flV4AlteviaApplyPhoneVerifyIdcardNoFix' and method 'onClick'");
        target.idcardNoFixFrame = finder.castView(view, R.id.fl_v4_altevia_apply_phone_verify_idcard_no_fix, "field 'flV4AlteviaApplyPhoneVerifyIdcardNoFix'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After these assignments any fragment code that reads these fields before the next bind
        // sees null.
        target.accountEdit = null;
        target.pwdEdit = null;
        target.smsAuthCodeEdit = null;
        target.authCodeEdit = null;
        target.authCodeImageButton = null;
        target.servicePwdRootLayout = null;
        target.verCodeRootLayout = null;
        target.smsCodeRootLayout = null;
        target.queryCodeRootLayout = null;
        target.queryCodeEdit = null;
        target.forgotPwdButton = null;
        target.phoneNextStepButton = null;
        target.smsAuthCodeButton = null;
        target.frontImageView = null;
        target.frontLoadingText = null;
        target.frontHintRoot = null;
        target.frontUploadedLayout = null;
        target.frontLayout = null;
        target.backImageView = null;
        target.backLoadingText = null;
        target.backHintRoot = null;
        target.backUploadedLayout = null;
        target.backLayout = null;
        target.idcardNameEdit = null;
        target.idcardNoEdit = null;
        target.idcardRootLayout = null;
        target.withIdcardLayout = null;
        target.handHintRoot = null;
        target.handImageView = null;
        target.handLoadingText = null;
        target.handUploadedLayout = null;
        target.handLayout = null;
        target.rootScrollView = null;
        target.sesameStatusText = null;
        target.sesameStatusRoot = null;
        target.sesameNextStepButton = null;
        target.sesameRootFrame = null;
        target.idcardNameFixFrame = null;
        target.idcardNoFixFrame = null;
    }
}
