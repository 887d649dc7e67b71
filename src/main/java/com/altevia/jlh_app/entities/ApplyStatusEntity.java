/*
 * Carries the home screen's application and billing status as parsed by Gson, with every field
 * bound to the JSON key of the same name. Amounts and dates are kept as the strings received,
 * while the status code, lock days and apply lock are ints, and the two overdue flags are boxed
 * Booleans. The class computes nothing; callers read values through the getters and write them
 * through the setters.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能：首页申请状态
 */
public class ApplyStatusEntity implements Serializable {

    //申请状态
    @Expose
    @SerializedName(value = "applyStatus")
    private int applyStatus;


    //授信额度
    @Expose
    @SerializedName(value = "vbsCreditMoney")
    private String vbsCreditMoney;

    //银行名称
    @Expose
    @SerializedName(value = "bankName")
    private String bankName;

    //银行卡账号
    @Expose
    @SerializedName(value = "bankPersonAccount")
    private String bankPersonAccount;

    //账单周期
    @Expose
    @SerializedName(value = "postLoanPeriod")
    private String postLoanPeriod;

    //账单出账日期
    @Expose
    @SerializedName(value = "billDate")
    private String billDate;

    //账单期数
    @Expose
    @SerializedName(value = "billPeriod")
    private String billPeriod;

    //还款日期
    @Expose
    @SerializedName(value = "repayDate")
    private String repayDate;

    //账单金额
    @Expose
    @SerializedName(value = "dueSumamt")
    private String dueSumamt;

    //已还款金额
    @Expose
    @SerializedName(value = "reSumAmt")
    private String reSumAmt;

    //是否逾期
    @Expose
    @SerializedName(value = "isOverdue")
    private Boolean isOverdue;

    //可用额度
    @Expose
    @SerializedName(value = "availableMoney")
    private String availableMoney;

    //是否锁定申请
    @Expose
    @SerializedName(value = "isApplyClosed")
    private int isApplyClosed;

    //已用额度
    @Expose
    @SerializedName(value = "usedMoney")
    private String usedMoney;

    //逾期金额
    @Expose
    @SerializedName(value = "overAmt")
    private String overAmt;

    //还款金额
    @Expose
    @SerializedName(value = "reAmt")
    private String reAmt;

    //是否还款逾期
    @Expose
    @SerializedName(value = "overDue")
    private Boolean overDue;

    //锁定天数
    @Expose
    @SerializedName(value = "lockDays")
    private int lockDays;

    //锁定时间
    @Expose
    @SerializedName(value = "lockTime")
    private String lockTime;

    //是否锁定提现
    @Expose
    @SerializedName(value = "isDrawClosed")
    private String isDrawClosed;

    public String getLockTime() {
        // lockTime is kept as the string received; nothing here parses it or handles time zones.
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public String getReAmt() {
        return reAmt;
    }

    public void setReAmt(String reAmt) {
        this.reAmt = reAmt;
    }

    public String getIsDrawClosed() {
        // isDrawClosed is a String while isApplyClosed is an int, so callers must compare the two
        // lock flags in different ways.
        return isDrawClosed;
    }

    public void setIsDrawClosed(String isDrawClosed) {
        this.isDrawClosed = isDrawClosed;
    }

    public String getAvailableMoney() {
        // Money values such as availableMoney stay strings. A caller doing arithmetic must parse
        // them and handle null when the key was missing.
        return availableMoney;
    }

    public void setAvailableMoney(String availableMoney) {
        this.availableMoney = availableMoney;
    }

    public int getIsApplyClosed() {
        // A missing key leaves this int at 0, which cannot be told apart from an explicit 0 in the
        // JSON.
        return isApplyClosed;
    }

    public void setIsApplyClosed(int isApplyClosed) {
        this.isApplyClosed = isApplyClosed;
    }

    public String getUsedMoney() {
        return usedMoney;
    }

    public void setUsedMoney(String usedMoney) {
        this.usedMoney = usedMoney;
    }

    public String getOverAmt() {
        return overAmt;
    }

    public void setOverAmt(String overAmt) {
        this.overAmt = overAmt;
    }

    public Boolean getOverDue() {
        // Reads the overDue field from the "overDue" key. It is separate from getOverdue, which
        // reads isOverdue from "isOverdue", and the two method names differ only in letter case.
        return overDue;
    }

    public void setOverDue(Boolean overDue) {
        this.overDue = overDue;
    }

    public int getLockDays() {
        // lockDays is 0 when the key is missing.
        return lockDays;
    }

    public void setLockDays(int lockDays) {
        this.lockDays = lockDays;
    }

    public int getApplyStatus() {
        // applyStatus is an int code, and this class defines no meaning for its values.
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getVbsCreditMoney() {
        return vbsCreditMoney;
    }

    public void setVbsCreditMoney(String vbsCreditMoney) {
        this.vbsCreditMoney = vbsCreditMoney;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getDueSumamt() {
        return dueSumamt;
    }

    public void setDueSumamt(String dueSumamt) {
        this.dueSumamt = dueSumamt;
    }

    public String getReSumAmt() {
        return reSumAmt;
    }

    public void setReSumAmt(String reSumAmt) {
        this.reSumAmt = reSumAmt;
    }

    public Boolean getOverdue() {
        // Returns a Boolean, not a boolean, so null means the "isOverdue" key was missing.
        // Unboxing that null into a boolean throws NullPointerException.
        return isOverdue;
    }

    public void setOverdue(Boolean overdue) {
        isOverdue = overdue;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankPersonAccount() {
        return bankPersonAccount;
    }

    public void setBankPersonAccount(String bankPersonAccount) {
        this.bankPersonAccount = bankPersonAccount;
    }

    public String getPostLoanPeriod() {
        return postLoanPeriod;
    }

    public void setPostLoanPeriod(String postLoanPeriod) {
        this.postLoanPeriod = postLoanPeriod;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }
}
