package com.garrora.user.fusion.config;

/**
 * Guest (tourist) accounts: which kind the app uses and whether one is made automatically. Sent
 * with the SDK init request; kept as JSON by TalAccSdk. The default is no guest account (0, 0).
 */
public class TalAccTouristConfig {

    private int touristType;
    private int touristAuto;

    public static TalAccTouristConfig getDefault() {
        return new TalAccTouristConfig();
    }

    public int getTouristType() {
        return touristType;
    }

    public void setTouristType(int touristType) {
        this.touristType = touristType;
    }

    public int getTouristAuto() {
        return touristAuto;
    }

    public void setTouristAuto(int touristAuto) {
        this.touristAuto = touristAuto;
    }

    public String getTouristTypeString() {
        return String.valueOf(touristType);
    }

    public String getTouristAutoString() {
        return String.valueOf(touristAuto);
    }
}
