package com.tortavex.xue.model.bean;

/**
 * Common head of every bangxue response: state > 0 is success, state <= 0 carries errmsg
 * (-100000 means the user is not logged in).
 */
public class BaseResponseBean {
    public int state;
    public String errmsg;
}
