package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * The catalog of a course: the subject (info, isbuy != 0 when bought) and its chapters.
 */
public class VideoCatagoryResponseBean extends BaseResponseBean {
    public VideoCatagoryRes res;

    public static class VideoCatagoryRes {
        public SubjectInfo info;
        public ArrayList<VideoCatagoryChapterBean> list;
    }

    public static class SubjectInfo {
        public int id;
        public String name;
        public int isbuy;
    }
}
