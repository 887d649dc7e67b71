/*
 * Holds the details of one bill period from JSON and formats three of them for display: the
 * overdue state as text, the total with a currency suffix, and the grace period together with the
 * bill period. Unlike ApplyStatusEntity, the amounts here are ints.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 功能：帐单明细实体类
 */
public class BillDetailsEntity implements Serializable {

    //当前期数账单总额
    @Expose
    private int dueSumamt;
    //归属期数
    @Expose
    private int billPeriod;
    //账单是否逾期(0:未逾期/1:已逾期)
    @Expose
    private int isOverDue;
    //放款总金额
    @Expose
    private int drawMoney;
    //放款开始时间
    @Expose
    private String loanStartTime;
    //宽限天数
    @Expose
    private String postLoanPeriod;
    //还款日期
    @Expose
    private String repayDate;
    //放款申请ID
    @Expose
    private int drawMoneyApplyId;
    //账单状态: 0,待还款; 1,部分还款; 2,还款完成
    @Expose
    private int cloanStatus;

    public int getDueSumamt() {
        return dueSumamt;
    }

    public void setDueSumamt(int dueSumamt) {
        this.dueSumamt = dueSumamt;
    }

    public int getIsOverDue() {
        // An int code, not a boolean; getCustomBillStatus turns it into text.
        return isOverDue;
    }

    public void setIsOverDue(int isOverDue) {
        this.isOverDue = isOverDue;
    }

    public int getDrawMoney() {
        return drawMoney;
    }

    public void setDrawMoney(int drawMoney) {
        this.drawMoney = drawMoney;
    }

    public String getLoanStartTime() {
        return loanStartTime;
    }

    public void setLoanStartTime(String loanStartTime) {
        this.loanStartTime = loanStartTime;
    }

    public String getPostLoanPeriod() {
        return postLoanPeriod;
    }

    public void setPostLoanPeriod(String postLoanPeriod) {
        this.postLoanPeriod = postLoanPeriod;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public int getDrawMoneyApplyId() {
        return drawMoneyApplyId;
    }

    public void setDrawMoneyApplyId(int drawMoneyApplyId) {
        this.drawMoneyApplyId = drawMoneyApplyId;
    }

    public int getCloanStatus() {
        return cloanStatus;
    }

    public void setCloanStatus(int cloanStatus) {
        this.cloanStatus = cloanStatus;
    }

    public int getBillPeriod() {
        return billPeriod;
    }

    public void setBillPeriod(int billPeriod) {
        this.billPeriod = billPeriod;
    }

    /**
     * 定制方法 计算账单的状态
     *
     */
    public String getCustomBillStatus() {
        // Only isOverDue == 1 counts as overdue. 0 or any other code, including the 0 left by a
        // missing key, gives the not-overdue text.
        String customBillStatus = getIsOverDue() == 1 ? "已逾期" : "未逾期";
        return customBillStatus;
    }

    /**
     * 功能：定制方法 计算账单的金额
     */
    public String getCustomBillMoney() {
        // Formats dueSumamt, the bill total of this period, as shown. For example, 5000 gives "5000元".
        return String.format("%1$s元", getDueSumamt());
    }

    /**
     * 功能：定制方法 计算账单的时间
     */
    public String getCustomBillDate() {
        // Joins postLoanPeriod and billPeriod. For example, "15" and 3 give "15/3期", and a null
        // postLoanPeriod prints as "null/3期".
        return String.format("%1$s/%2$s期", getPostLoanPeriod() ,getBillPeriod());
    }
}
