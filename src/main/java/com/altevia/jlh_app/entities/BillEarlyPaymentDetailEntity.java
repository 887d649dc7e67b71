/*
 * Holds the early-settlement quote for a bill as Gson reads it from JSON: a settlement number, the
 * total to pay, the receiving account, the unmatured principal, several fees and two discount
 * flags. Each field carries @Expose, so a Gson instance set to skip unexposed fields still reads
 * and writes every one of them. The field name serves as the JSON key, except for Addinterest,
 * whose key is pinned to "AddInterest". Amounts and fees are kept as strings, and the getters
 * return them as received, with no parsing or rounding.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 账单提前结清信息
 */
public class BillEarlyPaymentDetailEntity implements Serializable {
    /**
     * @ClearHandFee : 0.0
     * @AddInterest : 0.0
     * @AddServiceFee : 0.0
     * @AddGuaranteeFee : 0.0
     * @Amt : string
     * @BankFullKey : string
     * @BankCard : string
     * @DueCapitalAmt :
     * @IsExemption : false
     * @Explain :
     */

    // 结清单编号
    @Expose
    private String BusinessID;

    // 提前结清总额
    @Expose
    private String Amt;

    @Expose
    private String BankFullKey;

    // 收款账号
    @Expose
    private String BankCard;

    // 是否同意优惠
    @Expose
    private boolean IsExemption;

    // 未到期本金
    @Expose
    private String DueCapitalAmt;

    // 费用说明
    @Expose
    private String Explain;

    // 需要支付的手续费
    @Expose
    private String ClearHandFee;

    // 罚息
    @Expose
    @SerializedName(value = "AddInterest")
    private String Addinterest;

    // 逾期服务费
    @Expose
    private  String AddServiceFee;

    // 逾期担保费
    @Expose
    private String AddGuaranteeFee;

    // 是否允许优惠
    @Expose
    private boolean IsAllowAdv;

    public String getBusinessID() {
        return BusinessID;
    }

    public void setBusinessID(String businessID) {
        BusinessID = businessID;
    }

    public String getAmt() {
        return Amt;
    }

    public void setAmt(String amt) {
        Amt = amt;
    }

    public String getBankFullKey() {
        return BankFullKey;
    }

    public void setBankFullKey(String bankFullKey) {
        BankFullKey = bankFullKey;
    }

    public String getBankCard() {
        return BankCard;
    }

    public void setBankCard(String bankCard) {
        BankCard = bankCard;
    }

    /**
     * The getter is named isIsExemption because it is built from the field name IsExemption. The
     * flag is a primitive boolean, so it reads false when the key is absent.
     */
    public boolean isIsExemption() {
        return IsExemption;
    }

    public void setIsExemption(boolean isExemption) {
        IsExemption = isExemption;
    }

    public String getDueCapitalAmt() {
        return DueCapitalAmt;
    }

    public void setDueCapitalAmt(String dueCapitalAmt) {
        DueCapitalAmt = dueCapitalAmt;
    }

    /**
     * Gson's string reading also accepts a JSON number here, so a numeric 0.0 from the server
     * arrives as the text "0.0".
     */
    public String getClearHandFee() {
        return ClearHandFee;
    }

    public void setClearHandFee(String clearHandFee) {
        ClearHandFee = clearHandFee;
    }

    /**
     * Reads the value that arrived under the JSON key "AddInterest"; renaming this getter or its
     * field does not change that key.
     */
    public String getAddinterest() {
        return Addinterest;
    }

    public void setAddinterest(String addinterest) {
        Addinterest = addinterest;
    }

    public String getAddServiceFee() {
        return AddServiceFee;
    }

    public void setAddServiceFee(String addServiceFee) {
        AddServiceFee = addServiceFee;
    }

    public String getAddGuaranteeFee() {
        return AddGuaranteeFee;
    }

    public void setAddGuaranteeFee(String addGuaranteeFee) {
        AddGuaranteeFee = addGuaranteeFee;
    }

    public boolean isIsAllowAdv() {
        return IsAllowAdv;
    }

    public void setIsAllowAdv(boolean isAllowAdv) {
        IsAllowAdv = isAllowAdv;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }
}
