/*
 * Abstract Serializable root of the shown entity models; it adds no fields beyond its
 * serialVersionUID.
 */
package com.melrinia.kylogin.model;

import java.io.Serializable;

/**
 * 放所有 实体 的顶级类
 */
public abstract class BaseDataProvider implements Serializable {

	private static final long serialVersionUID = 18890997656789l;

	public BaseDataProvider() {
	}

}
