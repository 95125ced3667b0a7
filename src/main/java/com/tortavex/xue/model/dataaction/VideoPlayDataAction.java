/*
 * Contract for playback requests: live and replay notices, play-time reports for each, cancelling
 * live notices, and loading goods and share data.
 */
package com.tortavex.xue.model.dataaction;

public interface VideoPlayDataAction extends BaseDataAction{

    public void getLiveBroadcast(String vid, long coursetoken);

    public void getReplayBroadcast(String vid);

    public void sendVideoLivePlayInfo(String coursenumber, String coursetoken, int timeType);

    public void sendReplayPlayInfo(String coursenumber, String coursetoken, int secondBetween);

    public void cancelLiveBroadcast(String vid);

    public void getVideoGoodsAndShare(String coursenumber);
}
