/*
 * Empty serializable base class that the response envelopes extend, sharing one serialVersionUID.
 */
package com.melrinia.kylearn.model;

import java.io.Serializable;

/**
 * 获取数据的基类
 */
public abstract class BaseDataProvider implements Serializable {
    private static final long serialVersionUID = 18890987656789L;

}
