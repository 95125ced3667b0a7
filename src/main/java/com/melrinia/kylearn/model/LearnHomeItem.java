/*
 * Pairs a LearnHomeItemEnum section kind with the LearnHomeModel that section displays.
 */
package com.melrinia.kylearn.model;

public class LearnHomeItem {
  public LearnHomeItemEnum mLearnHomeItemEnum;
  public LearnHomeModel    model;

  //判断是否展示全部
  public boolean mIsHaveMore;
  //判断是否展示今日有课
  public boolean mIsShowTodayCourse;
}
