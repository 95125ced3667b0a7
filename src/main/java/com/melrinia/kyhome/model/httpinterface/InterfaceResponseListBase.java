/*
 * Carries the paging fields skip, total and psize for list responses, all held as strings, so any
 * arithmetic on them needs parsing first; toString prints them inside brackets.
 */
package com.melrinia.kyhome.model.httpinterface;

/**
 *
 * @Description:这是页列表数据 包含的字段内容
 */
public class InterfaceResponseListBase {
    public String skip;
    public String total;
    public String psize;


    @Override
    public String toString() {
        return "InterfaceResponseListBase [skip=" + skip + ", total=" + total
                + ", psize=" + psize + "]";
    }
}
