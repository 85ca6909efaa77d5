// Stand-in for Baidu location's BDLocationListener (old two-callback API).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
