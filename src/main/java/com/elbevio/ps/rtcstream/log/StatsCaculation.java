/*
 * Holds media statistics for one user id: resolution, encode and decode counts, quality, volume,
 * and audio and video rates, delays and losses. The constructor sets uid and NeedReport and zeroes
 * the rate, delay and loss fields; refuresh zeroes exactly those again. Resolution, encode and
 * decode counts, quality, volume, uid and NeedReport are not touched by refuresh, so they keep
 * their values across calls.
 */
package com.elbevio.ps.rtcstream.log;

public class StatsCaculation {
    public int videoWidth;
    public int videoHeight;
    public int videoEncoded=0;
    public int audioEncoded=0;
    public int NeedReport;
    public int videoDecode;
    public int audioDecode;
    public int txQuality;
    public int rxQuality;
    public int volume;
    public long uid;

    public int videoFps;
    public long videoBps;
    public long videoDelay;
    public long videoLost;
    public long audioDelay;
    public long audioLost;
    public long audioBps;
    public float videoTargetFps;
    public long videoTargetBps;
    public int localDelay;
    public int mLocalMediaDelayAudio;
    public int mLocalMediaDelayVideo;
    public int mRemoteMediaDelay;

    /**
     * Fields not assigned here, such as resolution and quality, keep Java's default of zero.
     */
    public StatsCaculation(long uId, int need){
        uid = uId;
        NeedReport=  need;
        videoFps    = 0;
        videoBps    = 0;
        videoDelay  = 0;
        videoLost   = 0;
        audioDelay  =0;
        audioLost   =0;
        audioBps    =0;
        videoTargetFps=0;
        videoTargetBps=0;
        localDelay  =0;
        mLocalMediaDelayAudio=0;
        mLocalMediaDelayVideo=0;
        mRemoteMediaDelay=0;
    }

    /**
     * Use between rounds to clear metrics while keeping identity and the counts above.
     */
    public void refuresh(){
        videoFps    = 0;
        videoBps    = 0;
        videoDelay  = 0;
        videoLost   = 0;
        audioDelay  =0;
        audioLost   =0;
        audioBps    =0;
        videoTargetFps=0;
        videoTargetBps=0;
        localDelay  =0;
        mLocalMediaDelayAudio=0;
        mLocalMediaDelayVideo=0;
        mRemoteMediaDelay=0;
    }
}
