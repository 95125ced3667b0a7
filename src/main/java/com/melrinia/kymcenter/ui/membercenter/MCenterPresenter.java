/*
 * Drives the member center screen. onStart creates four empty lists, hands two of them to the view
 * as adapter data, and fetches member info. A successful fetch stores the MemberInfo and swaps its
 * icon for the logged-in user's header URL. setUserInfo then rebuilds the lists and pushes the
 * header, VIP and tip fields to the view. Click handlers send analytics events and either open
 * URLs from the stored info or show the deck picker with the pendant or card list. A picked deck
 * is posted to the server. One mIsLoading flag is set in each request's onStart and cleared in its
 * onFinish. While it is set, a new fetch or save returns without doing anything.
 */
package com.melrinia.kymcenter.ui.membercenter;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.MemberDeck;
import com.melrinia.kymcenter.model.MemberDeckEnum;
import com.melrinia.kymcenter.model.MemberInfo;
import com.melrinia.kymcenter.model.MemberRight;
import com.melrinia.kymcenter.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kymcenter.model.httpinterface.MemberResponse;
import com.melrinia.kymcenter.ui.adapter.MCenterDeckOperateListAdapter;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class MCenterPresenter implements MCenterConstrace.Presenter {

    /**
     * Null until the first fetch succeeds. clickPendant, clickCard and both item click handlers
     * read its fields without a null check, so they expect a completed fetch.
     */
    private MemberInfo mMemberInfo;

    /**
     * The same list instances are kept after onStart and are refilled in place by setUserInfo.
     * mDeckList holds every privilege. The pendant and card lists start with a "none" entry,
     * followed by the matching privileges.
     */
    private ArrayList<MemberDeck> mDeckList;
    private ArrayList<MemberDeck> mPendantList;
    private ArrayList<MemberDeck> mCardList;
    private ArrayList<MemberRight> mLearnRightList;

    private MCenterConstrace.View mView;
    /**
     * Shared by the info fetch and the deck save, so either request blocks the other from
     * starting.
     */
    private boolean mIsLoading;

    public MCenterPresenter(MCenterConstrace.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        // The lists are created before the adapters, so the adapters hold these exact instances.
        // Later updates must mutate them rather than reassign them.
        mLearnRightList = new ArrayList<>();
        mPendantList = new ArrayList<>();
        mCardList = new ArrayList<>();
        mDeckList = new ArrayList<>();
        mView.createLearnRightAdapter(mLearnRightList);
        mView.createDeckRightAdapter(mDeckList);
        getMemberInfoFromServer();
    }

    @Override
    public void clickMiGu() {
        // Does nothing until info is loaded and a Migu URL exists; setUserInfo also hides the top
        // layout when that URL is empty.
        if (mMemberInfo != null && !TextUtils.isEmpty(mMemberInfo.miguurl)) {
            ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mMemberInfo.miguurl);
        }
    }

    @Override
    public void clickBuyTop() {
        GAHelper.sendEvent(GAHelper.ga_event_category_mcenter, GAHelper.ga_event_action_mcenter_buyvip, "top");
        clickBuy();
    }

    @Override
    public void clickBuyBottom() {
        GAHelper.sendEvent(GAHelper.ga_event_category_mcenter, GAHelper.ga_event_action_mcenter_buyvip, "bottom");
        clickBuy();
    }

    @Override
    public void clickBuyDeck() {
        clickBuy();
    }

    /**
     * Shared by the top, bottom and deck-picker buy buttons. It closes the picker before routing
     * to the purchase URL, and does nothing if info is missing or happyDay is empty.
     */
    private void clickBuy(){
        if (mMemberInfo != null && !TextUtils.isEmpty(mMemberInfo.happyDay)) {
            mView.hideDecksView();
            ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mMemberInfo.happyDay);
        }
    }

    @Override
    public void clickPendant() {
        String eventLabel = "pendant";
        // The label uses the user service's own VIP state, while the picker below gets the fetched
        // vp value.
        if(ArouterTurn.getUserInfoService().isUserVIP()){
            eventLabel = "pendant_vip";
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_mcenter, GAHelper.ga_event_action_mcenter_vip_right, eventLabel);

        // Here VIP means vp > 0; the item handlers instead pass vp to isUserVIP. Passing null
        // opens the picker with no tapped item.
        mView.showDecksView(null,mPendantList, mMemberInfo.vp > 0,mMemberInfo.icon);
    }

    @Override
    public void clickCard() {
        String eventLabel = "card";
        if(ArouterTurn.getUserInfoService().isUserVIP()){
            eventLabel = "card_vip";
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_mcenter, GAHelper.ga_event_action_mcenter_vip_right, eventLabel);

        mView.showDecksView(null,mCardList, mMemberInfo.vp > 0,mMemberInfo.icon);
    }

    @Override
    public void clickWord() {
        // Returns before sending any event, so no analytics are recorded when there is no word
        // URL.
        if(mMemberInfo == null || TextUtils.isEmpty(mMemberInfo.wordurl)){
            return;
        }
        String eventLabel = "word";
        if(ArouterTurn.getUserInfoService().isUserVIP()){
            eventLabel = "word_vip";
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_mcenter, GAHelper.ga_event_action_mcenter_vip_right, eventLabel);

        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mMemberInfo.wordurl);
    }

    @Override
    public void clickFramework() {
        String eventLabel = "frame";
        if(ArouterTurn.getUserInfoService().isUserVIP()){
            eventLabel = "frame_vip";
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_mcenter, GAHelper.ga_event_action_mcenter_vip_right, eventLabel);

        ArouterTurn.goToFrameworkList("");
    }

    @Override
    public void clickPeriodical() {
        String eventLabel = "priodical";
        if(ArouterTurn.getUserInfoService().isUserVIP()){
            eventLabel = "priodical_vip";
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_mcenter, GAHelper.ga_event_action_mcenter_vip_right, eventLabel);

        ArouterTurn.goToPeriodicalList("");
    }

    @Override
    public void clickLearnRightItem(MemberRight item) {
        if(item == null){
            return;
        }
        // The analytics label comes from the item's position. Index 0 to 3 map to English,
        // politics, word and framework labels, with a "_vip" form. For example, index 2 for a VIP
        // gives "word_vip". An item at index 4 or later sends no event.
        if (mLearnRightList.contains(item)) {
            boolean isVip = ArouterTurn.getUserInfoService().isUserVIP(String.valueOf(mMemberInfo.vp));
            int index = mLearnRightList.indexOf(item);
            String eventLabel = "";
            if(index == 0){
                if(isVip){
                    eventLabel = "periodical_engl_vip";
                }else{
                    eventLabel = "periodical_engl";
                }
            }
            if(index == 1){
                if(isVip){
                    eventLabel = "priodical_polit_vip";
                }else{
                    eventLabel = "priodical_polit";
                }
            }
            if(index == 2){
                if(isVip){
                    eventLabel = "word_vip";
                }else{
                    eventLabel = "word";
                }
            }
            if(index == 3){
                if(isVip){
                    eventLabel = "frame_vip";
                }else{
                    eventLabel = "frame";
                }
            }

            if(!TextUtils.isEmpty(eventLabel)){
                GAHelper.sendEvent(GAHelper.ga_event_category_mcenter, GAHelper.ga_event_action_mcenter_learn_right, eventLabel);
            }

        }
        // The URL opens for any non-null item, even one not found in the list.
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), item.url);
    }

    @Override
    public void clickDeckRightItem(MemberDeck item) {
        if(item == null){
            return;
        }
        boolean isVip = ArouterTurn.getUserInfoService().isUserVIP(String.valueOf(mMemberInfo.vp));
        String eventLabel = "";
        // The type is compared against the enum values. A type matching neither pendant nor card
        // shows no picker and sends no event.
        if (item.type == MemberDeckEnum.PENDANT.getValue()) {
            if(isVip){
                eventLabel = "pendant_vip";
            }else{
                eventLabel = "pendant";
            }
            mView.showDecksView(item,mPendantList, isVip,mMemberInfo.icon);


        }
        if (item.type == MemberDeckEnum.CARD.getValue()) {
            if(isVip){
                eventLabel = "card_vip";
            }else{
                eventLabel = "card";
            }
            mView.showDecksView(item,mCardList, isVip,mMemberInfo.icon);
        }

        if(!TextUtils.isEmpty(eventLabel)){
            GAHelper.sendEvent(GAHelper.ga_event_category_mcenter, GAHelper.ga_event_action_mcenter_deck_right, eventLabel);
        }
    }

    @Override
    public void saveDeckInfo(MemberDeck item) {
        // The picker closes even when doSaveOperate returns early, for a null item, a busy request
        // or an unknown type.
        mView.hideDecksView();
        doSaveOperate(item);
    }

    @Override
    public void clickEmpty() {
        getMemberInfoFromServer();
    }

    @Override
    public void loginChange(OnLoginChangedEvent event) {
        // Login events that arrive after the view is no longer valid are ignored.
        if(event == null || mView == null || !mView.isViewValid()){
            return;
        }
        getMemberInfoFromServer();
    }

    @Override
    public void onBackPress() {
        // The first back press closes the picker; the next one finishes the screen.
        if(mView.isDecksViewVisiable()){
            mView.hideDecksView();
        }else{
            mView.finishView();
        }
    }

    @Override
    public void onViewDestory() {

    }

    private void getMemberInfoFromServer() {
        // A refresh requested while any request is running, such as a retry from clickEmpty or a
        // login change, is dropped rather than queued.
        if (mIsLoading) {
            return;
        }
        String url = new Constant().INTERFACE_URL_GET_MCENTER_DETAIL;
        BaseHttpClient.get("MCENTER_GET", url, new HttpLoadListener<MemberResponse>() {
            @Override
            public void onSuccess(int requestId, MemberResponse data) {
                // A null response, a missing res or an invalid view all end in the error status,
                // and the stored info is left unchanged.
                if (data == null || data.res == null || mView.isViewValid() == false) {
                    mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
                    return;
                }
                mMemberInfo = data.res;
                // The server's icon is replaced by the header URL for the current UID before the
                // view is filled.
                mMemberInfo.icon = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(ArouterTurn.getLoginService().getUID());
                setUserInfo();
            }

            @Override
            public void onStart() {
                // The status layout is hidden and the flag is raised as the request begins;
                // onFinish hides the progress and clears the flag.
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
                mIsLoading = true;
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                mIsLoading = false;
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
            }
        });
    }


    private void setUserInfo() {
        if (!mView.isViewValid()) {
            return;
        }
        // Cleared in place because the adapters hold these references. Without clearing, each
        // repeated fetch would append duplicate entries.
        mDeckList.clear();
        mPendantList.clear();
        mCardList.clear();
        mLearnRightList.clear();

        // Leading "none" entries let the user clear the current pendant or card
        MemberDeck noPendant = new MemberDeck();
        noPendant.type = MemberDeckEnum.PENDANT.getValue();
        noPendant.templet = MCenterDeckOperateListAdapter.DECK_NONE_STR;
        noPendant.material = "";
        mPendantList.add(noPendant);

        MemberDeck noCard = new MemberDeck();
        noCard.type = MemberDeckEnum.CARD.getValue();
        noCard.templet = MCenterDeckOperateListAdapter.DECK_NONE_STR;
        noCard.material = "";
        mCardList.add(noCard);


        mView.setTopLayout(!TextUtils.isEmpty(mMemberInfo.miguurl), mMemberInfo.migutitle);
        mView.setUserHeader(mMemberInfo.icon);
        mView.setUserPendant(mMemberInfo.pendant);

        // The fetched vp is passed as a string to decide the name style, the end-date or no-VIP
        // text, and which buy elements show.
        boolean isVip = ArouterTurn.getUserInfoService().isUserVIP(String.valueOf(mMemberInfo.vp));

        if (isVip) {
            mView.setUserName(mMemberInfo.uname,true);
            mView.setVipTime(mView.getNowActivity().getString(R.string.kymcenter_mcenter_vipendday, mMemberInfo.vpeday));
        } else {
            mView.setUserName(mMemberInfo.uname,false);
            mView.setVipTime(mView.getNowActivity().getString(R.string.kymcenter_mcenter_novip_tip));
        }
        // The bottom buy layout and the top tip show only for non-VIP users; the member number
        // shows only for VIP users.
        mView.setBottomOperateLayoutVisiable(!isVip);
        mView.setTopBuyTip(mMemberInfo.vpintro);
        mView.setTopBuyTipVisiable(!isVip);

        mView.setVipNOVisiable(isVip,mMemberInfo.vpnumber);

        mView.setBottomBuyTip(mMemberInfo.vptips);

        // rights is added without a null check, while privileges may be null.
        mLearnRightList.addAll(mMemberInfo.rights);

        if (mMemberInfo.privileges != null) {
            mDeckList.addAll(mMemberInfo.privileges);
            int size = mMemberInfo.privileges.size();

            for (int i = 0; i < size; i++) {
                MemberDeck item = mMemberInfo.privileges.get(i);
                // Every privilege goes into mDeckList. Type 1 is also added to the pendant list
                // and type 2 to the card list, each after its "none" entry. For example, types [1
                // A, 2 B, 3 C] give a deck list of A, B, C, pendants of none, A, and cards of
                // none, B.
                if (item.type == 1) {
                    mPendantList.add(item);
                } else if (item.type == 2) {
                    mCardList.add(item);
                }
            }
        }

        mView.notifyDeckRightDataChange();
        mView.notifyLearnRightDataChange();

        // The initial cover is removed only after all fields and lists are filled.
        mView.setInitCoverVisiable(false);
    }

    private void doSaveOperate(final MemberDeck item) {
        if (item == null) {
            return;
        }
        if (mIsLoading) {
            return;
        }
        // An unrecognized type returns before any request is made.
        MemberDeckEnum itemENum = MemberDeckEnum.getDeckTypeEnum(item.type);
        if (itemENum == null) {
            return;
        }



        // One key is sent, "pendant" or "card", carrying the item's material. Choosing the "none"
        // entry sends an empty material.
        SimpleArrayMap<String, Object> parames = new SimpleArrayMap<>();
        if (itemENum == MemberDeckEnum.PENDANT) {
            parames.put("pendant", item.material);
        }
        if (itemENum == MemberDeckEnum.CARD) {
            parames.put("card", item.material);
        }

        String url = new Constant().INTERFACE_URL_POST_MCENTER_DECK;
        // Captured for the callback: only a pendant change updates the shown pendant, while a card
        // change relies on the user info refresh.
        final boolean isPendant = itemENum == MemberDeckEnum.PENDANT ? true : false;

        BaseHttpClient.post("member_deck_put", url, parames, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int requestId, InterfaceResponseBase data) {
                if(!mView.isViewValid()){
                    return;
                }
                if (data == null) {
                    mView.showToastTip(mView.getNowActivity().getString(R.string.info_operate_faile_tip_string));
                    return;
                }
                // A state of "0" is treated as failure. The server's errmsg is shown if present,
                // otherwise the generic failure text.
                if ("0".equals(data.state)) {
                    if (TextUtils.isEmpty(data.errmsg)) {
                        mView.showToastTip(mView.getNowActivity().getString(R.string.info_operate_faile_tip_string));
                    } else {
                        mView.showToastTip(data.errmsg);
                    }
                    return;
                }
                if (isPendant) {
                    mView.setUserPendant(item.material);
                }
                mView.showToastTip(mView.getNowActivity().getString(R.string.info_operate_success_tip_string));
                // After a successful save, the user info held by the login service is refreshed.
                ArouterTurn.getLoginService().doRefreshUserInfo();
            }

            @Override
            public void onStart() {
                // Raising the flag here makes getMemberInfoFromServer and further saves return
                // until onFinish clears it.
                mIsLoading = true;
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                mIsLoading = false;
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Network failures show the generic failure toast, unless the view is gone.
                if(!mView.isViewValid()){
                    return;
                }
                mView.showToastTip(mView.getNowActivity().getString(R.string.info_operate_faile_tip_string));
            }
        });
    }


}
