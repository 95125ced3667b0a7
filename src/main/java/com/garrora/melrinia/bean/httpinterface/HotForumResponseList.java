/*
 * InterfaceResponseListBase subclass that holds its ForumModel entries in the public list field.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.ForumModel;

import java.util.ArrayList;

/**
 * 热门帖子接口 列表
 *
 */
public class HotForumResponseList extends InterfaceResponseListBase {
    public ArrayList<ForumModel> list ;
}
