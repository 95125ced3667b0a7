/*
 * Base class that makes model objects Serializable, with a fixed serialVersionUID that keeps their
 * serialized form compatible.
 */
package com.melrinia.kyaudio.model;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable {

	private static final long serialVersionUID = 18890997656789L;
}
