/*
 * Serializable data holder for one applicant's order details, mapped to and from JSON by Gson.
 * Every field carries @Expose, so all of them take part when Gson is built to skip fields without
 * that annotation. Ten fields also carry @SerializedName. Only orderId uses a JSON key that
 * differs from its field name ("applyId"). Accessors are plain, with no checks or defaults beyond
 * the field initializers.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization computes one from the class's shape. Adding
 * or removing fields changes it.
 */
public class V4OrderDetailEntity implements Serializable {

    @Expose
    @SerializedName("isPayFundSocial")
    private int isPayFundSocial = 2;

    @Expose
    @SerializedName("liveCity")
    private String liveCity;

    @Expose
    @SerializedName("liveCityName")
    private String liveCityName;

    @Expose
    @SerializedName("educationCode")
    private String educationCode;

    @Expose
    @SerializedName("marriageCode")
    private String marriageCode;

    @Expose
    @SerializedName("industryCode")
    private String industryCode;

    @Expose
    @SerializedName("professionCode")
    private String professionCode;

    @Expose
    @SerializedName("monthCardSalary")
    private int monthCardSalary;

    @Expose
    @SerializedName("monthCashSalary")
    private int monthCashSalary;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    @Expose
    @SerializedName("applyId")
    private String orderId;

    @Expose
    private String customerId;

    @Expose
    private String applicantName;

    @Expose
    private String applicantIdcard;

    @Expose
    private String antsChantFlowersMoney;

    @Expose
    private String commercelimitIsoverdue;

    @Expose
    private String commercelimitIn3Use;

    @Expose
    private String applyStatusCode;

    @Expose
    private String alipayReportId;

    @Expose
    private String houseHoldAddr;

    @Expose
    private String mobileBillId;

    @Expose
    private String idcardAddr;

    @Expose
    private String mobileAddress;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEducationCode() {
        return educationCode;
    }

    public void setEducationCode(String educationCode) {
        this.educationCode = educationCode;
    }

    public String getMarriageCode() {
        return marriageCode;
    }

    public void setMarriageCode(String marriageCode) {
        this.marriageCode = marriageCode;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getProfessionCode() {
        return professionCode;
    }

    public void setProfessionCode(String professionCode) {
        this.professionCode = professionCode;
    }

    public int getMonthCardSalary() {
        return monthCardSalary;
    }

    public void setMonthCardSalary(int monthCardSalary) {
        this.monthCardSalary = monthCardSalary;
    }

    public int getMonthCashSalary() {
        return monthCashSalary;
    }

    public void setMonthCashSalary(int monthCashSalary) {
        this.monthCashSalary = monthCashSalary;
    }

    public int getIsPayFundSocial() {
        // Returns 2 unless JSON or a caller has set another value.
        return isPayFundSocial;
    }

    public void setIsPayFundSocial(int isPayFundSocial) {
        this.isPayFundSocial = isPayFundSocial;
    }

    public String getLiveCity() {
        return liveCity;
    }

    public void setLiveCity(String liveCity) {
        this.liveCity = liveCity;
    }

    public String getLiveCityName() {
        return liveCityName;
    }

    public void setLiveCityName(String liveCityName) {
        this.liveCityName = liveCityName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getHouseHoldAddr() {
        return houseHoldAddr;
    }

    public void setHouseHoldAddr(String houseHoldAddr) {
        this.houseHoldAddr = houseHoldAddr;
    }

    public String getAlipayReportId() {
        return alipayReportId;
    }

    public void setAlipayReportId(String alipayReportId) {
        this.alipayReportId = alipayReportId;
    }

    public String getApplyStatusCode() {
        return applyStatusCode;
    }

    public void setApplyStatusCode(String applyStatusCode) {
        this.applyStatusCode = applyStatusCode;
    }


    public String getCommercelimitIn3Use() {
        return commercelimitIn3Use;
    }

    public void setCommercelimitIn3Use(String commercelimitIn3Use) {
        this.commercelimitIn3Use = commercelimitIn3Use;
    }

    public String getCommercelimitIsoverdue() {
        return commercelimitIsoverdue;
    }

    public void setCommercelimitIsoverdue(String commercelimitIsoverdue) {
        this.commercelimitIsoverdue = commercelimitIsoverdue;
    }

    public String getAntsChantFlowersMoney() {
        return antsChantFlowersMoney;
    }

    public void setAntsChantFlowersMoney(String antsChantFlowersMoney) {
        this.antsChantFlowersMoney = antsChantFlowersMoney;
    }


    public String getApplicantIdcard() {
        return applicantIdcard;
    }

    public void setApplicantIdcard(String applicantIdcard) {
        this.applicantIdcard = applicantIdcard;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }


    public String getMobileBillId() {
        return mobileBillId;
    }

    public void setMobileBillId(String mobileBillId) {
        this.mobileBillId = mobileBillId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdcardAddr() {
        return idcardAddr;
    }

    public void setIdcardAddr(String idcardAddr) {
        this.idcardAddr = idcardAddr;
    }

    public String getMobileAddress() {
        return mobileAddress;
    }

    public void setMobileAddress(String mobileAddress) {
        this.mobileAddress = mobileAddress;
    }

}
