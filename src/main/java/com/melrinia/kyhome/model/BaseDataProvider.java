/*
 * Common serializable base for the home data models, with a fixed serialization version.
 */
package com.melrinia.kyhome.model;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable {
    private static final long serialVersionUID = 18890987656789L;
}
