/*
 * Holds a list of NewsFilterModel entries as the payload of DefaultLanMuResultResponse.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.NewsFilterModel;

import java.util.ArrayList;

public class DefaultLanMuResponseList extends InterfaceResponseListBase{
	public ArrayList<NewsFilterModel> list;
}
