package com.garrora.user.fusion.entity;

/**
 * The answer to an authorization-code login: action 1 logged in (login_info), action 3 the phone
 * still has to be bound (bind_info, with the recommended account).
 */
public class TalAccThirdBindLoginResp {
    public int action;
    public TalAccResp.TokenResp login_info;
    public BindInfo bind_info;
    public RecommendInfo recommend_info;

    public static class BindInfo {
    }

    public static class RecommendInfo {
    }
}
