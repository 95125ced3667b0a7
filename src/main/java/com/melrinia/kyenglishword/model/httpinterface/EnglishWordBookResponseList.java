/*
 * Paging payload whose list holds word books, on top of the skip, total and psize strings it
 * inherits.
 */
package com.melrinia.kyenglishword.model.httpinterface;

import com.melrinia.kyenglishword.model.EnglishWordBookBean;

import java.util.ArrayList;

/**
 * Description:　英语词书列表的包装类
 */
public class EnglishWordBookResponseList extends InterfaceResponseListBase {

    public ArrayList<EnglishWordBookBean> list;
}
