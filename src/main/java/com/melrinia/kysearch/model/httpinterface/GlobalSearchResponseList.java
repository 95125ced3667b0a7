/*
 * Holds one page of global search results: a mixed list, separate lists for each kind of content,
 * and the set of search tokens. The skip, total and psize paging fields come from
 * InterfaceResponseListBase, but toString prints only the fields declared here.
 */
package com.melrinia.kysearch.model.httpinterface;

import com.melrinia.kysearch.model.GlobalSearchCourse;
import com.melrinia.kysearch.model.GlobalSearchDownloadModel;
import com.melrinia.kysearch.model.GlobalSearchForum;
import com.melrinia.kysearch.model.GlobalSearchModel;
import com.melrinia.kysearch.model.GlobalSearchNewsInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class GlobalSearchResponseList extends InterfaceResponseListBase {
    /**
     * Mixed results; GlobalSearchListAdapter renders GlobalSearchModel rows with its all-results
     * layout.
     */
    public ArrayList<GlobalSearchModel> list;
    public ArrayList<GlobalSearchCourse> lessonlist;// 课程
    public ArrayList<GlobalSearchDownloadModel> doclist;// 资料
    public ArrayList<GlobalSearchNewsInfo> newslist;// 题解新闻咨询
    public ArrayList<GlobalSearchForum> postlist;// 论坛
    /**
     * Same HashSet<String> type that GlobalSearchListAdapter.setSearchWords and
     * setHotWordShowStyle take for highlighting.
     */
    public HashSet<String> tokenizer;// 搜索分词

    @Override
    public String toString() {
        return "GlobalSearchResponseList{" +
                "list=" + list +
                ", lessonlist=" + lessonlist +
                ", doclist=" + doclist +
                ", newslist=" + newslist +
                ", postlist=" + postlist +
                ", tokenizer=" + tokenizer +
                '}';
    }
}
