/*
 * Describes one emoji or sticker entry, whether local, custom or fetched from the network,
 * together with its display size.
 */
package com.garrora.melrinia.bean;

/**
 * Class Fuction: 表情输入item Model
 */

public class ChatExprItemModel{

  public String exprName;

  /**
   * Holds the int from ExprTypeEnum.getValue(), for example 3 for NETEXPR.
   */
  public int exprType; //exprType 1:本地表情 2:自定义表情 3:网络表情

  public String packetId; // 表情包id

  /**
   * 本地表情URI（区别于自定义表情）
   */
  public String exprShowName;

  /**
   * 网络表情URI
   */
  public String url;

  public int imgWidth;

  public int imgHeight;

  public enum ExprTypeEnum {
    LOCALEMOJI(1),
    LOCALSELF(2),
    NETEXPR(3);


    private ExprTypeEnum(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    int value;
  }
}
