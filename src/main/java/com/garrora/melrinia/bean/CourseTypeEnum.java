/*
 * Ties each course type to the string code it stands for, for example ENGLISHWORD to "20".
 */
package com.garrora.melrinia.bean;

public enum CourseTypeEnum {

	ENGLISHWORD("20"), // 英语单词课程
	Specialty("1");

	String value;

	CourseTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
