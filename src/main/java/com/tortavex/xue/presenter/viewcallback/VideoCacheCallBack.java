/*
 * Declares what an implementer must handle beyond BaseCallBack: a chapter list, a count, a
 * leftSize string and a download animation call.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;

import java.util.ArrayList;

public interface VideoCacheCallBack extends BaseCallBack {
    void setListData(ArrayList<VideoCatagoryChapterBean> resultList);

    void setMount(int mount);

    void setLeftSize(String leftSize);

    void downloadAnimation();
}
