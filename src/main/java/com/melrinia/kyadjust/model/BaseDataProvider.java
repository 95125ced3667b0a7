/*
 * Abstract Serializable root shared by the model and response classes, so their instances can be
 * passed as Serializable values.
 */
package com.melrinia.kyadjust.model;

import java.io.Serializable;

/**
 * 数据基类
 */
public abstract class BaseDataProvider implements Serializable {
    private static final long serialVersionUID = 18890987656789L;
}
