/*
 * Runs the credit withdrawal screen. It loads base data (credit limit, capital already used,
 * rates, bank code), works out the usable amount, and clamps whatever the user types to that
 * amount. Once the amount passes checkAmount, the user picks a loan term, and the server is asked
 * for a simulated repayment plan whose monthly sum and fee are shown; commit is enabled only while
 * such a summary exists. The state shared between steps is withdrawAmount, loanPeriod and
 * selectedBillDetail, and any edit to the amount clears the chosen term. Base data must arrive
 * before a term can be picked, because usableAmount stays 0 until then and every typed amount is
 * clamped to 0.
 */
package com.altevia.jlh_app.main.withdraw;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.collectstats.CollectStatsEventFactory;
import com.altevia.jlh_app.entities.DrawBaseInfoEntity;
import com.altevia.jlh_app.entities.DrawGetLoanSimBillDetailsEntity;
import com.altevia.jlh_app.entities.MyCardEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.InputTools;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

public class WithdrawActivity extends BaseActivity {
    /**
     * Filled in by WithdrawActivity$$ViewBinder during ButterKnife.bind in onCreate and set back
     * to null in onDestroy.
     */
    @Bind(R.id.tv_withdraw_amount)
    public EditText amountEdit;
    @Bind(R.id.tv_withdraw_loan_term)
    public TextView loanTermView;
    @Bind(R.id.tv_withdraw_amount_per_month)
    public TextView amountPerMonthView;
    @Bind(R.id.tv_withdraw_service_fee)
    public TextView serviceFeeView;
    @Bind(R.id.btn_withdraw_commit)
    public Button commitButton;

    /**
     * 额度提现起始金额
     */
    private static final int MIN_WITHDRAW_AMOUNT = 3000;
    /**
     * 可贷期限
     */
    private ArrayList<String> loanTerms;
    /**
     * Same term labels as loanTerms minus the last one; offered when the amount is 20000 or less.
     */
    private ArrayList<String> shortLoanTerms;
    /**
     * 期限选择器
     */
    private OptionsPickerView loanTermPicker = null;
    /**
     * 提现基础数据
     */
    private DrawBaseInfoEntity drawBaseInfo = null;
    /**
     * 可用额度=信用 - 已用（待还本金）
     */
    private double usableAmount = 0.0;
    /**
     * 提现金额
     */
    private int withdrawAmount = 0;
    /**
     * 已用额度
     */
    private double loanCapital = 0.0;
    /**
     * 贷款期限
     */
    private int loanPeriod = 0;
    /**
     * 还款数据
     */
    private ArrayList<DrawGetLoanSimBillDetailsEntity> billDetails = null;
    /**
     * 选择的账单信息
     */
    private DrawGetLoanSimBillDetailsEntity selectedBillDetail = null;

    /**
     * The order matters: the layout must be set before ButterKnife.bind, and the fields must be
     * bound before listeners are attached to them. setText(null) then runs the watcher once, which
     * zeroes withdrawAmount and loanPeriod before initData starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        //添加标题栏
        new TitleBarBuilder(this, R.id.tb_aboutus_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setLeftVisible(true)
                .setTitle("额度提现");
        // 注入
        ButterKnife.bind(this);
        //EditText交互
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    amountEdit.setHint("");
                }
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //不做处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //不做处理
            }

            // Runs on every edit, including the ones made by code. It clears the chosen term,
            // parses the text and clamps it to usableAmount. Example: usable 15000.5 and typed
            // "20000" gives 15000, and the field is rewritten to "15000". "05000" parses to 5000
            // and is rewritten to "5000" the same way.
            @Override
            public void afterTextChanged(Editable s) {
                //清空期限信息
                loanPeriod = 0;
                loanTermView.setText("");
                String amount = s.toString().trim();
                if (CommonUtils.isEmpty(amount)) {
                    withdrawAmount = 0;
                } else {
                    withdrawAmount = Integer.parseInt(amount);
                    if (withdrawAmount > usableAmount) {
                        withdrawAmount = (int) usableAmount;
                    }
                    //校正
                    if (!amount.equals(String.valueOf(withdrawAmount))) {
                        // This setText runs the watcher again; that second pass stops because the
                        // text now equals the string form of the parsed value.
                        amountEdit.setText(String.valueOf(withdrawAmount));
                        amountEdit.setSelection(amountEdit.getText().length());  // 将光标移至文字末尾
                    }
                }
            }
        });
        //初始化金额
        amountEdit.setText(null);
        //数据初始化
        initData();
    }

    /**
     * Moving focus to the parent takes it off the amount field before the keyboard is hidden; the
     * cast requires the field's parent to be a LinearLayout.
     */
    @Override
    public void onBackPressed() {
        //收软键盘，结束
        ((LinearLayout) (amountEdit.getParent())).requestFocus();
        InputTools.hideKeyboard(amountEdit);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Both lists are read from the same array resource, so they start with the same size; the
     * array must not be empty, or remove(-1) throws. Example: four labels in the resource leave
     * three in shortLoanTerms.
     */
    private void initData() {
        //期限选择列表，金额超过2万时可选全部期限，否则去掉最后一项
        loanTerms = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.withdraw_loan_term)));
        shortLoanTerms = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.withdraw_loan_term)));
        shortLoanTerms.remove(loanTerms.size() - 1);
        //重置账单显示
        showBillSummary(null);
        loadBaseInfo();
    }

    /**
     * Fetches base data. A valid response is parsed and applied. A response the server rejects
     * shows a dialog whose retry calls this method again and whose cancel closes the screen. A
     * request error shows a toast and closes the screen.
     */
    private void loadBaseInfo() {
        //获取基础数据
        mHttpUtil.getJson(
                HttpUtil.getFullUrl("/draw/getDrawBaseInfo"),
                false,
                new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (UserInfoEntity.valideResSuccess(response)) {
                            String data = JsonUtils.getString(response, "data");
                            drawBaseInfo = JsonUtils.fromJson(data, DrawBaseInfoEntity.class);
                            applyBaseInfo();
                        } else {
                            String errMsg = JsonUtils.getString(response, "message");
                            if (CommonUtils.isEmpty(errMsg)) {
                                errMsg = "获取数据失败，请重试！";
                            }
                            TooltipUtils.showDialog(WithdrawActivity.this, null, errMsg,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            loadBaseInfo();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //退出
                                            finish();
                                        }
                                    }, getString(R.string.dialog_btn_retry), getString(R.string.dialog_btn_cancel), false, false);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showToast(WithdrawActivity.this, error);
                        //退出
                        finish();
                    }
                }
        );
    }

    /**
     * Assert.assertNotNull throws if parsing produced no entity. The usable amount is credit minus
     * capital already used: 50000 - 12000 gives 38000, and that figure is shown in the hint with
     * no decimal places. 10000 - 8000 gives 2000, which is below 3000, so the screen shows a toast
     * and closes.
     */
    private void applyBaseInfo() {
        Assert.assertNotNull("额度提现数据不能为空!", drawBaseInfo);
        commitButton.setEnabled(null != selectedBillDetail);
        loanCapital = drawBaseInfo.getLoanCapital();
        usableAmount = drawBaseInfo.getCreditMoney() - loanCapital;
        //可用额度小于3000时提示并退出
        if (usableAmount < MIN_WITHDRAW_AMOUNT) {
            TooltipUtils.showToast(this, getResources().getString(R.string.withdraw_amount_usable_less_3k));
            finish();
        } else {
            amountEdit.setHint(String.format(getResources().getString(R.string.withdraw_amount_hint), new DecimalFormat("#").format(usableAmount)));
        }
    }

    /**
     * Both ids reach this method through the binder's debounced listeners.
     */
    @OnClick({R.id.layout_withdraw_loan_term, R.id.btn_withdraw_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_withdraw_loan_term:
                //收软键盘
                ((LinearLayout) (amountEdit.getParent())).requestFocus();
                InputTools.hideKeyboard(amountEdit);
                //点击可贷期限，检查金额
                if (checkAmount(true)) {
                    showLoanTermPicker();
                }
                break;
            case R.id.btn_withdraw_commit:
                // Submission is skipped whenever CommonUtils.isFastClick(1000L) returns true.
                if (!CommonUtils.isFastClick(1000L)) {
                    submitWithdraw();
                }
                break;
        }
    }

    /**
     * 校验数额
     *
     * @return 金额是否有效
     */
    private boolean checkAmount(boolean report) {
        boolean ok = true;

        if (withdrawAmount < MIN_WITHDRAW_AMOUNT) {
            TooltipUtils.showToast(this, getResources().getString(R.string.withdraw_amount_less_3k));
            ok = false;
        } else if (withdrawAmount > usableAmount) {
            TooltipUtils.showToast(this, (0.0 == loanCapital) ? getResources().getString(R.string.withdraw_amount_over)
                    : getResources().getString(R.string.withdraw_amount_over_usable));
            ok = false;
        } else {
            //向下取整到100
            if (report) {
                withdrawAmount = (withdrawAmount / 100) * 100;
                // This setText runs the amount watcher, which clears loanPeriod and the term text;
                // that is harmless here because the picker opens afterwards.
                amountEdit.setText(String.valueOf(withdrawAmount));
            }
        }

        return ok;
    }

    /**
     * 显示期限选择器
     */
    private void showLoanTermPicker() {
        // A new picker is built when none exists or the current one is showing; otherwise the
        // existing picker is reused with its term list refreshed. The 20000 threshold means 20000
        // gets the short list and 20100 gets the full one.
        if (null == loanTermPicker || loanTermPicker.isShowing()) {
            loanTermPicker = new OptionsPickerView(this);
            loanTermPicker.setTitle(getString(R.string.loan_term_hint));
            setPickerData(withdrawAmount > 20000);
            loanTermPicker.setCyclic(false);
            loanTermPicker.setSelectOptions(0);
            loanTermPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // loanTerms is indexed even when the short list is showing; this works because
                    // shortLoanTerms is a prefix of loanTerms, so the same index gives the same
                    // label.
                    String loanTerm = loanTerms.get(options1);
                    //显示
                    loanTermView.setText(loanTerm);
                    //保存
                    loanPeriod = Integer.valueOf(loanTerm.substring(0, loanTerm.length() - 2));
                    //发起请求试算月还
                    loadBillDetails();
                }
            });
            loanTermPicker.setCancelable(false);
            loanTermPicker.show();
        } else {
            setPickerData(withdrawAmount > 20000);
            loanTermPicker.show();
        }
    }

    private void setPickerData(boolean longTerms) {
        if (longTerms) {
            loanTermPicker.setPicker(loanTerms);
        } else {
            loanTermPicker.setPicker(shortLoanTerms);
        }
    }

    /**
     * 获取还款计划
     */
    private void loadBillDetails() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("interestRate", drawBaseInfo.getInterestRate());
        params.put("loanCapital", withdrawAmount);
        params.put("loanPeriod", loanPeriod);
        params.put("loanTime", CommonUtils.getCurrentTime());
        params.put("proceduresRate", drawBaseInfo.getProceduresRate());
        params.put("serviceRate", drawBaseInfo.getServiceRate());

        mHttpUtil.postJson(HttpUtil.getFullUrl("/draw/GetLoanSimBillDetails"), params, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                // The message is read before the success check so it can be reused in the failure
                // toast below.
                String tipMsg = JsonUtils.getString(response, "message");
                if (UserInfoEntity.valideResSuccess(response)) {
                    String data = JsonUtils.getString(response, "data");
                    billDetails = JsonUtils.fromJsonList(data, DrawGetLoanSimBillDetailsEntity.class);
                    // At least two plan entries are needed. The fee comes from entry 0, and the
                    // bill date and monthly sum come from entry 1. A shorter or null list is
                    // reported as a calculation failure.
                    if (null != billDetails && billDetails.size() >= 2) {
                        DrawGetLoanSimBillDetailsEntity simBillDetails = new DrawGetLoanSimBillDetailsEntity();
                        simBillDetails.setProcedures(billDetails.get(0).getProcedures());
                        simBillDetails.setBillDate(billDetails.get(1).getBillDate());
                        simBillDetails.setSumFee(billDetails.get(1).getSumFee());
                        showBillSummary(simBillDetails);
                        return;
                    } else {
                        tipMsg = getString(R.string.withdraw_calculate_fail);
                    }
                }
                TooltipUtils.showToast(WithdrawActivity.this, tipMsg);
                showBillSummary(null);
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showToast(WithdrawActivity.this, error);
                showBillSummary(null);
            }
        });
    }

    /**
     * null resets the view: term text cleared, both amounts shown as zero, commit disabled.
     * Otherwise values are shown with two decimals, so a sumFee of 1234.5 shows as "1234.50元", and
     * commit is enabled.
     */
    private void showBillSummary(DrawGetLoanSimBillDetailsEntity billDetail) {
        selectedBillDetail = billDetail;
        boolean withDefault = (null == selectedBillDetail);
        if (withDefault) {
            loanTermView.setText("");
        }
        amountPerMonthView.setText((withDefault) ? getString(R.string.zero_amount)
                : String.format(Locale.SIMPLIFIED_CHINESE, "%.2f元", selectedBillDetail.getSumFee()));
        serviceFeeView.setText((withDefault) ? getString(R.string.zero_amount)
                : String.format(Locale.SIMPLIFIED_CHINESE, "%.2f元", selectedBillDetail.getProcedures()));
        //根据是否有默认值disable
        commitButton.setEnabled(!withDefault);
    }

    /**
     * Re-validates without rounding, and requires term text before sending. selectedBillDetail is
     * read here because commit is enabled only while it is set. On success an event is recorded,
     * then the user goes to AddBankCardActivity when there is no bank code, or to the agreement
     * screen otherwise; this activity stays open.
     */
    private void submitWithdraw() {
        if (checkAmount(false)) {
            if (CommonUtils.isEmpty(loanTermView.getText().toString())) {
                TooltipUtils.showToast(this, getString(R.string.loan_term_hint));
            } else {
                Map<String, Object> params = new WeakHashMap<>();
                params.put("billDate", selectedBillDetail.getBillDate());
                params.put("brokerageMoney", selectedBillDetail.getProcedures());
                params.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
                params.put("drawMoney", withdrawAmount);
                params.put("monthRepayMoney", selectedBillDetail.getSumFee());
                params.put("postLoanPeriod", loanPeriod);
                mHttpUtil.postJson(HttpUtil.getFullUrl("/draw/SubbmitDrawMoney"), params, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (UserInfoEntity.valideResSuccess(response)) {
                            CollectStatsEventFactory.recordEvent(WithdrawActivity.this, "subbmit_drawMoney");
                            if (drawBaseInfo == null || TextUtils.isEmpty(drawBaseInfo.getBankCode())) {
                                launch(WithdrawActivity.this, AddBankCardActivity.class);

                            } else {
                                launch(WithdrawActivity.this, WithdrawAgreementWebViewActivity.class);
                            }
                        } else {
                            TooltipUtils.showToast(WithdrawActivity.this, JsonUtils.getString(response, "message"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showToast(WithdrawActivity.this, error);
                    }
                });
            }
        }
    }

    /**
     * Fetches the user's bank card list, with the account id in the path and the token appended. A
     * non-empty list leads to the agreement screen and an empty one to AddBankCardActivity; any
     * failure opens the retry dialog.
     */
    private void checkBankCard() {
        String url = String.format("/common/getMyBankList/%s", UserInfoEntity.INSTANCE.getUserAccountId());
        mHttpUtil.getJson(HttpUtil.getFullUrl(url) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {

            @Override
            public void onSuccess(String response) {
                MyCardEntity myCardEntity = JsonUtils.fromJson(response, MyCardEntity.class);
                if (myCardEntity != null && myCardEntity.isSuccess()) {
                    List<MyCardEntity.DataBean> list = myCardEntity.getData();
                    if (list != null && list.size() > 0) {
                        //跳转银行 服务协议
                        launch(WithdrawActivity.this, WithdrawAgreementWebViewActivity.class);
                    } else {
                        //未设置银行卡
                        launch(WithdrawActivity.this, AddBankCardActivity.class);
                    }
                } else {
                    //请求失败，提示重试
                    String errMsg = JsonUtils.getString(response, "message");
                    showRetryDialog(errMsg);
                }
            }

            @Override
            public void onError(String error) {
                showRetryDialog(error);
            }
        });
    }

    /**
     * Retry runs checkBankCard again and cancel closes the screen; an empty message is replaced
     * with a generic retry prompt.
     */
    private void showRetryDialog(String errMsg) {
        TooltipUtils.showDialog(this, null, CommonUtils.isEmpty(errMsg) ? "获取数据失败，请重试！" : errMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkBankCard();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出
                        finish();
                    }
                }, getString(R.string.dialog_btn_retry), getString(R.string.dialog_btn_cancel), false, false);
    }
}
