/*
 * Response type whose res holds one CollectionAndWrongBookBeanList object, not a bare java.util
 * list.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CollectionAndWrongBookBeanList;

/**
 * 收藏和错题本列表
 */
public class CollectionAndWrongBookResponse extends InterfaceResponseBase {
    public CollectionAndWrongBookBeanList res;
}
