package com.melrinia.kysignin.model;

import com.daldaza.bean.RewardInfoBean;

import java.io.Serializable;

/**
 * The "result" of the sign-in request: today's sign state, the consecutive and total sign days,
 * the day's card (title, detail, weekday, square cover) and the reward of today's first sign-in.
 * Serializable, because the share screen and dialog receive it as an extra.
 */
public class SignInfoModel implements Serializable {
    private boolean is_sign;
    private int sign_days;
    private int total_days;
    private String title;
    private String detail;
    private String week;
    private String square_cover;
    private RewardInfoBean reward_info;

    /**
     * True when the user had already signed in today before this request.
     */
    public boolean isIs_sign() {
        return is_sign;
    }

    public int getSign_days() {
        return sign_days;
    }

    public int getTotal_days() {
        return total_days;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getWeek() {
        return week;
    }

    public String getSquare_cover() {
        return square_cover;
    }

    public RewardInfoBean getReward_info() {
        return reward_info;
    }
}
