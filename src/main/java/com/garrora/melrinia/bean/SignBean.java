/*
 * Pairs a sign value with a learn_times string; both are set by the constructor and can be changed
 * through the setters.
 */
package com.garrora.melrinia.bean;

public class SignBean {
    private String sign;
    private String learn_times;

    public SignBean(String sign, String learn_times) {
        this.sign = sign;
        this.learn_times = learn_times;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLearn_times() {
        return learn_times;
    }

    public void setLearn_times(String learn_times) {
        this.learn_times = learn_times;
    }
}
