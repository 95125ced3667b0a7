package com.tortavex.xue.model.datacallback;

/**
 * 视频播放请求回调
 *
 */
public interface VideoPlayDataCallBack extends BaseDataCallBack{

}
