/*
 * Holds endpoint strings, report hosts and a project id as public static, non-final fields that
 * other code can reassign, and builds report upload addresses from them. Both builders read the
 * current configuration on every call, so flipping the SaaS flag changes later URLs without
 * touching these fields.
 */
package com.garrora.xes.xesapm.config;

import com.garrora.xes.xesapm.ApmInstance;

import java.util.Locale;

public class ApmConstants {
    public static String DELETE_TASK = "https://api.example/huatuo/api/1.0/logcat/task/compleInfo/new";
    public static String WHITE_LIST = "https://api.example/huatuo/api/1.0/logcat/task/check/new";
    public static String APM_SWITCH_URL = "https://switch.example/v1/logfile/switch";
    public static String SKYDOG_URL = "https://switch.example/v1/logfile/front/addr";

    public static String PROJECT_ID = "front-android";//上报项目的id
    public static String DEFAULT_FILE_HOST = "filereport.example";
    public static String DEFAULT_LOG_HOST = "logreport.example";
    public static String SAAS_FILE_HOST = "saas-filereport.example";
    public static String SAAS_LOG_HOST = "saas-logreport.example";

    public static String getFileReportUrl(String projectId) {
        String fileHost = DEFAULT_FILE_HOST;
        // With the SaaS flag on, the SAAS_ host replaces the default; e.g. PROJECT_ID gives the
        // https scheme, the chosen host, then /front-android/upfile.gif as the path.
        if (ApmInstance.INSTANCE.getConfiguration().getUseSaasHostReport()) {
            fileHost = SAAS_FILE_HOST;
        }
        return String.format(Locale.US, "https://%s/%s/upfile.gif", fileHost, projectId);
    }

    public static String getLogReportUrl(String projectId) {
        String logHost = DEFAULT_LOG_HOST;
        if (ApmInstance.INSTANCE.getConfiguration().getUseSaasHostReport()) {
            logHost = SAAS_LOG_HOST;
        }
        return String.format(Locale.US, "https://%s/%s/monitor.gif", logHost, projectId);
    }

    public static String KEY_REQUEST_ID = "x-request-id";
}
