/*
 * Endpoints for uploads, built from BaseUrlConstant.INTERFACE_URL_BASE when an instance is
 * created; crash and log reports share one errlog path.
 */
package com.daldaza.log;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class UploadConstants {

    static String UPLOAD_DOMAIN = "https://mapi.example";

    public String UPLOAD_CRASH_REPORT = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/sys/errlog?";
    public String UPLOAD_LOG_REPORT = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/sys/errlog?";
}
