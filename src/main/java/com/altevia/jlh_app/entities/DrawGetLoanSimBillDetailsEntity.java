/*
 * Represents one bill of a simulated loan schedule, read from JSON by Gson, with a bill date, the
 * handling fee and the combined charge for that bill.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DrawGetLoanSimBillDetailsEntity implements Serializable {

    /**
     * BillDate : string
     * Procedures : 0
     * SumFee : 0
     */

    @SerializedName(value = "BillDate") @Expose
    private String BillDate;// 账单日
    /**
     * Kept apart from SumFee, which does not include this fee, so the full charge for a bill takes
     * both values.
     */
    @SerializedName(value = "Procedures") @Expose
    private double Procedures;//手续费
    @SerializedName(value = "SumFee") @Expose
    private double SumFee;// 综合费率（利息+管理费+担保费）

    public double getProcedures() {
        return Procedures;
    }

    public double getSumFee() {
        return SumFee;
    }

    public String getBillDate() {
        return BillDate;
    }

    public void setProcedures(double procedures) {
        Procedures = procedures;
    }

    public void setSumFee(double sumFee) {
        SumFee = sumFee;
    }

    public void setBillDate(String billDate) {
        BillDate = billDate;
    }
}
