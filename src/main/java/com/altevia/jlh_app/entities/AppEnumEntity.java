/*
 * Carries four option lists from JSON: customer type, education, marriage and industry. Each is a
 * list of AppEnumTypeEntity under the key of the same name.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：配置类型数据
 */
public class AppEnumEntity implements Serializable {


    //客户类型
    @Expose
    @SerializedName(value = "customerType")
    private List<AppEnumTypeEntity> customerType;

    //学历
    @Expose
    @SerializedName(value = "education")
    private List<AppEnumTypeEntity> education;

    //婚姻
    @Expose
    @SerializedName(value = "marriage")
    private List<AppEnumTypeEntity> marriage;

    //行业
    @Expose
    @SerializedName(value = "industryType")
    private List<AppEnumTypeEntity> industryType;


    public List<AppEnumTypeEntity> getCustomerType() {
        // Gson leaves a list null when its key is missing from the JSON, so a caller can get null
        // as well as an empty list. The getters return the stored list itself and the setters
        // store the reference they are given.
        return customerType;
    }

    public void setCustomerType(List<AppEnumTypeEntity> customerType) {
        this.customerType = customerType;
    }

    public List<AppEnumTypeEntity> getEducation() {
        return education;
    }

    public void setEducation(List<AppEnumTypeEntity> education) {
        this.education = education;
    }

    public List<AppEnumTypeEntity> getMarriage() {
        return marriage;
    }

    public void setMarriage(List<AppEnumTypeEntity> marriage) {
        this.marriage = marriage;
    }

    public List<AppEnumTypeEntity> getIndustryType() {
        return industryType;
    }

    public void setIndustryType(List<AppEnumTypeEntity> industryType) {
        this.industryType = industryType;
    }

}
