package com.melrinia.kysearch.model;

import java.util.List;

/**
 * <p>
 * 在搜索的结果中将一部分数据重新排序处理，故新增这一个中间model
 * </p>
 */
public class GlobalSearchShowListModel {

    //顶部的topheader
    public GlobalSearchCourse mTopHeaderCourse;
    //下面的列表数据
    public List<BaseDataProvider> mDataList;
}
