/*
 * Base class for the app's plain activities. Each lifecycle step logs its name, registers or
 * unregisters the activity with the App singleton and reports resume and pause to Umeng analytics,
 * and onCreate also starts the push agent. refreshData runs in onCreate and again in every
 * onResume, so app and mHttpUtil are reassigned whenever the screen returns to the front.
 * onDestroy cancels pending requests through mHttpUtil and removes the activity from App. The
 * static helpers start a target activity, or finish with a result code, using intents that carry
 * one Serializable extra under a key the caller chooses.
 */
package com.altevia.jlh_app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.TooltipUtils;

import java.io.Serializable;

/***
 * 功能：activity基类
 */
public class BaseActivity extends Activity implements IStatusChangeListener {

    /**
     * Set in refreshData and cleared in onDestroy after cancelAll, so subclasses see null once the
     * activity is destroyed.
     */
    protected HttpUtil mHttpUtil = null;
    protected App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.log(getClass(), "BaseActicity_onCreate");
        refreshData(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.log(getClass(), "BaseActicity_onDestroy");
        if (mHttpUtil != null) {
            mHttpUtil.cancelAll();
            mHttpUtil = null;
        }
        // app was assigned by refreshData during onCreate, which runs before this call.
        app.removeActivity(BaseActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.log(getClass(), "BaseActicity_onResume");
        // Passes null because the saved state is not read. The call registers the activity with
        // App again and fetches HttpUtil anew on every resume.
        refreshData(null);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.log(getClass(), "BaseActicity_onPause");
        // Dismisses any tooltip that is showing before the activity leaves the foreground.
        TooltipUtils.dismiss();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommonUtils.log(getClass(), "BaseActicity_onSaveInstanceState");
    }

    /**
     * 初始化数据
     */
    private void refreshData(Bundle savedInstanceState) {
        app = App.getInstance();
        app.addActivity(BaseActivity.this);
        mHttpUtil = HttpUtil.getInstance(this, BaseActivity.this);
    }

    @Override
    public void onApplyStatusChangeListener() {

    }

    /**
     * 没有返回
     *
     * @param context
     * @param clz
     */
    public static void launch(Context context, Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(context, clz);
        // FLAG_ACTIVITY_NO_USER_ACTION stops Android from calling onUserLeaveHint on the current
        // activity during this switch. setFlags replaces all flags, but the intent is new, so no
        // other flag is lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    /**
     * 带数据传递
     *
     * @param activity
     * @param flag
     * @param obj
     * @param clz
     */
    public static void launchWithData(final Activity activity, final String flag, final Object obj, final Class<?> clz) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // obj must be Serializable or null; any other object makes the cast throw
        // ClassCastException. The target activity reads it back with getSerializableExtra using
        // the same flag.
        bundle.putSerializable(flag, (Serializable) obj);
        intent.putExtras(bundle);
        intent.setClass(activity, clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }

    /**
     * 启动activity并设置返回码以及返回数据
     *
     * @param activity
     * @param flag
     * @param obj
     * @param clz
     * @param reqCode
     */
    public static void launchWithResult(final Activity activity, final String flag, final Object obj, Class<?> clz, final int reqCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(flag, (Serializable) obj);
        intent.putExtras(bundle);
        intent.setClass(activity, clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The result comes back to onActivityResult of activity together with this reqCode.
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 关闭ACTIVITY设置返回码以及返回数据
     *
     * @param clz
     * @param resCode
     * @param object
     * @param flag
     * @param activity
     */
    public static void finishWithResult(final Activity activity, final String flag, final Object object, final Class<?> clz, final int resCode) {
        Intent intent = new Intent(activity, clz);
        Bundle bundle = new Bundle();
        bundle.putSerializable(flag, (Serializable) object);
        intent.putExtras(bundle);
        // The caller's onActivityResult receives resCode together with this intent and its extra
        // under flag. finish then closes this activity.
        activity.setResult(resCode, intent);
        activity.finish();
    }
}
