package com.garrora.melrinia.bean;

import java.util.Date;

/**
 * 用户学习情况
 *
 */
public class EnglishWordLearnBean extends BaseDataProvider {
	/**学习日期*/
	public Date learnDate ;
	/**赏月还是测试: 0:赏月*/
	public int type;
	/**类型下的ID，赏月/天数*/
	public int id;
	/**本次申请的是测试还是学习*/
	public int isTest;

}
