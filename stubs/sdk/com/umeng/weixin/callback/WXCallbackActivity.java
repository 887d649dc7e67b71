// Stand-in for Umeng's WeChat callback (not the real library): WeChat never calls back here, so the
// activity has no answer to hand on and closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
