package com.tortavex.xue.model.dataaction;

import android.content.Context;

public interface ExamPagerDataAction extends BaseDataAction {

    /**
     * 获取试题数据(已经做过的)
     *
     * @param sheetId 试卷ID
     * @param page    第几页
     * @param size    返回条数
     * @param sorts   排序 1：正序，2：逆序 3：评论多的，4：错误多的，5：难度大的
     * @param type    0:所有题目 1：已做题目 2：未做题目 3：新题 4：历史重做 5:答错
     */
    void requestData(int sheetId, int index, int page, int size, int sorts, int type, boolean loading);

	/**
	 * questionId is an int, and the accompanying info is free text.
	 */
	void commitWrongInfo(int questionId, String info);

    void removeFileUpload(String url);

    void uploadImageFile(String filePath, String fileName, String subject);

    /**
     * Unlike the image upload, the audio upload also takes an int duration.
     */
    void uploadAudioFile(String filePath, int duration, String fileName, String subject);

	void requestComment(int fileId);

	void writeComment(int fileId,String comment);

    void cancleRequest(Context context);

    void requestCreateSheetData(int sub_id, int section_id, int knowledge_id, int page, int page_size, int type);

    /**
     * opt is passed alongside sheet and type; decollectSheet below takes no opt.
     */
    void collectSheet(int sheetId, int type, int opt);

    void deleteWrongSheet(int sheetId, int type);
	
	/**
	 * Takes two indexes, the current one and the next.
	 */
	void pauseAndResume(int index, int nextIndex);
	
	void decollectSheet(int sheetId,int type);
}
