/*
 * InterfaceResponseListBase subclass that holds its EnglishWordBookBean entries in the public list
 * field.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.EnglishWordBookBean;

import java.util.ArrayList;

/**
 * 专家词本
 */

public class EnglishWordBookResponseList extends InterfaceResponseListBase {
    public ArrayList<EnglishWordBookBean> list ;
}
