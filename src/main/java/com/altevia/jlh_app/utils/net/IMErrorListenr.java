/*
 * Adapts Volley's error callback to HttpUtilRequestListener.onError. It logs the error and maps it
 * to a user-facing message, passing the requestId and requestTag given at construction.
 */
package com.altevia.jlh_app.utils.net;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.altevia.jlh_app.utils.CommonUtils;

/**
 * 
 * @Description 网络请求错误监听
 * @ClassName IMErrorListenr
 *
 */
public class IMErrorListenr implements Response.ErrorListener {

	private HttpUtilRequestListener callback;
	private long requestId;
	private String requestTag;
	public IMErrorListenr(HttpUtilRequestListener callback, long requestId, String requestTag) {
		super();
		this.callback = callback;
		this.requestId = requestId;
		this.requestTag = requestTag;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtils.log(this.getClass(), "onErrorResponse arg0=" + error.toString() + "; errorMsg=" + error.getMessage());
		// Timeouts and missing connectivity get their own messages. Every other VolleyError,
		// including the ParseError raised by the request classes' parseNetworkResponse, gets the
		// generic unknown-error message.
		if (error instanceof TimeoutError) {
			callback.onError("网络连接超时", requestId, requestTag);
		} else if (error instanceof NoConnectionError) {
			callback.onError("网络未连接", requestId, requestTag);
		} else {
			callback.onError("未知错误", requestId, requestTag);
		}
	}

}
