/*
 * Abstract, empty, serializable base type that response data classes extend so that they can be
 * serialized.
 */
package com.melrinia.kyelderstu.model.httpinterface;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable
{
    private static final long serialVersionUID = 18890987656789L;
}
