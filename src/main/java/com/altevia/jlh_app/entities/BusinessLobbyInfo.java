/*
 * Gson model of a store with its name and address, read-only after parsing; Serializable, so it
 * can be passed as an Intent extra.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 门店(营业厅)信息
 */
public class BusinessLobbyInfo implements Serializable {

    @SerializedName(value = "storeName") @Expose
    private String storeName;

    @SerializedName(value = "storeAddress") @Expose
    private String storeAddress;

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }
}
