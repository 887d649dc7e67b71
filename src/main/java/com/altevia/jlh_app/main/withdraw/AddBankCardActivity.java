/*
 * Collects a withdrawal bank card. The bank is chosen from a list fetched at start-up, while the
 * holder name, phone and account number are typed into fields that regroup themselves with dashes
 * as the user types. Four watchers copy each text into string fields and decide whether the next
 * button is enabled. Pressing next posts the card twice: first flagged as the withdrawal card,
 * then, once that succeeds, again with the flag cleared. Only after the second success does it
 * open the withdrawal agreement screen.
 */
package com.altevia.jlh_app.main.withdraw;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.BankCardListEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.InputTools;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 添加提现银行卡界面活动类
 */
public class AddBankCardActivity extends BaseActivity {
    @Bind(R.id.iv_add_bank_card_icon)
    public SimpleDraweeView bankCardIcon;
    @Bind(R.id.et_add_bank_type)
    public TextView bankTypeText;
    @Bind(R.id.tv_add_bank_card_modify)
    public TextView modifyText;
    @Bind(R.id.ll_add_bankcard_root)
    LinearLayout rootLayout;
    @Bind(R.id.et_add_bank_card_account_name)
    public EditText accountNameEdit;
    @Bind(R.id.et_add_bank_card_phone)
    public EditText phoneEdit;
    @Bind(R.id.et_add_bank_card_account)
    public EditText accountNumberEdit;
    @Bind(R.id.btn_add_bank_card_next)
    public Button nextButton;
    /**
     * Server key of the chosen bank, set only by the picker's selection callback; it stays null
     * until a bank is picked.
     */
    private String bankCode;
    /**
     * Latest text of the four inputs, kept by MTextWatcher; bankAccount and bankPhone still hold
     * dashes until submitBankCard strips them.
     */
    private String bankTypeName;
    private String bankAccount;
    private String bankPhone;
    private String accountName;
    /**
     * Created on the first tap that finds the bank list loaded, then reused for later taps.
     */
    private OptionsPickerView optionsPicker = null;
    /**
     * Stays null until the bank list request succeeds; while it is null, taps on the bank type do
     * nothing.
     */
    private ArrayList<BankCardListEntity> bankCardList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView because the layout contains the
        // SimpleDraweeView used for the bank icon.
        Fresco.initialize(this);
        setContentView(R.layout.activity_add_bank_card);
        new TitleBarBuilder(this, R.id.tb_aboutus_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return).setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title bar's return button opens the navigation screen rather than
                        // finishing, unlike the system back button.
                        NavigationActivity.launch(AddBankCardActivity.this);
                    }
                }).setLeftVisible(true).setTitle("添加提现银行卡");
        // Binding needs the views from setContentView, and initViews reads the bound fields, so
        // this order must be kept.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Moving focus to the root layout takes it off the edit texts, so the keyboard can be
        // hidden before the activity finishes.
        rootLayout.requestFocus();
        InputTools.hideKeyboard(this);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The bank list loads asynchronously, so the picker cannot open until onSuccess stores it.
        // A response that fails valideResSuccess is ignored without a message and leaves the list
        // null.
        mHttpUtil.getJson(HttpUtil.getFullUrl("/common/deduct/bankList"), new RequestListener() {
            @Override
            public void onSuccess(String json) {
                if (UserInfoEntity.valideResSuccess(json)) {
                    String data = JsonUtils.getString(json, "data");
                    bankCardList = JsonUtils.fromJsonList(data, BankCardListEntity.class);
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showToast(AddBankCardActivity.this, error);
            }
        });
        // Keeps the phone number in 3-4-4 groups by rebuilding the text on every change, so
        // 13812345678 shows as 138-1234-5678.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s == null || s.length() == 0) return;

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // A dash is kept only where it sits at index 3 or 8; any other dash is
                    // dropped.
                    if (i != 3 && i != 8 && s.charAt(i) == '-') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        // When the rebuilt text reaches length 4 or 9 and does not end in a dash,
                        // a dash goes before its last character, so typing the fourth digit of
                        // 1381 gives 138-1.
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != '-') {
                            sb.insert(sb.length() - 1, '-');
                        }
                    }
                }
                // Only a changed result is written back. setText fires this watcher again, and on
                // that pass the text already matches, which stops the recursion.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes after the changed character, adjusted for a dash at start.
                    // Typing 1 at start 3 of 138 gives 138-1 with before 0, so index becomes 5,
                    // just after the 1. A deletion with before 1 leaves the cursor at start.
                    int index = start + 1;
                    if (sb.charAt(start) == '-') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneEdit.setText(sb.toString());
                    phoneEdit.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Applies the same rebuild to the account number in groups of four. Dashes are kept only
        // at indexes 4, 9 and 14 and inserted at lengths 5, 10 and 15, so 1234567890123456789
        // becomes 1234-5678-9012-3456789, with no dash after the third.
        accountNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s == null || s.length() == 0) return;

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 4 && i != 9 && i!= 14 && s.charAt(i) == '-') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 5 || sb.length() == 10 || sb.length() == 15)
                                && sb.charAt(sb.length() - 1) != '-') {
                            sb.insert(sb.length() - 1, '-');
                        }
                    }
                }
                // Same write-back guard and cursor rule as the phone field.
                if (!sb.toString().equals(s.toString())) {
                    int index = start + 1;
                    if (sb.charAt(start) == '-') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    accountNumberEdit.setText(sb.toString());
                    accountNumberEdit.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // The button starts disabled, and only updateNextButton enables it once all four watched
        // values are non-empty.
        nextButton.setEnabled(false);
        // bankTypeText is filled only by the picker here, so its watcher fires when a bank is
        // selected.
        bankTypeText.addTextChangedListener(new MTextWatcher(R.id.et_add_bank_type));
        accountNameEdit.addTextChangedListener(new MTextWatcher(R.id.et_add_bank_card_account_name));
        accountNumberEdit.addTextChangedListener(new MTextWatcher(R.id.et_add_bank_card_account));
        phoneEdit.addTextChangedListener(new MTextWatcher(R.id.et_add_bank_card_phone));
    }

    @OnClick({R.id.et_add_bank_type, R.id.tv_add_bank_card_modify, R.id.btn_add_bank_card_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_add_bank_type:
            case R.id.tv_add_bank_card_modify:
                // Focus leaves the edit texts and the keyboard is hidden before the picker opens.
                rootLayout.requestFocus();
                InputTools.hideKeyboard(this);
                showBankPicker();
                break;
            case R.id.btn_add_bank_card_next:
                submitBankCard(true);
                break;
        }
    }

    /**
     * 弹出银行类型选择器
     */
    private void showBankPicker() {
        if (bankCardList == null) {
            return;
        }
        // An existing picker is shown again only if it is not already visible, so repeated taps do
        // not stack dialogs.
        if (optionsPicker != null) {
            if (!optionsPicker.isShowing()) {
                optionsPicker.show();
            }
        } else {
            // Built once from the loaded list, with the first entry preselected and no wrap-around
            // scrolling.
            optionsPicker = new OptionsPickerView<BankCardListEntity>(this);
            optionsPicker.setPicker(bankCardList);
            optionsPicker.setTitle(getString(R.string.add_bank_card_type_title));
            optionsPicker.setCyclic(false);
            optionsPicker.setSelectOptions(0);
            optionsPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes bankCardList. Setting the text also triggers the bank type
                    // watcher, which records bankTypeName and updates the next button.
                    bankTypeText.setText(bankCardList.get(options1).getBankName());
                    bankCardIcon.setImageURI(Uri.parse(bankCardList.get(options1).getUrl()));
                    bankCardIcon.setVisibility(View.VISIBLE);
                    modifyText.setVisibility(View.VISIBLE);
                    // After a bank is chosen, the type text stops taking clicks, so the now
                    // visible modify text is the way to reopen the picker.
                    bankTypeText.setClickable(false);
                    // bankCode, not the displayed name, is what submitBankCard sends.
                    bankCode = bankCardList.get(options1).getFullKey();
                }
            });
            optionsPicker.setCancelable(false);
            optionsPicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            });
            optionsPicker.show();
        }
    }

    /**
     * 提交银行卡信息
     */
    private void submitBankCard(final boolean isNext) {
        // isBankCard is sent as isDrawMoneyBankcard: 1 on the first call, 0 on the follow-up.
        int isBankCard = 0;
        if (isNext) {
            isBankCard = 1;
            // Only the first call reads the fields afresh, stripping dashes so 138-1234-5678 is
            // sent as 13812345678; the follow-up reuses these stored values.
            accountName = accountNameEdit.getText().toString();
            bankAccount = accountNumberEdit.getText().toString().replace("-", "");
            bankPhone = phoneEdit.getText().toString().replace("-", "");
        }
        Map params = new WeakHashMap<>();
        params.put("bankCode", bankCode);
        params.put("bankPersonAccount", bankAccount);
        params.put("bankPersonMobile", bankPhone);
        params.put("bankPersonName", accountName);
        params.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
        params.put("isDrawMoneyBankcard", isBankCard);
        params.put("createTime", "");
        params.put("enabledTime", "");
        params.put("isEnabled", 1);
        params.put("customerBankId", 0);
        mHttpUtil.postJson(HttpUtil.getFullUrl("/common/addMyBankCard") +
                UserInfoEntity.INSTANCE.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                if (UserInfoEntity.valideResSuccess(json)) {
                    // A first success triggers the second post with the flag cleared; only the
                    // second success opens the agreement screen.
                    if (isNext) {
                        submitBankCard(false);
                    } else {
                        BaseActivity.launch(AddBankCardActivity.this, WithdrawAgreementWebViewActivity.class);
                    }
                } else {
                    // A rejected response shows the server's message field, while a network
                    // failure shows the error text below.
                    TooltipUtils.showToast(AddBankCardActivity.this, JsonUtils.getString(json, "message"));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showToast(AddBankCardActivity.this, error);
            }
        });
    }

    /**
     * 更新下一步按钮的可点击状态
     * 当所有信息都填完整的时候，下一步按钮才可以点击，否则无法点击
     */
    private void updateNextButton() {
        // Each of the four values is checked with CommonUtils.isEmpty; bankCode itself is not
        // checked.
        if (CommonUtils.isEmpty(bankTypeName) || CommonUtils.isEmpty(accountName) || CommonUtils.isEmpty(bankAccount) || CommonUtils.isEmpty(bankPhone)) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * 内部类，文本改变监听器
     */
    class MTextWatcher implements TextWatcher {

        /**
         * Resource id of the watched field; it chooses which string field afterTextChanged
         * updates.
         */
        private int fieldId;

        public MTextWatcher(int id) {
            this.fieldId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the full new text into the matching field. An unknown id updates nothing but
            // still re-evaluates the button.
            switch (fieldId) {
                case R.id.et_add_bank_type:
                    bankTypeName = s.toString();
                    break;
                case R.id.et_add_bank_card_account_name:
                    accountName = s.toString();
                    break;
                case R.id.et_add_bank_card_account:
                    bankAccount = s.toString();
                    break;
                case R.id.et_add_bank_card_phone:
                    bankPhone = s.toString();
                    break;
            }
            // Runs after every change, so the button follows the latest state of all four values.
            updateNextButton();
        }
    }

}
