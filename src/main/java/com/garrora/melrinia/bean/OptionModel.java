/*
 * One option: its string plus selected and right-answer flags, both false initially.
 */
package com.garrora.melrinia.bean;

public class OptionModel {
	//选项内容，实际是一个数值，但是格式已经确定String类型
	public String optionString;
	public boolean isSelect = false;
	public boolean isRightAnswer = false;
}
