/*
 * Carries an external user's id, nickname, email and mobile number as Strings. It extends
 * BaseEntity and is Serializable, and each field starts as an empty string rather than null.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.io.Serializable;

public class MeiQiaEntity extends BaseEntity implements Serializable {


    /**
     * Because of the "" defaults, getters return "" for values never set; a setter can still store
     * null, so callers testing for absence should check both null and isEmpty.
     */
    private String ex_uid = ""; //				外部系统中，用户的ID，必传。
    private String ex_name = ""; //				外部系统中，用户的昵称，必传。
    private String ex_email = ""; //				用户的邮箱，选传。如果有，请务必传此项。
    private String ex_mobile = ""; //				用户的手机号	选填。如果有，请务必传此项。

    public MeiQiaEntity() {

    }

    public String getEx_uid() {
        return ex_uid;
    }

    public void setEx_uid(String ex_uid) {
        this.ex_uid = ex_uid;
    }

    public String getEx_name() {
        return ex_name;
    }

    public void setEx_name(String ex_name) {
        this.ex_name = ex_name;
    }

    public String getEx_email() {
        return ex_email;
    }

    public void setEx_email(String ex_email) {
        this.ex_email = ex_email;
    }

    public String getEx_mobile() {
        return ex_mobile;
    }

    public void setEx_mobile(String ex_mobile) {
        this.ex_mobile = ex_mobile;
    }
}
