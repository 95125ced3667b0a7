/*
 * Contract for a video screen's data work: loading video info, reporting watch time and cache
 * status, returning chapter grid data, and cancelling requests tied to a Context.
 */
package com.tortavex.xue.model.dataaction;

import android.content.Context;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;

import java.util.ArrayList;

public interface VideoInfoDataAction {

	public void getVideoInfo(String contiuneUmid, String sid);

	public void sendVideoTime(String ccid, String vid, String sid);

	/**
	 * The only method here with a return value; the list comes straight back to the caller, not
	 * through a callback.
	 */
	ArrayList<VideoCatagoryChapterBean> getGridData();

	/**
	 * 统计播放时间
	 * 
	 * @param vid
	 * @param myVid
	 * @param section
	 * @param ccid
	 * @param coruseType
	 *            (0-短视频 1-课次)
	 */
	public void uploadScanTime(String vid, String myVid, int timeType,
			String section, String knowledgeId, String myCcid,
			String coruseType, long videoTime, int count, int loadType);

    /**
     * 观看视频后更新缓存状态
     */
    void uploadVideoStatus(String vid);

    void cancleRequest(Context context);
}
