/*
 * Holds three strings, info, ctime and star, each defaulting to an empty string rather than null.
 */
package com.garrora.melrinia.bean;

public class CourseDetailRecommendedModel extends BaseDataProvider {
    public String info = "";
    public String ctime = "";
    public String star = "";

    @Override
    public String toString() {
        return "CourseDetailRecommendedModel [info=" + info + ", ctime="
                + ctime + ", star=" + star + "]";
    }


}
