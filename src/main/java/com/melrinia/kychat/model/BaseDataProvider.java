/*
 * Abstract Serializable base with a fixed serialVersionUID, extended by several chat models.
 */
package com.melrinia.kychat.model;

import java.io.Serializable;

public abstract class
        BaseDataProvider implements Serializable {
    private static final long serialVersionUID = 18890987656789L;
}
