/*
 * Maps each third-party login platform to the string code that identifies it, and looks a platform
 * up from such a code.
 */
package com.melrinia.kybaseapp.model;

public enum UserThirdPartLoginPlatfromEnum {
    WX("4"), SINA("3"), QQ("1");

    String value;

    UserThirdPartLoginPlatfromEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Linear scan over values(); an unknown code or null returns null, so callers must check the
     * result.
     */
    public static UserThirdPartLoginPlatfromEnum getEnumType(String value) {
        for (UserThirdPartLoginPlatfromEnum utplpe : UserThirdPartLoginPlatfromEnum.values()) {
            if (utplpe.getValue().equals(value)) {
                return utplpe;
            }

        }
        return null;
    }
}
