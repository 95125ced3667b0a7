/*
 * Serializable root of the model and response classes; the fixed serialVersionUID keeps the
 * serialized form compatible while the constant stays unchanged.
 */
package com.melrinia.kytask.model;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable {
    private static final long serialVersionUID = 18890987656789L;
}
