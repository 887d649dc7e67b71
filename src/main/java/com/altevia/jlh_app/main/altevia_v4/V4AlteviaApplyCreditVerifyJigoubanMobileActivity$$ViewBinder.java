/*
 * Wires the phone-verification layout to the activity. bind looks up each of the fourteen required
 * views by resource id, casts it into the matching activity field, and gives the five clickable
 * ones a listener that forwards to the activity's single onClick(View). unbind nulls the same
 * fourteen fields. bind has to run after the layout is set on the source, because findRequiredView
 * fails when an id is missing.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

// Generated code from Butter Knife. Do not modify!
public class V4AlteviaApplyCreditVerifyJigoubanMobileActivity$$ViewBinder<T extends com.altevia.jlh_app.main.altevia_v4.V4AlteviaApplyCreditVerifyJigoubanMobileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings only feed Butter Knife's error message when a lookup or cast fails.
   * When the activity calls ButterKnife.bind(this), source is the activity itself. Each view is
   * found and cast before its listener is attached, so a missing id stops binding before any
   * listener is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_account, "field 'etV4AlteviaApplyPhoneVerifyAccount'");
    target.accountInput = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_account, "field 'etV4AlteviaApplyPhoneVerifyAccount'");
    view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd, "field 'btnV4AlteviaApplyPhoneVerifyForgotPwd' and method 'onClick'");
    target.forgotPwdButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd, "field 'btnV4AlteviaApplyPhoneVerifyForgotPwd'");
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
    // double tap reaches onClick once. It passes the clicked view along so the activity can switch
    // on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_pwd, "field 'etV4AlteviaApplyPhoneVerifyPwd'");
    target.pwdInput = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_pwd, "field 'etV4AlteviaApplyPhoneVerifyPwd'");
    view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima, "field 'llV4AlteviaApplyPhoneVerifyRootFuwumima'");
    target.pwdLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima, "field 'llV4AlteviaApplyPhoneVerifyRootFuwumima'");
    view = finder.findRequiredView(source, R.id.ib_v4_altevia_apply_phone_verify_auth_code, "field 'ibV4AlteviaApplyPhoneVerifyAuthCode' and method 'onClick'");
    target.authCodeButton = finder.castView(view, R.id.ib_v4_altevia_apply_phone_verify_auth_code, "field 'ibV4AlteviaApplyPhoneVerifyAuthCode'");
    // This is the same forwarding as for the forgot-password button. The activity tells the image
    // button apart only by its view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_auth_code, "field 'etV4AlteviaApplyPhoneVerifyAuthCode'");
    target.authCodeInput = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_auth_code, "field 'etV4AlteviaApplyPhoneVerifyAuthCode'");
    view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootYanzhengma'");
    target.authCodeLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootYanzhengma'");
    view = finder.findRequiredView(source, R.id.ib_v4_altevia_apply_phone_verify_auth_code_chaxunma, "field 'ibV4AlteviaApplyPhoneVerifyAuthCodeChaxunma' and method 'onClick'");
    target.queryCodeButton = finder.castView(view, R.id.ib_v4_altevia_apply_phone_verify_auth_code_chaxunma, "field 'ibV4AlteviaApplyPhoneVerifyAuthCodeChaxunma'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma, "field 'etV4AlteviaApplyPhoneVerifyAuthCodeChaxunma'");
    target.queryCodeInput = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma, "field 'etV4AlteviaApplyPhoneVerifyAuthCodeChaxunma'");
    view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma, "field 'llV4AlteviaApplyPhoneVerifyRootChaxunma'");
    target.queryCodeLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma, "field 'llV4AlteviaApplyPhoneVerifyRootChaxunma'");
    view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code, "field 'btnV4AlteviaApplyPhoneVerifySmsAuthCode' and method 'onClick'");
    target.smsAuthCodeButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code, "field 'btnV4AlteviaApplyPhoneVerifySmsAuthCode'");
    // The SMS send button forwards through the same path. The activity also hands this button to
    // its countdown timer, which updates it while the timer runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_sms_auth_code, "field 'etV4AlteviaApplyPhoneVerifySmsAuthCode'");
    target.smsAuthCodeInput = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_sms_auth_code, "field 'etV4AlteviaApplyPhoneVerifySmsAuthCode'");
    view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootDuanxinyanzhengma'");
    target.smsAuthCodeLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootDuanxinyanzhengma'");
    view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_phone_next_step, "field 'btnV4AlteviaApplyPhoneVerifyCreditNextStep' and method 'onClick'");
    target.nextStepButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_phone_next_step, "field 'btnV4AlteviaApplyPhoneVerifyCreditNextStep'");
    // The next-step button's enabled state is managed by the activity, so this listener only runs
    // while the activity has enabled it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * This is called from the activity's onDestroy through ButterKnife.unbind. After it returns, any
   * code that touches these fields gets a NullPointerException, so unbinding must stay the last
   * step of teardown. The click listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.accountInput = null;
    target.forgotPwdButton = null;
    target.pwdInput = null;
    target.pwdLayout = null;
    target.authCodeButton = null;
    target.authCodeInput = null;
    target.authCodeLayout = null;
    target.queryCodeButton = null;
    target.queryCodeInput = null;
    target.queryCodeLayout = null;
    target.smsAuthCodeButton = null;
    target.smsAuthCodeInput = null;
    target.smsAuthCodeLayout = null;
    target.nextStepButton = null;
  }
}
