package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 首页轮播图: the server's image and page, or a local image (imgResId) when there are none
 */
public class FirstPageImgEntity implements Serializable {

    @SerializedName(value = "imgUrl") @Expose
    private String imgUrl;

    @SerializedName(value = "pageUrl") @Expose
    private String pageUrl;

    private int imgResId;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }
}
