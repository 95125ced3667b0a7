/*
 * Sync record that pairs an id and state with learn and test times held as longs;
 * EnglishWordSyncInfoList.recordlist holds a list of them.
 */
package com.melrinia.kyenglishword.model;

/**
 * Description:　账号同步时英语使用的数据
 */
public class EnglishSyncModel extends BaseDataProvider {

    public int id;
    public int state;
    public long learntime;
    public long testtime;
}
