/*
 * Holds one word-root entry and its text, words and ids; toString leaves out sid.
 */
package com.garrora.melrinia.bean;

public class EnglishWordRootModel extends BaseDataProvider{
	public String name;
	public String text;
	public String nid;
	public String sid;
	public String words;
	
	@Override
	public String toString() {
		return "EnglishWordRootModel [name=" + name + ", text=" + text
				+ ", nid=" + nid + ", words=" + words + "]";
	}
	
}
