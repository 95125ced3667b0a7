// Stand-in for PictureSelector v2 (only v3 is served, with another API): string helpers.
package com.luck.picture.lib.tools;

public final class StringUtils {

    private StringUtils() {
    }

    /** The whole number that the text holds (an optional sign and digits, blanks around it allowed), else 0. */
    public static int stringToInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
