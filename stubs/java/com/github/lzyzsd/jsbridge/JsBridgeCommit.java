// Stand-in for the JsBridge fork's JsBridgeCommit (not served by any registry): the JSON message a page sends, an action and its content.
package com.github.lzyzsd.jsbridge;

public class JsBridgeCommit {
    public String act;
    public String content;

    /**
     * The actions the app handles. Each one's value on the wire is its name; a page's act is
     * matched ignoring case.
     */
    public enum JSCommitActEnum {
        TURN, BACK, RELOAD, CONTROL_TITLE, CLOSEPAGE, POPUP_OPERATE, DOWNLOADURL, OPERATE_BTN, PROGRESS_ANIM,
        TIPINFO, LOGOUT, UPDATE_USER_DATA, BOTTOM_NAV, GET_APP_INFO, GET_SHARE_INFO;

        public String getValue() {
            return name();
        }

        /** The action for a page's act, or null when the act is missing or unknown. */
        public static JSCommitActEnum getJSCommitActEnum(String act) {
            if (act == null) {
                return null;
            }
            for (JSCommitActEnum value : values()) {
                if (value.getValue().equalsIgnoreCase(act.trim())) {
                    return value;
                }
            }
            return null;
        }
    }
}
