/*
 * Response type whose res field holds a CollectionExampointResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 获取知识点(考点)的列表
 */
public class CollectionExampointResponse extends InterfaceResponseBase {
    public CollectionExampointResponseList res;

}
