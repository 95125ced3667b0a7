package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * Books, chapters and sections of a subject (also the wrong-book and favourites tree).
 */
public class ChapterSectionResponseBean extends BaseResponseBean {
    public ChapterSectionList res;

    public static class ChapterSectionList {
        public ArrayList<BookItemBean> list;
    }
}
