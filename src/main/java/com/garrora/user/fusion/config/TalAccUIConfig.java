package com.garrora.user.fusion.config;

/**
 * Layout settings of the SDK's pages: the bottom margin (dp) kept free in landscape.
 */
public class TalAccUIConfig {

    private int landBottomMarginHeight;

    public int getLandBottomMarginHeight() {
        return landBottomMarginHeight;
    }

    public void setLandBottomMarginHeight(int landBottomMarginHeight) {
        this.landBottomMarginHeight = landBottomMarginHeight;
    }
}
