/*
 * Extends InterfaceResponseListBase with a page of ThreadModel entries, the ForumModel info, a
 * category list, NewsExtendModel extras and an isadmin flag kept as a raw String.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.ThreadModel;

import java.util.ArrayList;

public class ThreadResponseList extends InterfaceResponseListBase{
    public ArrayList<ThreadModel> list;
    public ForumModel info;
    public ArrayList<CommonListType> cate;
    public ArrayList<NewsExtendModel> extend;
    public String isadmin;//是否可删帖

    /**
     * Prints every field, with unset ones shown as null and isadmin wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "ThreadResponseList{" +
                "list=" + list +
                ", info=" + info +
                ", cate=" + cate +
                ", extend=" + extend +
                ", isadmin='" + isadmin + '\'' +
                '}';
    }
}
