package com.tortavex.xue.model.bean;

/**
 * One course or sheet the user has rights to. state: "0" not started, "1" in progress,
 * "2" live, "3" ended, "4" finished; times are unix seconds.
 */
public class RightsListBean {
    private String id;
    private String name;
    private String state;
    private String starttime;
    private String teachername;
    private String nums;
    private String endnums;
    private int rate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getNums() {
        return nums;
    }

    public String getEndnums() {
        return endnums;
    }

    public int getRate() {
        return rate;
    }
}
