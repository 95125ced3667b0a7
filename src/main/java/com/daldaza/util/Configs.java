package com.daldaza.util;

/**
 * Settings shared by the upload helpers.
 */
public class Configs {
    /** The subject (folder) that OSSHttpUtil asks the upload token for. */
    public static final String UPLOAD_ALIYUN_SUBJECT = "kmf-subject";
}
