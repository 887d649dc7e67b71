/*
 * Shows the second progress stage: the user's mobile number, an area code fetched from the server,
 * and a draw result polled about once a minute. Polling is a chain in which pollDrawResult
 * requests the result and, when the reply is neither "0" nor "1", posts pollRunnable on a lazily
 * created Handler, which calls pollDrawResult again. "0" closes the screen, and "1" asks the user
 * to sign again. onDestroy sets the destroyed flag and clears the handler so no late reply
 * schedules another poll.
 */
package com.altevia.jlh_app.main.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.main.withdraw.WithdrawAgreementWebViewActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class HomeProgressCheck2Activity extends BaseActivity {

    @Bind(R.id.check2_head_number1)
    TextView headNumText;
    @Bind(R.id.check2_phone_user_number)
    TextView userNumText;
    @Bind(R.id.check2_work_time)
    TextView workTimeText;
    @Bind(R.id.progress2_got)
    TextView gotText;

    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Delay from a reply to the next request; 60000 ms is one minute, so each cycle lasts one
     * minute plus the request time.
     */
    private int pollIntervalMs = 60000;
    /**
     * Created the first time a poll has to be rescheduled and set back to null in onDestroy.
     */
    private Handler handler = null;
    /**
     * Set in onDestroy so late replies do not schedule further polls.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_progress_check2);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        setupTitleBar();
        initData();
        initExtras();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_progresscheck2_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).setLeftVisible(true).setTitle("进度查看");
    }

    private void initData() {
        String mobile = getIntent().getStringExtra("mobile");
        // A mobile passed in the intent takes precedence; otherwise the cached order detail
        // supplies it.
        userNumText.setText(mobile != null ? mobile : userInfo.getCurV4OrderDetailEntity().getMobile());
        loadAreaCode();
        pollDrawResult();
    }

    private void loadAreaCode() {
        mHttpUtil.getJson(HttpUtil.getFullUrl("/draw/getAreaCode") + userInfo.getAppendTokenQ(),
                false, new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (UserInfoEntity.valideResSuccess(result)) {
                            String retData = JsonUtils.getString(result, "data");
                            String code = JsonUtils.getString(retData, "AreaCode");
                            // A reply can arrive after onDestroy has unbound the views, leaving
                            // this field null, so nothing is shown then.
                            if (headNumText == null) {
                                return;
                            }
                            // A code of "0512" is shown as is; any other code, for example "0755",
                            // is shown as "0755或0512".
                            if ("0512".equals(code)) {
                                headNumText.setText(code);
                            } else {
                                headNumText.setText(code + "或0512");
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        CommonUtils.log(getClass(), error);
                    }
                });
    }

    private void pollDrawResult() {
        mHttpUtil.getJson(HttpUtil.getFullUrl("/draw/getDrawResult") + userInfo.getAppendTokenQ(),
                false, new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (UserInfoEntity.valideResSuccess(result)) {
                            String draw = JsonUtils.getString(result, "data");
                            // "0" finishes the screen, "1" shows the re-sign dialog and stops
                            // polling, and any other value schedules the next poll. A reply that
                            // fails validation, or a network error, schedules nothing, so polling
                            // stops.
                            if ("0".equals(draw)) {
                                finish();
                            } else if ("1".equals(draw)) {
                                // Only the positive button is given a listener; it opens the
                                // agreement web view for signing again.
                                TooltipUtils.showDialog(HomeProgressCheck2Activity.this, "您的签名未通过，请重新签名",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //立即签署
                                                CommonUtils.startActivity(HomeProgressCheck2Activity.this,
                                                        WithdrawAgreementWebViewActivity.class);
                                            }
                                        }, null,
                                        getString(R.string.dialog_btn_Signature_now), null);
                            } else {
                                // A reply that lands after onDestroy must not post a new poll on a
                                // handler that was already cleared.
                                if (destroyed) {
                                    return;
                                }
                                if (handler == null) {
                                    handler = new Handler();
                                }
                                handler.postDelayed(pollRunnable, pollIntervalMs);// 轮询控制
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        CommonUtils.log(getClass(), error);
                    }
                });
    }

    /**
     * The same Runnable instance is posted every time so that onDestroy can remove it by
     * reference.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollDrawResult();
        }
    };

    private void initExtras() {

    }

    @OnClick(R.id.progress2_got)
    public void onGotClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back goes explicitly to the home tab, unlike the Check1 screens, which return to the
        // current tab.
        NavigationActivity.launchTab(this, R.id.ll_navigation_bottom_tab_home);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is why the area-code callback checks headNumText
        // for null.
        ButterKnife.unbind(this);
        destroyed = true;
        if (handler != null) {
            // Clearing all pending callbacks stops a scheduled poll; a request already in flight
            // can still finish, and the destroyed flag keeps it from rescheduling.
            handler.removeCallbacks(pollRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
