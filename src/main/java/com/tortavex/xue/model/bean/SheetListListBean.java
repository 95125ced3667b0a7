/*
 * BaseListBean fields plus paper items and their filter options.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 试卷Bean
 */

public class SheetListListBean extends BaseListBean{

    public ArrayList<SheetListItem> list;
    public SheetFilterBean filter;
}
