/*
 * Serializable holder for one text field, printed by toString.
 */
package com.garrora.melrinia.model;

/**
 * 关于我们
 */
public class AboutUs extends BaseDataProvider{

	public String content;

	@Override
	public String toString() {
		return "AboutUs [content=" + content + "]";
	}

}
