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
		// An exception thrown while logging or inside onStringResult is caught and reported as
		// onError, so a caller can get onError after its result callback has already started.
		try {
			String strResult = response.toString();
			CommonUtils.log(this.getClass(), strResult);
			if (CommonUtils.isEmpty(strResult))
				callback.onError("未知错误", requestId, requestTag);
			else
				callback.onStringResult(strResult, requestId, requestTag);
		} catch (Exception e) {
			callback.onError("未知错误", requestId, requestTag);
			CommonUtils.log(IMJsonListener.class, e.toString());
		}
	}

}
