/*
 * Same shape as CourseChapterDetailModel but with CourseDownloadChapterSection items; its toString
 * still prints the CourseChapterDetailModel label, which matters when reading logs.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class CourseDownloadChapterDetailModel extends BaseDataProvider {
    public CourseChapter chapterModel;
    public ArrayList<CourseDownloadChapterSection> sectionModelList;


    @Override
    public String toString() {
        return "CourseChapterDetailModel [chapterModel=" + chapterModel
                + ", sectionModelList=" + sectionModelList + "]";
    }

}
