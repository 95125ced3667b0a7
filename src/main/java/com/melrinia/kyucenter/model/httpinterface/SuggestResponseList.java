/*
 * Paged list wrapper that holds SuggestionItemModel entries beside the inherited skip, total and
 * page-size fields.
 */
package com.melrinia.kyucenter.model.httpinterface;

import com.melrinia.kyucenter.model.SuggestionItemModel;

import java.util.ArrayList;

public class SuggestResponseList extends InterfaceResponseListBase {
    public ArrayList<SuggestionItemModel> list;
}
