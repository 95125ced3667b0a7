// Stand-in for the Polyv VOD SDK (not served by any registry): the video bit rates; only automatic
// choice (ziDong) is used.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    ziDong(0);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
