/*
 * Base for the app's fragments: on attach it keeps the host as an Activity, on create it gets an
 * HttpUtil for that activity and passes itself as the second argument, and on destroy it cancels
 * that helper's requests and drops it. The two callbacks start as empty implementations, so
 * calling them before a host replaces them does nothing. The apply-status hook does nothing by
 * default, and both back checks allow going back by default. Subclasses keep rootView between
 * onCreateView calls and detach it with removeFromParent before returning it again.
 */
package com.altevia.jlh_app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;

/**
 * 功能：Fragment基类
 */
public class BaseFragment extends Fragment implements IStatusChangeListener {

    /**
     * 审批中回调
     */
    public interface FragmentCallback {
        void onApproving();
    }

    /**
     * 下一步回调
     */
    public interface FragmentListener {
        void onNext();
    }

    /**
     * Kept across onCreateView calls; a subclass reuses it after removeFromParent.
     */
    protected View rootView;
    protected Activity activity;
    protected HttpUtil httpUtil = null;
    public FragmentCallback fragmentCallback = new FragmentCallback() {
        @Override
        public void onApproving() {
        }
    };
    public FragmentListener fragmentListener = new FragmentListener() {
        @Override
        public void onNext() {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity; onCreate
        // relies on this field because onAttach runs before onCreate.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.log(getClass(), "BaseFragment_onCreate");
        // Needs activity from onAttach; each fragment instance gets its helper here and loses it
        // in onDestroy.
        httpUtil = HttpUtil.getInstance(activity, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.log(getClass(), "BaseFragment_onDestroy");
        // The field is nulled after the first cancel, so a repeated onDestroy skips the cancel.
        if (httpUtil != null) {
            httpUtil.cancelAll();
            httpUtil = null;
        }
    }

    /**
     * Takes a reused root view out of its old container before it is returned again.
     */
    protected void removeFromParent(View view) {
        // A view that has never been added has no parent and is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * @return true when the host may go back
     */
    public boolean onBackPressed() {
        return true;
    }

    public boolean isBackAllowed() {
        return true;
    }

    @Override
    public void onApplyStatusChangeListener() {

    }
}
