package com.tortavex.xue.model.bean;

/**
 * The subjects a user can pick, the picked ids and tag names.
 */
public class ChangeSubjectResponseBean extends BaseResponseBean {
    public SubjectListBean res;
}
