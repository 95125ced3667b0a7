/*
 * Data holder for one programme inside an album, carrying playback and purchase state flags.
 */
package com.melrinia.kynews.model;

/**
 *
 * 专辑中的节目
 */
public class AudioItemModel extends BaseDataProvider {
   public String cid;
   public String   name;
   public String  pic;
    public int  feetype;        //0 开源，1 付费
    public int  timers;
   public String   playurl;
    /**
     * Both flags start as false for every new instance until code sets them.
     */
    public boolean   isPlaying = false;
    //     isbuy: 0未购买，1, 已购买
    public boolean   isAlreadyBuy = false;
}
