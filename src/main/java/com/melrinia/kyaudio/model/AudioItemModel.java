/*
 * One track of an audio lesson, with its name, stream URL, cid and timers, plus flags for playing
 * and bought state.
 */
package com.melrinia.kyaudio.model;

public class AudioItemModel extends BaseDataProvider {
    public String name;

    public String playurl;

    public String cid;

    public int timers;

    public int feetype;

    public boolean isPlaying=false;

    public boolean isAlreadyBuy=false;

    public String pic;
}
