package com.daldaza.bean;

import java.io.Serializable;

/**
 * An answer's "result" that carries a reward_info.
 */
public class RewardInfoParentBean implements Serializable {
    private RewardInfoBean reward_info;

    public RewardInfoBean getReward_info() {
        return reward_info;
    }
}
