package com.tortavex.xue.model.dataaction;

/**
 * There are two list requests: one by speId, and one with full filters mostly passed as strings.
 */
public interface SheetListDataAction {

    /**
     * 获取试卷列表数据
     *
     * @param speId    - 科目id,-1 表示随机试题
     *                 isall - 是否获取所有,0:否 1：是 （取题库一用，不需要）
     * @param refresh
     */
    void requestData(String speId, int isAll, boolean refresh);

    /**
     * 获取试卷列表数据
     *
     * @param pageSize   单页长度
     * @param subject_id 科目ID
     * @param isAll      是否获取所有,0:否 1：是
     * @param q_year     年份
     * @param sort       排序：0-按年份 1-难度 2-人气
     * @param f_type     试卷类型
     * @param type       0-真题 1-模拟题
     * @param refresh
     */
    void requestData(int pageSize, int subject_id, int isAll, String q_year, String sort, String f_type, String type, boolean refresh);

	/**
	 * The single-entry request also takes a page number.
	 */
	void requestOneData(String id, int page, int type);
}
