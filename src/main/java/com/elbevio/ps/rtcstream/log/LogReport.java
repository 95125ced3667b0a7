/*
 * Puts the room token and the latest client address in front of every entry's key/value pairs,
 * then hands the entry to LogReportBase. Each public method names one event and lists its fields
 * as alternating key and value arguments. The address starts empty and changes only through
 * updateClientIp, so entries logged before that call carry "".
 */
package com.elbevio.ps.rtcstream.log;

/**
 * The RTC events XesRtcEngine logs (room, publish and play events, first-frame times and
 * statistics), each queued as one entry for upload (see {@link LogReportBase}). Entries carry the
 * room token and the client address the scheduler reported.
 */
public class LogReport extends LogReportBase {

    /**
     * Fixed for the object's life, which is why RTCEngine.initWithToken builds a new LogReport for
     * each token.
     */
    private final String token;
    private String clientIp = "";

    public LogReport(String token) {
        this.token = token;
    }

    @Override
    protected synchronized void report(String event, Object... keyValues) {
        // Builds a new array rather than changing keyValues: four leading slots hold the token and
        // clientIp pairs, and the caller's pairs follow, so scheduler's 12 arguments become 16,
        // starting with "token", token, "clientIp", clientIp, "roomId", roomId.
        Object[] all = new Object[keyValues.length + 4];
        all[0] = "token";
        all[1] = token;
        all[2] = "clientIp";
        all[3] = clientIp;
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        super.report(event, all);
    }

    public void updateClientIp(String clientIp) {
        // Null becomes "", so the clientIp field never holds null.
        this.clientIp = clientIp == null ? "" : clientIp;
    }

    /**
     * Logged keys do not always match parameter names (costMs is logged as "cost", and
     * roomReconnect's reconnectCount as "count"), so readers of the entries see the keys, not
     * these names.
     */
    public void scheduler(long roomId, long uid, int code, String msg, int costMs, String planId) {
        report("scheduler", "roomId", roomId, "uid", uid, "code", code, "msg", msg, "cost", costMs, "planId", planId);
    }

    /**
     * joinRoom takes an int roomId while the other room events take a String, so "roomId" values
     * differ in type between events.
     */
    public void joinRoom(int roomId, long uid, int code, String msg) {
        report("joinRoom", "roomId", roomId, "uid", uid, "code", code, "msg", msg);
    }

    public void leaveRoom(String roomId, long uid, int code, String msg) {
        report("leaveRoom", "roomId", roomId, "uid", uid, "code", code, "msg", msg);
    }

    public void roomDisconnect(String roomId, long uid, int code, String msg) {
        report("roomDisconnect", "roomId", roomId, "uid", uid, "code", code, "msg", msg);
    }

    public void roomReconnect(String roomId, long uid, int code, long time, int reconnectCount) {
        report("roomReconnect", "roomId", roomId, "uid", uid, "code", code, "time", time, "count", reconnectCount);
    }

    public void LogStartpublish(int mediaType) {
        report("startPublish", "mediaType", mediaType);
    }

    public void LogStopPublish(long uid, int mediaType) {
        report("stopPublish", "uid", uid, "mediaType", mediaType);
    }

    public void LogStopPlay(long uid, int mediaType) {
        report("stopPlay", "uid", uid, "mediaType", mediaType);
    }

    /**
     * Event names differ from method names: this logs "remoteVideoFirstFrame", and the audio and
     * local variants below follow the same pattern.
     */
    public void LogStaticRemoteVideoIn(long uid, int elapsed) {
        report("remoteVideoFirstFrame", "uid", uid, "elapsed", elapsed);
    }

    public void LogStaticRemoteAudioIn(long uid, int elapsed) {
        report("remoteAudioFirstFrame", "uid", uid, "elapsed", elapsed);
    }

    public void LogStaticLocalVideoIn(int elapsed, int width, int height) {
        report("localVideoFirstFrame", "elapsed", elapsed, "width", width, "height", height);
    }

    public void LogStaticLocalAudioIn(int elapsed) {
        report("localAudioFirstFrame", "elapsed", elapsed);
    }

    public void LogStatistics(int roundTripTime) {
        report("statistics", "rtt", roundTripTime);
    }

    public void LogStaticLocalVideoStats(long sentBitrate, long targetBitrate, int sentFps, int targetFps,
                                         int encoded, int audioEncoded, int audioLevel) {
        report("localVideoStats", "bitrate", sentBitrate, "targetBitrate", targetBitrate, "fps", sentFps,
                "targetFps", targetFps, "encoded", encoded, "audioEncoded", audioEncoded, "audioLevel", audioLevel);
    }

    public void LogStaticRemoteVideoTransportStats(long uid, long delay, long lost, long bitrate) {
        report("remoteVideoTransport", "uid", uid, "delay", delay, "lost", lost, "bitrate", bitrate);
    }

    public void LogStaticRemotVideoStats(long uid, int width, int height, long bitrate, int fps, int decoded) {
        report("remoteVideoStats", "uid", uid, "width", width, "height", height, "bitrate", bitrate,
                "fps", fps, "decoded", decoded);
    }

    public void LogStaticRemoteAudioTransportStats(long uid, long delay, long lost, long bitrate, int level,
                                                   int decoded) {
        report("remoteAudioTransport", "uid", uid, "delay", delay, "lost", lost, "bitrate", bitrate,
                "level", level, "decoded", decoded);
    }

    /**
     * uid is the last parameter but the first pair logged.
     */
    public void jitterRender(long jitterMs, long minMs, long maxMs, long uid) {
        report("renderJitter", "uid", uid, "jitter", jitterMs, "min", minMs, "max", maxMs);
    }
}
