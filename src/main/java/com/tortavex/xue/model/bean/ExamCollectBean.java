package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * A locally kept collected question of a user, keyed by kid.
 */
public class ExamCollectBean extends DataSupport {
    public String kid;
    public String uid;
}
