/*
 * Gson model of the customer details shown at the third withdrawal-review step: name, bank
 * account, drawn amount, monthly repayment and bill date, all kept as the server's text.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 提现审核(进度3)信息: /apply/getCustInfo
 */
public class WithdrawCheck3Entity implements Serializable {

    @SerializedName(value = "name") @Expose
    private String name;

    @SerializedName(value = "bankAccount") @Expose
    private String bankAccount;

    /**
     * Kept as String; CommonUtils.formatMoney can turn "12345.6" into "12,345.60" for display.
     */
    @SerializedName(value = "drawMoney") @Expose
    private String drawMoney;

    @SerializedName(value = "monthRepayMoney") @Expose
    private String monthRepayMoney;

    @SerializedName(value = "billDate") @Expose
    private String billDate;

    public String getName() {
        return name;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getDrawMoney() {
        return drawMoney;
    }

    public String getMonthRepayMoney() {
        return monthRepayMoney;
    }

    public String getBillDate() {
        return billDate;
    }
}
