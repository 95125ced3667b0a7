/*
 * Abstract Serializable root that the model and response classes here extend so they can be
 * serialized.
 */
package com.melrinia.kyenglishword.model;

import java.io.Serializable;

/**
 * Description:　数据基类
 */
public abstract class BaseDataProvider implements Serializable {

    private static final long serialVersionUID = 18890987656789L;
}
