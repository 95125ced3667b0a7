// Stand-in for the XES RTC SDK (not served by any registry; proprietary): a video encoding profile (size, bitrate, frame rate).
package cc.dot.rtc.utils;

public class RTCVideoProfile {

    private static final int DEFAULT_FPS = 15;

    private final int width;
    private final int height;
    private final long bits;
    private int fps;

    private RTCVideoProfile(int width, int height, long bits, int fps) {
        this.width = width;
        this.height = height;
        this.bits = bits;
        this.fps = fps;
    }

    /**
     * The profile for the given size and bitrate, at the default frame rate.
     */
    public static RTCVideoProfile getSimilar(int width, int height, int bitrate) {
        return new RTCVideoProfile(width, height, bitrate, DEFAULT_FPS);
    }

    public long getBits() {
        return bits;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}
