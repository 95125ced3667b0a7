/*
 * Serializable activity chosen when posting a thread. Its state string is resolved through the
 * nested ActivityStateEnum.
 */
package com.melrinia.kyforum.model;

/**
 * 发帖时所选的活动模型
 * 
 */
public class PostActivityModel extends BaseDataProvider {

	// 活动名称
	public String actcontent;
	// 活动预览图片
	public String pic;
	// 状态 1，可报名，0，由系统人工审核，2，已经结束
	public String state;
	// 报名人数
	public int total;
	// 活动跳转链接地址
	public String url;

	@Override
	public String toString() {
		return "PostActivityModel{" +
				"actcontent='" + actcontent + '\'' +
				", pic='" + pic + '\'' +
				", state='" + state + '\'' +
				", url='" + url + '\'' +
				'}';
	}

	/**
	 * State codes: "1" maps to YES, "0" to NO and "2" to OVER.
	 */
	public enum ActivityStateEnum {

		YES("1"), NO("0"), OVER("2");

		String value;

		private ActivityStateEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Returns null when no constant matches, including for a null value. For example, "3"
		 * yields null.
		 */
		public static ActivityStateEnum getActivityStateEnum(String value) {

			for (ActivityStateEnum ase : ActivityStateEnum.values()) {
				if (ase.getValue().equals(value))
					return ase;
			}
			return null;
		}
	}
}
