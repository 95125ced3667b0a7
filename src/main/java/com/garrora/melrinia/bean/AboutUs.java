/*
 * Carries the about-us page text, printable through toString for debugging.
 */
package com.garrora.melrinia.bean;

public class AboutUs extends BaseDataProvider {

  public String content;

  @Override
  public String toString() {
    return "AboutUs [content=" + content + "]";
  }

}
