/*
 * Sends a POST whose body is either form-encoded fields or an encoded JSON string, chosen by the
 * encrypted flag, and returns the server's JSON reply. When encrypted is false, getParams flattens
 * the params JSON into a string map, and the base Request's getBody form-encodes it. When true,
 * getParams yields null and getBody sends the text that EncryptUtils.encodeBase64 returns for the
 * JSON. The reply is handled as in the other request classes: the x-auth-token header is saved,
 * and the body is gunzipped if needed, parsed and delivered through notifySuccess.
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
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName PostStringRequest
 * @description HTTP 协议 POST
 */
public class PostStringRequest extends Request<JSONObject> {

    private JSONObject params = null;
    private Response.Listener<JSONObject> listener;
    /**
     * Fixed at construction; it selects the branch in both getParams and getBody, which must agree
     * on the body format.
     */
    private boolean encrypted = false;

    @Override
    protected void deliverResponse(JSONObject response) {
        notifySuccess(response);
    }

    public PostStringRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener, boolean encrypted) {
        super(method, url, errorListener);
        // Zero retries: a timeout goes straight to the error listener.
        setRetryPolicy(new DefaultRetryPolicy(HttpUtil.getTimeout(url),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.listener = listener;
        this.params = params;
        this.encrypted = encrypted;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Copied because the base map may reject put. Unlike the JSON request classes, no
        // Content-Type or x-auth-token header is added here.
        headers = new HashMap<String, String>(headers);
        headers.put("apiVersion", "v1");
        headers.put("apiClientVersion", "35");
        headers.put("deviceType", "android");
        headers.put("deviceId", CommonUtils.getDeviceId());
        headers.put("appChannel", InterfaceConfig.umengChannel);
        headers.put("accessToken", UserInfoEntity.INSTANCE.getUserLoginToken());
        headers.put("brand", CommonUtils.getBrand());
        headers.put("charset", getParamsEncoding());
        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> paramsMap = null;

        // In encrypted mode the map stays null, so no form fields are produced.
        if (!encrypted) {
            if (null != params) {
                paramsMap = new HashMap<String, String>();
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    // optString turns every value into text. For params {"a":1,"b":{"c":2}}, a
                    // maps to the text 1 and b to the text {"c":2}. Field order follows the
                    // HashMap, not the JSON.
                    paramsMap.put(key, params.optString(key));
                }
            }
        }
        // A null result (no params, or encrypted mode) leaves the base getBody with nothing to
        // encode, so it sends no body.
        return paramsMap;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (encrypted) {
            // The whole params object is serialized with toString and passed to
            // EncryptUtils.encodeBase64; the bytes of the result are the raw body, bypassing
            // getParams.
            return EncryptUtils.encodeBase64(params.toString()).getBytes();
        } else {
            return super.getBody();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> responseDefault = null;
        try {
            String token = response.headers.get("x-auth-token");
            // Stored before decoding, so the token is kept even when the body fails to parse.
            if (!CommonUtils.isEmpty(token)) {
                HttpUtil.pendingUrl = token;
            }
            String jsonString = decodeBody(response);
            JSONObject jsonObject = new JSONObject(jsonString);
            responseDefault = Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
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
        this.listener.onResponse(result);
    }

    private int readShort(byte[] data) {
        // & binds tighter than |, so bytes 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b.
        return (data[0] << 8) | data[1] & 0xff;
    }

    private String decodeBody(NetworkResponse response) throws UnsupportedEncodingException {
        boolean isGzip;
        byte[] bytes = response.data;
        // Gzip is detected from the first two body bytes, not from headers. A body shorter than
        // two bytes is read as not gzip.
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

            // Falls back to HttpHeaderParser's default charset when Content-Type names none.
            InputStreamReader reader = new InputStreamReader(inStream, HttpHeaderParser.parseCharset(response.headers));

            char[] raw = new char[100];
            int length;

            while ((length = reader.read(raw)) > 0) {
                content.append(raw, 0, length);
            }

            inStream.close();
            reader.close();
        } catch (IOException e) {
            // Only printed; the partly read text is still returned, and the JSON parse decides
            // between success and ParseError.
            e.printStackTrace();
        }

        return content.toString();
    }
}
