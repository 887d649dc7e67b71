/*
 * Hosts the main screen as four bottom tabs, each a Submodule that pairs an icon view, a label
 * view and a fragment, keyed by the tab container's id. initTabs builds the tabs and shows the one
 * named in the launch intent. Later launches go through launchTab, whose flags reuse a running
 * instance, so onNewIntent switches tabs instead. switchTab swaps the fragment into the container
 * and moves the selected look, while refreshMsgBadges shows red dots from the user singleton's
 * stored values. The static currentTabId is shared by all instances and remembers the last shown
 * tab for launchCurrentTab.
 */
package com.altevia.jlh_app.main.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.base.BaseFragmentActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.main.bill.BillFragment;
import com.altevia.jlh_app.main.find.FindFragment;
import com.altevia.jlh_app.main.home.HomeFragment;
import com.altevia.jlh_app.main.login.LoginActivity;
import com.altevia.jlh_app.main.login.RegisterActivity;
import com.altevia.jlh_app.main.mine.MineFragment;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.view.OnTabItemClickListener;

import java.util.HashMap;

/**
 * 首页
 */
public class NavigationActivity extends BaseFragmentActivity {

    /**
     * Extra key that carries the requested tab's layout id from launchTab to onCreate or onNewIntent.
     */
    private final static String TAG_INTENT = "tag_intent";
    /**
     * Layout id of the shown tab, or 0 for none. Because it is static it outlives the activity,
     * and launchTab turns 0 or any unknown id into the home tab.
     */
    private static int currentTabId = 0;

    private Submodule currentSubmodule;
    /**
     * Maps each tab container id to its Submodule; filled once in initTabs.
     */
    private HashMap<Integer, Submodule> submodules;


    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_activity);
        ButterKnife.bind(this);

        initTabs();

        // onNewIntent calls this again, so every launch repeats the device token binding.
        App.getInstance().bindUmengDeviceToken();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // No super call, so the App instance alone decides what back does here.
        App.getInstance().handleBackPress(this);
    }







    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current fragment receives every result whatever the request code; login and register
        // results also refresh the badges.
        currentSubmodule.getFragment().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LoginActivity.REQUEST_CODE_LOGIN:
                refreshMsgBadges();
                break;
            case RegisterActivity.REQUEST_REGISTER:
                refreshMsgBadges();
                break;
        }
    }


    public static void launch(Context context) {
        launchCurrentTab(context);
    }

    public static void launchCurrentTab(Context context) {
        launchTab(context, currentTabId);
    }

    public static void launchTab(Context context, int tabId) {
        // Example: launchTab(ctx, 0), as launchCurrentTab sends before any tab was shown, falls to
        // default and sends the home tab id.
        switch (tabId) {
            case R.id.ll_navigation_bottom_tab_home:
            case R.id.ll_navigation_bottom_tab_bill:
            case R.id.ll_navigation_bottom_tab_find:
            case R.id.ll_navigation_bottom_tab_mine:
                break;
            default:
                tabId = R.id.ll_navigation_bottom_tab_home;
        }
        Intent i = new Intent();
        i.putExtra(TAG_INTENT, tabId);
        i.setClass(context, NavigationActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes activities stacked above a running NavigationActivity
        // and hands it the intent through onNewIntent rather than creating another instance.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this latest intent rather than the first one.
        setIntent(intent);
        int tabId = intent.getIntExtra(TAG_INTENT, R.id.ll_navigation_bottom_tab_home);
        // A different tab is switched to, and an unknown id yields a null Submodule, which
        // switchTab ignores. Relaunching the shown tab instead tells its fragment the status
        // changed, which requires that fragment to be a BaseFragment.
        if (tabId != currentTabId) {
            switchTab(submodules.get(tabId), tabId);
        } else if (currentSubmodule != null) {
            ((BaseFragment) currentSubmodule.getFragment()).onApplyStatusChangeListener();
        }
        App.getInstance().bindUmengDeviceToken();
    }

    private void initTabs() {

        // Badges are drawn before the tabs exist, since they depend only on values stored in the
        // user singleton.
        refreshMsgBadges();

        submodules = new HashMap<>();
        HomeFragment homeFragment = new HomeFragment();
        // Each Submodule constructor marks its tab unselected, so all four start unselected before
        // the first switchTab.
        submodules.put(R.id.ll_navigation_bottom_tab_home,
                new Submodule((TextView) findViewById(R.id.ifv_navigation_bottom_tab_home_iconfont),
                        new int[]{R.string.icon_main_home, R.string.icon_main_home}, (TextView) findViewById(R.id.tv_navigation_bottom_tab_home_text),
                        homeFragment));

        BillFragment billFragment = new BillFragment();
        submodules.put(R.id.ll_navigation_bottom_tab_bill,
                new Submodule((TextView) findViewById(R.id.ifv_navigation_bottom_tab_bill_iconfont),
                        new int[]{R.string.icon_main_mine, R.string.icon_main_mine}, (TextView) findViewById(R.id.tv_navigation_bottom_tab_bill_text),
                        billFragment));
        FindFragment findFragment = new FindFragment();
        submodules.put(R.id.ll_navigation_bottom_tab_find,
                new Submodule((TextView) findViewById(R.id.ifv_navigation_bottom_tab_find_iconfont),
                        new int[]{R.string.icon_main_counselor, R.string.icon_main_counselor}, (TextView) findViewById(R.id.tv_navigation_bottom_tab_find_text),
                        findFragment));

        MineFragment mineFragment = new MineFragment();
        submodules.put(R.id.ll_navigation_bottom_tab_mine,
                new Submodule((TextView) findViewById(R.id.ifv_navigation_bottom_tab_mine_iconfont),
                        new int[]{R.string.icon_main_more, R.string.icon_main_more}, (TextView) findViewById(R.id.tv_navigation_bottom_tab_mine_text),
                        mineFragment));

        int tabId = getIntent().getIntExtra(TAG_INTENT, R.id.ll_navigation_bottom_tab_home);
        Submodule defsub = submodules.get(tabId);
        // Reset because the static value may still name a tab from an earlier instance. Otherwise
        // switchTab would treat the requested tab as already shown and leave the container empty.
        // For example, if the previous instance was on the mine tab and this one is launched for
        // mine, nothing would be added without this line.
        currentTabId = 0;
        switchTab(defsub, tabId);
    }


    private void switchTab(Submodule sub, int tabId) {
        // Choosing the tab already recorded as current does nothing, so repeated clicks never
        // rebuild the fragment.
        if (sub == null || tabId == currentTabId)
            return;
        currentTabId = tabId;
        if (sub.getFragment() != null) {
            // Reached when this Submodule is already current while currentTabId named another tab.
            // The fragment then gets onTabItemClick instead of being re-added, and currentTabId
            // has already been updated.
            if (currentSubmodule == sub && sub.getFragment() instanceof OnTabItemClickListener) {
                ((OnTabItemClickListener) sub.getFragment()).onTabItemClick();
                return;
            }
            // 将子页面放入容器
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment the container held, and commit schedules the swap
            // rather than running it at once.
            ft.replace(R.id.fl_navigation_child_container, sub.getFragment());
            ft.commit();
        }
        // Unselect the old tab before selecting the new one so only the new tab looks selected.
        if (currentSubmodule != null)
            currentSubmodule.updateSelected(false);
        sub.updateSelected(true);
        currentSubmodule = sub;



    }

    @OnClick({R.id.ll_navigation_bottom_tab_home, R.id.ll_navigation_bottom_tab_bill, R.id.ll_navigation_bottom_tab_find,
            R.id.ll_navigation_bottom_tab_mine})
    public void onClick(View view) {
        // Extra guard on top of the binder's debouncing: taps judged too fast are ignored
        // entirely.
        if (CommonUtils.isFastClick())
            return;
        Submodule sub = submodules.get(view.getId());
        switch (view.getId()) {
            case R.id.ll_navigation_bottom_tab_home:
                switchTab(sub, view.getId());
                break;
            case R.id.ll_navigation_bottom_tab_bill:
                // Storing "0" as the overdue bill value hides the bill red dot on the refresh that
                // follows, before the tab switch.
                userInfo.setKeyOverdueBill("0");
                refreshMsgBadges();
                switchTab(sub, view.getId());
                break;
            case R.id.ll_navigation_bottom_tab_find:
                userInfo.setKeyNotice("0");
                // Besides clearing the notice value that drives the find red dot, this records the
                // current time in milliseconds as a string.
                userInfo.setKeyTime(String.valueOf(System.currentTimeMillis()));
                refreshMsgBadges();
                switchTab(sub, view.getId());
                break;
            case R.id.ll_navigation_bottom_tab_mine:
                switchTab(sub, view.getId());
                break;
        }

    }

    @Override
    public void onApplyStatusChangeListener() {
        super.onApplyStatusChangeListener();
        // Forwards the status change to the shown fragment; the cast requires it to be a
        // BaseFragment.
        if(currentSubmodule!=null)
            ((BaseFragment) currentSubmodule.getFragment()).onApplyStatusChangeListener();
    }




    /**
     * 刷新小红点显示状态
     */
    public void refreshMsgBadges() {
        // A dot is hidden only when its stored value equals "0"; any other value, including null,
        // shows it. Example: an overdue bill value of "3" makes the bill dot VISIBLE.
        boolean isShowBillRoot = "0".equals(userInfo.getKeyOverdueBill());
        boolean isShowFindRoot = "0".equals(userInfo.getKeyNotice());
        findViewById(R.id.iv_navigation_bottom_bill_msg_root).setVisibility(isShowBillRoot ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_navigation_bottom_find_msg_root).setVisibility(isShowFindRoot ? View.GONE : View.VISIBLE);

    }


    /**
     * One bottom tab: its icon and label views and the fragment it shows.
     */
    private class Submodule {
        private TextView iconView;
        private TextView labelView;
        private Fragment fragment;
        /**
         * Index 0 is the icon text used when selected, index 1 the text used when not.
         */
        private int[] labelResIds;

        public Submodule(TextView iconView, int[] labelResIds, TextView labelView, Fragment fragment) {
            this.iconView = iconView;
            this.labelResIds = labelResIds;
            this.labelView = labelView;
            this.fragment = fragment;
            // Starts unselected; switchTab later selects one tab.
            updateSelected(false);
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void updateSelected(boolean selected) {
            iconView.setSelected(selected);
            // The icon is a text view, so selection sets its text from one of the two string
            // resources as well as its selected state.
            iconView.setText(iconView.getContext().getString(selected ? labelResIds[0] : labelResIds[1]));
            labelView.setSelected(selected);
        }
    }

}
