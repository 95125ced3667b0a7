/*
 * Data holder for one filter tag in the document list, plus an enum that maps numeric tag types to
 * filter kinds.
 */
package com.melrinia.kynews.model;

public class DocListTagModel {

	public String title;
	public String id;
	public String num;
	public int tagtype;

	public DocListTagModel() {

	}

	public DocListTagModel(String title, String id) {
		this.title = title;
		this.id = id;
	}

	public enum DocListTagTypeEnum {
		COURSE(1),//课程
		EXPENSES(2),//课程费用
		YEAR(3),//课程年份
		SCHOOL(4),
		SORT(5);

		int value;

		DocListTagTypeEnum(int param) {
			this.value = param;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Does a linear search over the five constants; any int outside 1 to 5, such as 0 or 6,
		 * returns null, so callers must check the result.
		 */
		public static DocListTagTypeEnum getTagType(int param) {
			for (DocListTagTypeEnum dltte : DocListTagTypeEnum.values()) {
				if (dltte.getValue() == param) {
					return dltte;
				}
			}
			return null;
		}
	}


}
