/*
 * Stores one city's display name, pinyin and code so that a city can serve as a list view item;
 * the list reads it through getItemName, getItemPinyin and getItemCode.
 */
package com.altevia.jlh_app.entities.sentities;

import com.altevia.jlh_app.view.slistview.SListViewBaseItemInterface;

public class SCityItemEntity implements SListViewBaseItemInterface {

    private String cityName;
    private String pinyin;
    private String cityCode;

    public SCityItemEntity(String cityName, String pinyin, String cityCode) {
        this.cityName = cityName;
        this.pinyin = pinyin;
        this.cityCode = cityCode;
    }

    @Override
    public String getItemPinyin() {
        return pinyin;
    }

    @Override
    public String getItemName() {
        return cityName;
    }

    @Override
    public String getItemCode() {
        return cityCode;
    }


    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * There is no getCityCode, so a changed code is read back through getItemCode.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
