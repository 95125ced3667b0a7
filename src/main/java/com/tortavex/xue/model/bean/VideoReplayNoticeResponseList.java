/*
 * Container for replay notice groups, reached through the response's res field.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class VideoReplayNoticeResponseList {
	
	public ArrayList<VideoReplayNotice> list;

}
