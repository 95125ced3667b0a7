/*
 * Member profile data: identity and avatar fields, VIP-related strings and counters, and the lists
 * of rights and deck entries. All fields are public and mutable.
 */
package com.melrinia.kymcenter.model;

import java.util.ArrayList;

/**
 * 个人中心
 */
public class MemberInfo extends BaseDataProvider {
    public String uid;
    public String uname;
    public String icon;
    public String pendant;
    public long ctime;

    public String vpintro;
    public int vp;
    public String vpeday;
    public String vptips;
    public String vpnumber;
    public String happyDay;
    public String wordurl;
    public String miguurl;
    public String migutitle;

    public ArrayList<MemberRight> rights;
    /**
     * Holds MemberDeck objects, the same type that DeckOperateListener.onDeckSave and
     * MemberDeckRightAdapterListener receive.
     */
    public ArrayList<MemberDeck> privileges;

    /**
     * Prints wordurl last, out of declaration order, and relies on the element toString methods
     * for both lists.
     */
    @Override
    public String toString() {
        return "MemberInfo{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", icon='" + icon + '\'' +
                ", pendant='" + pendant + '\'' +
                ", ctime=" + ctime +
                ", vpintro='" + vpintro + '\'' +
                ", vp=" + vp +
                ", vpeday='" + vpeday + '\'' +
                ", vptips='" + vptips + '\'' +
                ", vpnumber='" + vpnumber + '\'' +
                ", happyDay='" + happyDay + '\'' +
                ", miguurl='" + miguurl + '\'' +
                ", migutitle='" + migutitle + '\'' +
                ", rights=" + rights +
                ", privileges=" + privileges +
                ", wordurl='" + wordurl + '\'' +
                '}';
    }
}
