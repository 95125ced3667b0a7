/*
 * Holds a teacher's id, name and picture, as listed in a recommended item's tlist, with a
 * field-by-field toString.
 */
package com.melrinia.kyhome.model;

public class DateTeacherModel extends BaseDataProvider {
    public String id;
    public String name;
    public String img;

    @Override
    public String toString() {
        return "DateRecommendInfoModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
