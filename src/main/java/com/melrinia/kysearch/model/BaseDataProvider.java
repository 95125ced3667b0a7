/*
 * Abstract serializable parent of the search result models, which lets mixed result types share
 * one List of BaseDataProvider.
 */
package com.melrinia.kysearch.model;

import java.io.Serializable;

/**
 * <p>
 * 所有网络请求数据文档集成的父类
 * </p>
 */
public abstract class BaseDataProvider implements Serializable {

    private static final long serialVersionUID = 18890997656789L;
}
