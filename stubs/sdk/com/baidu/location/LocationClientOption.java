// Stand-in for Baidu location's LocationClientOption: the settings the app makes, which the stand-in
// client does not need.
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(String type) {
    }

    public void setScanSpan(int millis) {
    }

    public void setAddrType(String type) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setProdName(String name) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int count) {
    }

    public void setPriority(int priority) {
    }
}
