/*
 * Holds a lesson's link and progress data: done, continue and open flags, view, result and
 * download URLs, and watch statistics. It is a plain bean with no logic; the numeric fields start
 * at 0 and the URLs at null until set.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

/**
 * 课程详情链接数据
 */
public class StatBean {

    /**
     * is_done, is_goon and is_open are ints used as flags, so test them against explicit values
     * rather than treating them as booleans.
     */
    private int is_done;
    private int is_goon;
    private int is_open;
    private String view_url;
    private String result_url;
    private String download_url;
    /**
     * during_time is in seconds per its note; watch_time and done_time state no unit in this
     * class.
     */
    private int during_time; //秒
    private int watch_time;
    /**
     * watch_rate is the only double field, and no range is enforced on it here.
     */
    private double watch_rate;//看完的进度
    private int done_time;  //看完的时间
    private int watch_num;  //看的次数

    public int getIs_done() {
        return is_done;
    }

    public void setIs_done(int is_done) {
        this.is_done = is_done;
    }

    public int getIs_goon() {
        return is_goon;
    }

    public void setIs_goon(int is_goon) {
        this.is_goon = is_goon;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getView_url() {
        return view_url;
    }

    public void setView_url(String view_url) {
        this.view_url = view_url;
    }

    public int getDone_time() {
        return done_time;
    }

    public void setDone_time(int done_time) {
        this.done_time = done_time;
    }

    public int getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(int watch_num) {
        this.watch_num = watch_num;
    }

    public String getResult_url() {
        return result_url;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public double getWatch_rate() {
        return watch_rate;
    }

    public void setWatch_rate(int watch_rate) {
        this.watch_rate = watch_rate;
    }

    public int getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(int watch_time) {
        this.watch_time = watch_time;
    }

    public int getDuring_time() {
        return during_time;
    }

    public void setDuring_time(int during_time) {
        this.during_time = during_time;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
