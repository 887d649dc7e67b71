/*
 * Binds the fragment's layout views to its fields and sends taps on selected views to the
 * fragment's single onClick handler. bind() looks up each id in source through the finder, casts
 * the view to the field's widget type and stores it on the target. ButterKnife throws when a
 * required view is missing or has the wrong type, and the quoted description goes into that error
 * message. Views that also take clicks get a DebouncingOnClickListener that forwards to
 * target.onClick(v). unbind() sets every field back to null, so the fields can be used only
 * between the two calls.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.view.IconFontView;

/**
 * The class is generic over T, so the same binder also serves subclasses of the fragment. Every
 * field it writes must be visible from this package, which is why the fragment's bound fields are
 * not private.
 */
public class V4AlteviaApplyCreditVerifyJigoubanFragment$$ViewBinder<T extends V4AlteviaApplyCreditVerifyJigoubanFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted description is used only in the exception message for a missing or mistyped
        // view. The field that receives the view is the one on the left of the assignment,
        // whatever name the text gives.
        target.rlShouchiHint = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_hint,
                        "field 'rlV4AlteviaApplyCreditVerifyJigoubanActivityShouchiShouchiHint'"),
                R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_hint,
                "field 'rlV4AlteviaApplyCreditVerifyJigoubanActivityShouchiShouchiHint'");
        target.rlShouchiShouchi = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi,
                        "field 'rlV4AlteviaApplyCreditVerifyJigoubanActivityShouchiShouchi'"),
                R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi,
                "field 'rlV4AlteviaApplyCreditVerifyJigoubanActivityShouchiShouchi'");
        // ivShouchi, rlShouchiShouchi and rlShouchiHint are the three views that the fragment's
        // resetHandwriteSign switches between: image cleared, content hidden and hint shown.
        target.ivShouchi = (ImageView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.iv_v4_altevia_apply_credit_verify_jigouban_activity_shouchi,
                        "field 'ivV4AlteviaApplyCreditVerifyJigoubanActivityShouchi'"),
                R.id.iv_v4_altevia_apply_credit_verify_jigouban_activity_shouchi,
                "field 'ivV4AlteviaApplyCreditVerifyJigoubanActivityShouchi'");
        target.tvShouchiLoading = (TextView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.tv_v4_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi,
                        "field 'tvV4AlteviaApplyCreditVerifyJigoubanActivityTextShouchi'"),
                R.id.tv_v4_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi,
                "field 'tvV4AlteviaApplyCreditVerifyJigoubanActivityTextShouchi'");

        // This field gets no listener here. The fragment changes its text only from its own bank
        // type picker callbacks.
        target.etBankCardTypeIsJieJiKa = (EditText) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_type_IsJieJiKa,
                        "field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardTypeIsJieJiKa'"),
                R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_type_IsJieJiKa,
                "field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardTypeIsJieJiKa'");
        //开户行类型
        View kaiHuHangView = (View) finder.findRequiredView(source,
                R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang,
                "field 'etV4AlteviaApplyCreditVerifyJigoubanBankTypeKaiHuHang' and method 'onClick'");
        // kaiHuHangView serves as both the etBankTypeKaiHuHang field and a click target, so its
        // description mentions method 'onClick'. Tapping it opens the bank name picker in the
        // fragment.
        target.etBankTypeKaiHuHang = (EditText) finder.castView(kaiHuHangView,
                R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang,
                "field 'etV4AlteviaApplyCreditVerifyJigoubanBankTypeKaiHuHang'");
        // The debouncing listener ignores further clicks until it re-enables itself after the
        // current one has been handled. A quick double tap therefore reaches onClick only once.
        kaiHuHangView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view here calls the same target.onClick, which switches on
                // v.getId(). An id bound here but missing from that switch falls into its default
                // branch and does nothing.
                target.onClick(v);
            }
        });
        //开户行布局
        target.rlBankTypeKaiHuHang = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.rl_v4_credit_apply_credit_verify_jigouban_bank_type_KaiHuHang,
                        "field 'rlV4CreditApplyCreditVerifyJigoubanBankTypeKaiHuHang'"),
                R.id.rl_v4_credit_apply_credit_verify_jigouban_bank_type_KaiHuHang,
                "field 'rlV4CreditApplyCreditVerifyJigoubanBankTypeKaiHuHang'");



        // etBankCardNo is only stored here. The fragment attaches its TextWatcher and focus
        // listener later, in setupStatusViews, which relies on this binding having run first.
        target.etBankCardNo = (EditText) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no,
                        "field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardNo'"),
                R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no,
                "field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardNo'");

        // The fragment fills etBankCardMobile from the order detail or from a verified mobile
        // bill, and its watcher updates the confirmation text.
        target.etBankCardMobile = (EditText) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile,
                        "field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardMobile'"),
                R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile,
                "field 'etV4AlteviaApplyCreditVerifyJigoubanBankCardMobile'");

        // rlRootBankcard is the section that the fragment's setupStatusViews hides first and shows
        // again only for apply status 18.
        target.rlRootBankcard = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.rl_v4_altevia_apply_credit_verify_jigouban_root_bankcard,
                        "field 'RlV4AlteviaApplyCreditVerifyJigoubanRootBankcard'"),
                R.id.rl_v4_altevia_apply_credit_verify_jigouban_root_bankcard,
                "field 'RlV4AlteviaApplyCreditVerifyJigoubanRootBankcard'");


        target.tvShouxieSign = (TextView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.tv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign,
                        "field 'tvV4AlteviaApplyCreditVerifyJigoubanShouxieSign'"),
                R.id.tv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign,
                "field 'tvV4AlteviaApplyCreditVerifyJigoubanShouxieSign'");


        target.ivShouxieSign = (ImageView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.iv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign,
                        "field 'ivV4AlteviaApplyCreditVerifyJigoubanShouxieSign'"),
                R.id.iv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign,
                "field 'ivV4AlteviaApplyCreditVerifyJigoubanShouxieSign'");

        target.rlRootShouxieSign = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.rl_v4_credit_apply_credit_verify_jigouban_root_shouxie_sign,
                        "field 'rlV4CreditApplyCreditVerifyJigoubanRootShouxieSign'"),
                R.id.rl_v4_credit_apply_credit_verify_jigouban_root_shouxie_sign,
                "field 'rlV4CreditApplyCreditVerifyJigoubanRootShouxieSign'");

        // llRootLiveness is bound but kept hidden by the fragment's setupStatusViews for every
        // status.
        target.llRootLiveness = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.ll_v4_altevia_apply_credit_verify_jigouban_root_liveness,
                        "field 'llV4AlteviaApplyCreditVerifyJigoubanRootLiveness'"),
                R.id.ll_v4_altevia_apply_credit_verify_jigouban_root_liveness,
                "field 'llV4AlteviaApplyCreditVerifyJigoubanRootLiveness'");


        // The next-step button is both a field, which the fragment enables or disables as fields
        // change, and a click target that starts validation and submission.
        View nextStepView = (View) finder.findRequiredView(source, R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step,
                "field 'btnV4AlteviaApplyCreditVerifyJigoubanNextStep' and method 'onClick'");
        target.btnNextStep = (Button) finder.castView(nextStepView,
                R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step,
                "field 'btnV4AlteviaApplyCreditVerifyJigoubanNextStep'");
        nextStepView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The delete icon is stored so the fragment's watcher can show it only while the card
        // number is non-blank. Tapping it clears that number.
        View cardNoDelView = (View) finder.findRequiredView(source,
                R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del,
                "field 'ifvV4AlteviaApplyCreditVerifyJigoubanBankCardNoDel' and method 'onClick'");
        target.ifvBankCardNoDel = (IconFontView) finder.castView(cardNoDelView,
                R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del,
                "field 'ifvV4AlteviaApplyCreditVerifyJigoubanBankCardNoDel'");
        cardNoDelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The scan icon launches the card scanner, whose result the fragment writes into
        // etBankCardNo.
        View cardNoScanView = (View) finder.findRequiredView(source,
                R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan,
                "field 'ifvV4AlteviaApplyCreditVerifyJigoubanBankCardNoScan' and method 'onClick'");
        target.ifvBankCardNoScan = (IconFontView) finder.castView(cardNoScanView,
                R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan,
                "field 'ifvV4AlteviaApplyCreditVerifyJigoubanBankCardNoScan'");
        cardNoScanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Tapping this label flips the fragment between credit card and debit card mode.
        View cardChangeView = (View) finder.findRequiredView(source,
                R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change,
                "field 'tvV4AlteviaApplyCreditVerifyJigoubanBankCardChange' and method 'onClick'");
        target.tvBankCardChange = (TextView) finder.castView(cardChangeView,
                R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change,
                "field 'tvV4AlteviaApplyCreditVerifyJigoubanBankCardChange'");
        cardChangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The toggle chooses between the order's own mobile, confirmed by SMS, and a mobile taken
        // from a verified bill. The fragment attaches its change listener itself.
        target.toggleSelectYesNo = (ToggleButton) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.toggle_v4_altevia_apply_credit_verify_select_yes_no,
                        "field 'toggleV4AlteviaApplyCreditVerifySelectYesNo'"),
                R.id.toggle_v4_altevia_apply_credit_verify_select_yes_no,
                "field 'toggleV4AlteviaApplyCreditVerifySelectYesNo'");

        target.etSmsCode = (EditText) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.et_v4_altevia_apply_credit_verify_jigouban_sms_code,
                        "field 'etV4AlteviaApplyCreditVerifyJigoubanSmsCode'"),
                R.id.et_v4_altevia_apply_credit_verify_jigouban_sms_code,
                "field 'etV4AlteviaApplyCreditVerifyJigoubanSmsCode'");

        // The send button is stored because the fragment's countdown object is created with it,
        // and it is also a click target that sends the SMS code.
        View sendSmsView = (View) finder.findRequiredView(source,
                R.id.btn_v4_altevia_apply_credit_verify_jigouban_send_sms,
                "field 'btnV4AlteviaApplyCreditVerifyJigoubanSendSms' and method 'onClick'");
        target.btnSendSms = (Button) finder.castView(sendSmsView,
                R.id.btn_v4_altevia_apply_credit_verify_jigouban_send_sms,
                "field 'btnV4AlteviaApplyCreditVerifyJigoubanSendSms'");
        sendSmsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The fragment tests flSmsRoot's visibility to decide whether an SMS code is required,
        // both for button state and before submission.
        target.flSmsRoot = (FrameLayout) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.fl_v4_altevia_apply_credit_verify_jigouban_sms_root,
                        "field 'flV4AlteviaApplyCreditVerifyJigoubanSmsRoot'"),
                R.id.fl_v4_altevia_apply_credit_verify_jigouban_sms_root,
                "field 'flV4AlteviaApplyCreditVerifyJigoubanSmsRoot'");

        // The text of tvBankcardNumType is the fragment's only record of the current card mode. It
        // is compared with the credit card label string to decide credit or debit.
        target.tvBankcardNumType = (TextView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.tv_v4_altevia_apply_credit_verify_jigouban_bankcard_num_type,
                        "field 'tvV4AlteviaApplyCreditVerifyJigoubanBankcardNumType'"),
                R.id.tv_v4_altevia_apply_credit_verify_jigouban_bankcard_num_type,
                "field 'tvV4AlteviaApplyCreditVerifyJigoubanBankcardNumType'");

        target.tvMobileConfirm = (TextView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.tv_v4_altevia_apply_credit_verify_jigouban_mobile_confirm,
                        "field 'tvV4AlteviaApplyCreditVerifyJigoubanMobileConfirm'"),
                R.id.tv_v4_altevia_apply_credit_verify_jigouban_mobile_confirm,
                "field 'tvV4AlteviaApplyCreditVerifyJigoubanMobileConfirm'");
        target.flBankcardTypeRoot = (FrameLayout) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.fl_v4_altevia_apply_credit_verify_jigouban_bankcard_type_root,
                        "field 'flV4AlteviaApplyCreditVerifyJigoubanBankcardTypeRoot'"),
                R.id.fl_v4_altevia_apply_credit_verify_jigouban_bankcard_type_root,
                "field 'flV4AlteviaApplyCreditVerifyJigoubanBankcardTypeRoot'");

        // tvBankCardType shows the bank name returned by the card lookup, and that text is later
        // sent as bankName.
        target.tvBankCardType = (TextView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_type,
                        "field 'tvV4AlteviaApplyCreditVerifyJigoubanBankcardType'"),
                R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_type,
                "field 'tvV4AlteviaApplyCreditVerifyJigoubanBankcardType'");

        // No field keeps this view; it is only given the click listener. The fragment's onClick
        // has no case for this id, so taps on it fall into the default branch.
        View view = (View) finder.findRequiredView(source, R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // This view is also bound only for clicks. The fragment's onClick opens the signature
        // webview for it, with REQUEST_CODE_SIGN.
        View signView = (View) finder.findRequiredView(source, R.id.rl_v4_altevia_apply_credit_verify_jigouban_shouxie_sign_root, "method 'onClick'");
        signView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rlShouchiHint = null;
        target.rlShouchiShouchi = null;
        target.ivShouchi = null;
        target.tvShouchiLoading = null;
        target.etBankCardTypeIsJieJiKa = null;
        target.etBankTypeKaiHuHang = null;
        target.rlBankTypeKaiHuHang = null;
        target.etBankCardNo = null;
        target.etBankCardMobile = null;
        target.rlRootBankcard = null;
        target.tvShouxieSign = null;
        target.ivShouxieSign = null;
        target.rlRootShouxieSign = null;
        target.llRootLiveness = null;
        target.btnNextStep = null;
        target.ifvBankCardNoDel = null;
        target.ifvBankCardNoScan = null;
        target.tvBankCardChange = null;
        target.toggleSelectYesNo = null;
        target.etSmsCode = null;
        target.btnSendSms = null;
        target.flSmsRoot = null;
        target.tvBankcardNumType = null;
        target.tvMobileConfirm = null;
        target.flBankcardTypeRoot = null;
        target.tvBankCardType = null;
    }
}
