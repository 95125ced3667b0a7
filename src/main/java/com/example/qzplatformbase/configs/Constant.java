/*
 * Holds format templates for the experience pages' add and detail URLs, each in a test and a
 * production form, where the %1$s placeholder takes a uuid, for example through
 * String.format(SENIOR_EXPERIENCE_DETAILS_URL, uuid).
 */
package com.example.qzplatformbase.configs;

/**
 * The fields are static and not final, so any code can reassign them at runtime.
 */
public class Constant {

    /**
     * 经验分析：新增测试
     */
    public static String SENIOR_EDIT_EXPERIENCE_TEST_URL = "https://test-activity.platform.example/seniorh5/experience/addExperience?uuid=%1$s";

    /**
     * 经验分析：新增正式
     */
    public static String SENIOR_EDIT_EXPERIENCE_URL = "https://activity.platform.example/seniorh5/experience/addExperience?uuid=%1$s";

    /**
     * 经验分析：详情测试
     */
    public static String SENIOR_EXPERIENCE_DETAILS_TEST_URL = "https://test-activity.platform.example/seniorh5/experience/detail?uuid=%1$s";

    /**
     * 经验分析：详情正式
     */
    public static String SENIOR_EXPERIENCE_DETAILS_URL = "https://activity.platform.example/seniorh5/experience/detail?uuid=%1$s";
}
