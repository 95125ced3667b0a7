/*
 * Serializable root class for the response models, so that subclasses such as
 * InterfaceResponseBase can be serialized.
 */
package com.melrinia.kysignin.model;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable{
    private static final long serialVersionUID = 18890987656789L;
}
