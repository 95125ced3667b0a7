package com.tortavex.xue.model.bean;

/**
 * The user's counters for one practice subject.
 */
public class UserSheetInfoResponseBean extends BaseResponseBean {
    public UserSheetInfo res;

    public static class UserSheetInfo {
        public PracticeSubjectBean.Count info;
    }
}
