package com.altevia.jlh_app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * 功能：加载中对话框. Each request shows it under its own stamp; it closes when the last stamp
 * is dismissed.
 */
public class LoadingDialog extends Dialog {

    private final Set<Long> stamps = new HashSet<>();

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int padding = CommonUtils.dp2px(context, 16);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(padding, 0, 0, 0);
        root.addView(text);
        setContentView(root);
    }

    /**
     * @param cancelable whether back closes it
     * @param stamp      the request it is shown for
     * @param show       false leaves it closed (a request without a loading indicator)
     */
    public void showLoading(boolean cancelable, long stamp, boolean show) {
        if (!show) {
            return;
        }
        stamps.add(stamp);
        setCancelable(cancelable);
        Context context = getContext();
        if (!isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            show();
        }
    }

    public void dismissLoading(long stamp) {
        stamps.remove(stamp);
        if (stamps.isEmpty()) {
            dismissLoading();
        }
    }

    public void dismissLoading() {
        stamps.clear();
        if (isShowing()) {
            try {
                dismiss();
            } catch (IllegalArgumentException e) {
                CommonUtils.log(LoadingDialog.class, e);
            }
        }
    }

    public void release() {
        dismissLoading();
    }
}
