package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * A page of the course community list: res.total posts, res.list this page.
 */
public class AnswerCommunityBaseBean extends BaseDataProvider {

    private Res res;

    public Res getRes() {
        return res;
    }

    public static class Res extends BaseDataProvider {
        private int total;
        private ArrayList<AnswerCommunityListBean> list;

        public int getTotal() {
            return total;
        }

        public ArrayList<AnswerCommunityListBean> getList() {
            return list;
        }
    }
}
