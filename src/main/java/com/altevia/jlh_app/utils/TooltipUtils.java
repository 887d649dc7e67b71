/*
 * Shows short toasts and builds a custom alert dialog from one layout. Every showDialog overload
 * fills in defaults and ends in showCustomViewDialog, which hides empty parts, attaches an
 * optional image and view, wires two buttons, shows the dialog and records it in curDialog. The
 * dismiss listener clears curDialog only while it still points at that dialog, so closing an older
 * dialog keeps track of a newer one. dismiss() closes whichever dialog was shown last.
 */
package com.altevia.jlh_app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevia.jlh_app.R;

/**
 * 功能：提示工具类(Toast 与对话框)
 */
public class TooltipUtils {

    /**
     * The last dialog shown by showCustomViewDialog, or null once it is dismissed; dismiss() can
     * close only this one.
     */
    private static AlertDialog curDialog = null;

    public static void showToast(Context context, String msg) {
        // A null context or an empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, String okText, String cancelText) {
        // With no title, the title view is hidden.
        showDialog(context, null, msg, okListener, cancelListener, okText, cancelText);
    }

    public static void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, String okText, String cancelText) {
        showDialog(context, title, msg, okListener, cancelListener, okText, cancelText, true);
    }

    public static void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, String okText, String cancelText, boolean cancelable) {
        // cancelable also decides whether a touch outside closes the dialog.
        showDialog(context, title, msg, okListener, cancelListener, okText, cancelText, cancelable, cancelable);
    }

    public static void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, String okText, String cancelText, boolean cancelable, boolean cancelOnTouchOutside) {
        showCustomViewDialog(context, title, msg, 0, null, okListener, cancelListener, okText, cancelText, cancelable, cancelOnTouchOutside);
    }

    /**
     * A null or empty button text hides that button; a button calls its listener with
     * BUTTON_POSITIVE or BUTTON_NEGATIVE, then closes the dialog.
     */
    public static AlertDialog showCustomViewDialog(Context context, String title, String msg, int imageRes, View view,
                                                   final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener,
                                                   String okText, String cancelText, boolean cancelable, boolean cancelOnTouchOutside) {
        // A finishing Activity gets no dialog, and the caller gets null instead of one.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        View root = LayoutInflater.from(context).inflate(R.layout.alert_dialog_msg, null);
        setTextOrHide((TextView) root.findViewById(R.id.tv_alert_dialog_msg_title), title);
        setTextOrHide((TextView) root.findViewById(R.id.tv_alert_dialog_msg_content), msg);
        ImageView imageView = (ImageView) root.findViewById(R.id.iv_alert_dialog_msg_image);
        // Zero or a negative id leaves the image view as the layout sets it.
        if (imageRes > 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        }
        if (view != null) {
            // A view that already has a parent must leave it first, otherwise addView throws
            // IllegalStateException.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewGroup) root.findViewById(R.id.fl_alert_dialog_msg_custom)).addView(view);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(root).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // The layout's own buttons are used instead of AlertDialog buttons, so bindButton passes
        // the which code that a built-in button would give.
        bindButton(dialog, (Button) root.findViewById(R.id.btn_alert_dialog_msg_one_ok), okText, okListener, DialogInterface.BUTTON_POSITIVE);
        bindButton(dialog, (Button) root.findViewById(R.id.btn_alert_dialog_msg_cancel), cancelText, cancelListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Compares first: if another dialog opened in the meantime, curDialog points at it
                // and must stay.
                if (curDialog == d) {
                    curDialog = null;
                }
            }
        });
        dialog.show();
        // Set after show, so a newer dialog takes the slot while an older one stays open without
        // being tracked.
        curDialog = dialog;
        return dialog;
    }

    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view as GONE, so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void bindButton(final AlertDialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
        setTextOrHide(button, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, and the listener gets the dialog
                // and its which code.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    public static void dismiss() {
        if (curDialog != null && curDialog.isShowing()) {
            try {
                curDialog.dismiss();
            } catch (IllegalArgumentException e) {
                CommonUtils.log(TooltipUtils.class, e);
            }
        }
        // Cleared even when the dialog was no longer showing.
        curDialog = null;
    }
}
