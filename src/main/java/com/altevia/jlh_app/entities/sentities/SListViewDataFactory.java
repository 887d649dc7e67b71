/*
 * Builds the city list from a JSON text whose "data" value parses as an array of objects carrying
 * CityName and CityCode, and derives each item's pinyin from its name. The text comes from the
 * public jsonBuilder when it has content, otherwise from a cached string, so callers fill
 * jsonBuilder before calling getCityList.
 */
package com.altevia.jlh_app.entities.sentities;

import com.altevia.jlh_app.view.slistview.SListViewBaseItemInterface;
import com.altevia.jlh_app.view.slistview.SPinYinUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SListViewDataFactory {

    /**
     * This builder is static, and nothing here empties it, so every later call reuses its content
     * until some caller clears it.
     */
    public static StringBuilder jsonBuilder = new StringBuilder();

    public static ArrayList<SListViewBaseItemInterface> getCityList() {
        ArrayList<SListViewBaseItemInterface> city_list = new ArrayList<SListViewBaseItemInterface>();

        // A JSON error is printed and the items added so far are returned, so a source that fails
        // to parse gives a partial or empty list instead of an exception.
        try {
            JSONObject jso = new JSONObject(takeJsonSource());
            String data = jso.getString("data");
            JSONArray jsonArray = new JSONArray(data);

            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jo = jsonArray.getJSONObject(i);
                // A missing CityName or CityCode throws JSONException, which stops the loop and
                // drops every entry after this one.
                String cityName = jo.getString("CityName");
                String cityCode = jo.getString("CityCode");


                SCityItemEntity city = new SCityItemEntity(
                        cityName,
                        SPinYinUtils.toPinYin(cityName),
                        cityCode
                );
                city_list.add(city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return city_list;
    }


    private static String cachedData = "";

    // Uses the builder's content when present, otherwise the cached string
    private static String takeJsonSource() {
        // Any builder content takes precedence, and reading it also resets cachedData.
        if (jsonBuilder.length() > 0) {
            cachedData = "";
            return jsonBuilder.toString();
        } else {
            return cachedData;
        }
    }
}
