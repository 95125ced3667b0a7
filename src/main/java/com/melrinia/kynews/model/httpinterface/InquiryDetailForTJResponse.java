/*
 * Holds one item's fields and can copy some of them into a NewsExtendModel from the kyad package.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kynews.model.BaseDataProvider;

public class InquiryDetailForTJResponse extends BaseDataProvider {
    public String id;
    public String url;
    public String title;
    public String ctime;
    public String area;
    public int type;

    /**
     * Builds a fresh model on each call with id, url and area only; title, ctime and type are not
     * carried over.
     */
    public NewsExtendModel generateExtendModel() {
        NewsExtendModel newsExtendModel = new NewsExtendModel();
        newsExtendModel.id = id;
        newsExtendModel.url = url;
        newsExtendModel.area = area;
        return newsExtendModel;
    }
}
