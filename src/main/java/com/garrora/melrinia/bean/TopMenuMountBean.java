/*
 * A LitePal model: extending DataSupport lets LitePal store and load each instance as a table row.
 * It holds two ids, bid and uid, and four int counts: practice, wrong, collection and answer.
 */
package com.garrora.melrinia.bean;

import org.litepal.crud.DataSupport;

public class TopMenuMountBean extends DataSupport{

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPractice() {
        return practice;
    }

    public void setPractice(int practice) {
        this.practice = practice;
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    /**
     * Plain private ints with no initializers, so a new instance starts with every count at 0
     * until a setter or a LitePal load fills it.
     */
    private int bid;
    private int uid;
    private int practice;
    private int wrong;
    private int collection;
    private int answer;

}
