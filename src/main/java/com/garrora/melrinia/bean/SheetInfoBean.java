package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * A paper's head as the old paper and daily-test screens read it: its title, time limit in minutes
 * (ltime), VIP flag, knowledge id and the per-knowledge configuration.
 */
public class SheetInfoBean extends BaseDataProvider {

    private String title;
    private String ltime;
    private String vip;
    private String kid;
    private ArrayList<SheetInfoConfigBean> config;

    public String getTitle() {
        return title;
    }

    public String getLtime() {
        return ltime;
    }

    public String getVip() {
        return vip;
    }

    public String getKid() {
        return kid;
    }

    public ArrayList<SheetInfoConfigBean> getConfig() {
        return config;
    }
}
