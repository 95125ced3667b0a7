/*
 * Abstract Serializable base; every subclass becomes Serializable too.
 */
package com.melrinia.kymcenter.model;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable {

    private static final long serialVersionUID = 18890987656789L;
}
