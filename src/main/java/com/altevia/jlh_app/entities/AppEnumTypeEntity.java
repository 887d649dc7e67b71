/*
 * Gson model of one dictionary entry from the server, holding its display name, code and type name
 * as text; it is Serializable, so it can be put in an Intent extra.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 字典项: 名称, 编码, 类型名
 */
public class AppEnumTypeEntity implements Serializable {

    @SerializedName(value = "dicName") @Expose
    private String dicName;

    @SerializedName(value = "dicCode") @Expose
    private String dicCode;

    @SerializedName(value = "dicTypeName") @Expose
    private String dicTypeName;

    public String getDicName() {
        return dicName;
    }

    public String getDicCode() {
        return dicCode;
    }

    public String getDicTypeName() {
        return dicTypeName;
    }
}
