package com.garrora.melrinia.model;

import java.io.Serializable;

/**
 * model基类
 */
public abstract class BaseDataProvider implements Serializable{

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 18890987656789L;

}
