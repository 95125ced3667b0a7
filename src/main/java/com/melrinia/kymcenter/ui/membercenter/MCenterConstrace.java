/*
 * Defines the contract between the member center screen and its presenter. The view exposes
 * setters for the user's header, pendant, name, VIP text, buy tips and two right lists, plus a
 * deck picker overlay. The presenter receives the screen's clicks, back presses and login changes.
 * The presenter hands its own lists to createLearnRightAdapter and createDeckRightAdapter once,
 * then refills them and calls the matching notify method.
 */
package com.melrinia.kymcenter.ui.membercenter;

import android.app.Activity;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.model.MemberDeck;
import com.melrinia.kymcenter.model.MemberRight;
import com.melrinia.kymcenter.ui.BasePresenter;
import com.melrinia.kymcenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

public interface MCenterConstrace {

    interface View extends BaseView<View> {

        void setUserHeader(String urlStr);

        void setUserPendant(String urlStr);

        void setUserName(String user,boolean isVip);

        void setVipTime(String time);

        /**
         * The visible flag and the member number are passed together; the presenter shows the
         * number only for VIP users.
         */
        void setVipNOVisiable(boolean visiable,String number);

        void setBottomOperateLayoutVisiable(boolean visiable);

        void setInitCoverVisiable(boolean visiable);

        void setTopBuyTip(String tipStr);

        void setTopBuyTipVisiable(boolean visiable);

        void setBottomBuyTip(String tipStr);

        void createLearnRightAdapter(ArrayList<MemberRight> list);

        void createDeckRightAdapter(ArrayList<MemberDeck> list);

        void notifyLearnRightDataChange();

        void notifyDeckRightDataChange();

        void setTopLayout(boolean showMigu,String miguTitle);

        /**
         * deck is the tapped item, or null when the picker is opened from the pendant or card
         * button; decksList holds the choices to show.
         */
        void showDecksView(MemberDeck deck,ArrayList<MemberDeck> decksList,boolean isVip,String headerIcon);

        void hideDecksView();

        /**
         * Back handling checks this to decide whether to close the picker or finish the screen.
         */
        boolean isDecksViewVisiable();

        void finishView();

        void showStatusContent(StatusLayout.STATUS status, String statusTxt, String mContentTxt);

        Activity getNowActivity();

    }

    interface Presenter extends BasePresenter{

        void clickMiGu();

        void clickBuyTop();

        void clickBuyBottom();

        void clickPendant();

        void clickCard();

        void clickWord();

        void clickFramework();

        void clickPeriodical();

        void clickLearnRightItem(MemberRight item);

        void clickDeckRightItem(MemberDeck item);

        void clickBuyDeck();

        void saveDeckInfo(MemberDeck item);

        void clickEmpty();

        void loginChange(OnLoginChangedEvent event);
    }

}
