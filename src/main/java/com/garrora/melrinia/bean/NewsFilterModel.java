/*
 * Filter tag for a news list with sub types, paging strings and ids. getShowModel turns the type
 * string into a layout enum.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * 新闻列表筛选标签实体
 */
public class NewsFilterModel extends BaseDataProvider {

  public String id;
  public String name;
  public String icon;
  public String type;
  public ArrayList<CommonListType> sub;

	public String url;
	public String total;
	public String num;
	public int position;
  public String scid;

  public String schid;


	/**
	 * schid is not included in this output.
	 */
	@Override
	public String toString() {
		return "NewsFilterModel{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", icon='" + icon + '\'' +
				", type='" + type + '\'' +
				", sub=" + sub +
				", url='" + url + '\'' +
				", total='" + total + '\'' +
				", num='" + num + '\'' +
				", position=" + position +
        ", scid='" + scid + '\'' +
				'}';
	}


	/**
	 * Scans the enum values in order. Type "1" returns Horizontal and "2" returns Vercital. Any
	 * other type, null included, also returns Vercital, because equals on the enum value is false
	 * for null.
	 */
	public BookCourseModelShowTypeEnum getShowModel() {
		for (BookCourseModelShowTypeEnum bcmste : BookCourseModelShowTypeEnum.values()) {
			if (bcmste.getValue().equals(type))
				return bcmste;
		}
		return BookCourseModelShowTypeEnum.Vercital;
	}


	public enum BookCourseModelShowTypeEnum {
		Horizontal("1"),Vercital("2");
		String value;
		BookCourseModelShowTypeEnum(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

}
