/*
 * Receiver for the video catalogue response, plus a separate argument-free noLogin signal.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;

public interface VideoInfoDataCallBack extends BaseDataCallBack {
	void setResponseData(VideoCatagoryResponseBean response);

	void noLogin();
}
