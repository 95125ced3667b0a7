package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * A page of the course answer list: res.total questions, res.list this page.
 */
public class AnswerCommunityBaseBean_Temp extends BaseDataProvider {

    private Res res;

    public Res getRes() {
        return res;
    }

    public static class Res extends BaseDataProvider {
        private int total;
        private ArrayList<AnswerCommunityListBean_Temp> list;

        public int getTotal() {
            return total;
        }

        public ArrayList<AnswerCommunityListBean_Temp> getList() {
            return list;
        }
    }
}
