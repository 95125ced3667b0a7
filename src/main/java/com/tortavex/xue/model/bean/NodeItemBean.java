/*
 * A knowledge point with several int ids, rank, qnums, name, state, sort and ctime.
 */
package com.tortavex.xue.model.bean;

/**
 * 知识点Bean
 */

public class NodeItemBean{
    public int id;
    public int sid;
    public int bid;
    public int pid;
    public int rank;
    public int qnums;
    public String name;
    public int state;
    public int sort;
    public int ctime;
}
