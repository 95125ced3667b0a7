/*
 * Sheet payload with a SheetInfoBean header, AnswerModel answers and SheetModel entries. toString
 * prints only list, so info and answer never appear in its output.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.AnswerModel;
import com.garrora.melrinia.bean.SheetInfoBean;
import com.garrora.melrinia.bean.SheetModel;

import java.util.ArrayList;

public class SheetListResponseList extends InterfaceResponseListBase{
	public SheetInfoBean info;
	public ArrayList<AnswerModel> answer;
	public ArrayList<SheetModel> list;

    @Override
    public String toString() {
        return "SheetListResponseList{" +
                "list=" + list +
                '}';
    }
}
