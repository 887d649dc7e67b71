/*
 * Plays a frame-animation tutorial for Alipay scan login when the play button is tapped and hides
 * it when done. Starting the guide sums the frame durations and posts stopRunnable after that
 * total on a lazily created Handler. stopGuide cancels that callback, stops the animation and
 * hides the image. The playing flag ties these together: start is ignored while playing, and back
 * stops playback before it can leave the screen.
 */
package com.altevia.jlh_app.main.altevia_alipay;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

/**
 * 支付宝扫一扫登录流程教程
 */
public class VAlipayQRCodeGuideActivity extends BaseActivity {

    /**
     * 登录教程动画
     */
    private ImageView guideImage = null;

    /**
     * 控制播放结束
     */
    private Handler handler = null;

    /**
     * 是否正在播放
     */
    private boolean playing = false;
    /**
     * The playing check skips stopping when back has already stopped playback.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (playing)
                stopGuide();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valipay_qrcode_guide);

        initViews();
    }

    private void initViews() {
        initTitleBar();
        initPlayButton();
        initExtras();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this)
                .setLeftText(R.string.btn_nav_bar_return).setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setTitle("支付宝登录教程")
        ;
    }

    private void initPlayButton() {
        // The image's background must be an AnimationDrawable, since startGuide and stopGuide cast
        // it.
        guideImage = (ImageView) findViewById(R.id.iv_valipay_qrcode_activity_guide);
        Button playButton = (Button) findViewById(R.id.btn_valipay_qrcode_activity_play_guide);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils.isFastClick reports within its 600 ms window are ignored.
                if (!CommonUtils.isFastClick(600l)) {
                    startGuide();
                }
            }
        });
    }

    private void initExtras() {
    }

    @Override
    public void onBackPressed() {
        // During playback the first back press only stops the guide, and a second one leaves the
        // screen.
        if (playing)
            stopGuide();
        else super.onBackPressed();
    }

    private void stopGuide() {
        if (handler != null) {
            // Removing the pending stop keeps an earlier timer from cutting short a replay started
            // soon after.
            handler.removeCallbacks(stopRunnable);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) guideImage.getBackground();
        animationDrawable.stop();
        guideImage.setVisibility(View.GONE);
        playing = false;
    }

    private void startGuide() {
        if (!playing) {
            playing = true;
            guideImage.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) guideImage.getBackground();
            int duration = 0;
            // For example, three frames of 200 ms each give 600, so the stop is posted after 600
            // ms.
            for (int i = 0, len = animationDrawable.getNumberOfFrames(); i < len; i++) {
                duration += animationDrawable.getDuration(i);
            }
            // With a total of 0 no stop is posted, so playing stays true until back is pressed.
            if (duration > 0) {
                if (handler == null)
                    handler = new Handler();
                handler.postDelayed(stopRunnable, duration);
            }
            // start does nothing on an animation that is already running, so stopping it first
            // makes it play again from the first frame.
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable.start();
        }
    }

}
