/*
 * Result callback implemented by callers of IMBitmapListener, IMErrorListenr and IMJsonListener;
 * each method also receives the caller's requestId and requestTag.
 */
package com.altevia.jlh_app.utils.net;

import android.graphics.Bitmap;

public interface HttpUtilRequestListener {
	
	void onStringResult(String result, long requestId, String requestTag);
	
	void onBitmapResult(Bitmap bitmap, long requestId, String requestTag);

	void onError(String errorMsg, long requestId, String requestTag);
	
}
