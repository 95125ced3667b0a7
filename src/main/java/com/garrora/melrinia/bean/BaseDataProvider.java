/*
 * Serializable root for model classes, fixing the base class's serialVersionUID.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

/**
 * 业务模型的基类
 */
public abstract class BaseDataProvider implements Serializable {
    private static final long serialVersionUID = 18890987656789L;
}
