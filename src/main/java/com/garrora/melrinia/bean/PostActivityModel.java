/*
 * Holds a post's activity image, text, link, head count and raw state string.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 帖子的活动信息
 */
public class PostActivityModel extends BaseDataProvider {
	
	public String actimg;
	public String actcontent;
	public String url;
	//人数
	public int total;
	//状态 init 1:已报名 0:未报名(默认) 2:过期 enroll 1:已报名 0:未报名(默认) expire-实际过期状态
	public String state;
	
	@Override
	public String toString() {
		return "PostActivityModel{" +
				"actcontent='" + actcontent + '\'' +
				", actimg='" + actimg + '\'' +
				", state='" + state + '\'' +
				", url='" + url + '\'' +
				'}';
	}




	//活动是否报名状态
	public enum ActivityStateEnum{
		
		/**
		 * Each constant wraps the state code the server sends.
		 */
		YES("1"),NO("0"),OVER("2");
		
		String value;
		
		private ActivityStateEnum(String value){
			this.value=value;
		}
		
		public String getValue(){
			return this.value;
		}
		/**
		 * Returns the first constant whose code equals the argument; "2" gives OVER, while an
		 * unmatched code such as "expire", or a null argument, gives null.
		 */
		public static ActivityStateEnum getActivityStateEnum(String value){
			for (ActivityStateEnum enumType : ActivityStateEnum.values()) {
				if(enumType.getValue().equals(value)){
					return enumType;
				}
			}
			return null;
		}
	}
}
