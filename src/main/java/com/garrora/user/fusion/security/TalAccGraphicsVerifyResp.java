package com.garrora.user.fusion.security;

/**
 * The result of a passed graphic verification, handed on with the request it unlocks.
 */
public class TalAccGraphicsVerifyResp {
    public String ticket;
    public String randstr;
}
