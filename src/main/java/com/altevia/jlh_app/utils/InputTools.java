/*
 * Soft-keyboard helpers: hiding works from a view's window token or from an activity's focused
 * view, showing requests focus first, and setText moves an EditText's cursor to the end of the new
 * text.
 */
package com.altevia.jlh_app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 功能：软键盘与输入框工具类
 */
public class InputTools {

    public static void hideKeyboard(View view) {
        if (view != null) {
            // Only the window token matters, so the view need not hold focus.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still identifies the activity window.
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showSoftInput(View view) {
        // The keyboard attaches to the focused view, so focus is requested before showSoftInput.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
        // The cursor goes after the last character, so an 11-character text gives selection 11.
        if (view instanceof EditText) {
            ((EditText) view).setSelection(view.getText().length());
        }
    }
}
