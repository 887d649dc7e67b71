/*
 * Hosts one step of the Alipay-based application flow at a time in a single fragment container. On
 * creation the step is read from the launching intent, defaulting to the QR-code step, and
 * showCurrentFragment builds the matching fragment and swaps it into the container. switchToStep
 * lets callers move to another step. Back presses and activity results are forwarded to whichever
 * fragment is current.
 */
package com.altevia.jlh_app.main.altevia_alipay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.base.BaseFragmentActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.main.altevia_v4.V4AlteviaApplyCreditVerifyJigoubanFragment;
import com.altevia.jlh_app.main.altevia_v4.V4AlteviaApplyPhoneVerifyFragment;
import com.altevia.jlh_app.utils.InputTools;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

/**
 * 公用中转,切换显示申请的不同模块
 */
public class AlteviaAlipayBaseFragmentActivity extends BaseFragmentActivity {

    /**
     * 界面的key
     */
    public static final String FRAGMENT_TAG_KEY = "tag_altevia_alipay_base_fragment_activity";

    /**
     * 支付宝扫码
     */
    public static final int STATUS_QRCODE = 0x10;

    /**
     * 手机验证
     */
    public static final int STATUS_PHONE_VERIFY = 0x11;

    /**
     * 信用验证
     */
    public static final int STATUS_CREDIT_VERIFY = 0x12;

    /* data */

    /**
     * 当前申请步骤
     */
    private int currentStep = 0;

    /**
     * 当前界面
     */
    private BaseFragment currentFragment = null;

    /**
     * 头部
     */
    private TitleBarBuilder titleBarBuilder = null;

    /**
     * Shared singleton whose current apply status is the step fallback in readStepFromIntent.
     */
    private UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_alipay_base_fragment_activity);
        /* Bind */
        ButterKnife.bind(this);
        /* init views */
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // currentFragment is null only until showCurrentFragment assigns it. After that, the
        // fragment's onBackPressed decides what back does, and the activity's default handling is
        // not called.
        if (currentFragment == null) {
            super.onBackPressed();
        } else {
            currentFragment.onBackPressed();
        }
    }

    private void initViews() {
        initHeader();
        readStepFromIntent();
        initFooter();
        /* 展示当前界面 */
        showCurrentFragment();
    }

    private void initHeader() {
    }

    private void showCancelDialog(final boolean goHome) {
        TooltipUtils.showDialog(this,
                getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (goHome) {
                            NavigationActivity.launchTab(AlteviaAlipayBaseFragmentActivity.this, R.id.ll_navigation_bottom_tab_home);
                        }
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel)
        );
    }

    private void readStepFromIntent() {
        if (getIntent() != null) {
            // A missing extra defaults to STATUS_QRCODE. Any int is accepted here, and unknown
            // values end up as the QR-code fragment in showCurrentFragment.
            currentStep = getIntent().getIntExtra(FRAGMENT_TAG_KEY, STATUS_QRCODE);
        } else {
            // Known apply statuses map to the step of the same value, and any other status maps to
            // the QR-code step.
            switch (userInfoEntity.getCurApplyStatus()) {
                case STATUS_QRCODE:
                    currentStep = STATUS_QRCODE;
                    break;
                case STATUS_PHONE_VERIFY:
                    currentStep = STATUS_PHONE_VERIFY;
                    break;
                case STATUS_CREDIT_VERIFY:
                    currentStep = STATUS_CREDIT_VERIFY;
                    break;
                default:
                    currentStep = STATUS_QRCODE;
                    break;
            }
        }
    }

    private void initFooter() {

    }

    /**
     * 展示当前应该在的界面
     */
    private void showCurrentFragment() {
        // Every step value gets a new fragment instance. For example, switchToStep(0x11) shows
        // phone verification, while an unknown value such as 0x20 shows the QR-code fragment.
        currentFragment = null;
        switch (currentStep) {
            case STATUS_QRCODE:
                currentFragment = new VAlipayQRCodeFragment();
                break;
            case STATUS_PHONE_VERIFY:
                currentFragment = new V4AlteviaApplyPhoneVerifyFragment();
                break;
            case STATUS_CREDIT_VERIFY:
                currentFragment = new V4AlteviaApplyCreditVerifyJigoubanFragment();
                break;
            default:
                currentFragment = new VAlipayQRCodeFragment();
                break;
        }
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held, so only one step is attached at a
        // time. commit schedules the transaction rather than running it immediately.
        ft.replace(R.id.fl_altevia_alipay_base_fragment_root, currentFragment);
        ft.commit();
        // The keyboard is hidden so input opened on the previous step does not stay on screen over
        // the new one.
        InputTools.hideKeyboard(this);
    }

    /**
     * 切换到某申请步骤
     */
    public void switchToStep(int stepStatus) {
        // The value is not checked; showCurrentFragment maps unknown steps to the QR-code
        // fragment.
        currentStep = stepStatus;
        showCurrentFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the current fragment; when there is none, they stop after the super
        // call.
        if (currentFragment != null) {
            // 结果交给当前界面处理
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
