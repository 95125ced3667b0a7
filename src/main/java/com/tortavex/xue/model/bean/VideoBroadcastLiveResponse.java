/*
 * Base response wrapper whose res carries the live notices and follow flag.
 */
package com.tortavex.xue.model.bean;

//直播播放信息
public class VideoBroadcastLiveResponse extends BaseResponseBean {
	public VideoBroadcastLiveResBean res;
}
