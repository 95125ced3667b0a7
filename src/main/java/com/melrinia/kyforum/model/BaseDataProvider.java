/*
 * Abstract Serializable base that the model classes extend; it declares a fixed serialVersionUID
 * for itself.
 */
package com.melrinia.kyforum.model;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable{
	private static final long serialVersionUID = 18890987656789L;
}
