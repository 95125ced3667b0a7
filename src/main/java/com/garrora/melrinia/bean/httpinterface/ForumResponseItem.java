/*
 * Holds one news or forum entry as string fields plus an int index. It offers two mappings:
 * getType turns target into the int value of a NewsPagerListAdapter.NewsType constant, and
 * toNewsInfos copies a list of items into NewsInfo objects.
 */
package com.garrora.melrinia.bean.httpinterface;

import android.text.TextUtils;

import com.garrora.melrinia.adapter.NewsPagerListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class ForumResponseItem  extends BaseDataProvider{
    public String id;
    public String title;
    public String intro;
    public String onpic;
    public String comments;
    public String ctime;
    public String url ;
    public String target ;

    public int index ;
    /**
     * Leaves out url, target and index, so two items that differ only in those fields print alike.
     */
    @Override
    public String toString() {
        return "ForumResponseItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", intro='" + intro + '\'' +
                ", onpic='" + onpic + '\'' +
                ", comments='" + comments + '\'' +
                ", ctime='" + ctime + '\'' +
                '}';
    }

    /**
     * Checks target in a fixed order and the first match wins. "11" gives COMMENT_VIEW, "99" gives
     * EXTEND_VIEW, and the decimal text of NULL_VIEW's value gives NULL_VIEW. Anything else,
     * including null, gives NOMAL_VIEW. TextUtils.equals accepts a null target.
     */
    public int getType(){
        return TextUtils.equals(target,"11")? NewsPagerListAdapter.NewsType.COMMENT_VIEW.getValue() :
                TextUtils.equals(target,"99")? NewsPagerListAdapter.NewsType.EXTEND_VIEW.getValue() :
                        TextUtils.equals(target,NewsPagerListAdapter.NewsType.NULL_VIEW.getValue()+"")? NewsPagerListAdapter.NewsType.NULL_VIEW.getValue() :
                        NewsPagerListAdapter.NewsType.NOMAL_VIEW.getValue() ;
    }

    /**
     * The same entries as the NewsInfo the news lists bind; null stays null.
     */
    public static List<NewsInfo> toNewsInfos(List<ForumResponseItem> items) {
        // A null input returns null rather than an empty list.
        if (items == null) {
            return null;
        }
        // The result keeps the size and order of items, and an empty input yields an empty list.
        // Each element must be non-null, because its fields are read directly. Nine fields are
        // assigned by reference.
        List<NewsInfo> infos = new ArrayList<NewsInfo>();
        for (ForumResponseItem item : items) {
            NewsInfo info = new NewsInfo();
            info.id = item.id;
            info.title = item.title;
            info.intro = item.intro;
            info.onpic = item.onpic;
            info.comments = item.comments;
            info.ctime = item.ctime;
            info.url = item.url;
            info.target = item.target;
            info.index = item.index;
            infos.add(info);
        }
        return infos;
    }
}
