// Stand-in for AMap's CustomMapStyleOptions: the style switch and data.
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    public boolean enable;
    private byte[] styleData, styleExtraData;

    /**
     * These setters return void in this stub, whereas AMap's return the options so calls can
     * chain.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public byte[] getStyleData() {
        return styleData;
    }

    public void setStyleData(byte[] data) {
        styleData = data;
    }

    public byte[] getStyleExtraData() {
        return styleExtraData;
    }

    public void setStyleExtraData(byte[] data) {
        styleExtraData = data;
    }
}
