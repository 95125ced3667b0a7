package com.garrora.user.fusion.entity;

/**
 * A failed account request: the code and message the account service or the SDK gave.
 */
public class TalAccErrorMsg {

    private final int code;
    private final String msg;
    /** True when the SDK itself raised the error (for example "please init first"). */
    private final boolean local;

    public TalAccErrorMsg(int code, String msg) {
        this(code, msg, false);
    }

    public TalAccErrorMsg(int code, String msg, boolean local) {
        this.code = code;
        this.msg = msg;
        this.local = local;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isLocal() {
        return local;
    }

    @Override
    public String toString() {
        return "TalAccErrorMsg{code=" + code + ", msg='" + msg + "'}";
    }
}
