/*
 * Describes one school, keeping the is985 and is211 flags and the rank as Strings rather than
 * booleans or numbers.
 */
package com.garrora.melrinia.bean.httpinterface;

public class ForumResponseSchoolInfo {
	public String id;
	public String name;
	public String is985;
	public String is211;
	public String rank;

	@Override
	public String toString() {
		return "ForumResponseSchoolInfo{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", is985='" + is985 + '\'' +
				", is211='" + is211 + '\'' +
				", rank='" + rank + '\'' +
				'}';
	}
}
