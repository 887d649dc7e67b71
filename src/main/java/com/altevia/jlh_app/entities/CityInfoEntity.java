/*
 * Holds one city record together with its province, as Gson reads it from JSON through exposed
 * fields whose names are also the JSON keys. Each field has a plain getter and setter with no
 * checks or conversion. Names, initials and phonetic spellings therefore come back exactly as the
 * server sent them.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 城市信息
 */
public class CityInfoEntity implements Serializable {
    /**
     * CityCode : string
     * CityName : string
     * CityFLetter : string
     * CityPhonetic : string
     * ProvinceCode : 0
     * ProvinceName : string
     * ProvinceFLetter : string
     * ProvincePhonetic : string
     */

    // 城市代码
    @Expose
    private String CityCode;

    // 城市名称
    @Expose
    private String CityName;

    // 城市名称拼音首字母
    @Expose
    private String CityFLetter;

    // 城市名称拼音
    @Expose
    private String CityPhonetic;

    // 省份代码
    @Expose
    private int ProvinceCode;

    // 省份名称
    @Expose
    private String ProvinceName;

    // 省份名称拼音首字母
    @Expose
    private String ProvinceFLetter;

    // 省份名称拼音
    @Expose
    private String ProvincePhonetic;

    /**
     * Returned as received; because the city code is text, any leading zeros the server sends are
     * kept.
     */
    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityFLetter() {
        return CityFLetter;
    }

    public void setCityFLetter(String cityFLetter) {
        CityFLetter = cityFLetter;
    }

    public String getCityPhonetic() {
        return CityPhonetic;
    }

    public void setCityPhonetic(String cityPhonetic) {
        CityPhonetic = cityPhonetic;
    }

    /**
     * ProvinceCode is a primitive int while CityCode is a String. A record without a province code
     * therefore reads as 0 rather than null, and callers cannot tell a missing code from a real
     * code of 0.
     */
    public int getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getProvinceFLetter() {
        return ProvinceFLetter;
    }

    public void setProvinceFLetter(String provinceFLetter) {
        ProvinceFLetter = provinceFLetter;
    }

    public String getProvincePhonetic() {
        return ProvincePhonetic;
    }

    public void setProvincePhonetic(String provincePhonetic) {
        ProvincePhonetic = provincePhonetic;
    }
}
