/*
 * Holds one bank option from JSON, with read-only getters for its id, name, key and url.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能：银行卡类型
 */
public class BankCardListEntity implements Serializable {

    //银行卡ID
    @Expose
    @SerializedName(value = "bankId")
    private String bankId;

    //银行卡名称
    @Expose
    @SerializedName(value = "bankName")
    private String bankName;

    @Expose
    @SerializedName(value = "fullKey")
    private String fullKey;

    @Expose
    @SerializedName(value = "url")
    private String url;


    public String getBankId() {
        return bankId;
    }

    public String getFullKey() {
        return fullKey;
    }

    public String getBankName() {
        return bankName;
    }

    public String getUrl() {
        return url;
    }


    /**
     * return 银行卡名称
     */
    @Override
    public String toString() {
        // Any view that shows this object through toString displays the bank name. It returns null
        // if the JSON had no bankName.
        return bankName;
    }
}
