/*
 * Bundles a BbsCourseInfo, a BbsCourseUserInfo and a UserCrmInfo into one result, each held by
 * reference and replaced through its own setter.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class SCActivitySignUpStatusInfo {
    /**
     * Fields are package-private, so classes in this package can read or assign them directly
     * without the accessors; each is null until set.
     */
    BbsCourseInfo bbsCourseInfo;

    public BbsCourseInfo getBbsCourseInfo() {
        return bbsCourseInfo;
    }

    public void setBbsCourseInfo(BbsCourseInfo bbsCourseInfo) {
        this.bbsCourseInfo = bbsCourseInfo;
    }

    BbsCourseUserInfo bbsCourseUserInfo;

    public BbsCourseUserInfo getBbsCourseUserInfo() {
        return bbsCourseUserInfo;
    }

    public void setBbsCourseUserInfo(BbsCourseUserInfo bbsCourseUserInfo) {
        this.bbsCourseUserInfo = bbsCourseUserInfo;
    }

    UserCrmInfo userCrmInfo;

    public UserCrmInfo getUserCrmInfo() {
        return userCrmInfo;
    }

    public void setUserCrmInfo(UserCrmInfo userCrmInfo) {
        this.userCrmInfo = userCrmInfo;
    }
}
