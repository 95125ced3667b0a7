package com.tortavex.xue.model.bean;

/**
 * 答题卡类型
 */

public enum AnswerCardStateType {
    /**
     * Ordinal positions shift if states are inserted; add new states at the end.
     */
    COMPLETE,    // 已答题(已批改的会走CORRECTED，没批改会走COMPLETE)
    RIGHT,       // 正确
    WRONG,       // 错误
    UNCOMPLETE,  // 未答题
    UNCORRECT,    //主观题未批改
    CORRECTED    //主观题已批改
}
