/*
 * Abstract serializable root for data classes; it adds only a fixed serialization version id.
 */
package com.melrinia.kyuploadfile.model;

import java.io.Serializable;

/**
 * Base data provider class.
 *
 */
public abstract class BaseDataProvider implements Serializable {

    private static final long serialVersionUID = 18890997656789L;

}
