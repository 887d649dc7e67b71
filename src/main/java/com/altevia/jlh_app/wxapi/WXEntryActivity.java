/*
 * Activity that inherits all its callback handling unchanged from Umeng's WeChat callback
 * activity.
 */
package com.altevia.jlh_app.wxapi;

import android.os.Bundle;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires this super call; leaving it out throws when the activity starts.
        super.onCreate(savedInstanceState);
    }
}
