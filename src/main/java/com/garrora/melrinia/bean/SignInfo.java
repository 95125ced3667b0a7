/*
 * Serializable record of today's sign-in flag, learn time and sign content, all kept as strings;
 * toString prints every field.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

public class SignInfo implements Serializable {

    public String today_is_sign;
    public String today_learn_times;
    public String today_sign_content;

    @Override
    public String toString() {
        return "SignInfo{" +
                "today_is_sign='" + today_is_sign + '\'' +
                ", today_learn_times='" + today_learn_times + '\'' +
                ", today_sign_content='" + today_sign_content + '\'' +
                '}';
    }
}
