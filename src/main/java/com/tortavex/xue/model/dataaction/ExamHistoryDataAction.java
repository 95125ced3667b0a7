package com.tortavex.xue.model.dataaction;

/**
 * Offers paged history requests plus single entries looked up by id and type.
 */
public interface ExamHistoryDataAction {

    /**
     * 获取历史思考列表数据
     *
     * @param page
     * @param type
     * @param refresh
     */
    void requestData(int page, int type, boolean refresh);

	/**
	 * 获取一条数据
	 * @param type  试卷形式：0-真题 1-模拟题
	 */
	void requestOneData(String id, int type);
}
