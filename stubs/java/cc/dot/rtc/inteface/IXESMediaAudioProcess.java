// Stand-in for the XES RTC SDK (not served by any registry; proprietary): receives captured and rendered PCM audio.
package cc.dot.rtc.inteface;

public interface IXESMediaAudioProcess {

    void didCaptureAudio(byte[] buf, int sampleRate, int bytesPerSample, int channels);

    void didRenderAudioData(long uid, byte[] buf, int sampleRate, int bytesPerSample, int channels);
}
