/*
 * Gathers several payload parts in one object: school filters, forum posts, blocks and one
 * broadcast, plus the sname and forums strings.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BlockModel;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.HomeDayBroadcastModel;
import com.garrora.melrinia.bean.NewsFilterModel;

import java.util.ArrayList;

/**
 * 首页信息接口
 *
 */
public class HomeResponseList  extends InterfaceResponseListBase{
    public ArrayList<NewsFilterModel> school;
    public ArrayList<ForumModel> forum;
    public ArrayList<BlockModel> block ;
    public HomeDayBroadcastModel broadcast ;
    public String sname ;
    public String forums  ;

    @Override
    public String toString() {
        // Prints every field, and concatenation writes null for any list or model the payload left
        // unset.
        return "HomeResponseList [school=" + school + ", forum=" + forum
                + ", block=" + block + ", broadcast=" + broadcast + ", sname="
                +sname+ ", forums=" + forums
                +"]";
    }
}
