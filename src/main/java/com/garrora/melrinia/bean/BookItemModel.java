/*
 * Describes one book entry and maps its string type code onto BookItemModelTypeEnum, falling back
 * to NEWS.
 */
package com.garrora.melrinia.bean;

import android.text.TextUtils;

public class BookItemModel extends BaseDataProvider {
  public String id;
  public String name;
  public String url;
  public String pid;
  public String hcate;
  public String type;
  public String icon;

  @Override
  public String toString() {
    return "BookItemModel [id=" + id + ", name=" + name + ", url=" + url + ", pid=" + pid + ", hcate=" + hcate + ", type="
        + type + ", icon=" + icon + "]";
  }


  /**
   * Scans the enum values for a matching code. A null, empty or unknown type yields NEWS, so "2"
   * gives WEBVIEW while "9" gives NEWS.
   */
  public BookItemModelTypeEnum getTypeEnum(){
    BookItemModelTypeEnum result = BookItemModelTypeEnum.NEWS;
    if (!TextUtils.isEmpty(type)){
      for (BookItemModelTypeEnum e:BookItemModelTypeEnum.values()){
        if (e.getValue().equals(type)){
          result=e;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Each constant is paired with the string code that is stored in type.
   */
  public enum BookItemModelTypeEnum{
    NEWS("1"),
    WEBVIEW("2"),
    EXAMPOINT("3");
    private BookItemModelTypeEnum(String value){
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    String value;
  }
}
