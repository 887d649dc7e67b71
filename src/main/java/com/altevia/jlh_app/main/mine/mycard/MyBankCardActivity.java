/*
 * Shows the user's bank cards, or a prompt when there are none to show, based on a status fetched
 * from the server. onCreate binds the views, builds the title bar and requests the card list. When
 * the list parses successfully, updateViewsByStatus hides all three state layouts and reveals the
 * one that matches the status, filling the withdrawal and repayment cards from the first two list
 * entries. The prompt button starts a chain of two requests: the current apply status is stored on
 * the shared UserInfoEntity singleton, and then the order detail is fetched, stored and used to
 * launch the next screen before this activity finishes.
 */
package com.altevia.jlh_app.main.mine.mycard;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.MyCardEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.V4OrderDetailEntity;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class MyBankCardActivity extends BaseActivity {
    @Bind(R.id.tv_card_noInfo)
    TextView noInfoText;
    @Bind(R.id.btn_card_noInfo)
    Button noInfoButton;
    @Bind(R.id.ll_drawstate_mycard)
    LinearLayout drawStateLayout;
    @Bind(R.id.ll_undrawstate_mycard)
    LinearLayout undrawStateLayout;
    @Bind(R.id.ll_my_bank_card_waiting)
    LinearLayout waitingLayout;
    @Bind(R.id.img_getmoney_bank)
    SimpleDraweeView getMoneyBankImage;
    @Bind(R.id.tv_getmoney_bankname)
    TextView getMoneyBankName;
    @Bind(R.id.tv_getmoney_banknum)
    TextView getMoneyBankNum;
    @Bind(R.id.img_payback_bank)
    SimpleDraweeView paybackBankImage;
    @Bind(R.id.tv_payback_bankname)
    TextView paybackBankName;
    @Bind(R.id.tv_payback_banknum)
    TextView paybackBankNum;

    private MyCardEntity cardEntity;
    /**
     * This field refers to the static INSTANCE. Values written to it in checkApplyStatus are
     * therefore seen by any other code that reads the singleton.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        ButterKnife.bind(this);
        initTitleBar();
        loadBankCards();
    }

    private void loadBankCards() {
        // For example, account id "123" gives "/common/getMyBankList/123". That path goes through
        // getFullUrl, and the token query string is appended after it.
        String bankCardUrl = String.format("/common/getMyBankList/%s", userInfo.getUserAccountId());
        mHttpUtil.getJson(HttpUtil.getFullUrl(bankCardUrl) + userInfo.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The entity is kept in a field because the "draw" case in updateViewsByStatus
                // reads its list. If parsing gives null or a failed result, the layouts stay as
                // they are and no message is shown.
                cardEntity = JsonUtils.fromJson(result, MyCardEntity.class);
                if (null != cardEntity && cardEntity.isSuccess()) {
                    updateViewsByStatus(cardEntity.getStatus());
                }
            }

            @Override
            public void onError(String errMsg) {
                TooltipUtils.showToast(MyBankCardActivity.this, errMsg);
            }
        });
    }

    /**
     * 根据不同状态显示不同的布局和数据
     *
     * @param status 银行卡状态
     */
    private void updateViewsByStatus(String status) {
        // Everything is hidden first, so that exactly one layout is visible for a known status,
        // even if this method runs again.
        waitingLayout.setVisibility(View.GONE);
        drawStateLayout.setVisibility(View.GONE);
        undrawStateLayout.setVisibility(View.GONE);
        // A switch on a String needs status to be non-null; a null value throws
        // NullPointerException.
        switch (status) {
            case "noApply":
                undrawStateLayout.setVisibility(View.VISIBLE);
                noInfoText.setText("您暂未获得额度，无法添加银行卡");
                noInfoButton.setText("立即申请");
                break;
            case "drawNoClick":
            // These statuses show the same prompt as "noApply", but the button is disabled. No
            // other case in this class enables it again.
            case "applyNoClick":
                undrawStateLayout.setVisibility(View.VISIBLE);
                noInfoText.setText("您暂未获得额度，无法添加银行卡");
                noInfoButton.setText("立即申请");
                noInfoButton.setEnabled(false);
                break;
            case "apply":
                undrawStateLayout.setVisibility(View.VISIBLE);
                noInfoText.setText("您还没有提现哦，无法添加银行卡");
                noInfoButton.setText("立即提现");
                break;

            case "draw":
                drawStateLayout.setVisibility(View.VISIBLE);

                // Filled only when there are at least two entries: index 0 fills the withdrawal
                // card and index 1 the repayment card.
                if (null != cardEntity.getData() && cardEntity.getData().size() >= 2) {
                    getMoneyBankName.setText(cardEntity.getData().get(0).getBankName());
                    getMoneyBankNum.setText(maskBankCardNum(cardEntity.getData().get(0).getBankPersonAccount()));
                    getMoneyBankImage.setImageURI(Uri.parse(cardEntity.getData().get(0).getUrl()));
                    paybackBankName.setText(cardEntity.getData().get(1).getBankName());
                    paybackBankNum.setText(maskBankCardNum(cardEntity.getData().get(1).getBankPersonAccount()));
                    paybackBankImage.setImageURI(Uri.parse(cardEntity.getData().get(1).getUrl()));
                }
                break;
            case "29":
                // This status shows only the waiting layout and sets no text.
                waitingLayout.setVisibility(View.VISIBLE);
                break;
            // An unknown status leaves all three layouts hidden.
            default:
                break;
        }
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_bankcard_activity_titlebar).setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setDefaultLeftClick()
                .setTitle("我的银行卡");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    /**
     * 将银行卡号第5至11位变成"*"，并在第4、8、11位后加空格，若少于11位则无操作
     *
     * @param str 银行卡号码
     * @return 脱敏后的卡号
     */
    public static String maskBankCardNum(String str) {
        // Null, empty and numbers shorter than 11 characters are returned unchanged. For example,
        // "12345678901234" becomes "1234 **** *** 234", and an input of exactly 11 characters ends
        // with a trailing space.
        if (!TextUtils.isEmpty(str) && str.length() >= 11) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (i >= 4 && i <= 10) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
                // The spaces are added after indices 3, 7 and 10 no matter whether that character
                // was masked.
                if (i == 3 || i == 7 || i == 10) {
                    sb.append(" ");
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * The generated binder routes the button's clicks here. Only the one id is handled; any other
     * id falls through to the default case and does nothing.
     */
    @OnClick(R.id.btn_card_noInfo)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_card_noInfo:
                checkApplyStatus();
                break;
            default:
                break;
        }
    }

    private void checkApplyStatus() {
        String statusUrl = String.format("/apply/getCustomerApplyInfo/%s", userInfo.getUserAccountId());
        mHttpUtil.getJson(HttpUtil.getFullUrl(statusUrl) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The "data" object is read out of the response first, and then its "applyStatus"
                // value is read from it.
                String curStatus = JsonUtils.getString(JsonUtils.getString(result, "data"), "applyStatus");
                userInfo.setCurApplyStatus(curStatus);
                // The second request is sent only from inside the first one's success callback, so
                // the apply status is already stored when the order detail arrives.
                String curV4Url = String.format("/apply/getApplyInfoByCustomerId/%s", userInfo.getUserAccountId());
                mHttpUtil.getJson(HttpUtil.getFullUrl(curV4Url) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        // When valideResSuccess rejects the response, the stored order detail is
                        // cleared and no screen is launched.
                        if (UserInfoEntity.valideResSuccess(result)) {
                            V4OrderDetailEntity entity = JsonUtils.fromJson(JsonUtils.getString(result, "data"), V4OrderDetailEntity.class);
                            userInfo.setCurV4OrderDetailEntity(entity);
                            userInfo.launchOtherActivityByOrderStatus(MyBankCardActivity.this, null);
                        } else {
                            userInfo.setCurV4OrderDetailEntity(null);
                        }
                        // The activity finishes after every successful second response. If either
                        // request fails, it stays open and shows a toast instead.
                        finish();
                    }

                    @Override
                    public void onError(String errMsg) {
                        TooltipUtils.showToast(MyBankCardActivity.this, errMsg);
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                TooltipUtils.showToast(MyBankCardActivity.this, errMsg);
            }
        });
    }

}
