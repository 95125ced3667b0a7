/*
 * Common Serializable base for the plain data holders; its fixed serialVersionUID gives serialized
 * subclasses a stable class identity.
 */
package com.melrinia.kyucenter.model;

import java.io.Serializable;

public abstract  class  BaseDataProvider implements Serializable {
	private static final long serialVersionUID = 18890987656789L;
}
