/*
 * Holds four record categories, each an ExamRecordsBean with its name, count and state.
 */
package com.garrora.melrinia.bean;

/**
 * @function 全部做题记录（答题记录，收藏记录，错题记录，请教记录）
 *
 */
public class ExamRecordsBeanList {

    public ExamRecordsBean record;
    public ExamRecordsBean favorite;
    public ExamRecordsBean ask;
    public ExamRecordsBean errbook;
}
