package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 身份证正面识别信息: the scan's name and number plus the address on the front
 */
public class IdcardZhengEntity extends IdcardScanEntity {

    // 住址
    @SerializedName(value = "address") @Expose
    private String cardAddress;

    public String getCardAddress() {
        return cardAddress;
    }

    public void setCardAddress(String cardAddress) {
        this.cardAddress = cardAddress;
    }
}
