/*
 * Uploads a crash log as a hand-built multipart/form-data POST and returns the server's JSON
 * reply. The boundary is fixed per instance when the object is created, so getBodyContentType and
 * getBody always agree on it. getBody wraps the payload's "file" string in a single file part. The
 * response path matches the JSON request classes: any x-auth-token header is saved to
 * HttpUtil.pendingUrl, the body is gunzipped if needed and parsed, and deliverResponse passes the
 * JSONObject to the listener through notifySuccess.
 */
package com.altevia.jlh_app.utils.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 上传app 崩溃日志
 */
public class PostStringCrashLogRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private JSONObject payload;

    /**
     * CRLF line ends and the leading "--" form the multipart framing; the closing delimiter adds a
     * trailing "--".
     */
    private final String PREFIX = "--", NEWLINE = "\r\n";
    /**
     * The current time in milliseconds varies the boundary between instances.
     */
    private final String BOUNDARY =  "apiclient-" + System.currentTimeMillis();
    private final String CONTENT_TYPE = "multipart/form-data;boundary=" + BOUNDARY;
    @Override
    protected void deliverResponse(JSONObject response) {
        notifySuccess(response);
    }

    public PostStringCrashLogRequest(int method, String url, JSONObject payload, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // No retries: a timed-out upload is reported to the error listener, not sent again.
        setRetryPolicy(new DefaultRetryPolicy(HttpUtil.getTimeout(url),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // The base map may reject put, so it is copied first. No Content-Type is set here; Volley
        // takes it, boundary included, from getBodyContentType.
        headers = new HashMap<String, String>(headers);
        headers.put("apiVersion", "v1");
        headers.put("apiClientVersion", "35");
        headers.put("deviceType", "android");
        headers.put("deviceId", CommonUtils.getDeviceId());
        headers.put("brand", CommonUtils.getBrand());
        headers.put("appChannel", InterfaceConfig.umengChannel);
        headers.put("accessToken", UserInfoEntity.INSTANCE.getUserLoginToken());
        headers.put("charset", getParamsEncoding());
        headers.put("Accept-Encoding", "gzip,deflate");
        // Unlike the JSON request classes, no x-auth-token header is sent, though
        // parseNetworkResponse still saves one from the reply.
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        StringBuffer sbTemp = new StringBuffer();

        sbTemp.append(PREFIX + BOUNDARY + NEWLINE);
        sbTemp.append("Content-Disposition: form-data; name=\"" +"file"+ "\"; filename=\"" + getFileName() + "\"" + NEWLINE);
        sbTemp.append(NEWLINE);
        // optString yields an empty string when the payload has no "file" key, so the part is
        // still sent, just empty.
        sbTemp.append(payload.optString("file"));
        sbTemp.append(NEWLINE);
        // For boundary B the body reads: --B, the Content-Disposition line, a blank line, the log
        // text, then --B--, each followed by CRLF.
        sbTemp.append(PREFIX + BOUNDARY + PREFIX + NEWLINE);

        // getBytes uses the platform default charset, not getParamsEncoding.
        return sbTemp.toString().getBytes();
    }

    /**
     * 获取文件名称
     */
    private String getFileName(){
        return "android_crash";
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> responseDefault = null;
        try {
            String token = response.headers.get("x-auth-token");
            if (!CommonUtils.isEmpty(token)) {
                // Saved before decoding, so a reply whose body is not valid JSON still updates the
                // token.
                HttpUtil.pendingUrl = token;
            }
            String jsonString = decodeBody(response);
            JSONObject jsonObject = new JSONObject(jsonString);
            responseDefault = Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A failed decode or malformed JSON becomes a ParseError for the error listener.
            responseDefault = Response.error(new ParseError(e));
        } catch (JSONException je) {
            responseDefault = Response.error(new ParseError(je));
        }

        return responseDefault;
    }

    /**
     * 成功事件
     */
    protected void notifySuccess(JSONObject result) {
        // Reached through deliverResponse only after a successful parse; errors go to the
        // ErrorListener passed to the base Request.
        this.listener.onResponse(result);
    }

    private int readShort(byte[] data) {
        return (data[0] << 8) | data[1] & 0xff;
    }

    private String decodeBody(NetworkResponse response) throws UnsupportedEncodingException {
        boolean isGzip;
        byte[] bytes = response.data;
        // Gzip is detected from the first two body bytes. A body shorter than two bytes is read as plain.
        int head = bytes.length >= 2 ? readShort(new byte[]{bytes[0], bytes[1]}) : 0;
        // gzip 魔数
        if (head == 0x1f8b) {
            isGzip = true;
        } else {
            isGzip = false;
        }
        StringBuilder content = new StringBuilder();

        try {
            InputStream inStream = new ByteArrayInputStream(bytes);

            if (isGzip) {
                inStream = new GZIPInputStream(inStream);
            }

            InputStreamReader reader = new InputStreamReader(inStream, HttpHeaderParser.parseCharset(response.headers));

            char[] raw = new char[100];
            int length;

            while ((length = reader.read(raw)) > 0) {
                content.append(raw, 0, length);
            }

            inStream.close();
            reader.close();
        } catch (IOException e) {
            // Only printed; the text read before the failure is returned, and its JSON parse
            // decides the outcome.
            e.printStackTrace();
        }

        return content.toString();
    }
}
