package com.cyledex.basecommon.utils;

/**
 * Page urls whose host depends on the environment (BaseAppKeyService.setTest puts the test prefix
 * in front of the host).
 */
public class UrlRootUtils {

    /** The shop page that continues an interrupted payment. */
    public static String SyncPayJumpListionUrl = "https://shop.kmf.com/shopping/continue";
}
