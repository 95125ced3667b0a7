/*
 * Groups recommended items under one topic title. list starts as null.
 */
package com.melrinia.kyhome.model;

import java.util.ArrayList;

//今日推荐／本地推荐
public class HomeTopicModel extends BaseDataProvider {
    public String topic;//主题
    public ArrayList<DateRecommendInfoModel> list;
}
