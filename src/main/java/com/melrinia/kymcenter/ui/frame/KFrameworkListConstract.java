/*
 * Defines the contract for a framework list screen: the presenter handles retry clicks, item
 * clicks and the initial subject ID, while the view builds the grouped-item adapter, opens a
 * detail by frame ID, refreshes the list and shows status states.
 */
package com.melrinia.kymcenter.ui.frame;

import com.melrinia.kymcenter.model.FrameworkGroupItem;
import com.melrinia.kymcenter.model.FrameworkItem;
import com.melrinia.kymcenter.ui.BasePresenter;
import com.melrinia.kymcenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

public interface KFrameworkListConstract {
  interface View extends BaseView<Presenter> {
    void createListAdapter(ArrayList<FrameworkGroupItem> allData);

    void goToFrameDetail(int frameId);

    void nofifyAdapterDataChange();

    void showStatusContent(StatusLayout.STATUS status, String title, String text);
  }

  interface Presenter extends BasePresenter {

    void clickEmptyView();

    void clickFrameItem(FrameworkItem frameworkItem);

    boolean setInitParams(String subjectID);
  }
}
