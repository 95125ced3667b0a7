/*
 * A serializable lesson read from audio responses. Its id becomes the lesson id in play records,
 * and channel holds the lesson's tracks.
 */
package com.melrinia.kyaudio.model;

import java.util.ArrayList;

public class AudioModel extends BaseDataProvider{

    public String id;

    public String name;

    public String pic;

    public String intro;

    public int tops;

    public int channeltotal;

    public int timers;

    public int state;

    public String url;

    public int isbuy;

    public String shortname;

    public String bigpic;

    public String author;

    public String texturl;

    public String buyurl;//购买第一步连接

    public String afterconsulturl;//购买第二部链接

    public String dataurl;//专属资料

    public String consulturl;//专属咨询

    public String icon;//icon

    /**
     * These tracks are the entries that AudioPlayService turns into one media source per track.
     */
    public ArrayList<AudioItemModel> channel;

    public boolean isShowTip;
}
