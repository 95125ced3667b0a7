/*
 * Home section kinds with integer codes 100 through 107; getLearnHomeItemEnum maps a code back to
 * its constant.
 */
package com.melrinia.kylearn.model;

public enum LearnHomeItemEnum {
  FLAG(100),
  TOOLS(101),
  LEARN(102),
  FREE(103),
  PUBLIC(104),
  NONE(105),
  STUDYROOM(106),
  LIVECOURSE(107);

  int value;

  LearnHomeItemEnum(int v) {
    value = v;
  }

  public int getValue() {
    return value;
  }

  /**
   * Scans values() in order and returns null for any unmatched code, such as 99, so callers must
   * check for null.
   */
  public static LearnHomeItemEnum getLearnHomeItemEnum(int v) {
    for (LearnHomeItemEnum lhie : LearnHomeItemEnum.values()) {
      if (v == lhie.getValue()) {
        return lhie;
      }
    }
    return null;
  }
}
