package com.melrinia.kybaseapp.model;

/**
 * The values a share carries from the screen that starts it to the share screen: the kind of
 * content (the SHARE_TYPE string extra) and the platform to share to at once (the
 * SHARE_PLAT_TYPE int extra; 0 or absent opens the platform picker).
 */
public class ShearEnum {

    public enum ShareContentTypeEnum {
        NEWS("news"), POSTS("posts"), EN("en"), COURSE("course"), OTHER("other");

        String value;

        ShareContentTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Exact match on the value; null or unknown input gives OTHER, never null.
         */
        public static ShareContentTypeEnum getTypeEnum(String value) {
            for (ShareContentTypeEnum type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    public enum SharePlatType {
        WEICHAT(1), WEIMENT(2), QQ(3), QZONE(4), SINA(5);

        int value;

        SharePlatType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The platform of this value; 0 or an unknown value gives null (no platform chosen).
         */
        public static SharePlatType getPlatType(int value) {
            for (SharePlatType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
