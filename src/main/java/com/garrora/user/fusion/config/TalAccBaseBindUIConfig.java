package com.garrora.user.fusion.config;

/**
 * The look of the pages shown after a login (finish button colour and radius in px).
 */
public class TalAccBaseBindUIConfig {

    private int finishButtonColor;
    private int finishButtonRadius;

    public int getFinishButtonColor() {
        return finishButtonColor;
    }

    public int getFinishButtonRadius() {
        return finishButtonRadius;
    }
}
