/*
 * Runs the bank card step of a credit application, which is active only when the shared apply
 * status is 18. The user enters a card number, a reserved mobile and, while the SMS block is
 * visible, an SMS code, and must already have a handwritten signature stored in a static builder
 * on the webview activity. The submit tap runs validateBankCardInfo, then verifySmsCode if SMS is
 * required, then submitBankCardInfo, which looks the bank up by card number unless that is already
 * known. After that it runs submitBankCardAuthorization, then updateMobileBill when a bill was
 * chosen, then submitSignImage, and finally loadApplyStatus, which asks the host activity to
 * refresh. Each step starts only from the previous step's successful callback. hasBankInfo and
 * pendingBankQuery connect the card lookup to submission, and mobileBill, set from the bill
 * screen's result, decides whether SMS is needed.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.collectstats.CollectStatsEventFactory;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.main.altevia.AlteviaApplyCameraActivity;
import com.altevia.jlh_app.main.altevia.AlteviaApplyCreditVerifyJiGouBanWebviewActivity;
import com.altevia.jlh_app.utils.AuthCodeCountDown;
import com.altevia.jlh_app.utils.BitmapUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.InputTools;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.VerifyUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.IconFontView;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 机构版授信验证页面
 */
@RuntimePermissions
public class V4AlteviaApplyCreditVerifyJigoubanFragment extends BaseFragment {

    /**
     * The generated binder assigns these fields in ButterKnife.bind and nulls them on unbind. They
     * can therefore be read only after onCreateView has bound them.
     */
    @Bind(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no)
    EditText etBankCardNo;

    @Bind(R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del)
    IconFontView ifvBankCardNoDel;

    @Bind(R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan)
    IconFontView ifvBankCardNoScan;

    @Bind(R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change)
    TextView tvBankCardChange;

    @Bind(R.id.toggle_v4_altevia_apply_credit_verify_select_yes_no)
    ToggleButton toggleSelectYesNo;

    @Bind(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile)
    EditText etBankCardMobile;

    @Bind(R.id.et_v4_altevia_apply_credit_verify_jigouban_sms_code)
    EditText etSmsCode;

    @Bind(R.id.btn_v4_altevia_apply_credit_verify_jigouban_send_sms)
    Button btnSendSms;

    @Bind(R.id.rl_v4_altevia_apply_credit_verify_jigouban_root_bankcard)
    RelativeLayout rlRootBankcard;

    @Bind(R.id.tv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign)
    TextView tvShouxieSign;

    @Bind(R.id.iv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign)
    ImageView ivShouxieSign;

    @Bind(R.id.rl_v4_credit_apply_credit_verify_jigouban_root_shouxie_sign)
    RelativeLayout rlRootShouxieSign;

    @Bind(R.id.ll_v4_altevia_apply_credit_verify_jigouban_root_liveness)
    LinearLayout llRootLiveness;

    @Bind(R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step)
    Button btnNextStep;

    @Bind(R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi)
    RelativeLayout rlShouchiShouchi;

    @Bind(R.id.iv_v4_altevia_apply_credit_verify_jigouban_activity_shouchi)
    ImageView ivShouchi;

    @Bind(R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_hint)
    RelativeLayout rlShouchiHint;

    @Bind(R.id.tv_v4_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi)
    TextView tvShouchiLoading;

    @Bind(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_type_IsJieJiKa)
    EditText etBankCardTypeIsJieJiKa;

    @Bind(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang)
    EditText etBankTypeKaiHuHang;


    @Bind(R.id.rl_v4_credit_apply_credit_verify_jigouban_bank_type_KaiHuHang)
    RelativeLayout rlBankTypeKaiHuHang;


    @Bind(R.id.tv_v4_altevia_apply_credit_verify_jigouban_bankcard_num_type)
    TextView tvBankcardNumType;
    @Bind(R.id.tv_v4_altevia_apply_credit_verify_jigouban_mobile_confirm)
    TextView tvMobileConfirm;

    @Bind(R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_type)
    TextView tvBankCardType;

    @Bind(R.id.fl_v4_altevia_apply_credit_verify_jigouban_bankcard_type_root)
    FrameLayout flBankcardTypeRoot;

    @Bind(R.id.fl_v4_altevia_apply_credit_verify_jigouban_sms_root)
    FrameLayout flSmsRoot;

    /**
     * This is the request code for the signature webview. onActivityResult matches it and treats
     * only resultCode 11111 as a finished signature.
     */
    public static final int REQUEST_CODE_SIGN = 4088;

    /**
     * This is the shared singleton holding the apply status, order details and token. Every switch
     * in this class reads getCurApplyStatus(), and only case 18 has any behavior.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Created only for apply status 18 in setupStatusViews and null otherwise. onDestroyView() stops it and
     * sets it back to null.
     */
    private AuthCodeCountDown authCodeCountDown = null;

    /**
     * The watchers are kept so setupStatusViews can remove the previous one before adding a new
     * one. onCreateView reuses rootView, so without the removal each rebuild would stack another
     * watcher on the same EditText.
     */
    private MTextWatcher bankCardNoWatcher = null;
    private MTextWatcher bankCardMobileWatcher = null;
    private MTextWatcher smsCodeWatcher = null;

    /**
     * Emptied by onDestroy() and resetHandwriteSign. submitHandwriteData puts the builder itself into the
     * params, not a string copy.
     */
    private StringBuilder handwriteData = new StringBuilder();
    private Bitmap signBitmap = null;
    private String signImageUrl = "";

    private OptionsPickerView bankTypePicker = null;
    private String[] bankTypeOptions = null;
    private OptionsPickerView bankCardNamePicker = null;
    private String [] bankCardNameOptions = null;

    /**
     * handleLivenessResult clears this builder and refills it with the Base64 of the detection
     * bytes. onDestroy empties it and drops it.
     */
    private StringBuilder livenessData = null;//活体检测结果信息

    /**
     * This is set only by request 12123 with resultCode 32123. When it is non-null, the mobile
     * comes from a verified bill, the SMS block stays hidden, and updateMobileBill posts the bill
     * before the signature. Checking the toggle on sets it back to null.
     */
    V4AlteviaApplyCreditVerifyJigoubanMobileActivity.MobileBillEntity mobileBill = null;
    /**
     * This is true only after a successful bank lookup. Any edit to the card number resets it, so
     * a changed number is looked up again before authorization.
     */
    private boolean hasBankInfo = false;
    /**
     * This is set when submission had to start a lookup first, and a successful lookup then
     * continues into submitBankCardAuthorization. Both failure paths clear it, and lookups started
     * by focus loss or by the toggle leave it false, so those lookups never submit.
     */
    private boolean pendingBankQuery = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation. An existing one is detached from its old parent
        // first, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.v4_altevia_apply_credit_verify_jigouban_activity, container, false);
        } else {
            removeFromParent(rootView);
        }

        // Binding must come before initViews, because setupStatusViews immediately reads the bound
        // fields.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears the shared static signature builders so that a later visit starts unsigned.
        // validateBankCardInfo treats both null and empty as "no signature".
        handwriteData.setLength(0);
        if (signBitmap != null) {
            signBitmap = null;
        }

        if (AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64 != null) {
            AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64.setLength(0);
            AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64 = null;
        }

        if (AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64 != null) {
            AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64.setLength(0);
            AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64 = null;
        }

        if (bankTypeOptions != null) {
            bankTypeOptions = null;
        }
        if(null != bankCardNameOptions){
            bankCardNameOptions = null;
        }
        if (livenessData != null) {
            livenessData.setLength(0);
            livenessData = null;
        }

        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * This runs on every onCreateView, including one that reuses rootView. setupStatusViews is
     * written to tolerate repeated calls.
     */
    private void initViews() {
        initPlaceholder();

        setupStatusViews();
        refreshNextStep();
    }

    private void initPlaceholder() {
    }

    @Override
    public boolean onBackPressed() {
        // Returns false without delegating while a picker that has been created reports isShowing(). A
        // picker that was never created counts as false.
        if ((bankTypePicker != null && bankTypePicker.isShowing()) ||
                (bankCardNamePicker != null && bankCardNamePicker.isShowing())) {
            return false;
        }

        return super.onBackPressed();
    }

    /**
     * Hides both sections first. For status 18 it then creates the countdown, enters credit card
     * mode, attaches watchers and listeners, and shows the bank card section. Any other status
     * leaves everything hidden.
     */
    private void setupStatusViews() {
        rlRootBankcard.setVisibility(View.GONE);
        llRootLiveness.setVisibility(View.GONE);

        switch (userInfo.getCurApplyStatus()) {
            case 18:
                //绑定银行卡
                authCodeCountDown = new AuthCodeCountDown(90000L, btnSendSms, null);
                // Starts in credit card mode. This also empties the card number and focuses that
                // field.
                updateBankCardType(true);

                etBankCardNo.removeTextChangedListener(bankCardNoWatcher);
                bankCardNoWatcher = new MTextWatcher(etBankCardNo.getId());
                etBankCardNo.addTextChangedListener(bankCardNoWatcher);

                etBankCardMobile.removeTextChangedListener(bankCardMobileWatcher);
                bankCardMobileWatcher = new MTextWatcher(etBankCardMobile.getId());
                etBankCardMobile.addTextChangedListener(bankCardMobileWatcher);
                etSmsCode.removeTextChangedListener(smsCodeWatcher);
                smsCodeWatcher = new MTextWatcher(etSmsCode.getId());
                etSmsCode.addTextChangedListener(smsCodeWatcher);

                // Leaving the card field starts a bank lookup for a non-empty number. The null
                // check covers the listener firing after unbind has cleared the field.
                etBankCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (etBankCardNo != null) {
                                String cardNo = etBankCardNo.getText().toString();
                                if (CommonUtils.isEmpty(cardNo) == false) {
                                    queryBankByCardNo(cardNo);
                                }
                            }
                        }
                    }
                });
                // Shows the bank name row with empty text until a lookup fills it.
                showBankName(null);

                //手机号预留
                etBankCardMobile.setText(userInfo.getCurV4OrderDetailEntity().getMobile());
                // Checked means the order's own mobile is used and must be confirmed by SMS;
                // unchecked means the mobile comes from a verified bill. Unchecking without a bill
                // opens a dialog whose two buttons both re-check the toggle. The verify button
                // also opens the bill screen with request 12123.
                toggleSelectYesNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            String cardNo = etBankCardNo.getText().toString();
                            if (CommonUtils.isEmpty(cardNo) == false) {
                                queryBankByCardNo(cardNo);
                            }
                            // Re-checking drops any bill, restores the order's mobile and makes
                            // the field non-focusable, so the code is sent to that number.
                            flSmsRoot.setVisibility(View.VISIBLE);
                            mobileBill = null;
                            etBankCardMobile.setText(userInfo.getCurV4OrderDetailEntity().getMobile());
                            etBankCardMobile.setFocusable(false);
                            etBankCardMobile.setFocusableInTouchMode(false);
                        } else {
                            // 没有手机账单时提示去验证
                            if (mobileBill == null) {
                                TooltipUtils.showDialog(activity, null,
                                        "为了让您申请到更高的授信金额，请验证您的银行预留手机号码", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                toggleSelectYesNo.setChecked(true);
                                                CommonUtils.launchActivityForResult(activity, null, null,
                                                        V4AlteviaApplyCreditVerifyJigoubanMobileActivity.class,
                                                        12123);
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                toggleSelectYesNo.setChecked(true);
                                            }
                                        }, getString(R.string.dialog_btn_verify_now),
                                        getString(R.string.dialog_btn_cancel), false, false);
                            } else {
                                // With a bill, SMS is skipped. Hiding flSmsRoot is exactly what
                                // validateBankCardInfo, updateNextButtonState and onNextStepClick
                                // test.
                                flSmsRoot.setVisibility(View.GONE);
                                etBankCardMobile.setText(mobileBill.getMobileNum());
                                etBankCardMobile.setFocusable(false);
                                etBankCardMobile.setFocusableInTouchMode(false);
                            }
                        }
                    }
                });

                rlRootBankcard.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // This runs for every status, so the button label is set even when no section is shown.
        btnNextStep.setText(R.string.more_item_feedback_submit);
    }

    /**
     * Swaps the label and hint for the given mode. The label's text is read back later to tell the
     * mode apart. Clearing the number fires the card watcher, which resets hasBankInfo.
     */
    private void updateBankCardType(boolean isCreditCard) { //借记卡和信用卡
        // The SMS block is visible exactly when there is no bill, because only then is a code
        // required.
        flSmsRoot.setVisibility(mobileBill == null ? View.VISIBLE : View.GONE);//没有手机账单时,会显示短信验证
        tvBankcardNumType.setText(isCreditCard ? R.string.va_credit_verify_bank_card_number_xyk : R.string.va_credit_verify_bank_card_number_jjk);
        etBankCardNo.setHint(isCreditCard ? R.string.va_credit_verify_bank_card_number_hint_xyk : R.string.va_credit_verify_bank_card_number_hint_jjk);
        etBankCardNo.setText("");
        //预留手机号为空时重置确认提示
        if (toggleSelectYesNo.isChecked() && CommonUtils.isEmpty(etBankCardMobile.getText().toString().trim())) {
            tvMobileConfirm.setText(getString(R.string.va_credit_verify_bank_card_mobile_confirm, ""));
        }
        tvBankCardChange.setText(isCreditCard ? R.string.title_tips_no_bank_card_debit_card : R.string.title_tips_no_bank_card_credit_card);
        etBankCardNo.requestFocus();
    }

    /**
     * initViews and loadApplyStatus refresh the button through this method.
     */
    private void refreshNextStep() {
        updateNextButtonState();
    }

    /**
     * Checks the inputs in a fixed order and reports only the first failure. The order is: SMS
     * code when required, card number present, card format, mobile present, mobile format, then a
     * non-empty signature in the shared builder. For any status other than 18, verifyOk stays
     * false.
     */
    private boolean validateBankCardInfo() {
        boolean verifyOk = false;
        String verifyError = "";

        switch (userInfo.getCurApplyStatus()) {
            case 18:
                if (flSmsRoot.getVisibility() == View.VISIBLE && //借记卡 和 信用卡 还要验证验证码
                        CommonUtils.isEmpty(etSmsCode.getText().toString().trim())) {
                    verifyError = getString(R.string.va_credit_verify_query_bank_card_info_auth_code_hint);
                } else if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
                    //没填写银行卡号 hint
                    verifyError = getString(R.string.va_credit_verify_query_bank_card_info_bank_card_number_hint);
                } else if (!VerifyUtils.isBankCardNo(etBankCardNo.getText().toString())) {//验证卡号格式
                    verifyError = getString(R.string.input_check_bank_card_no_legal_input_again); //银行卡号不合法，请确认后重新输入
                } else if (TextUtils.isEmpty(etBankCardMobile.getText().toString())) {
                    //没填写银行卡预留手机号 hint
                    verifyError = getString(R.string.va_credit_verify_query_bank_card_info_phone_hint);
                } else if (!VerifyUtils.isMobileNo(etBankCardMobile.getText().toString())) {//验证电话号码格式
                    verifyError = getString(R.string.input_check_phone_number_incorrect);//电话号码不正确
                } else if (AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64 == null ||
                        AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64.length() == 0) {
                    verifyError = "请进行电子签名";//没有签名图片 提示签名
                } else {
                    verifyOk = true;
                }
                break;
            default:
                break;
        }

        if (!verifyOk) {
            //显示错误信息的气泡
            TooltipUtils.showToast(activity, verifyError);
        }
        return verifyOk;
    }


    @Override
    public void onDestroyView() {
        // The countdown is stopped and dropped before super.onDestroyView() runs.
        if (authCodeCountDown != null) {
            authCodeCountDown.stopCountDown();
            authCodeCountDown = null;
        }

        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * && binds tighter than ||, so the SMS code is required only when flSmsRoot is visible.
     * Example: a card number and mobile with the block hidden enable the button even with no code.
     * The signature is not checked here; validateBankCardInfo checks it on tap.
     */
    private void updateNextButtonState() {
        //实时的验证按钮的设置时状态
        switch (userInfo.getCurApplyStatus()) {
            case 18:
                if (CommonUtils.isEmpty(etBankCardNo.getText().toString().trim())
                        || CommonUtils.isEmpty(etBankCardMobile.getText().toString().trim())
                        || flSmsRoot.getVisibility() == View.VISIBLE &&
                        CommonUtils.isEmpty(etSmsCode.getText().toString().trim())) {
                    btnNextStep.setEnabled(false);
                } else {
                    btnNextStep.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化银行卡类型选择器
     */
    private void initBankTypePicker() {
        if (bankTypePicker == null) {
            bankTypeOptions = getResources().getStringArray(R.array.type_bank_type_four_element_verify_level);
            bankTypePicker = new OptionsPickerView(activity);
            bankTypePicker.setPicker(new ArrayList<>(Arrays.asList(bankTypeOptions)));
            bankTypePicker.setTitle(getString(R.string.title_tips_please_select));
            bankTypePicker.setCyclic(false);
            bankTypePicker.setSelectOptions(0);
            bankTypePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String type = bankTypeOptions[options1];
                    etBankCardTypeIsJieJiKa.setText(type);
                    rlBankTypeKaiHuHang.setVisibility(options1 > 0 ? View.VISIBLE : View.GONE);
                }
            });
            bankTypePicker.setCancelable(false);
            bankTypePicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    etBankCardTypeIsJieJiKa.setClickable(true);
                }
            });

            etBankCardTypeIsJieJiKa.setText(bankTypeOptions[0]);
            tvBankCardChange.setText(R.string.title_tips_no_bank_card_credit_card);
        }
    }

    /**
     * Builds the picker only once. Its select listener reads bankCardNameOptions by index, so the
     * array must keep the same order as the list copied into the picker.
     */
    private void initBankCardNamePicker() {

        if (bankCardNamePicker == null) {
            bankCardNamePicker = new OptionsPickerView(activity);
            bankCardNamePicker.setPicker(new ArrayList<>(Arrays.asList(bankCardNameOptions)));//显示银行名称列表

            bankCardNamePicker.setTitle(getString(R.string.title_tips_please_select));//请选择。。。
            bankCardNamePicker.setCyclic(false);
            bankCardNamePicker.setSelectOptions(0);
            bankCardNamePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String type = bankCardNameOptions[options1];
                    etBankTypeKaiHuHang.setText(type);

                }
            });
            // The dismiss listener re-enables the field that selectBankCardNameInPicker disabled,
            // so a second tap cannot open another picker while one is showing.
            bankCardNamePicker.setCancelable(false);
            bankCardNamePicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    etBankTypeKaiHuHang.setClickable(true); //可点击
                }
            });

        }
    }

    /**
     * Requires both the picker and the options to exist. It preselects the entry equal to the
     * trimmed field text, or index 0 when the field is empty or nothing matches. Example: options
     * {A, B, C} with text B selects 1.
     */
    private void selectBankCardNameInPicker() {
        etBankTypeKaiHuHang.setClickable(false);
        etBankTypeKaiHuHang.clearFocus();//清除输入焦点
        InputTools.hideKeyboard(etBankTypeKaiHuHang);
        String bankKaiHuHang = etBankTypeKaiHuHang.getText().toString().trim();
        int bankindex = 0;

        // 查找当前开户行在列表中的位置
        if (!CommonUtils.isEmpty(bankKaiHuHang)) {
            for (int i = 0; i < bankCardNameOptions.length; i++) {
                if (bankCardNameOptions[i].equals(bankKaiHuHang)) {
                    bankindex = i;
                    break;
                }
            }
        }
        bankCardNamePicker.setSelectOptions(bankindex);
        bankCardNamePicker.show();
    }

    /**
     * 加载后台返回的 数组(银行卡名称)
     */
    public void loadBankCardList(){
        // A successful call ends by building and opening the picker. A request error does the same
        // with the bundled array.
        httpUtil.enabled = true;
        httpUtil.getJson(HttpUtil.getFullUrl("/common/deduct/bankList") + userInfo.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                JsonUtils.getString(result, "code");
                String bankCardList = "";
                if (UserInfoEntity.valideResSuccess(result)) {
                    bankCardList = JsonUtils.getString(result, "data");
                    // data is read as a string. Stripping [ ] and quotes and then splitting on
                    // commas turns ["A","B"] into the array {A, B}.
                    if (!CommonUtils.isEmpty(bankCardList)) {//返回的是字符串数组 需去掉 [ ] " 后按逗号拆分
                        bankCardList = bankCardList.replace("[", "").replace("]", "").replace("\"", "");//把"[" "]" """  全部替换为""
                    }
                }
                // A failed response or empty data falls back to the bundled array. The picker then
                // opens whenever that array has entries.
                if (CommonUtils.isEmpty(bankCardList)) {//数据为空
                    bankCardNameOptions = getResources().getStringArray(R.array.type_bank_card_name_four_element_verify_level);//使用本地银行名称列表
                } else {//有数据返回
                    bankCardNameOptions = bankCardList.split(",");
                }
                if (null != bankCardNameOptions && bankCardNameOptions.length > 0) {
                    initBankCardNamePicker();
                    selectBankCardNameInPicker();
                }
            }

            @Override
            public void onError(String message) {
                bankCardNameOptions = getResources().getStringArray(R.array.type_bank_card_name_four_element_verify_level);//使用本地银行名称列表
                if (null != bankCardNameOptions && bankCardNameOptions.length > 0) {
                    initBankCardNamePicker();
                    selectBankCardNameInPicker();
                }
            }
        });
    }

    /**
     * One class serves three fields by remembering the id it was created for. The SMS field has no
     * case in the switch, so only the button refresh runs for it.
     */
    private class MTextWatcher implements TextWatcher {

        private int viewId = 0;

        public MTextWatcher(int resId) {
            viewId = resId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            switch (viewId) {
                case R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no:
                    String cardNo = s.toString().trim();
                    // The delete icon is shown only for a non-blank number. Resetting hasBankInfo
                    // forces a new lookup for the edited number.
                    ifvBankCardNoDel.setVisibility(CommonUtils.isEmpty(cardNo) ? View.GONE : View.VISIBLE);
                    hasBankInfo = false;
                    break;
                case R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile:
                    // The confirmation text changes only while the toggle is checked. An 11-digit
                    // mobile shows its last three digits; for example, 12345678901 gives 901
                    // through substring(8).
                    if (toggleSelectYesNo.isChecked()) {
                        String phoneNum = s.toString().trim();
                        //显示手机号后三位
                        if (phoneNum.length() == 11) {
                            tvMobileConfirm.setText(getString(R.string.va_credit_verify_bank_card_mobile_confirm, phoneNum.substring(8)));
                        } else {
                            tvMobileConfirm.setText(getString(R.string.va_credit_verify_bank_card_mobile_confirm, ""));
                        }
                    }
                    etBankCardMobile.setEnabled(false);
                    break;
            }
            // Runs after every edit, so the button state follows all watched fields.
            updateNextButtonState();
        }
    }

    /**
     * The mode is read back from tvBankcardNumType: any label other than the credit card string
     * counts as debit. bankName comes from the lookup shown in tvBankCardType, so this method runs
     * only after a successful lookup, which submitBankCardInfo ensures.
     */
    public void submitBankCardAuthorization() {
        Map params = new WeakHashMap<>();

        boolean isDebitCard = false;
        if (!getString(R.string.va_credit_verify_bank_card_number_xyk).equals(tvBankcardNumType.getText().toString())) {
            isDebitCard = true;
        }
        // This final copy lets the anonymous callback record which card type was used.
        final boolean debitCard = isDebitCard;
        String bankCardType = isDebitCard ? "借记卡" : "贷记卡";
        String bankKaiHuHang = isDebitCard ? etBankTypeKaiHuHang.getText().toString() : null;//借记卡的开户行 信用卡没有
        String bankName = tvBankCardType.getText().toString();//银行名称
        params.put("bankCardType", bankCardType);//银行卡类型
        params.put("bankName", bankName);//银行名称
        params.put("bankCardNo", etBankCardNo.getText().toString().trim());//卡号
        params.put("mobile", etBankCardMobile.getText().toString().trim());
        params.put("name", userInfo.getCurV4OrderDetailEntity().getApplicantName());
        params.put("idcard", userInfo.getCurV4OrderDetailEntity().getApplicantIdcard());
        params.put("customerId", userInfo.getUserAccountId());

        httpUtil.enabled = true;
        // A successful response continues the chain in updateMobileBill. A failed response shows
        // the server message and stops, leaving the user free to tap again.
        httpUtil.postJson(HttpUtil.getFullUrl("/apply/bankcardAuthorization") + userInfo.getAppendTokenQ(), params, new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (UserInfoEntity.valideResSuccess(result)) {
                            // modify_bank_phoneNum is recorded only when the mobile came from a
                            // verified bill.
                            if (mobileBill != null) {
                                CollectStatsEventFactory.recordEvent(activity, "modify_bank_phoneNum");
                            }
                            CollectStatsEventFactory.recordEvent(activity, debitCard ? "use_debit_card" : "use_credit_card");
                            updateMobileBill();
                        } else {
                            TooltipUtils.showToast(activity, JsonUtils.getString(result, "message"));
                        }
                    }
                    @Override
                    public void onError(String message) {
                        TooltipUtils.showToast(activity, message);
                    }
                }
        );
    }

    // 提交活体检测数据
    public void submitLivenessData() {
        Map params = new WeakHashMap<>();
        params.put("facebase64", livenessData.toString());
        params.put("accountId", userInfo.getUserAccountId());

        httpUtil.enabled = false;
    }

    // 提交手写签名
    private void submitSignImage() {
        Map params = new WeakHashMap<>();
        params.put("customerId", userInfo.getUserAccountId());
        params.put("imageBase64", "");
        params.put("signImageBase64", AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64.toString());
        httpUtil.enabled = false;
        httpUtil.postJson(HttpUtil.getFullUrl("/common/recordOrgSignImage/") + userInfo.getAppendTokenQ(), params, new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        final String code = JsonUtils.getString(result, "code");

                        if (UserInfoEntity.valideResSuccess(result)) {
                            loadApplyStatus();
                        } else {
                            userInfo.launchOtherActivityByErrorStatus(activity, code, JsonUtils.getString(result, "message"));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        TooltipUtils.showToast(activity, message);
                    }
                }
        );
    }

    // 加载认证状态
    private void loadApplyStatus() {
        // When logged out, this only refreshes the button. When logged in, it stores
        // data.applyStatus, or null on a failed response, and asks the host activity to refresh.
        // The cast requires that host to be a V4AlteviaApplyStepBaseFragmentActivity.
        boolean isLoggedIn = UserInfoEntity.INSTANCE.isUserLoginOk();
        if (!isLoggedIn) {
            refreshNextStep();
        } else {
            final String url = String.format("/apply/getCustomerApplyInfo/%s", userInfo.getUserAccountId());
            httpUtil.getJson(HttpUtil.getFullUrl(url) + UserInfoEntity.INSTANCE.getAppendTokenQ(), false, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (UserInfoEntity.valideResSuccess(result)) {
                                // applyStatus is nested inside the data object of the response.
                                String applyStatus = JsonUtils.getString(JsonUtils.getString(result, "data"), "applyStatus");
                                userInfo.setCurApplyStatus(applyStatus);
                            } else {
                                userInfo.setCurApplyStatus(null);
                            }
                            ((V4AlteviaApplyStepBaseFragmentActivity) activity).refreshApplyStatus();
                        }

                        @Override
                        public void onError(String message) {
                            TooltipUtils.showToast(activity, message);
                        }
                    }
            );
        }
    }

    /**
     * The card number is placed in the URL path. Callers are focus loss, the toggle and
     * submitBankCardInfo, and only the last one sets pendingBankQuery, so only that lookup goes on
     * to authorization.
     */
    private void queryBankByCardNo(String cardNo) {
        String url = String.format("/common/getBankInfoByCardNO/%s", cardNo);
        httpUtil.getJson(HttpUtil.getFullUrl(url) + userInfo.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                if (UserInfoEntity.valideResSuccess(result)) {
                    String data = JsonUtils.getString(result, "data");
                    String bankName = JsonUtils.getString(data, "bankName");
                    showBankName(bankName);

                    // This is set after the name is shown, so a following submit reuses this
                    // lookup instead of repeating it.
                    hasBankInfo = true;
                    if (pendingBankQuery) {
                        pendingBankQuery = false;
                        submitBankCardAuthorization();
                    }
                } else {
                    // An unsupported card clears the bank name, refocuses the card field and
                    // cancels any pending submission.
                    TooltipUtils.showToast(activity, "暂不支持您的银行卡,请换卡重试");
                    showBankName(null);
                    etBankCardNo.requestFocus();

                    hasBankInfo = false;
                    pendingBankQuery = false;
                }
            }

            @Override
            public void onError(String message) {
                TooltipUtils.showToast(activity, message);
                etBankCardNo.requestFocus();

                hasBankInfo = false;
                pendingBankQuery = false;
            }
        });
    }

    /**
     * Always makes the row visible. A null name simply clears the text.
     */
    private void showBankName(String bankName) {
        flBankcardTypeRoot.setVisibility(View.VISIBLE);
        tvBankCardType.setText(bankName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SIGN:
                // Only resultCode 11111 counts as a finished signing. The image is read from the
                // shared builder, not from data, and the button state is refreshed for any result
                // code.
                if (resultCode == 11111) {
                    if (AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64 != null &&
                            AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64.length() > 0) {
                        tvShouxieSign.setVisibility(View.INVISIBLE);
                        ivShouxieSign.setImageBitmap(BitmapUtils.decodeBase64Bitmap(AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64.toString()));
                    } else {
                        tvShouxieSign.setVisibility(View.VISIBLE);
                    }
                }
                updateNextButtonState();
                break;

            case 54321:
                if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                    CreditCard scanResult = (CreditCard) data.getParcelableExtra("io.card.payment.scanResult");
                    // Setting the scanned number fires the card watcher, which clears hasBankInfo,
                    // so the scanned card is looked up before authorization.
                    etBankCardNo.setText(scanResult.cardNumber);
                }
                break;
            case 12123:
                // 手机账单查询结果
                if (resultCode == 32123) {
                    if (data != null) {
                        mobileBill = (V4AlteviaApplyCreditVerifyJigoubanMobileActivity.MobileBillEntity) data.getSerializableExtra("s_tag_intent");
                        Assert.assertNotNull("手机账单数据不能为空!", mobileBill);

                        toggleSelectYesNo.setChecked(false);
                    }

                    updateNextButtonState();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 有手机账单时先更新手机账单, 再提交手写签名
     * */
    private void updateMobileBill() {
        // Without a bill, this goes straight to the signature upload. With a bill, the order
        // detail's mobile and bill id are changed only after the server accepts the bill, and only
        // then is the signature posted.
        if (mobileBill == null) {
            tvShouxieSign.requestFocus();
            submitSignImage();
        } else {
            Map paramsMobileBill = new WeakHashMap<>();
            paramsMobileBill.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
            paramsMobileBill.put("mobile", mobileBill.getMobileNum());
            paramsMobileBill.put("mobileBillId", mobileBill.getMobileBillId());
            httpUtil.postJson(HttpUtil.getFullUrl("/apply/updateMobileBill") + userInfo.getAppendTokenQ(), paramsMobileBill, new RequestListener() {
                @Override
                public void onSuccess(String result) {
                    if (UserInfoEntity.valideResSuccess(result)) {
                        UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().setMobileBillId(mobileBill.getMobileBillId());
                        UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().setMobile(mobileBill.getMobileNum());
                        tvShouxieSign.requestFocus();
                        submitSignImage();
                    } else {//提交失败时展示错误信息
                        TooltipUtils.showToast(activity, JsonUtils.getString(result, "message"));
                    }
                }

                @Override
                public void onError(String message) {
                    TooltipUtils.showToast(activity, message);
                }
            });
        }

    }

    private void handleLivenessResult(Intent data) {
        boolean isSuccess = false;

        if (data != null) {
            isSuccess = data.getBooleanExtra("is_success", false);
        }

        // 活体检测结果信息
        if (isSuccess) {
            if (livenessData == null) {
                livenessData = new StringBuilder();
            }

            byte[] result = data.getByteArrayExtra("livenessDetectionData");
            Assert.assertTrue("活体检测结果不能为空", result != null && result.length > 0);
            livenessData.setLength(0);
            livenessData.append(EncryptUtils.encodeBase64(result, Base64.NO_WRAP));
            submitLivenessData();
        } else {
            showErrorDialog("活体检测失败,请重新尝试!", false);
        }
    }

    private void showErrorDialog(String errorMsg, boolean finishCurrentActivity) {
        TooltipUtils.showDialog(activity,
                getString(R.string.dialog_info_title_hint), errorMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishCurrentActivity) {
                        }
                    }
                }, null, getString(R.string.dialog_btn_ok), null, false, false);
    }

    /**
     * This is the single handler for every bound click. The shouchi root has no case, so its taps
     * fall into default and do nothing.
     */
    @OnClick({
            R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step,
            R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang,
            R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del,
            R.id.btn_v4_altevia_apply_credit_verify_jigouban_send_sms,//发送验证码
            R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi,
            R.id.rl_v4_altevia_apply_credit_verify_jigouban_shouxie_sign_root,
            R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change,
            R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan,

    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step:
            onNextStepClick();
                break;
            case R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang://开户行类型选择
            // Opens the existing picker when both the picker and the options exist. Otherwise it
            // loads the list, whose callbacks build the picker and open it.
            if (bankCardNameOptions != null && bankCardNamePicker != null) {
                selectBankCardNameInPicker();
            } else {//获取服务器端存的 银行列表
                loadBankCardList();//加载银行列表
            }

                break;
            case R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del:
                // Clearing the number fires the watcher, which hides this icon and resets
                // hasBankInfo.
                etBankCardNo.setText("");
                etBankCardNo.requestFocus();
                updateNextButtonState();
                break;
            case R.id.btn_v4_altevia_apply_credit_verify_jigouban_send_sms:
                String mobile = etBankCardMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    TooltipUtils.showToast(activity, getString(R.string.toast_phone_no_empty));
                } else if (!VerifyUtils.isMobileNo(mobile)) {
                    TooltipUtils.showToast(activity, getString(R.string.toast_phone_no_legal));
                } else {
                    // The countdown starts before the request, so it also runs when sending fails.
                    authCodeCountDown.startCountDown();
                    sendSmsCode(mobile);
                }
                break;
            case R.id.rl_v4_altevia_apply_credit_verify_jigouban_shouxie_sign_root:
                CommonUtils.launchActivityForResult(activity, null, null, AlteviaApplyCreditVerifyJiGouBanWebviewActivity.class,REQUEST_CODE_SIGN);

                break;
            case R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change:
                // Passes true when the current label is not the credit one, so each tap flips
                // between credit and debit.
                updateBankCardType(!getString(R.string.va_credit_verify_bank_card_number_xyk).equals(tvBankcardNumType.getText().toString()));
                break;
            case R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan:
                CommonUtils.launchActivityForResult(activity, null, null, CardIOActivity.class, 54321);
                break;
            default:
                break;
        }
    }

    private void sendSmsCode(String mobile) {
        Map paramsMobileBill = new WeakHashMap<>();
        paramsMobileBill.put("mobile", mobile);
        String key = "SMS_SIGN_SALT_PLACEHOLDER";
        // passWd is the MD5 of the fixed key concatenated with the current login token, computed
        // again on each send.
        String md5 = EncryptUtils.md5(key + UserInfoEntity.INSTANCE.getUserLoginToken());
        paramsMobileBill.put("passWd", md5);

        httpUtil.postJson(HttpUtil.getFullUrl("/common/verification/mobile") + UserInfoEntity.INSTANCE.getAppendTokenQ(), paramsMobileBill,
                new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (UserInfoEntity.valideResSuccess(result)) {
                            TooltipUtils.showToast(activity, getString(R.string.toast_send_state_code));
                        } else {
                            String message = JsonUtils.getString(result, "message");
                            TooltipUtils.showToast(activity, message);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        TooltipUtils.showToast(activity, message);
                    }
                });
    }

    /**
     * A code that checks out continues to submitBankCardInfo. A rejected code clears the input and
     * stops the countdown.
     */
    private void verifySmsCode() {
        Map paramsMobileBill = new WeakHashMap<>();
        paramsMobileBill.put("mobile", etBankCardMobile.getText().toString());
        paramsMobileBill.put("smsCode", etSmsCode.getText().toString());
        httpUtil.postJson(HttpUtil.getFullUrl("/common/checkSmsCode") + UserInfoEntity.INSTANCE.getAppendTokenQ(), paramsMobileBill,
                new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (UserInfoEntity.valideResSuccess(result)) {
                            submitBankCardInfo();
                        } else {
                            String message = JsonUtils.getString(result, "message");
                            TooltipUtils.showToast(activity, message);
                            etSmsCode.setText("");
                            if (authCodeCountDown != null) {
                                authCodeCountDown.stopCountDown();
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        TooltipUtils.showToast(activity, message);
                    }
                });
    }

    /**
     * Validation must pass first. SMS verification runs only while flSmsRoot is visible; otherwise
     * submission goes straight to the bank step.
     */
    private void onNextStepClick() {
        switch (userInfo.getCurApplyStatus()) {
            case 18:
                if (validateBankCardInfo()) {
                    if(flSmsRoot.getVisibility() == View.VISIBLE) { //需要短信验证时先校验验证码
                        verifySmsCode();
                    }else{
                        submitBankCardInfo();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks the bank up at most once per card number: a known bank authorizes directly, otherwise
     * it sets the pending flag and lets the lookup continue the chain.
     */
    private void submitBankCardInfo() {
        if (hasBankInfo) {//只与后台交互一次
            pendingBankQuery = false;
            submitBankCardAuthorization();
        } else {
            pendingBankQuery = true;
            queryBankByCardNo(etBankCardNo.getText().toString());
        }
    }

    /**
     * imgType is used both as the IMGTYPE extra and as the request code.
     */
    public void startCameraActivity(int imgType) {
        CommonUtils.launchActivityForResult(activity, "IMGTYPE", imgType, AlteviaApplyCameraActivity.class,imgType);
    }

    public void submitHandwriteData() {
        Map params = new WeakHashMap<>();
        params.put("facebase64", handwriteData);
        params.put("accountId", userInfo.getUserAccountId());

        httpUtil.enabled = false;
    }

    private void resetHandwriteSign() {
        ivShouchi.setImageResource(R.color.color_transparent);
        rlShouchiShouchi.setVisibility(View.INVISIBLE);
        rlShouchiHint.setVisibility(View.VISIBLE);

        handwriteData.setLength(0);

        signBitmap = null;
        signImageUrl = "";

        updateNextButtonState();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCameraWithPermission(int imgType) {
        if (CommonUtils.isCameraAvailable(activity)) {
            startCameraActivity(imgType);
        } else {
            TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint),
                    "无法打开摄像头，请检查是否开启了拍照相关权限",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, false);
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void takePictureWithPermission() {
        // When the camera cannot be opened, this reuses the never-ask dialog, whose OK opens the
        // app settings.
        if (CommonUtils.isCameraAvailable(activity)) {
            CommonUtils.takePicture(activity);
        } else {
            onCameraPermissionNeverAsk();
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_request),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }, getString(R.string.dialog_btn_authorization),
                getString(R.string.dialog_btn_cancel), false, false);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        TooltipUtils.showToast(activity, getString(R.string.toast_take_pic_error));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAsk() {
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.openAppSettings(activity);
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls the granted, denied or
        // never-ask methods above as appropriate.
        V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.onCameraPermissionResult(this, requestCode, grantResults);
    }
}
