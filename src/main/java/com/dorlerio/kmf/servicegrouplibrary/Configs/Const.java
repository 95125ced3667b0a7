package com.dorlerio.kmf.servicegrouplibrary.Configs;

/**
 * Shared values of the course screens.
 */
public class Const {

    /** Last volume of the home video player. */
    public static int volume;

    /**
     * Subject line of a site id: 1 gmat, 3 gre, 4 toefl, 5 ielts; any other id gives "".
     */
    public static String getSubjectLine(int site) {
        switch (site) {
            case 1:
                return "gmat";
            case 3:
                return "gre";
            case 4:
                return "toefl";
            case 5:
                return "ielts";
            default:
                return "";
        }
    }
}
