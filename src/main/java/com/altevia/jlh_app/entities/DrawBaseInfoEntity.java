/*
 * Carries the loan product terms for a draw: the daily interest rate, fee rates, credit limit,
 * requested amount, period and bank code. Gson fills the fields by reflection. The class offers
 * getters only, so after parsing the values cannot be changed through it.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 产品详细信息
 */
public class DrawBaseInfoEntity implements Serializable {
    /**
     * creditMoney : 0
     * loanCapital : 0
     * loanPeriod : 0
     */
    @SerializedName(value = "interestRate") @Expose
    private double interestRate; // 日利率
    @SerializedName(value = "creditMoney") @Expose
    private double creditMoney; // 授信金额
    @SerializedName(value = "proceduresRate") @Expose
    private double proceduresRate; // 手续费率
    @SerializedName(value = "bankCode") @Expose
    private String bankCode; // 银行编号
    @SerializedName(value = "loanCapital") @Expose
    private double loanCapital; // 借款金额
    @SerializedName(value = "serviceRate") @Expose
    private double serviceRate; // 管理费率
    @SerializedName(value = "loanPeriod") @Expose
    private int loanPeriod; // 借款周期


    /**
     * 授信金额
     */
    public double getCreditMoney() {
        return creditMoney;
    }

    /**
     * 借款金额
     */
    public double getLoanCapital() {
        return loanCapital;
    }

    /**
     * 借款周期
     */
    public int getLoanPeriod() {
        // Held as a whole number of periods; a missing key reads as 0.
        return loanPeriod;
    }

    /**
     * 日利率
     */
    public double getInterestRate() {
        return interestRate;
    }

    /**
     * 手续费率
     */
    public double getProceduresRate() {
        return proceduresRate;
    }

    /**
     * 管理费率
     */
    public double getServiceRate() {
        return serviceRate;
    }

    /**
     * 银行编号
     */
    public String getBankCode() {
        return bankCode;
    }
}
