/*
 * Order state constants, each holding its code string, with a lookup from int code to constant and
 * a lookup from constant to Chinese label.
 */
package com.garrora.melrinia.bean;

public enum CourseOrderStatEnum {
	ALL("0"),//全部
	FINISHPAY("1"),//1-付款
	WAITPAY("2"),//2-待付款
	PAYYING("3"),//3-付款中
	DONE("4"),//4-已完成
	CLOSED("9"),//9-已关闭
	MONEYBACK("10");//10- 已退款
	String value;
	CourseOrderStatEnum(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Maps an int code to its constant by exact value, not by ordinal: 9 gives CLOSED and 10 gives
	 * MONEYBACK, while 5 to 8, negatives and anything above 10 give null.
	 */
	public static CourseOrderStatEnum getEnum(int index) {
		CourseOrderStatEnum cose = null;
		switch (index) {
		case 0:
			cose = CourseOrderStatEnum.ALL;
			break;
		case 1:
			cose = CourseOrderStatEnum.FINISHPAY;
			break;
		case 2:
			cose = CourseOrderStatEnum.WAITPAY;
			break;
		case 3:
			cose = CourseOrderStatEnum.PAYYING;
			break;
		case 4:
			cose = CourseOrderStatEnum.DONE;
			break;
		case 9:
			cose = CourseOrderStatEnum.CLOSED;
			break;
		case 10:
			cose = CourseOrderStatEnum.MONEYBACK;
			break;
		default:
			break;
		}
		return cose;
	}
	
	/**
	 * Every constant has a label. A null argument throws NullPointerException from the switch, so
	 * check the result of getEnum before passing it here.
	 */
	public static String getDescription(CourseOrderStatEnum cose) {
		String description = "";
		
		switch (cose) {
		case ALL:
			description = "全部";
			break;
		case FINISHPAY:
			description = "已付款";
			break;
		case WAITPAY:
			description = "待付款";
			break;
		case PAYYING:
			description = "付款中";
			break;
		case DONE:
			description = "已完成";
			break;
		case CLOSED:
			description = "已关闭";
			break;
		case MONEYBACK:
			description = "已退款";
			break;
		default:
			break;
		}
		return description;
	}
	
}
