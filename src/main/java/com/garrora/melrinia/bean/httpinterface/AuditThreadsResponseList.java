/*
 * Holds two payload lists, ThreadModel entries in list and CommonListType entries in cate, beside
 * whatever InterfaceResponseListBase declares; toString prints both and writes null for a missing
 * one.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.ThreadModel;

import java.util.ArrayList;

/**
 * 审核主题
 */

public class AuditThreadsResponseList extends InterfaceResponseListBase {
    public ArrayList<ThreadModel> list  ;
    public ArrayList<CommonListType> cate ;

    @Override
    public String toString() {
        return "AuditThreadsResponseList{" +
                "list=" + list +
                ", cate=" + cate +
                '}';
    }
}
