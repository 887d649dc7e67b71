/*
 * Shows a progress-check screen for the current apply order, filled with customer, bank account,
 * withdrawal and repayment details. onCreate inflates the layout, binds views, and then sets up
 * the title bar and sends one GET request. When the response is valid, its callback parses the
 * data object and fills the six bound text views. The shared UserInfoEntity.INSTANCE supplies the
 * order id and the token suffix for the request. Binding must finish before the request starts
 * because the callback writes to the bound fields.
 */
package com.altevia.jlh_app.main.home;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.WithdrawCheck3Entity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class HomeProgressCheck3Activity extends BaseActivity {

    @Bind(R.id.tv_check3_customer_name)
    TextView customerNameView;
    @Bind(R.id.tv_check3_customer_card)
    TextView customerCardView;
    @Bind(R.id.tv_check3_customer_withdraw_amount)
    TextView withdrawAmountView;
    @Bind(R.id.tv_check3_customer_refund)
    TextView refundView;
    @Bind(R.id.tv_check3_customer_refund_date)
    TextView refundDateView;
    @Bind(R.id.tv_check3_note)
    TextView noteView;

    /**
     * Starts as an empty entity on each request and is replaced by the parsed response only when
     * the result is valid.
     */
    private WithdrawCheck3Entity withdrawCheck3Entity;
    private UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_progress_check3);
        // Must run before initPage, because the request callback writes to the bound text views.
        ButterKnife.bind(this);
        initPage();
    }

    private void initPage() {
        initTitleBar();
        loadData();
        initListeners();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_progresscheck3_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setDefaultLeftClick()
                .setLeftVisible(true)
                .setTitle("进度查看");
    }

    private void loadData() {
        requestCheck3Info();
    }

    private void initListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_know)
    public void onBackClick(){
        finish();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                    数据获取                                                //
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private void requestCheck3Info() {
        withdrawCheck3Entity = new WithdrawCheck3Entity();
        // For an order id of A1 this gives /apply/getCustInfo/A1.
        String url = String.format("/apply/getCustInfo/%s", userInfoEntity.getCurApplyOrderId());
        // The token query suffix is appended after the full URL has been built, so it lands at the
        // end of the request string.
        mHttpUtil.getJson(HttpUtil.getFullUrl(url)+userInfoEntity.getAppendTokenQ(), false, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                // If the result is not valid, nothing is written and the views keep their layout
                // text.
                if (UserInfoEntity.valideResSuccess(json)) {
                    // The local named action holds the JSON of the data object, not an action.
                    String action = JsonUtils.getString(json, "data");
                    withdrawCheck3Entity = JsonUtils.fromJson(action, WithdrawCheck3Entity.class);
                    customerNameView.setText(withdrawCheck3Entity.getName());
                    customerCardView.setText(CommonUtils.formatBankAccount(withdrawCheck3Entity.getBankAccount()));
                    withdrawAmountView.setText(withdrawCheck3Entity.getDrawMoney());
                    refundView.setText(withdrawCheck3Entity.getMonthRepayMoney());
                    // A bill date of 15 is shown as 每月15日, meaning the 15th of every month.
                    refundDateView.setText(String.format("每月%s日", withdrawCheck3Entity.getBillDate()));
                    // The repayment note repeats the same formatted bank account shown in
                    // customerCardView.
                    noteView.setText(String.format("每期我们都将直接从银行卡（%s）中自动扣除当月应还款,请确保账户中有足够余额。若还款日当天您的账户余额不足，该笔账单将视为逾期账单。", CommonUtils.formatBankAccount(withdrawCheck3Entity.getBankAccount())));
                }
            }

            @Override
            public void onError(String error) {
                // Network errors are only logged, and the screen stays unfilled.
                CommonUtils.log(HomeProgressCheck3Activity.class, error);
            }
        });
    }
}
