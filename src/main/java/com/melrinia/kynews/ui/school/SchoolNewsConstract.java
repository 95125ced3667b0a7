/*
 * Defines the contract between the school news screen and its presenter. View lists the UI
 * operations the presenter may request, such as status display, adapter creation and notification,
 * navigation and refresh control. Presenter lists the user and lifecycle events the view forwards.
 */
package com.melrinia.kynews.ui.school;

import android.content.Intent;

import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.LinkedList;

interface SchoolNewsConstract {

    interface View extends BaseView<Presenter> {

        /**
         * Only one of the two tips is used, chosen by the status: nothingTip for NOTHING and
         * errorTip for ERROR. INVISIBLE uses neither.
         */
        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        void notifyContentAdapter();

        void stopListStatus();

        /**
         * The view must keep the given list instance so that changes the presenter makes later
         * show up on notify.
         */
        void createContentListAdapter(LinkedList<BaseDataProvider> dataList);

        void setMajorText(String majorText);

        void setApptitle(String titleStr);

        void setApptitleRightText(String rightText);

        void doFinish();

        void goSuggest(String url, String lable);

        /**
         * Starts a list refresh from the top; loading itself is driven by the list's refresh
         * callback.
         */
        void makeListRefresh();

        void goNewsDetail(String id);

        void goBrowser(String url);

        /**
         * True when the empty layout currently shows the NOTHING state.
         */
        boolean isStatusNothing();

        void goSelectMajor(String majorID, String schID, int type);
    }

    interface Presenter extends BasePresenter {

        // 接收上个页面的参数
        boolean setInitParam(UniversityModel planModel, String uniTitle);

        // 接收专业赛选结果
        void onReceiveMajorEvent(OnSelectMajorEvent event);

        // 列表刷新
        void onListRefresh(boolean isFromTop);

        // 列表条目点击
        void onListItemClick(int position);

        /**
         * Called when the empty or error layout is tapped.
         */
        void onEmptyClick();

        void onFeedbackClick();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onMajorClick();

        /**
         * Read by the view while it binds views, after setInitParam has stored the title.
         */
        String getAppTitle();
    }
}
