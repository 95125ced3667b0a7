/*
 * Maps the forum search modes to the string codes "1" to "3".
 */
package com.garrora.melrinia.bean;

public enum ForumSearchTypeEnum {
    FORUM("1"),
    CREATETHREAD("2"),
    REPLYPOST("3");

    String value;

    private ForumSearchTypeEnum(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans values() in order. An unknown code, or null, returns null rather than throwing, so
     * callers must check the result.
     */
    public static ForumSearchTypeEnum getSearchType(String value) {
        for (ForumSearchTypeEnum s : values()) {
            if (s.getValue().equals(value)) {
                return s;
            }
        }
        return null;
    }
}
