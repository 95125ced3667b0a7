/*
 * Contract for the password setting screen. The presenter first receives the change flag and the
 * check tag through initParams, and a false result stops the screen. After that it receives text
 * changes and taps. The View only renders what it is told and returns the raw typed text.
 */
package com.melrinia.kylogin.ui.password;

import com.melrinia.kylogin.ui.BasePresenter;
import com.melrinia.kylogin.ui.BaseView;
import com.garrora.user.fusion.entity.TalAccResp;

import java.util.List;

public interface SetPwdConstract {
    interface Presenter extends BasePresenter {
        boolean initParams(boolean isModify, String tag);

        void onInputChange(String info);

        void onCommitClick();

        void onPwdDetailClick();

        void onAppListCommitClick();
    }

    interface View extends BaseView<SetPwdConstract.Presenter> {
        void setShowCommitCover(boolean show);

        void setPwdShowDetail(boolean show);

        void finishView();

        void setApptitleInfo(String info);

        void showAppList(String message, List<TalAccResp.AccountSharedInfoResp.ApplistBean> applistBeans);

        void hideAppList();

        String getInputInfo();

        void setPwdClearVisiable(boolean visiable);

        void hideSoftInput();

    }
}
