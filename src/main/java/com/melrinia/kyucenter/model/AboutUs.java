/*
 * Serializable holder for one text field, content, which toString prints.
 */
package com.melrinia.kyucenter.model;

public class AboutUs extends BaseDataProvider {
	
	public String content;

	@Override
	public String toString() {
		return "AboutUs [content=" + content + "]";
	}
	

}
