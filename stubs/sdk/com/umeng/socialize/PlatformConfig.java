// Stand-in for Umeng share (not the real library): takes the platforms' app keys; the stand-in
// contacts no platform, so they are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
