package com.altevia.jlh_app.utils.net;

import android.graphics.Bitmap;

/**
 * 网络请求响应监听类
 */

public interface RequestBitmapListener extends RequestListener {

    /**
     * 图片请求成功事件
     */
    void onBitmapSuccess(Bitmap bitmap);
}
