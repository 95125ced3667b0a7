/*
 * Response type whose res field holds a HotForumResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 热门帖子接口
 *
 */
public class HotForumResponse extends InterfaceResponseBase {
    public HotForumResponseList res ;
}
