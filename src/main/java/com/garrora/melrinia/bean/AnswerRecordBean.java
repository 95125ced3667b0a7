package com.garrora.melrinia.bean;

/**
 * One practice record of the user: the sheet (id, its book bid, title, type 0 daily test, 1 exam paper), when it
 * was taken (ctime, seconds), state 1 when handed in, the numbers of questions, answered and right,
 * the right rate, the day, the intro and the exam point.
 */
public class AnswerRecordBean extends BaseDataProvider {

    private int id;
    private int bid;
    private String title;
    private long ctime;
    private int state;
    private int type;
    private int all_no;
    private int right_no;
    private int over_no;
    private String rpercent;
    private String day;
    private String intro;
    private String kid;

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAll_no() {
        return all_no;
    }

    public void setAll_no(int all_no) {
        this.all_no = all_no;
    }

    public int getRight_no() {
        return right_no;
    }

    public void setRight_no(int right_no) {
        this.right_no = right_no;
    }

    public int getOver_no() {
        return over_no;
    }

    public void setOver_no(int over_no) {
        this.over_no = over_no;
    }

    public String getRpercent() {
        return rpercent;
    }

    public void setRpercent(String rpercent) {
        this.rpercent = rpercent;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }
}
