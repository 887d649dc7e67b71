package com.altevia.jlh_app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 功能：JSON解析工具类
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * The value under key as text: "" when the json or the key is missing or the value is null;
     * objects and arrays come back as JSON text.
     */
    public static String getString(String json, String key) {
        if (CommonUtils.isEmpty(json) || key == null) {
            return "";
        }
        try {
            Object value = new JSONObject(json).opt(key);
            return value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static boolean getBoolean(String json, String key) {
        return "true".equalsIgnoreCase(getString(json, key));
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clz);
        } catch (RuntimeException e) {
            CommonUtils.log(JsonUtils.class, e);
            return null;
        }
    }

    /**
     * A JSON array (or a string holding one) as a list of clz.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clz) {
        ArrayList<T> list = new ArrayList<>();
        if (CommonUtils.isEmpty(json)) {
            return list;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonPrimitive()) {
                element = JsonParser.parseString(element.getAsString());
            }
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(gson.fromJson(item, clz));
            }
        } catch (RuntimeException e) {
            CommonUtils.log(JsonUtils.class, e);
        }
        return list;
    }
}
