// Stand-in for the XES RTC SDK (not served by any registry; proprietary): one video frame in planar YUV, and the pixel layouts an external frame may have.
package cc.dot.rtc.capturer;

public class RTCVideoFrame {

    public enum VideoFrameType {
        I420,
        NV21
    }

    public byte[] bytesArray;
    public int width;
    public int height;
    public int yStride;
    public int uStride;
    public int vStride;
    public int rotation;
}
