/*
 * Wraps a ChapterSectionResponseList in res; toString embeds that object's string inside brackets.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 根据科目和分类信息获得所有考点标题
 */
public class ChapterSectionResponse extends InterfaceResponseBase {
    public ChapterSectionResponseList res;

    @Override
    public String toString() {
        return "ChapterSectionResponse [res=" + res + "]";
    }
}
