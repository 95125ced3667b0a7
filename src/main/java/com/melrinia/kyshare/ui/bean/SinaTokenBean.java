package com.melrinia.kyshare.ui.bean;

/**
 * Weibo's answer to a token check (oauth2/get_token_info): the user the token belongs to and the
 * seconds it stays valid.
 */
public class SinaTokenBean {
    public String uid;
    public String expire_in;
}
