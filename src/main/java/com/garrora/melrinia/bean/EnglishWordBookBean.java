/*
 * Holds one word book's id, name, image, version and total word count, and can produce a
 * field-by-field copy of itself.
 */
package com.garrora.melrinia.bean;

/**
 * 英语单词书
 *
 */
public class EnglishWordBookBean extends BaseDataProvider {

	public int id;
	public String name;
	public String img;
	public int version;
	public int total;

	/**浅克隆*/
	public EnglishWordBookBean getCloneBean(){
		// All fields are ints or Strings, so assigning a field on the copy never changes the
		// source.
		EnglishWordBookBean localInfo = new EnglishWordBookBean();
		localInfo.id = id;
		localInfo.version = version;
		localInfo.total = total;
		localInfo.img = img;
		localInfo.name = name;
		return localInfo;
	}

	@Override
	public String toString() {
		return "EnglishWordBookBean{" +
				"id=" + id +
				", name='" + name + '\'' +
				", img='" + img + '\'' +
				", version=" + version +
				", total=" + total +
				'}';
	}
}
