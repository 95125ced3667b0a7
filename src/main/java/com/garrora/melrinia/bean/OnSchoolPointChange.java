package com.garrora.melrinia.bean;

/**
 * Description: 院校小红点 <br/>
 */
public class OnSchoolPointChange {
    /**
     * Defaults to false when the event is built without setting it.
     */
    public boolean isHavePoint;
}
