/*
 * Holds server and CDN URL templates and shared keys for the English word module. The URL fields
 * are instance fields, so callers need a Constant object to read them, and they are built by
 * appending paths to base URLs from BaseUrlConstant. Templates with positional placeholders such
 * as %1$s are filled by a format call. The static fields hold intent keys, a one-day interval, a
 * sound directory name and a padding string.
 */
package com.melrinia.kyenglishword;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {

    /**
     * The month argument replaces %1$s when the template is formatted.
     */
    public String INTERFACE_URL_GET_MONTH_COURSE_LIST =
            BaseUrlConstant.INTERFACE_URL_BASE
                    + "/fudao/schedule/list?month=%1$s";

    public String INTERFACE_URL_POST_COURSE_COMMENT =
            BaseUrlConstant.INTERFACE_URL_BASE
                    + "/fudao/comment/add";


    public static String IS_TURN_FROM_APPWIDGET = "IS_TURN_FROM_APPWIDGET";
    public static String IS_TURN_FROM_ENGLISH_CLOCK = "IS_TURN_FROM_ENGLISH_CLOCK";

    /**
     * 24*60*60*1000 gives 86,400,000 milliseconds, one day, which fits in int arithmetic before it
     * is widened to long.
     */
    public static long ENGLISH_CLOCK_INTERVAIL = 24 * 60 * 60 * 1000;//时间间隔
    public static String ENGLISH_SOUNDS_DIR = "english-sound";

    /**
     * %1$s takes the word key, so a key of "apple" yields a path ending in
     * "/broadcast/en/apple.wav" on the CDN base.
     */
    public String ENGLISH_WORD_SOUND_URL =
            BaseUrlConstant.INTERFACE_URL_BASE_CDN
                    + "/broadcast/en/%1$s.wav";
    /**
     * Eight spaces.
     */
    public static String BLANK = "        ";

    /**
     * Templates ending in "?" expect the caller to append the query parameters.
     */
    public String INTERFACE_URL_ENGLISHWORD_BOOK_LIST =
            BaseUrlConstant.INTERFACE_URL_BASE
                    + "/book/english/class?";
    public String INTERFACE_URL_ENGLISHWORD_GETSYNC =
            BaseUrlConstant.INTERFACE_URL_BASE
                    + "/book/english/getrecord?type=%1$s&time=%2$s";
    public String INTERFACE_URL_ENGLISHWORD_POSTSYNC =
            BaseUrlConstant.INTERFACE_URL_BASE
                    + "/book/english/addrecord?";
    public String INTERFACE_URL_ENGLISHWORD_ADDSETTING =
            BaseUrlConstant.INTERFACE_URL_BASE
                    + "/book/english/addplan?";
    public String INTERFACE_URL_ENGLISHWORD_RESETSETTING =
            BaseUrlConstant.INTERFACE_URL_BASE
                    + "/book/english/delrecord?";

    /**
     * The two arguments are joined by an underscore, so arguments "12" and "3" give
     * "/atth/b/12_3.zip".
     */
    public String INTERFACE_URL_ENGLISHWORD_DOWNLOAD =
            BaseUrlConstant.INTERFACE_URL_BASE
                    + "/atth/b/%1$s_%2$s.zip";


    public String INTERFACE_URL_ENGLISHWORD_UPLOADLOG =
            BaseUrlConstant.INTERFACE_URL_BASE
                    + "/book/english/log?";

    public String COLLECTION_TEST_FINISH_SHARE_URL =
            BaseUrlConstant.INTERFACE_URL_BASE_BANG
                    + "/share/word2018";

    /**
     * The parameter c is fixed at 20, and the five arguments fill u, studay, readed, tested and
     * surpass in that order.
     */
    public String TEST_FINISH_SHARE_URL =
            BaseUrlConstant.INTERFACE_URL_BASE_BANG
                    + "/share/test?c=20&u=%1$s&studay=%2$s&readed=%3$s&tested=%4$s&surpass=%5$s";
}
