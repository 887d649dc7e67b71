/*
 * Wraps a response envelope that lists the customer's bank cards. It holds a status code, separate
 * success and error flags, a status string, a timestamp and a list of card records in data. Gson
 * fills the outer fields and builds one DataBean for each element of the data array, using each
 * field name as the JSON key. The outer getters return the stored values and the very list Gson
 * built.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyCardEntity implements Serializable {


    /**
     * code : 0
     * data : [{"bankCode":"string","bankName":"string","bankPersonAccount":"string","bankPersonMobile":"string","bankPersonName":"string","createTime":"string","customerBankId":0,"customerId":0,"enabledTime":"string","isDrawMoneyBankcard":0,"isEnabled":0,"modifyTime":"string","unenabledTime":"string","url":"string"}]
     * error : true
     * status : string
     * success : true
     * timestamp : string
     */

    @Expose
    private int code;
    /**
     * error and success are independent fields, and nothing here derives one from the other, so
     * callers must choose which one to test.
     */
    @Expose
    private boolean error;
    @Expose
    private String status;
    @Expose
    private boolean success;
    @Expose
    private String timestamp;
    /**
     * Null when the response has no data key and empty when it carries an empty array; callers
     * need to handle both cases before iterating.
     */
    @Expose
    private List<DataBean> data;

    /**
     * The code is returned as received; this class attaches no meaning to particular values.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * object's state.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so Gson can create instances without an enclosing MyCardEntity. It
     * implements Serializable because Java serialization of the outer object also writes each
     * element of data, and a non-serializable element would make that fail.
     */
    public static class DataBean implements Serializable {
        /**
         * bankCode : string
         * bankName : string
         * bankPersonAccount : string
         * bankPersonMobile : string
         * bankPersonName : string
         * createTime : string
         * customerBankId : 0
         * customerId : 0
         * enabledTime : string
         * isDrawMoneyBankcard : 0
         * isEnabled : 0
         * modifyTime : string
         * unenabledTime : string
         * url : string
         */

        // 银行编号
        @Expose @SerializedName(value = "bankCode")
        private String bankCode;
        // 银行名称
        @Expose @SerializedName(value = "bankName")
        private String bankName;
        // 银行账号
        @Expose @SerializedName(value = "bankPersonAccount")
        private String bankPersonAccount;
        // 银行预留手机号
        @Expose @SerializedName(value = "bankPersonMobile")
        private String bankPersonMobile;
        // 银行用户名
        @Expose @SerializedName(value = "bankPersonName")
        private String bankPersonName;
        /**
         * Times such as createTime, enabledTime and unenabledTime stay as the server's strings; no
         * date parsing happens here.
         */
        @Expose @SerializedName(value = "createTime")
        private String createTime;
        // 客户银行信息ID
        @Expose @SerializedName(value = "customerBankId")
        private int customerBankId;
        // 客户ID
        @Expose @SerializedName(value = "customerId")
        private int customerId;
        @Expose @SerializedName(value = "enabledTime")
        private String enabledTime;
        /**
         * Flags such as this one and isEnabled are ints, not booleans, because the JSON carries
         * them as numbers like 0 and 1, which Gson's boolean reading would reject.
         */
        @Expose @SerializedName(value = "isDrawMoneyBankcard")
        private int isDrawMoneyBankcard;
        // 是否启用
        @Expose @SerializedName(value = "isEnabled")
        private int isEnabled;
        // 最后modify时间
        @Expose @SerializedName(value = "modifyTime")
        private String modifyTime;
        @Expose @SerializedName(value = "unenabledTime")
        private String unenabledTime;
        /**
         * The url is stored and returned as text, with no check of its form.
         */
        @Expose @SerializedName(value = "url")
        private String url;

        /**
         * The ids are primitive ints, so a record that lacks customerBankId or customerId reads as
         * 0.
         */
        public int getCustomerBankId() {
            return customerBankId;
        }

        public void setCustomerBankId(int customerBankId) {
            this.customerBankId = customerBankId;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public String getBankPersonName() {
            return bankPersonName;
        }

        public void setBankPersonName(String bankPersonName) {
            this.bankPersonName = bankPersonName;
        }

        public String getBankPersonAccount() {
            return bankPersonAccount;
        }

        public void setBankPersonAccount(String bankPersonAccount) {
            this.bankPersonAccount = bankPersonAccount;
        }

        public String getBankPersonMobile() {
            return bankPersonMobile;
        }

        public void setBankPersonMobile(String bankPersonMobile) {
            this.bankPersonMobile = bankPersonMobile;
        }

        /**
         * Returns the raw number with no mapping to true or false; comparing it against a specific
         * value is left to the caller.
         */
        public int getIsDrawMoneyBankcard() {
            return isDrawMoneyBankcard;
        }

        public void setIsDrawMoneyBankcard(int isDrawMoneyBankcard) {
            this.isDrawMoneyBankcard = isDrawMoneyBankcard;
        }

        public int getIsEnabled() {
            return isEnabled;
        }

        public void setIsEnabled(int isEnabled) {
            this.isEnabled = isEnabled;
        }

        public String getEnabledTime() {
            return enabledTime;
        }

        public void setEnabledTime(String enabledTime) {
            this.enabledTime = enabledTime;
        }

        public String getUnenabledTime() {
            return unenabledTime;
        }

        public void setUnenabledTime(String unenabledTime) {
            this.unenabledTime = unenabledTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
