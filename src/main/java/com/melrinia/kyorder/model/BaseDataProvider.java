/*
 * Serializable base for order model classes, with a fixed serialVersionUID.
 */
package com.melrinia.kyorder.model;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable {

    private static final long serialVersionUID = 18890987656789L;

}
