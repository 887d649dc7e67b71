/*
 * Sends Volley requests and routes their responses back to callers' listeners, one HttpUtil per
 * tag hash code, all sharing one static RequestQueue. Each request gets a unique stamp from
 * STAMPS; putRequest files the caller's listener and the request under that stamp before
 * addRequest queues it. Volley calls the shared requestListener with the stamp, which removes the
 * entry, checks the response code, then shows a dialog or calls the caller's listener, and
 * dismisses the loading dialog for that stamp. cancelAll drops the instance, cancels its requests
 * and clears the maps, so any late callback only dismisses the loading dialog.
 */
package com.altevia.jlh_app.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.SparseArray;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.AlteviaMobileEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.launch.LaunchActivity;
import com.altevia.jlh_app.main.login.LoginActivity;
import com.altevia.jlh_app.utils.net.GetJsonRequest;
import com.altevia.jlh_app.utils.net.HttpUtilRequestListener;
import com.altevia.jlh_app.utils.net.IMBitmapListener;
import com.altevia.jlh_app.utils.net.IMErrorListenr;
import com.altevia.jlh_app.utils.net.IMJsonListener;
import com.altevia.jlh_app.utils.net.PostJsonRequest;
import com.altevia.jlh_app.utils.net.PostStringCrashLogRequest;
import com.altevia.jlh_app.utils.net.PostStringRequest;
import com.altevia.jlh_app.utils.net.RequestBitmapListener;
import com.altevia.jlh_app.utils.net.RequestListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class HttpUtil {
	public static String pendingUrl;

	public static final boolean IS_DEBUG = true;
	public static final boolean IS_RELEASE = false;

	/**
	 * Built lazily from the application context, so it is not tied to any single activity.
	 */
	private static RequestQueue requestQueue = null;
	// Each request's key for its listener: unique even for requests made in the same millisecond.
	private static final AtomicLong STAMPS = new AtomicLong(System.currentTimeMillis());
	/**
	 * Keyed by tag.hashCode(), so two tags with equal hash codes share one instance.
	 */
	private static SparseArray<HttpUtil> instancesByHash = null;

	/**
	 * Used for dialogs and navigation; set to null by cancelAll.
	 */
	private Context context = null;
	/**
	 * Holds the boxed hash code, not the tag itself; the same value is set on each request and
	 * passed to requestQueue.cancelAll.
	 */
	private Object tag = null;
	private LoadingDialog loadingDialog = null;
	// <StampfromVolley, RequestListener>
	private Map<String, RequestListener> listeners = null;
	// <StampfromVolley, Request>
	private Map<String, Request> requests = null;
	public boolean enabled = true;

	private HttpUtil(Context context, Object tag) {
		super();
		this.tag = tag.hashCode();
		this.context = context;
	}

	/**
	 * If an instance exists for the tag, it is returned with the context it was first created
	 * with, and the context passed now is ignored.
	 */
	public static HttpUtil getInstance(Context context, Object tag) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(App.getInstance().getApplicationContext());
		}

		if (instancesByHash == null) {
			instancesByHash = new SparseArray<>();
		}

		HttpUtil http = instancesByHash.get(tag.hashCode());
		if (http == null) {
			http = new HttpUtil(context, tag);
			instancesByHash.put(tag.hashCode(), http);
		}
		return http;
	}

	/**
	 * Always shows loading; onBitmapResult casts the stored listener to RequestBitmapListener.
	 */
	public Request<Bitmap> loadImage(String url, Map<String, Object> paramMap, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, RequestBitmapListener listener) {
		long StampfromVolley = STAMPS.incrementAndGet();
		JSONObject jsonObj = new JSONObject(paramMap);
		// Volley reports to the shared requestListener with the stamp, not to the caller's
		// listener directly.
		Request<Bitmap> request = new ImageRequest(url, new IMBitmapListener(requestListener, StampfromVolley, url), maxWidth, maxHeight, scaleType, decodeConfig, new IMErrorListenr(requestListener, StampfromVolley, url));
		request.setTag(tag);
		// Registered before queuing so the response callback can find the listener.
		putRequest(StampfromVolley, listener, request);
		return addRequest(request, StampfromVolley, true);
	}

	/******************************** JSON数据 **************************************/
	public Request<JSONObject> putJson(String url, Map<String, Object> paramMap, RequestListener listener) {
		return requestJson(Request.Method.PUT, url, new JSONObject(paramMap), listener);
	}

	public Request<JSONObject> putJson(String url, JSONObject paramJson, RequestListener listener) {
		return requestJson(Request.Method.PUT, url, paramJson, listener);
	}

	public Request<JSONObject> putJson(String url, boolean isLoading, JSONObject paramJson, RequestListener listener) {
		return requestJson(Request.Method.PUT, url, isLoading, paramJson, listener);
	}

	public Request<JSONObject> postJson(String url, Map<String, Object> paramMap, RequestListener listener) {
		return requestJson(Request.Method.POST, url, new JSONObject(paramMap), listener);
	}

	/**
	 * Defaults to showing the loading dialog.
	 */
	public Request<JSONObject> requestJson(int method, String url, JSONObject paramJson, RequestListener listener) {
		return requestJson(method, url, true, paramJson, listener);
	}

	/**
	 * Uses PostJsonRequest whatever the HTTP method is.
	 */
	public Request<JSONObject> requestJson(int method, String url, boolean isLoading, JSONObject paramJson, RequestListener listener) {
		final long StampfromVolley = STAMPS.incrementAndGet();
		Request<JSONObject> request = new PostJsonRequest(method, url, paramJson, new IMJsonListener(requestListener, StampfromVolley, url), new IMErrorListenr(requestListener, StampfromVolley, url));
		request.setTag(tag);
		putRequest(StampfromVolley, listener, request);
		return addRequest(request, StampfromVolley, isLoading);
	}

	/******************************** postString数据 ******************************/

	public Request<JSONObject> putJson(String url, Map<String, Object> paramJson, boolean isLoading, RequestListener listener) {
		// Sends with POST through PostStringRequest.
		return requestJson(Request.Method.POST, url, new JSONObject(paramJson), isLoading, listener);
	}

	/**
	 * Unlike the overload without the boolean, this goes through requestString with enabled set to
	 * true.
	 */
	public Request<JSONObject> requestJson(int method, String url, JSONObject paramJson, boolean isLoading, RequestListener listener) {
		return requestString(method, url, isLoading, paramJson, true, listener);
	}

	public Request<JSONObject> requestString(int method, String url, boolean isLoading, JSONObject paramJson, boolean enabled, RequestListener listener) {
		final long StampfromVolley = STAMPS.incrementAndGet();
		Request<JSONObject> request = new PostStringRequest(method, url, paramJson, new IMJsonListener(requestListener, StampfromVolley, url), new IMErrorListenr(requestListener, StampfromVolley, url), enabled);
		request.setTag(tag);

		putRequest(StampfromVolley, listener, request);
		return addRequest(request, StampfromVolley, isLoading);
	}

	/**
	 * 上传运行错误日志
	 */
	public Request<JSONObject> postCrashLog(int method, String url, Map<String, Object> map, RequestListener listener) {
		final long StampfromVolley = STAMPS.incrementAndGet();
		JSONObject paramJson = new JSONObject(map);
		Request<JSONObject> request = new PostStringCrashLogRequest(method, url, paramJson, new IMJsonListener(requestListener, StampfromVolley, url), new IMErrorListenr(requestListener, StampfromVolley, url));
		request.setTag(tag);
		putRequest(StampfromVolley, listener, request);
		return addRequest(request, StampfromVolley, false);
	}

	/******************************* GET数据 ***********************************/
	public Request<JSONObject> getJson(String url, boolean isLoading, RequestListener listener) {
		// Sends an empty JSON object as the parameters, with GET.
		return getString(url, new JSONObject(), isLoading, listener);
	}

	public Request<JSONObject> postJson(String url, Map<String, Object> map, boolean isLoading, RequestListener listener) {
		// Sends the map's entries as parameters, with GET.
		return getString(url, new JSONObject(map), isLoading, listener);
	}

	public Request<JSONObject> getString(String url, JSONObject paramJson, boolean isLoading, RequestListener listener) {
		return postString(url, isLoading, paramJson, true, listener);
	}

	public Request<JSONObject> postString(String url, boolean isLoading, JSONObject paramJson, boolean enabled, RequestListener listener) {
		final long StampfromVolley = STAMPS.incrementAndGet();
		// The method is always GET, whatever the caller's method name suggests.
		Request<JSONObject> request = new PostStringRequest(Request.Method.GET, url, paramJson, new IMJsonListener(requestListener, StampfromVolley, url), new IMErrorListenr(requestListener, StampfromVolley, url), enabled);
		request.setTag(tag);

		putRequest(StampfromVolley, listener, request);
		return addRequest(request, StampfromVolley, isLoading);
	}

	public Request<JSONObject> getJson(String url, RequestListener listener) {
		return getJson2(url, true, listener);
	}

	public Request<JSONObject> getJson2(String url, boolean isLoading, RequestListener listener) {
		final long StampfromVolley = STAMPS.incrementAndGet();
		// Unlike getString, this uses GetJsonRequest with an empty parameter object.
		Request<JSONObject> request = new GetJsonRequest(url, new JSONObject(), new IMJsonListener(requestListener, StampfromVolley, url), new IMErrorListenr(requestListener, StampfromVolley, url));
		request.setTag(tag);

		putRequest(StampfromVolley, listener, request);
		return addRequest(request, StampfromVolley, isLoading);
	}

	/**
	 * 取消所有网络请求实例并释放资源
	 */
	public void cancelAll() {
		// A second call does nothing, because tag is already null.
		if (requestQueue != null && tag != null) {
			if (instancesByHash != null) {
				// Removing the cache entry makes getInstance build a fresh instance next time.
				instancesByHash.remove(tag.hashCode());
			}

			// Cancels this instance's requests before its maps are cleared.
			requestQueue.cancelAll(tag);

			// The IM listeners already passed to Volley keep their own reference, so in-flight
			// callbacks may still arrive; the null listeners map stops them from reaching callers.
			requestListener = null;

			if (listeners != null) {
				listeners.clear();
			}
			listeners = null;

			if (requests != null) {
				requests.clear();
			}
			requests = null;

			if (loadingDialog != null) {
				loadingDialog.release();
				loadingDialog = null;
			}
			context = null;
			tag = null;
		}
	}

	/**
	 * The same object serves every request of this instance; the stamp identifies which request a
	 * callback belongs to.
	 */
	private HttpUtilRequestListener requestListener = new HttpUtilRequestListener() {

		@Override
		public void onStringResult(String result, long StampfromVolley, String Url) {
			boolean isRespond = true;
			String sVolley = String.valueOf(StampfromVolley);

			// The maps are null after cancelAll, so the response is dropped and only the loading
			// dialog is dismissed.
			if (listeners == null) {
				if (requests != null) {
					requests.remove(sVolley);
				}
				hideLoading(StampfromVolley);
				return;
			}

			// Removing the listener means a stamp delivers to its caller at most once.
			RequestListener requestListener = listeners.remove(sVolley);
			if (requestListener != null) {
				// Also removes the stored request from requests.
				recordErrorCommand(sVolley, Url, result, true);
			} else {
				isRespond = false;
			}

			if (requests != null) {
				requests.remove(sVolley);
			}

			if (isRespond) {
				final String code = JsonUtils.getString(result, "code");
				// Codes 401 and 601 are exempt when the URL contains "dictionaries/all"; these
				// codes get a dialog that cannot be cancelled, and the caller's listener is not
				// called.
				if (("401".equals(code) && !Url.contains("dictionaries/all")) || "403".equals(code) || "886".equals(code) || ("601".equals(code) && !Url.contains("dictionaries/all")) || "888".equals(code)) {
					String message = JsonUtils.getString(result, "message");
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 886 exits the app, 888 and 601 restart at LaunchActivity, and 401
							// and 403 clear user data and open LoginActivity.
							if ("886".equals(code)) {
								App.getInstance().exitApp(context);
							} else if ("888".equals(code) || "601".equals(code)) {
								CommonUtils.startActivity(context, LaunchActivity.class);
								App.getInstance().finishAllActivities();
							} else {
								UserInfoEntity.INSTANCE.clearAllData();
								CommonUtils.startActivity(context, LoginActivity.class);
								App.getInstance().finishAllActivities();
							}
						}
					};
					TooltipUtils.showDialog(context, context.getString(R.string.dialog_info_title_hint), message, listener, null, context.getString(R.string.dialog_btn_ok), null, false);
				} else {
					requestListener.onSuccess(result);
				}
			}

			// Dismissed whatever happened above, so the loading dialog is released for every
			// response.
			hideLoading(StampfromVolley);
		}

		@Override
		public void onBitmapResult(Bitmap bmp, long StampfromVolley, String Url) {
			boolean isRespond = true;
			String sVolley = String.valueOf(StampfromVolley);

			if (listeners == null) {
				if (requests != null) {
					requests.remove(sVolley);
				}
				hideLoading(StampfromVolley);
				return;
			}

			RequestListener requestListener = listeners.remove(sVolley);
			if (requestListener != null) {
				// Passes "" as the result, so recordErrorCommand reads an empty StatusCode.
				recordErrorCommand(sVolley, Url, "", true);
			} else {
				isRespond = false;
			}

			if (requests != null) {
				requests.remove(sVolley);
			}
			// The cast throws if the stored listener is not a RequestBitmapListener.
			if (isRespond) {
				((RequestBitmapListener) requestListener).onBitmapSuccess(bmp);
			}

			hideLoading(StampfromVolley);
		}

		@Override
		public void onError(String errorMsg, long StampfromVolley, String Url) {
			String sVolley = String.valueOf(StampfromVolley);

			if (listeners == null) {
				if (requests != null) {
					requests.remove(sVolley);
				}
				hideLoading(StampfromVolley);
				return;
			}

			RequestListener requestListener = listeners.remove(sVolley);
			if (requestListener != null) {
				recordErrorCommand(sVolley, Url, errorMsg, false);
				requestListener.onError(errorMsg);
			}

			if (requests != null) {
				requests.remove(sVolley);
			}

			hideLoading(StampfromVolley);
		}
	};

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			// A null context falls back to the application context.
			context = App.getInstance().getApplicationContext();
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable();
	}

	/**
	 * Returns null when offline, after showing a retry dialog instead of queuing the request.
	 */
	private Request addRequest(final Request request, final long StampfromVolley, final boolean isLoading) {
		if (!isNetworkAvailable(null)) {
			showNetworkErrorDialog(request, StampfromVolley, isLoading);
			return null;
		}

		showLoading(StampfromVolley, isLoading);
		return requestQueue.add(request);
	}

	private void showNetworkErrorDialog(final Request request, final long StampfromVolley, final boolean isLoading) {
		DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Retrying reuses the same request and stamp, so the listener filed by putRequest
				// stays valid.
				addRequest(request, StampfromVolley, isLoading);
			}
		};
		DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				App.getInstance().exitApp(context);
			}
		};
		TooltipUtils.showDialog(context, null, "网络错误\n请检查您的网络", retryListener, quitListener, context.getString(R.string.dialog_btn_retry), context.getString(R.string.dialog_title_quit_app), false, false);
	}

	/******************************** Img URL ***********************************/

	public static String getFullUrl(String path) {
		// Prefix and path are joined as they are, with no separator added.
		return InterfaceConfig.normalBaseUrl + path;
	}

	public static String getBaseUrl(String path) {
		return InterfaceConfig.webviewBaseUrl + path;
	}

	public static String getFilePath(String path) {
		// An empty path gives "", and otherwise the path is joined with File.separator.
		return CommonUtils.isEmpty(path) ? "" : InterfaceConfig.avatarImagesUrl + File.separator + path;
	}

	public static String getImageUrl(String path) {
		return InterfaceConfig.appBaseUrl + path;
	}

	public static String getCrawlerUrl(String path) {
		return InterfaceConfig.mobileBaseUrl + path;
	}

	public static String getPublicUrl(String path) {
		return InterfaceConfig.alipayFlowersBaseUrl + path;
	}

	/******************************** LoadingDialog ***********************************/

	private void showLoading(long StampfromVolley, boolean isLoading) {
		if (loadingDialog == null) {
			// Cancelling the dialog calls cancelAll, which cancels every request of this instance.
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelAll();
				}
			});
		}
		// The stamp is passed so that dismissLoading with the same stamp can match it.
		loadingDialog.showLoading(false, StampfromVolley, isLoading);
	}

	private void hideLoading(long StampfromVolley) {
		if (loadingDialog != null) {
			loadingDialog.dismissLoading(StampfromVolley);
		}

	}

	public static int getTimeout(String url) {
		// URLs starting with vapplyMobileBaseUrl get 300 000 ms; all others, including null or
		// empty ones, get 50 000 ms.
		return CommonUtils.isEmpty(url) ? 50 * 1000 : url.startsWith(InterfaceConfig.vapplyMobileBaseUrl) ? 300 * 1000 : 50 * 1000;
	}

	public void putRequest(long StampfromVolley, RequestListener requestListener, Request request) {
		String stampfromVolley = String.valueOf(StampfromVolley);
		if (listeners == null) {
			listeners = new HashMap<String, RequestListener>();
		}
		// A null listener is not stored, so the later callback finds none and delivers nothing.
		if (requestListener != null) {
			listeners.put(stampfromVolley, requestListener);
		}

		if (requests == null) {
			requests = new HashMap<String, Request>();
		}
		if (request != null) {
			requests.put(stampfromVolley, request);
		}
	}

	/**
	 * Applies only to URLs containing the mobile or app base URL, and removes the stored request
	 * for the stamp.
	 */
	private void recordErrorCommand(String stampfromVolley, String accessUrl, String result, boolean isSuccess) {
		if (accessUrl.contains(InterfaceConfig.mobileBaseUrl) || accessUrl.contains(InterfaceConfig.appBaseUrl)) {
			String content = "";
			Request request = requests.remove(stampfromVolley);
			if (request != null) {
				try {
					// A null body is recorded as "nothing".
					content = request.getBody() == null ? "nothing" : new String(request.getBody());
					CommonUtils.log(this.getClass(), "postRecordErrorCmd params = " + content);
				} catch (AuthFailureError e) {
					e.printStackTrace();
				}
			}
			String code = JsonUtils.getString(result, "StatusCode");
			// && binds tighter than ||, so the map is built when StatusCode is empty, or when it
			// is not "0" and not accepted by getIsGetCrawlerStateOk; "0" skips it.
			if (CommonUtils.isEmpty(code) || !"0".equals(code) && !"0".equals(code) && !AlteviaMobileEntity.INSTANCE.getIsGetCrawlerStateOk(code)) {
				UserInfoEntity info = UserInfoEntity.INSTANCE;
				Map<String, Object> map = new WeakHashMap<String, Object>();
				map.put("userId", info.getUserAccountId());
				map.put("accessUrl", accessUrl);
				map.put("content", content);
				map.put("result", result);
				map.put("comment", "");
			}
		}
	}
}
