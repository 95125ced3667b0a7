/*
 * Base response wrapper whose res holds the list of replay notice groups.
 */
package com.tortavex.xue.model.bean;

//回放公告
public class VideoReplayNoticeResponse extends BaseResponseBean{
	public VideoReplayNoticeResponseList res;
}
