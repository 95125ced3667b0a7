/*
 * Data for one framework diagram, with image links, flags and go-to fields. toString prints every
 * field.
 */
package com.melrinia.kymcenter.model;

/**
 * 框架图
 */
public class FrameworkItem extends BaseDataProvider {

    public int id;
    public String name;//": "2018年经济学考研大纲解析（21讲）",
    public String kid;
    public boolean ispower;
    public String pic;
    public String thumbnail;
    public long ctime;
    public int free;
    public String gotitle;
    public String gotips;
    public String gourl;

    /**
     * The output labels gotitle, gotips and gourl as buytitle, buytips and buyurl, so log text
     * uses names that differ from the fields.
     */
    @Override
    public String toString() {
        return "FrameworkItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", kid='" + kid + '\'' +
                ", ispower=" + ispower +
                ", pic='" + pic + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", ctime=" + ctime +
                ", free=" + free +
                ", buytitle='" + gotitle + '\'' +
                ", buytips='" + gotips + '\'' +
                ", buyurl='" + gourl + '\'' +
                '}';
    }
}
