// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap, kept in its list until
// removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
    int zIndex;
    BaiduMap map;

    public int getZIndex() {
        return zIndex;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
