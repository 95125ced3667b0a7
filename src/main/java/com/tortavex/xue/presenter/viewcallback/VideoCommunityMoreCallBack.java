/*
 * Declares callbacks to show a VideoCommunityListBean, close the fragment, react to data or theme
 * changes, show messages, open an edit dialog for a pId, and show loading states.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

public interface VideoCommunityMoreCallBack extends BaseCallBack {
    void setData(VideoCommunityListBean bean);

    void closeFragment();

    void dataChanged();

    void changeTheme();

    void showMessage(String message);

    void setLoadingVisible(boolean visible);

    void showEditDialog(String pId);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
