/*
 * Wraps a CountDownTimer that ticks once a second over a verification-code button: startCountDown
 * disables the button and starts the timer, and stopCountDown cancels early and restores the text
 * captured at construction.
 */
package com.altevia.jlh_app.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 功能：验证码倒计时. The button is disabled and shows the seconds left; at the end the callback
 * runs, or, without one, the button is enabled again with its first text.
 */
public class AuthCodeCountDown {

    public interface TimeOutChangeMode {
        void onTimeOut();
    }

    private final Button button;
    private final TimeOutChangeMode timeOutChangeMode;
    private final CharSequence originalText;
    private final CountDownTimer timer;

    public AuthCodeCountDown(long millis, Button button, TimeOutChangeMode timeOutChangeMode) {
        this.button = button;
        this.timeOutChangeMode = timeOutChangeMode;
        // Captured once here, so text set on the button after construction is not the text that
        // gets restored.
        this.originalText = button.getText();
        this.timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59001 ms left shows "60s" ((59001 + 999) / 1000 =
                // 60), and 1000 ms left shows "1s".
                AuthCodeCountDown.this.button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // With a callback set, the button keeps its countdown text and stays disabled
                // unless the callback changes it.
                onTimeOut();
            }
        };
    }

    public void startCountDown() {
        button.setEnabled(false);
        timer.start();
    }

    public void stopCountDown() {
        // Cancelling stops further ticks and onFinish, so the callback does not run after an early
        // stop.
        timer.cancel();
        button.setText(originalText);
        button.setEnabled(true);
    }

    private void onTimeOut() {
        if (timeOutChangeMode != null) {
            timeOutChangeMode.onTimeOut();
        } else {
            button.setText(originalText);
            button.setEnabled(true);
        }
    }
}
