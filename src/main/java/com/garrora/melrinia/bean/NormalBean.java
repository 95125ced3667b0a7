package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * A plain answer: state (1 = done), errmsg, and the replies of a post where the request returns them.
 */
public class NormalBean extends BaseDataProvider {

    private int state;
    private String errmsg;
    private Res res;

    public int getState() {
        return state;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Res getRes() {
        return res;
    }

    public static class Res extends BaseDataProvider {
        private ArrayList<TeacherReplyBean> list;

        public ArrayList<TeacherReplyBean> getList() {
            return list;
        }
    }
}
