/*
 * Serializable word-book entry from the book-list response, whose getCloneBean copies every
 * instance field into a new object. All the fields are ints or Strings, and Strings are immutable,
 * so changing a field on the copy never affects the original.
 */
package com.melrinia.kyenglishword.model;

/**
 * Description:　英语单词书的实体类
 */
public class EnglishWordBookBean extends BaseDataProvider {

    //全部单词书的类型
    public static int BOOK_TYPE_ALL = -1;

    public int id;
    public String name;
    public String img;
    public int version;
    public int total;
    public String url;
    public int isjump;
    public int ishot;
    public String bewrite;
    public int isfast;

    @Override
    public String toString() {
        return "EnglishWordBookBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", version=" + version +
                ", total=" + total +
                ", url='" + url + '\'' +
                ", isjump=" + isjump +
                ", ishot=" + ishot +
                ", bewrite='" + bewrite + '\'' +
                ", isfast=" + isfast +
                '}';
    }

    /**
     * Copies each of the ten instance fields by hand. A field added to the class must also be
     * copied here, or the clone will keep that field's default value.
     */
    public EnglishWordBookBean getCloneBean() {
        EnglishWordBookBean bookBean = new EnglishWordBookBean();
        bookBean.id = id;
        bookBean.version = version;
        bookBean.total = total;
        bookBean.img = img;
        bookBean.name = name;
        bookBean.url = url;
        bookBean.isjump = isjump;
        bookBean.ishot = ishot;
        bookBean.bewrite = bewrite;
        bookBean.isfast = isfast;

        return bookBean;
    }
}
