package com.altevia.jlh_app.utils.net;

/**
 * 网络请求响应监听类
 */

public interface RequestListener {

    /**
     * 请求成功事件
     */
    void onSuccess(String result);

    /**
     *  请求错误事件
     */
    void onError(String errorMsg);
}
