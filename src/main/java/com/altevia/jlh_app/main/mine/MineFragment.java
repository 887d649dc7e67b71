/*
 * The Mine tab builds or reuses its layout, shows the logged-in mobile number or a not-logged-in
 * label, and routes taps to the bank card, coupon, help and customer-service pages or to login and
 * logout. Views are refreshed from UserInfoEntity.INSTANCE on every resume and whenever the
 * apply-status callback fires, so a login or logout done elsewhere shows once the fragment is
 * visible again. Bank card and logout need a logged-in user; otherwise they open LoginActivity.
 * Logout runs only after OK is pressed in a confirm dialog.
 */
package com.altevia.jlh_app.main.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.main.login.LoginActivity;
import com.altevia.jlh_app.main.mine.help.CustomerCenterActivity;
import com.altevia.jlh_app.main.mine.help.HelpCenterActivity;
import com.altevia.jlh_app.main.mine.mycard.MyBankCardActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

/**
 * 我的: the account, my bank card, coupons, help centre, customer service, and login or logout.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView accountView;
    private Button loginButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout; later calls reuse the kept root view, which must
        // leave its old container first, because adding a view that already has a parent throws
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mine_fragment, container, false);
        } else {
            removeFromParent(rootView);
        }
        // The title bar and click listeners are set again on every call, including when the view
        // is reused; the setters overwrite the earlier values.
        new TitleBarBuilder(rootView)
                .setLeftVisible(false)
                .setTitle(R.string.navigation_mine_str);
        accountView = (TextView) rootView.findViewById(R.id.tv_mine_fragment_account);
        loginButton = (Button) rootView.findViewById(R.id.btn_mine_fragment_login);
        // The login button is in this list too, so onClick handles both login and logout for it.
        int[] ids = {R.id.tv_mine_fragment_bank_card, R.id.tv_mine_fragment_coupon, R.id.tv_mine_fragment_help,
                R.id.tv_mine_fragment_customer_center, R.id.btn_mine_fragment_login};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshViews uses accountView and loginButton, so onCreateView must have assigned them
        // first.
        refreshViews();
    }

    @Override
    public void onApplyStatusChangeListener() {
        // Called when the apply status changes elsewhere, so the account line and button text
        // follow a login or logout without waiting for the next resume.
        refreshViews();
    }

    private void refreshViews() {
        boolean loggedIn = UserInfoEntity.INSTANCE.isUserLoginOk();
        accountView.setText(loggedIn ? UserInfoEntity.INSTANCE.getUserAccountMobile() : getString(R.string.mine_not_logged_in));
        loginButton.setText(loggedIn ? R.string.mine_logout : R.string.mine_login);
    }

    @Override
    public void onClick(View v) {
        // The click time is static state in CommonUtils, so a tap within 500 ms of any earlier
        // checked tap in the app is dropped.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_mine_fragment_bank_card:
                if (UserInfoEntity.INSTANCE.isUserLoginOk()) {
                    CommonUtils.startActivity(activity, MyBankCardActivity.class);
                } else {
                    LoginActivity.launch2(activity);
                }
                break;
            // Coupons open without a login check, unlike the bank card.
            case R.id.tv_mine_fragment_coupon:
                CommonUtils.startActivity(activity, MyCouponActivity.class);
                break;
            case R.id.tv_mine_fragment_help:
                CommonUtils.startActivity(activity, HelpCenterActivity.class);
                break;
            case R.id.tv_mine_fragment_customer_center:
                CommonUtils.startActivity(activity, CustomerCenterActivity.class);
                break;
            case R.id.btn_mine_fragment_login:
                if (!UserInfoEntity.INSTANCE.isUserLoginOk()) {
                    LoginActivity.launch2(activity);
                } else {
                    // The cancel listener is null, so Cancel only closes the dialog; App.logout
                    // runs only on OK.
                    TooltipUtils.showDialog(activity, getString(R.string.mine_logout_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            App.getInstance().logout();
                        }
                    }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
                }
                break;
        }
    }
}
