/*
 * Pairs an HdActivityInfo with an HdActivityUserInfo in public fields that callers access
 * directly, both null until assigned.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class SCActivitySignUpStatusInfoFor3K {
    public HdActivityInfo hdActivityInfo;
    public  HdActivityUserInfo hdActivityUserInfo;
}
