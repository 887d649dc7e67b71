/*
 * Wraps one Baidu LocationClient for the app. The constructor creates the client with a default
 * high-accuracy option; callers then register listeners, start and stop it, and may swap in a
 * custom option. Starting and stopping share one lock object with the constructor, and each is
 * skipped when the client is already in the wanted state. The last location and the description
 * string are held for callers and change only through their setters.
 */
package com.altevia.jlh_app.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.altevia.jlh_app.utils.CommonUtils;

public class LocalLocationService {
    private LocationClient locationClient = null;
    private LocationClientOption defaultOption;
    private LocationClientOption customOption;
    private Object lock = new Object();
    private BDLocation lastLocation = null;
    /**
     * setDescription keeps the current text whenever CommonUtils.isEmpty reports the new value as
     * empty, so this initial text stays until a non-empty value arrives.
     */
    private String description = "定位中";

    public LocalLocationService(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getDefaultOption());
            }
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if(!CommonUtils.isEmpty(description)) {
            this.description = description;
        }
    }

    public BDLocation getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(BDLocation location) {
        this.lastLocation = location;
    }

    /**
     * Returns false and registers nothing for a null listener; otherwise it hands the listener to
     * the client and returns true.
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置自定义定位参数，定位已启动时先停止
     */
    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // A running client is stopped before the new option is applied, and setOption does not
            // restart it, so the option takes effect only after start is called again.
            if (locationClient.isStarted()) {
                locationClient.stop();
            }

            customOption = option;
            locationClient.setLocOption(customOption);
            isSuccess = true;
        }
        return isSuccess;
    }

    public LocationClientOption getCustomOption() {
        return this.customOption;
    }


    public LocationClientOption getDefaultOption() {
        // Built lazily on first call and cached, so the constructor and later callers share the
        // same instance, and changes a caller makes to it alter the cached default.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
            defaultOption.setCoorType("bd09ll");                                    //设置返回的定位结果坐标系
            defaultOption.setScanSpan(0);                                            //设置发起定位请求的间隔
            defaultOption.setIsNeedAddress(true);                                    //需要地址信息
            defaultOption.setIsNeedLocationDescribe(false);                            //不需要地址描述
            defaultOption.setNeedDeviceDirect(false);                                //不需要设备方向结果
            defaultOption.setLocationNotify(false);                                    //设置是否当gps有效时按照1S/1次频率输出GPS结果
            defaultOption.setIgnoreKillProcess(true);                                //设置stop时是否忽略杀死定位进程
            defaultOption.setIsNeedLocationDescribe(false);                            //不需要位置语义化结果
            defaultOption.setIsNeedLocationPoiList(false);                            //不需要POI结果
            defaultOption.SetIgnoreCacheException(false);                            //设置是否忽略收集CRASH信息
        }
        return defaultOption;
    }

    /**
     * 启动定位
     */
    public void start() {
        // Checking isStarted inside the lock keeps two threads that call start at once from both
        // starting the client.
        synchronized (lock) {
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        synchronized (lock) {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }
}
