package com.daldaza.bean;

import java.io.Serializable;

/**
 * A reward the server grants for a task (the "reward_info" of an answer): its kind (1 new-user
 * reward, 8 task finished ...) and the beans it brings.
 */
public class RewardInfoBean implements Serializable {
    public int type;
    public int bean_amount;
}
