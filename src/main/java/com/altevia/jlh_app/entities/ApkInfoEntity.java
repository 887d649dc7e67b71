/*
 * Holds app update data that Gson parses from JSON: download url, version name, release notes and
 * an update method that selects no prompt, a forced update or an optional one. Some getters derive
 * and store values instead of just returning fields. The version name comes from the url's file
 * name, empty release notes fall back to a default message, and the force flag is recomputed from
 * updateMethodStatus. Fields without @Expose are local state with their own defaults.
 */
package com.altevia.jlh_app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能：APP下载信息
 * <p>
 * url : 下载地址
 * version : 版本名称
 * forceUpdate : 是否强制升级(bool型)
 * releaseNotes : 更新日志
 * updateMethod : 更新方式
 */
public class ApkInfoEntity implements Serializable {
    /**
     * 更新方式  0：不提示更新，1：强制更新，2：提示用户选择更新
     */
    public static final int S_I_UPDATE_STATUS_NONE = 0;
    /**
     * Compared against updateMethodStatus, which Gson fills from "updateMethod". A missing key
     * leaves it at 0, the no-prompt case.
     */
    public static final int S_I_UPDATE_STATUS_FORCE = 1;
    public static final int S_I_UPDATE_STATUS_CHOOSABLE = 2;

    /**
     * 类型 ios或者android
     */
    @Expose
    private String appType;
    /**
     * 版本名称
     */
    @Expose
    @SerializedName(value = "version")
    private String appVersionName;
    /**
     * 版本号
     */
    private int appVersionCode = -1;
    /***
     * 是否已经下载
     */
    private boolean appIsDownloaded = false;
    /**
     * 更新日志
     */
    @Expose
    @SerializedName(value = "releaseNotes")
    private String appReleaseNotes;
    /**
     * 是否强制更新
     */
    @Expose
    @SerializedName(value = "forceUpdate")
    private boolean appForceUpdate;
    /**
     * 下载地址
     */
    @Expose
    @SerializedName(value = "url")
    private String appDownloadUrl;
    /**
     * APK的大小
     */
    private int appApkSize = 20480;
    /**
     * 更新状态
     */
    @Expose
    @SerializedName(value = "updateMethod")
    private int updateMethodStatus;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppVersionName() {
        // Derives the name from the download file name and overwrites any "version" from JSON. For
        // example, ".../jlh_1.2.apk" gives "jlh_1.2". A null url, or one without ".apk" after the
        // last "/", keeps the current value.
        if (appDownloadUrl != null) {
            int start = appDownloadUrl.lastIndexOf("/") + 1;
            int end = appDownloadUrl.lastIndexOf(".apk");
            if (end >= start) {
                appVersionName = appDownloadUrl.substring(start, end);
            }
        }
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppReleaseNotes() {
        // Null or empty notes are replaced by a fixed prompt and stored, so later calls return the
        // same text.
        if (null == appReleaseNotes || appReleaseNotes.length() == 0) {
            appReleaseNotes = "发现新版本,请下载更新";
        }
        return appReleaseNotes;
    }

    public void setAppReleaseNotes(String appReleaseNotes) {
        this.appReleaseNotes = appReleaseNotes;
    }

    public boolean getIsAppForceUpdate() {
        // Recomputed on every call from updateMethodStatus, so a value set by setIsAppForceUpdate
        // or read from the JSON key forceUpdate is overwritten. For example, updateMethod 1 gives
        // true, and 0 or 2 gives false.
        appForceUpdate = (getUpdateMethodStatus() == S_I_UPDATE_STATUS_FORCE);
        return appForceUpdate;
    }

    public void setIsAppForceUpdate(boolean isForceUpdate) {
        this.appForceUpdate = isForceUpdate;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public int getAppVersionCode() {
        // The field has no @Expose or serialized name and starts at -1 until set.
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public boolean getAppIsDownloaded() {
        return appIsDownloaded;
    }

    public void setAppIsDownloaded(boolean appIsDownloaded) {
        this.appIsDownloaded = appIsDownloaded;
    }

    public int getAppApkSize() {
        // Defaults to 20480 until set; the field has no @Expose annotation.
        return appApkSize;
    }

    public void setAppApkSize(int appApkSize) {
        this.appApkSize = appApkSize;
    }

    public int getUpdateMethodStatus() {
        return updateMethodStatus;
    }

    public void setUpdateMethodStatus(int updateMethodStatus) {
        this.updateMethodStatus = updateMethodStatus;
    }
}
