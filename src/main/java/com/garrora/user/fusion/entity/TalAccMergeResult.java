package com.garrora.user.fusion.entity;

/**
 * The outcome of an account merge; status 1 means merged.
 */
public class TalAccMergeResult {

    public int status;

    public int getStatus() {
        return status;
    }
}
