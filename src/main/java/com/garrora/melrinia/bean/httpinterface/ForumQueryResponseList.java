/*
 * Holds two ForumModel lists, the main list and a separate recommend list, plus an isadmin string.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.ForumModel;

import java.util.ArrayList;

/**
 * 根据状态及搜索关键词查询帖子列表
 *
 */
public class ForumQueryResponseList extends InterfaceResponseListBase {
    public ArrayList<ForumModel> list ;
    public ArrayList<ForumModel> recommend;
    public String isadmin ;


    /**
     * Returns the list field itself, not a copy, so a caller's changes alter this object.
     */
    public ArrayList<ForumModel> getList() {
        return list ;
    }


}
