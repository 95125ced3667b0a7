/*
 * Serializable root for the city, major and university model classes.
 */
package com.melrinia.kyuserinfo.model;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable {
	private static final long serialVersionUID = 18890997656789L;

}
