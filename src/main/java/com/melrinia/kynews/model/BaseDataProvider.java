/*
 * Abstract serializable base type shared by the app's data models.
 */
package com.melrinia.kynews.model;

import java.io.Serializable;

public abstract  class BaseDataProvider implements Serializable{
    private static final long serialVersionUID = 18890987656789l;
}
