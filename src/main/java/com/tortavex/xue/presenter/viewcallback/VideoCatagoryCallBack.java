/*
 * Declares refreshes for a VideoCatagoryUseBean list and a VideoCatagoryChapterBean grid,
 * including one grid position, plus a list/grid style switch, scrolling to a position and a node
 * count.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;

import java.util.ArrayList;

public interface VideoCatagoryCallBack extends BaseCallBack {
    void listDataRefresh(ArrayList<VideoCatagoryUseBean> mListData);

    void gridDataRefresh(ArrayList<VideoCatagoryChapterBean> mData);

    void changeListStyle(boolean isListStyle);

    void notifyGridItem(ArrayList<VideoCatagoryChapterBean> mData, int position);

    void srollTo(int position);

    void setNodeMount(int nodeMount);
}
