// Stand-in for the XES RTC SDK (not served by any registry; proprietary): the audio output device the engine reports a change to. The stand-in engine plays no audio and reports none, so no device is named.
package cc.dot.rtc.inteface;

public enum XES_AUDIO_DEVICE {
}
