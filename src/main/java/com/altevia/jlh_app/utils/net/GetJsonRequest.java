/*
 * Sends a GET through Volley's JsonObjectRequest and returns the reply as a JSONObject. The
 * constructor sets a per-URL timeout with no retries, and getHeaders adds client, device and login
 * headers. parseNetworkResponse stores any x-auth-token reply header in the static
 * HttpUtil.pendingUrl, and getHeaders sends it back on later requests. decodeBody gunzips the body
 * when it starts with the gzip magic bytes, then decodes it to text for JSON parsing.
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
 * @ClassName GetJsonRequest
 * @description Http Get Json 请求类
 */
public class GetJsonRequest extends JsonObjectRequest {

    public GetJsonRequest(String url, JSONObject jsonRequest,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, jsonRequest, listener, errorListener);
        // A retry count of 0 means a request that times out goes straight to the error listener
        // instead of being sent again.
        setRetryPolicy(new DefaultRetryPolicy(HttpUtil.getTimeout(url), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    //编码
    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // The base map may reject put, so its entries are copied into a new HashMap before any
        // header is added.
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
        // While HttpUtil.pendingUrl is empty, no x-auth-token header is sent.
        if (!CommonUtils.isEmpty(HttpUtil.pendingUrl))
            headers.put("x-auth-token", HttpUtil.pendingUrl);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> responseDefault = null;
        try {
            // The token is saved before the body is decoded, so a reply whose body fails to parse
            // still updates it.
            String token = response.headers.get("x-auth-token");
            if (!CommonUtils.isEmpty(token)) {
                HttpUtil.pendingUrl = token;
            }
            String jsonString = decodeBody(response);
            JSONObject jsonObject = new JSONObject(jsonString);
            responseDefault = Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding failures, including IOExceptions rethrown by decodeBody, and malformed JSON
            // both become a ParseError for the error listener.
            responseDefault = Response.error(new ParseError(e));
        } catch (JSONException je) {
            responseDefault = Response.error(new ParseError(je));
        }

        return responseDefault;
    }

    private int readShort(byte[] data) {
        // & binds tighter than |, so bytes 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b. A first byte
        // of 0x80 or more is sign-extended and gives a negative value.
        return (data[0] << 8) | data[1] & 0xff;
    }

    private String decodeBody(NetworkResponse response)
            throws UnsupportedEncodingException {
        boolean isGzip;
        byte[] bytes = response.data;
        // Gzip is recognised from the first two body bytes, not from the Content-Encoding header.
        int head = readShort(new byte[]{bytes[0], bytes[1]});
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

            // The charset comes from the Content-Type header. UTF-8 is used when none is given.
            InputStreamReader reader = new InputStreamReader(
                    inStream, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));

            char[] raw = new char[100];
            int length;

            // read returns -1 at end of stream, which ends the loop; each pass appends up to 100
            // characters.
            while ((length = reader.read(raw)) > 0) {
                content.append(raw, 0, length);
            }

            inStream.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrowing with the IOException as cause turns a corrupt gzip stream into a
            // ParseError rather than letting partial text be parsed.
            throw (UnsupportedEncodingException) new UnsupportedEncodingException(e.toString()).initCause(e);
        }

        return content.toString();
    }
}
