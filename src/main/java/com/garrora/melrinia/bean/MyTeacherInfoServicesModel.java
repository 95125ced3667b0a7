/*
 * Service entry with ordersn and name, both starting as empty strings.
 */
package com.garrora.melrinia.bean;

public class MyTeacherInfoServicesModel extends BaseDataProvider {
  public String ordersn = ""; //专栏id
  public String name = "";
}
