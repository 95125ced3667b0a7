/*
 * Plain holder of a major's id and name as public fields.
 */
package com.melrinia.kynews.model;

/**
 * 专业信息：当前选中专业的 id 和名称
 */
public class MajorModel extends BaseDataProvider {
    public String id;
    public String name;

    public MajorModel() {
    }
}
