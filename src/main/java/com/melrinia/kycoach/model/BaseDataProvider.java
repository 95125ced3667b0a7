/*
 * Abstract Serializable root of the models, with a fixed serialVersionUID so the stream version
 * does not follow each class change.
 */
package com.melrinia.kycoach.model;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable {

	private static final long serialVersionUID = 18890987656789L;

}
