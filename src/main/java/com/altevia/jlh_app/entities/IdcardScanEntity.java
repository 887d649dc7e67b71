/*
 * Holds the text read from a scanned identity card: the number, name, validity period and issuing
 * authority. Gson maps the JSON keys "name", "validPeriod" and "issueAuthority" onto differently
 * named fields. The JSON shape and the Java names must therefore be changed together.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 扫描身份证信息
 */
public class IdcardScanEntity implements Serializable {
    /**
     * cardNo : string
     * name : string
     * validPeriod : string
     * issueAuthority : string
     */

    // 身份证号
    @SerializedName(value = "cardNo") @Expose
    private String cardNo;

    // 姓名
    @SerializedName(value = "name") @Expose
    private String cardName;

    // 有效期
    @SerializedName(value = "validPeriod") @Expose
    private String cardValidPeriod;

    // 签发机关（发证机关）
    @SerializedName(value = "issueAuthority") @Expose
    private String cardIssueAuthority;

    /**
     * 获取身份证号
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * Setters overwrite the scanned value with no check of its format.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 获取身份证姓名
     */
    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * 获取身份证有效期
     */
    public String getCardValidPeriod() {
        // The validity period is kept as one raw string; no start or end date is parsed out of it.
        return cardValidPeriod;
    }

    public void setCardValidPeriod(String cardValidPeriod) {
        this.cardValidPeriod = cardValidPeriod;
    }

    /**
     * 获取发证机关
     */
    public String getCardIssueAuthority() {
        return cardIssueAuthority;
    }

    public void setCardIssueAuthority(String cardIssueAuthority) {
        this.cardIssueAuthority = cardIssueAuthority;
    }
}
