/*
 * Extends InterfaceResponseListBase with a list of SuggestionItemModel entries, null until
 * assigned.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.SuggestionItemModel;

import java.util.ArrayList;

public class SuggestResponseList extends InterfaceResponseListBase
{
    public ArrayList<SuggestionItemModel> list;
}
