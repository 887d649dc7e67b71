/*
 * Sends a JSON request with a caller-chosen HTTP method through Volley's JsonObjectRequest and
 * returns the reply as a JSONObject. It mirrors GetJsonRequest: a per-URL timeout with no retries,
 * the same client, device and login headers, and the x-auth-token round trip through the static
 * HttpUtil.pendingUrl. Its decodeBody differs in two ways. An IOException is only printed and the
 * text read so far is still returned, and the charset falls back to HttpHeaderParser's default
 * rather than UTF-8.
 */
package com.altevia.jlh_app.utils.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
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
 * @ClassName PostJsonRequest
 * @Description 网络请求类(HTTP 协议 Post Json)
 */
public class PostJsonRequest extends JsonObjectRequest {

    public PostJsonRequest(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // The 0 retry count sends a timed-out request straight to the error listener.
        setRetryPolicy(new DefaultRetryPolicy(HttpUtil.getTimeout(url), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    // 编码
    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Copied into a HashMap because the base map may not accept put.
        headers = new HashMap<String, String>(headers);
        headers.put("apiVersion", "v1");
        headers.put("apiClientVersion", "35");
        headers.put("deviceType", "android");
        headers.put("deviceId", CommonUtils.getDeviceId());
        headers.put("appChannel", InterfaceConfig.umengChannel);
        headers.put("accessToken", UserInfoEntity.INSTANCE.getUserLoginToken());
        headers.put("brand", CommonUtils.getBrand());
        headers.put("charset", getParamsEncoding());
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
        // Added only when a token has been saved; any of the request classes here that read the
        // reply header can have saved it.
        if (!CommonUtils.isEmpty(HttpUtil.pendingUrl))
            headers.put("x-auth-token", HttpUtil.pendingUrl);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> responseDefault = null;
        try {
            // 保存服务端返回的 x-auth-token，后续请求头带上
            String token = response.headers.get("x-auth-token");
            if (!CommonUtils.isEmpty(token)) {
                HttpUtil.pendingUrl = token;
            }
            String jsonString = decodeBody(response);
            JSONObject jsonObject = new JSONObject(jsonString);
            responseDefault = Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            responseDefault = Response.error(new ParseError(e));
        } catch (JSONException je) {
            // Malformed JSON, including partial or empty text left by a failed read in decodeBody,
            // becomes a ParseError.
            responseDefault = Response.error(new ParseError(je));
        }

        return responseDefault;
    }

    private int readShort(byte[] data) {
        // For bytes 0x1f and 0x8b: (0x1f << 8) | (0x8b & 0xff) = 0x1f8b, the gzip magic number.
        // The mask stops the second byte's sign from spreading into the high bits.
        return (data[0] << 8) | data[1] & 0xff;
    }

    private String decodeBody(NetworkResponse response) throws UnsupportedEncodingException {
        boolean isGzip;
        byte[] bytes = response.data;
        // Gzip is detected from the first two body bytes, not from Content-Encoding. A body shorter
        // than two bytes is treated as not gzip.
        int head = bytes.length < 2 ? 0 : readShort(new byte[]{bytes[0], bytes[1]});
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

            // With no charset in Content-Type, HttpHeaderParser.parseCharset(headers) uses its own
            // default, not the UTF-8 that GetJsonRequest falls back to.
            InputStreamReader reader = new InputStreamReader(inStream, HttpHeaderParser.parseCharset(response.headers));

            char[] raw = new char[100];
            int length;

            // Loops until read returns -1, appending at most 100 characters per pass.
            while ((length = reader.read(raw)) > 0) {
                content.append(raw, 0, length);
            }

            inStream.close();
            reader.close();
        } catch (IOException e) {
            // The exception is only printed; the text read so far is returned, and the JSON parser
            // accepts or rejects it.
            e.printStackTrace();
        }

        return content.toString();
    }
}
