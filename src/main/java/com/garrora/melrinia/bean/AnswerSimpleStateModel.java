/*
 * Carries a question's id, number and answered state, along with the converge status, the
 * intro-collapse flag and the sheet configuration.
 */
package com.garrora.melrinia.bean;

public class AnswerSimpleStateModel extends BaseDataProvider {

  public String id;
  public String num;
  public String state;// 1:答对 2:错误

  public String converge;// 1:未开启 2:结束 3:未结束
  public boolean isintroduce;// 介绍是否收起
  public SheetInfoConfigBean sheetconfig;

  @Override
  public String toString() {
    return "AnswerSimpleStateModel{" + "id='" + id + '\'' + ", num='" + num + '\'' + ", state='" + state
        + '\'' + '}';
  }
}
