/*
 * Describes one instalment of a customer's bill for an overdue listing. Gson fills it from JSON,
 * and three helper getters turn it into display text. The stored fields hold raw values: ids,
 * dates as strings, the current period, the total period count read from the "postLoanPeriod" key,
 * a numeric status and the amount due. The helpers build their text from those fields on each call
 * and cache nothing, so a setter call changes their output at once.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class BillOverdueDetailsEntity implements Serializable {

    /**
     * modifyTime : string
     * createTime : string
     * postLoanPeriod : 0
     * customerBillId : 0
     * customerBillDetaillId : 0
     * billStatus : 0
     * fullPayDate : string
     * repayDate : string
     * dueSumamt : 0
     * billPeriod : 0
     */

    @Expose
    private String modifyTime;
    @Expose
    private String createTime;
    // 总期数
    @SerializedName(value = "postLoanPeriod") @Expose
    private int totalBillPeriod;
    @Expose
    private int customerBillId;
    @Expose
    private int customerBillDetaillId;
    // 状态（1--已逾期，0--未逾期）
    @Expose
    private int billStatus;
    @Expose
    private String fullPayDate;
    // 还款日期
    @Expose
    private String repayDate;
    /**
     * Kept as a double so fractional amounts survive; getCustomBillMoney rounds it to two decimals
     * only for display.
     */
    @Expose
    private double dueSumamt;
    // 当前期数
    @Expose
    private int billPeriod;
    @Expose
    private String nowDate;

    /**
     * Unlike dueSumamt, this amount is an int, and none of the display helpers uses it.
     */
    @Expose
    private int reSumAmt;
    public int getReSumAmt() {
        return reSumAmt;
    }
    public void setReSumAmt(int reSumAmt) {
        this.reSumAmt = reSumAmt;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public double getDueSumamt() {
        return dueSumamt;
    }

    public void setDueSumamt(double dueSumamt) {
        this.dueSumamt = dueSumamt;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCustomerBillId() {
        return customerBillId;
    }

    public void setCustomerBillId(int customerBillId) {
        this.customerBillId = customerBillId;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public String getFullPayDate() {
        return fullPayDate;
    }

    public void setFullPayDate(String fullPayDate) {
        this.fullPayDate = fullPayDate;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public int getCustomerBillDetaillId() {
        return customerBillDetaillId;
    }

    public void setCustomerBillDetaillId(int customerBillDetaillId) {
        this.customerBillDetaillId = customerBillDetaillId;
    }

    public int getBillPeriod() {
        return billPeriod;
    }

    public void setBillPeriod(int billPeriod) {
        this.billPeriod = billPeriod;
    }

    public int getTotalBillPeriod() {
        return totalBillPeriod;
    }

    public void setTotalBillPeriod(int totalBillPeriod) {
        this.totalBillPeriod = totalBillPeriod;
    }


    /**
     * Only a status of exactly 1 reads as overdue; 0, or any other code such as 2 or -1, yields
     * the not-overdue text.
     */
    public String getCustomBillStatus() {
        return getBillStatus() == 1 ? "已逾期" : "未逾期";
    }

    /**
     * Formats dueSumamt with two decimals and appends the currency unit, so 1234.5 gives
     * "1234.50元". The locale chosen keeps a dot as the decimal mark, and no grouping separator is
     * added.
     */
    public String getCustomBillMoney() {
        return String.format(Locale.SIMPLIFIED_CHINESE, "%.2f%s", getDueSumamt(), "元");
    }

    /**
     * Joins the current and total period, so a billPeriod of 3 and a postLoanPeriod of 12 give
     * "3/12期". A missing total shows as 0.
     */
    public String getCustomBillDate() {
        return getBillPeriod() + "/" + getTotalBillPeriod() + "期";
    }
}
