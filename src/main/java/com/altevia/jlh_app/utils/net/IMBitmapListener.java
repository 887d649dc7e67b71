/*
 * Adapts a Volley Bitmap success callback to HttpUtilRequestListener, passing back the requestId
 * and requestTag fixed at construction so the caller can tell requests apart. A null bitmap is
 * reported through onError with the generic unknown-error message.
 */
package com.altevia.jlh_app.utils.net;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 
 * @Description Bitmap网络请求成功监听
 * @ClassName IMBitmapListener
 *
 */
public class IMBitmapListener implements Response.Listener<Bitmap> {

	private HttpUtilRequestListener callback;
	private long requestId;
	private String requestTag;

	public IMBitmapListener(HttpUtilRequestListener callback, long requestId, String requestTag) {
		super();
		this.callback = callback;
		this.requestId = requestId;
		this.requestTag = requestTag;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		if (null == bitmap)
			callback.onError("未知错误", requestId, requestTag);
		else
			callback.onBitmapResult(bitmap, requestId, requestTag);
	}

}
