/*
 * Receiver with one method per playback response: live notices and follow flag, replay notices,
 * and lessons with goods and share data.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.VideoBroadcastLiveResponse;
import com.tortavex.xue.model.bean.VideoCourseListResponse;
import com.tortavex.xue.model.bean.VideoReplayNoticeResponse;

public interface CourseVideoPlayDataCallBack extends BaseDataCallBack{
    public void setVideoLiveBroadcastResponse(VideoBroadcastLiveResponse videoBroadcastLiveResponse);

    public void setVideoReplayBroadcastResponse(VideoReplayNoticeResponse videoReplayBroadcastResponse);

    /**
     * Takes the VideoCourseListResponse wrapping lessons, marketing goods and share URL.
     */
    public void setVideoGoodsAndShareResponse(VideoCourseListResponse goodsAndShareResponse);
}
