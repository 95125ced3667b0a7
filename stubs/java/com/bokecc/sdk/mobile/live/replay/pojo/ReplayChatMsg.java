// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): a replay chat message,
// at its time (seconds into the replay). The replay events hand them over in a TreeSet, so they
// sort by time, then by the order they were made.
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.concurrent.atomic.AtomicLong;

public class ReplayChatMsg implements Comparable<ReplayChatMsg> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long sequence = SEQUENCE.getAndIncrement();
    private int time;
    private String content;
    private String userId;
    private String userName;
    private String userRole;
    private String avatar;
    private String userCustomMark;

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserCustomMark() {
        return userCustomMark;
    }

    @Override
    public int compareTo(ReplayChatMsg other) {
        if (time != other.time) {
            return time < other.time ? -1 : 1;
        }
        return Long.compare(sequence, other.sequence);
    }
}
