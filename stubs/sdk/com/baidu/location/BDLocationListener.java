// Stand-in for the Baidu location SDK (not the real library): receives LocationClient's results on
// the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String s, int i);
}
