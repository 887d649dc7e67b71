package com.altevia.jlh_app.utils.net;

import com.android.volley.Response;
import com.altevia.jlh_app.utils.CommonUtils;

import org.json.JSONObject;

/**
 * @ClassName IMJsonListener
 * @Description Json网络请求成功监听
 */
public class IMJsonListener implements Response.Listener<JSONObject> {

	private HttpUtilRequestListener callback;
	private long requestId;
	private String requestTag;

	public IMJsonListener(HttpUtilRequestListener callback, long requestId, String requestTag) {
		super();
		this.callback = callback;
		this.requestId = requestId;
		this.requestTag = requestTag;
	}

	@Override
	public void onResponse(JSONObject response) {
		// An exception thrown while reading or logging the response is reported as onError;
		// exceptions thrown by the result callbacks themselves propagate to the caller.
		String strResult;
		try {
			strResult = response.toString();
			CommonUtils.log(this.getClass(), strResult);
		} catch (Exception e) {
			callback.onError("未知错误", requestId, requestTag);
			CommonUtils.log(IMJsonListener.class, e.toString());
			return;
		}
		if (CommonUtils.isEmpty(strResult))
			callback.onError("未知错误", requestId, requestTag);
		else
			callback.onStringResult(strResult, requestId, requestTag);
	}

}
