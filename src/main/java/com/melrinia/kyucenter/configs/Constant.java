/*
 * Holds three reassignable static web addresses: an enrollment page, plus a dynamic-feed page in
 * production and test forms.
 */
package com.melrinia.kyucenter.configs;

public class Constant {
    public static String APPLY_SENIOR_URL = "https://www.study-hall.example/enroll";//申请学长后发动态（线上正式环境）
    public static String MY_DYNAMIC_URL = "https://activity.campus-site.example/seniorh5/dynamic";//我的动态（线上正式环境）
    public static  String MY_DYNAMIC_TEST_URL = "https://test-activity.campus-site.example/seniorh5/dynamic";//我的动态（测试环境）
}
