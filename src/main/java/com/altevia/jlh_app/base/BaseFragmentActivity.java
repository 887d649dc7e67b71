/*
 * Base class for fragment-hosting activities, with the same lifecycle bookkeeping as BaseActivity.
 * It logs each step, registers with App and fetches HttpUtil in onCreate, reports to Umeng on
 * resume and pause, and cancels requests and unregisters in onDestroy. Unlike BaseActivity,
 * onResume does not call refreshData, so app and httpUtil are set once per creation.
 */
package com.altevia.jlh_app.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.TooltipUtils;

/**
 * 功能：FragmentActivity基类
 */
public class BaseFragmentActivity extends FragmentActivity implements IStatusChangeListener {

    protected HttpUtil httpUtil = null;
    protected App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.log(getClass(), "BaseFragmentActivity_onCreate");
        refreshData(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.log(getClass(), "BaseFragmentActivity_onDestroy");
        // Requests started through httpUtil are cancelled before the reference is dropped.
        if (httpUtil != null) {
            httpUtil.cancelAll();
            httpUtil = null;
        }
        app.removeActivity(BaseFragmentActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.log(getClass(), "BaseFragmentActivity_onResume");
        // Only reports to Umeng here. Registration with App and the HttpUtil instance were set up
        // once in onCreate.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CommonUtils.log(getClass(), "BaseFragmentActivity_onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommonUtils.log(getClass(), "BaseFragmentActivity_onSaveInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.log(getClass(), "BaseFragmentActivity_onPause");
        TooltipUtils.dismiss();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    private void refreshData(Bundle savedInstanceState) {
        app = App.getInstance();
        app.addActivity(BaseFragmentActivity.this);
        httpUtil = HttpUtil.getInstance(this, BaseFragmentActivity.this);

    }

    @Override
    public void onApplyStatusChangeListener() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
