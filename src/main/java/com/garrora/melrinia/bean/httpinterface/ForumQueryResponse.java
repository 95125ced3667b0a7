/*
 * Response type whose res field holds a ForumQueryResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 根据状态及搜索关键词查询帖子列表
 */
public class ForumQueryResponse extends InterfaceResponseBase {
    public ForumQueryResponseList res;
}
