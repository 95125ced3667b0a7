/*
 * Presents the user's profile page: it fills the view from the cached login model and turns user
 * taps into server updates, pickers or navigation. Most profile edits funnel through
 * upLoadPerfect, which posts the changed fields with an update_type and, on success, re-caches the
 * returned model via settingFinish and redraws every field. Year and region lists are fetched
 * lazily and cached in fields, with the year list also falling back to a stored JSON copy.
 * One-shot boolean flags link a user action to the event or callback that later completes it, so
 * each flag must be set before the action that triggers its event.
 */
package com.melrinia.kyuserinfo.ui.info;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.model.event.ChangeHeaderEvent;
import com.melrinia.kybaseapp.model.event.ChangeSubjectEvent;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent;
import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.event.ChangePwdEvent;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.httpinterface.LoginResponse;
import com.melrinia.kylogin.model.httpinterface.PerfectResultResponse;
import com.melrinia.kylogin.model.httpinterface.YearResponse;
import com.melrinia.kylogin.utils.LoginSettings;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.CityModel;
import com.melrinia.kyuserinfo.model.httpinterface.CityResponse;
import com.melrinia.kyuserinfo.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyuserinfo.util.UserInfoSettings;
import com.melrinia.kyuserinfo.util.Utility;
import com.melrinia.kywidgetlib.CustomToast;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldaza.BaseApplication;
import com.daldaza.photo.PhotoPickManager;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The view is passed to the constructor and never replaced; callbacks that may arrive after the
 * screen is gone check isViewValid before touching it.
 */
public class MyInfoPresenter implements MyInfoContract.Presenter {

    private MyInfoContract.View mView;
    /**
     * Filled in onStart before the first year request, so getYearFromServer must not run earlier.
     */
    private String yearRequestUrl = "";
    /**
     * One-shot flag set by onBSCHoolClick so that only the university result following that click
     * is uploaded as preschid.
     */
    private boolean isReceiveSelectUniversityForPre = false;
    /**
     * One-shot flag set by onMajorClick or setUpdateType, consumed by the first major event that
     * follows.
     */
    private boolean isReceiveSelectMajorResult = false;
    /**
     * Sent as update_type by upLoadPerfect and reset to "0" there: "1" after onSchoolClick, "2"
     * after onMajorClick, or any value from setUpdateType.
     */
    private String updateType = "0";

    private boolean mIsAudoShowYear = false;
    private boolean mIsAudoShowSch = false;
    private boolean mIsAudoShowMajor = false;
    /**
     * Set by settingFinish just before it posts its own OnLoginChangedEvent, so
     * onReceiveLoginChangeEvent ignores that one event instead of closing the view.
     */
    private boolean mIsSelfSendEvent = false;


    /**
     * Regions grouped by parent id: key "0" holds the provinces, and each province id keys its own
     * cities.
     */
    protected ConcurrentHashMap<String,CopyOnWriteArrayList<CityModel>> allRegionMap = new ConcurrentHashMap<>();
    protected CopyOnWriteArrayList<CityModel> provienceList;
    protected CopyOnWriteArrayList<CityModel> cityList;
    /**
     * Indexes of the user's stored province and city, passed to the dialog as its initial
     * selection.
     */
    protected int proviencePosition;
    protected int cityPosition;
    String headerUrl;
    private ArrayList<String> yearList;
    private PhotoPickManager mPhotoPickManager;

    /**
     * Null both before the first load and while a reload is in flight; safeCheckStatus blocks the
     * phone and password actions until it is set.
     */
    private TalAccResp.SafeInfoResp mSafeInfoResp;
    private String mChangePhoneText;
    private boolean mLoadingSafeInfo;
    /**
     * Set when a password change had to go through phone binding first; onReceivePhoneEvent then
     * opens the set-password screen once the bind event arrives.
     */
    private boolean mIsPwdWaitBindPhone;


    MyInfoPresenter(MyInfoContract.View view){
        mView = view;
    }
    @Override
    public void onStart() {
        // Read before anything can call setSafeInfoToUser, which measures this text to place its
        // colour span.
        mChangePhoneText = BaseApplication.getContext().getString(R.string.kyuserinfo_phone_change);
        setUserInfo();
        headerUrl = Utility.getUserHeaderIamgeUrl(LoginManager.getUserBasicInfoModel().uid);
        loadHeader();
        // Created before getYearFromServer because handleYearData clears and refills this list and
        // onYearClick reads its size.
        yearList = new ArrayList<>();
        yearRequestUrl = new Constant().INTERFACE_URL_GET_EXAMYEAR;
        getYearFromServer();

        mPhotoPickManager = new PhotoPickManager((FragmentActivity) mView.getNowActivity());
        // The major picker opens here immediately, while the school window waits for window focus
        // and the year picker waits for the year data.
        if(mIsAudoShowMajor){
            mIsAudoShowMajor = false;
            onMajorClick();
        }
    }

    @Override
    public void onViewResume() {
    }

    @Override
    public void onViewDestory() {
        // Every BaseHttpClient call in this class uses the simple class name as its tag, so this
        // cancels all of them; the safe-info request goes through TalAccApiFactory and is not
        // covered, which is why its callbacks check isViewValid.
        BaseHttpClient.cancelRequest(null,this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        if(mView.isSchoolWindowVisiable()){
            mView.hideSchoolWindow();
        }else{
            mView.doFinish();
        }
    }

    @Override
    public boolean setInitParams(boolean isAudoShowYear,boolean isAutoShowSch,boolean isAudoShowMajor) {
        // All three flags are cleared first, then at most one is raised, in the priority school,
        // major, year; every path returns true.
        mIsAudoShowYear  = false;
        mIsAudoShowSch = false;

        mIsAudoShowMajor = false;
        if(isAutoShowSch){
            mIsAudoShowSch = true;
            return true;
        }

        if(isAudoShowMajor){
            mIsAudoShowMajor = true;
            return true;
        }

        if(isAudoShowYear){
            mIsAudoShowYear = true;
            return true;
        }
        return true;
    }

    @Override
    public void onReceiveSelectUniversityEvent(OnSelectUniversityEvent event) {
        if (event == null) return;
        // Events arriving without a preceding onBSCHoolClick are ignored.
        if (isReceiveSelectUniversityForPre) {
            isReceiveSelectUniversityForPre = false;
            HashMap<String, String> map = new HashMap<>();
            map.put("preschid", event.universityID);
            upLoadPerfect(map);
        }
    }

    @Override
    public void onReceiveSelectMajorEvent(OnSelectMajorEvent event) {
        if (event == null) return;
        if (isReceiveSelectMajorResult) {
            isReceiveSelectMajorResult = false;
            HashMap<String, String> map = new HashMap<>();
            map.put("speid", event.majorID);
            upLoadPerfect(map);
        }
    }

    @Override
    public void onReceivePhoneEvent(PhoneEvent event) {
        if(event == null)return;
        // Any phone event refreshes the cached safe info, because the bound phone may have
        // changed.
        getUserPhonePwdInfo();

        if(event.isBindPhone && mIsPwdWaitBindPhone){
            ArouterTurn.goToSetPwd(true,event.bindCheckTag);
            mIsPwdWaitBindPhone = false;
        }
    }

    @Override
    public void onReceiveLoginChangeEvent(OnLoginChangedEvent event) {
        // Skips exactly one event, the echo of settingFinish; a real login change elsewhere closes
        // the page.
        if(mIsSelfSendEvent){
            mIsSelfSendEvent = false;
            return;
        }

        if (event.isLoginChanged) {
            mView.doFinish();
        }

    }

    @Override
    public void onReceivePwdEvent(ChangePwdEvent event) {
        if(event == null)return;
        getUserPhonePwdInfo();
    }

    @Override
    public void onChangeSubjectEvent(ChangeSubjectEvent event) {
        if(event == null)return;
        mView.setSubjectText(event.names);

        // Writes the new subject ids and names into the cached model and hands it back to
        // LoginManager.doUserLogin so other readers of the model see them.
        UserBasicInfoModel userBasicInfoModel = LoginManager.getUserBasicInfoModel();
        userBasicInfoModel.subids = event.ids;
        userBasicInfoModel.subnames = event.names;
        LoginManager.doUserLogin(userBasicInfoModel);
    }

    @Override
    public void onChangeUserNameEvent(String userName) {
        updateUserName(userName);
    }

    @Override
    public void onCityClick() {
        // Regions are fetched once per presenter; later clicks reuse allRegionMap without a
        // network call.
        if (allRegionMap == null || allRegionMap.size() == 0) {
            getCityInfoFromServer();
        } else {
            showRegionDialog();
        }
    }

    @Override
    public void onHeaderClick(Activity activity) {
            // Image-only selection, camera allowed, a single pick, cropped to 400 by 400; the
            // result passed on is the cropped file path of the first item.
            PictureSelectionModel model = mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
            model.isCamera(true);
            model.maxSelectNum(1);
            model.enableCrop(true);
            model.cropWH(400,400);
            mPhotoPickManager.startImage(model, new PhotoPickManager.OnPhotoResult() {
                @Override
                public void onResult(boolean isSucces, List<LocalMedia> selectList) {
                    // An empty or null selection is reported with a toast and nothing is uploaded.
                    if (selectList == null || selectList.size() == 0) {
                        CustomToast.makeText(R.string.info_take_capture_faile_tip_string, 1000);
                        return;
                    }
                    onHeaderPicFinish(selectList.get(0).getCutPath());
                }
            });
    }

    @Override
    public void onSchoolClick() {
        // Marks the next upLoadPerfect (for example from onSchoolEditResult) as a school update.
        updateType = "1";
        mView.showSchoolWindow(LoginManager.getUserBasicInfoModel());
    }

    @Override
    public void onMajorClick() {
        isReceiveSelectMajorResult = true;
        updateType = "2";
        mView.goSelectMajor(LoginManager.getUserBasicInfoModel().speid);
    }

    @Override
    public void setUpdateType(String type) {
        // Arms the major result flag even when the caller passes a type other than "2".
        isReceiveSelectMajorResult = true;
        updateType = type;
    }

    @Override
    public void onYearClick() {
        // With no years loaded yet, the click arms the auto-show flag and refetches;
        // handleYearData then opens the picker when the data arrives.
        if(yearList.size() == 0){
            mIsAudoShowYear = true;
            getYearFromServer();
            return;
        }
        mView.showYearSelect(yearList);

    }

    @Override
    public void onBSCHoolClick() {
        isReceiveSelectUniversityForPre = true;
        mView.goSelectSchool(LoginManager.getUserBasicInfoModel().preschid, "1");
    }

    @Override
    public void onBindPhoneClick() {
        // Cleared on every bind click, so a password flow left unfinished is not resumed after an
        // unrelated bind.
        mIsPwdWaitBindPhone = false;
        if(!safeCheckStatus())return;

        // An empty phone or the literal "0" both mean no phone is bound, so the bind screen opens;
        // otherwise the change-phone check screen opens.
        if(TextUtils.isEmpty(mSafeInfoResp.phone) || "0".equals(mSafeInfoResp.phone)){
            ArouterTurn.gotoBindOrChangePhoneActivity(false,"");
        }else{
            ArouterTurn.gotoChangePhoneCheckActivity();
        }
    }

    @Override
    public void onChangePassWordClick() {
        if(!safeCheckStatus())return;

        // 未设置密码
        if("0".equals(mSafeInfoResp.password)){
            ArouterTurn.goToSetPwd(false,"");
        }else if(!TextUtils.isEmpty(mSafeInfoResp.phone) && !"0".equals(mSafeInfoResp.phone)){
            ArouterTurn.goToPwdCheckPhone();
        }else{
            mIsPwdWaitBindPhone = true;
            ArouterTurn.gotoBindOrChangePhoneActivity(false,"");
        }

    }

    /**
     * Returns true only when safe info is loaded. When it is missing and no load is running, a
     * load is started, so the user's next tap can succeed.
     */
    private boolean safeCheckStatus() {
        if(mLoadingSafeInfo){
            mView.showToastTip("正在获取密码状态");
            return false;
        }
        if(mSafeInfoResp == null){
            mView.showToastTip("正在获取密码状态");
            getUserPhonePwdInfo();
            return false;
        }
        return true;
    }

    @Override
    public void onCitySelected(CityModel proModel, CityModel cityModel) {
        // Uploads only when the chosen city id differs from the stored one; the province id is
        // sent with it.
        if(!cityModel.id.equals(LoginManager.getUserBasicInfoModel().cityid)){
            HashMap<String, String> map = new HashMap<>();
            map.put("proid", proModel.id);
            map.put("cityid", cityModel.id);
            upLoadPerfect(map);
        }
    }

    @Override
    public void onYearSelected(String year) {
        HashMap<String, String> map = new HashMap<>();
        // Selecting the year already stored sends nothing.
        if(!year.equals(LoginManager.getUserBasicInfoModel().year)){
            map.put("year", year);
            upLoadPerfect(map);
        }
    }

    @Override
    public void onViewWindowFocusChange(boolean hasFocus) {
        // Waits for focus so the school window is shown only once the view's window is focused;
        // the flag is cleared so it opens once.
        if(mIsAudoShowSch && hasFocus){
            mIsAudoShowSch = false;
            onSchoolClick();
        }
    }

    @Override
    public void onSchoolEditResult(String schools) {
        HashMap<String, String> map = new HashMap<>();
        map.put("schids", schools);
        upLoadPerfect(map);
    }


    /**
     * 修改笔名
     */
    protected void updateUserName(final String name) {

        // No progress or validity check happens before posting; onStart and onFinish of the
        // listener drive the progress indicator.
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_uname, "commit");
        String url = new com.melrinia.kylogin.Constant().INTERFACE_URL_POST_UPLOADUNAME;
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("name", name);
        BaseHttpClient.post(this.getClass().getSimpleName(), url, map, new HttpLoadListener<PerfectResultResponse>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();

            }

            @Override
            public void onSuccess(int code, PerfectResultResponse upresult) {
                // Result handling: state "1" applies the name to the view. Any other state shows
                // the server's errtype and errmsg when res is present (and logs an analytics error
                // event), otherwise shows errmsg or the default message. A null body only toasts.
                if(mView == null || !mView.isViewValid())
                    return;
                String errorMsg = "修改失败，请重新提交";
                if (upresult != null) {
                    if ("1".equals(upresult.state)) {
                        mView.setUserName(name);
                    }else {
                        if(upresult.res != null){
                            mView.showErrorContent(upresult.res.errtype, upresult.res.errmsg);
                            GAHelper.sendEvent(GAHelper.ga_event_category_user,GAHelper.ga_event_action_user_uname,"errortip");
                        }else {
                            mView.showErrorContent("",TextUtils.isEmpty(upresult.errmsg) ? errorMsg : upresult.errmsg);
                        }
                    }
                } else {
                    mView.showToastTip(errorMsg);
                }
            }

        });
    }

    /**
     * Null or empty input sends nothing and leaves updateType unchanged.
     */
    protected void upLoadPerfect(HashMap<String, String> map) {
        if (map == null || map.size() == 0) return;
        String url = new com.melrinia.kyuserinfo.Constant().INTERFACE_URL_POST_UPDATEPERFECTINFO;
        Iterator<Map.Entry<String, String>> entrys = map.entrySet().iterator();
        SimpleArrayMap<String, Object> m = new SimpleArrayMap<>();
        while (entrys.hasNext()) {
            Map.Entry<String, String> next = entrys.next();
            m.put(next.getKey(), next.getValue());
        }
        // The current updateType is attached and then reset to "0" before the request goes out, so
        // a later upload that nobody tagged is sent as "0".
        m.put("update_type", updateType);
        com.melrinia.kylogin.utils.Utility.addVersionAndOSInfo(m);
        updateType = "0";
        mView.showProgress();
        BaseHttpClient.post(this.getClass().getSimpleName(), url, m, new HttpLoadListener<LoginResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int code, LoginResponse upResult) {
                if (code == 200) {
                    if (upResult != null) {
                        try {
                            // Success needs HTTP 200 and a numeric state above zero; a non-numeric
                            // state throws inside the try and shows the JSON error toast. A null
                            // body or a non-200 code does nothing beyond hiding progress.
                            if (Integer.parseInt(upResult.state) > 0) {
                                settingFinish(upResult.res);
                            } else {
                                // An errmsg equal to this exact literal is replaced by a different
                                // fixed toast; any other errmsg is shown as is.
                                if ("修改失败".equals(upResult.errmsg)) {
                                    mView.showToastTip("修改已生效");
                                } else {
                                    mView.showToastTip(upResult.errmsg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.showToastTip(BaseApplication.getContext().getString(R.string.info_json_error));
                        }
                    }
                }
            }
        });
    }


    /**
     * Order matters: the flag is raised before the event is posted so this presenter skips its own
     * event, and the model is stored before setUserInfo reads it back.
     */
    public void settingFinish(UserBasicInfoModel model) {
        mIsSelfSendEvent = true;
        LoginManager.doUserLogin(model);
        OnLoginChangedEvent onLoginChangedEvent = new OnLoginChangedEvent();
        onLoginChangedEvent.isChangeProfile = true;
        EventBus.getDefault().post(onLoginChangedEvent);
        setUserInfo();
    }

    private void setUserInfo() {
        UserBasicInfoModel userInfo = LoginManager.getUserBasicInfoModel();
        mView.setUserName(userInfo.uname);
        mView.setCityText(userInfo.subcity);
        mView.setSchoolText(userInfo.schnames);
        mView.setMajorText(userInfo.spename);
        mView.setBSSchoolText(userInfo.preschname);
        mView.setSubjectText(userInfo.subnames);
        showYearInfo(userInfo.year);
    }

    private void showYearInfo(String year){
        // An empty year leaves the year text untouched.
        if(TextUtils.isEmpty(year))return;

        // A year that fails to parse falls back to the current calendar year.
        int inputYear = Calendar.getInstance().get(Calendar.YEAR);
        try {
            inputYear = Integer.parseInt(year);
        } catch (Exception e) {
        }

        SpannableStringBuilder yearInfo = new SpannableStringBuilder(KyBaseApp.getContext().getString(com.melrinia.kylogin.R.string.kylogin_year_show_format,inputYear,(inputYear - 1)));
        // The first span covers the first year plus one character, and the second starts two
        // characters after the year. For year 2024 (length 4) the first span is [0,5), index 5
        // keeps the default colour, and the second span runs from 6 to the end.
        yearInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")),0,(inputYear + "").length() + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#5C6365")),(inputYear + "").length() + 2,yearInfo.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mView.setYearText(yearInfo);
    }

    /**
     * Clears the cached info and pushes the empty state to the view before the request, so stale
     * phone or password info is never shown while loading. Nothing in onStart calls this; the
     * first call comes from safeCheckStatus or a phone or password event.
     */
    private void getUserPhonePwdInfo() {
        mLoadingSafeInfo = true;
        mSafeInfoResp = null;

        setSafeInfoToUser();
        TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
            @Override
            public void onSuccess(TalAccResp.SafeInfoResp safeInfoResp) {
                if(!mView.isViewValid()){
                    return;
                }
                mSafeInfoResp = safeInfoResp;
                mLoadingSafeInfo = false;

                // The returned phone is also copied into the cached login model.
                setSafeInfoToUser();
                if(safeInfoResp != null){
                    UserBasicInfoModel userBasicInfoModel = LoginManager.getUserBasicInfoModel();
                    userBasicInfoModel.phone = safeInfoResp.phone;
                    LoginManager.doUserLogin(userBasicInfoModel);
                }
            }

            @Override
            public void onError(TalAccErrorMsg talAccErrorMsg) {
                if(!mView.isViewValid()){
                    return;
                }

                // On error the loading flag is still cleared, so safeCheckStatus will start a new
                // load on the next tap.
                mView.showToastTip(talAccErrorMsg.getMsg());
                mSafeInfoResp = null;
                mLoadingSafeInfo = false;
                setSafeInfoToUser();
            }
        });

    }

    private void setSafeInfoToUser() {
        if(mSafeInfoResp == null){
            mView.setHavePasswordInfo(false);
            mView.setBindPhoneText(null);

        }else{
            // Only the literal "1" counts as having a password.
            mView.setHavePasswordInfo("1".equals(mSafeInfoResp.password));

            if(TextUtils.isEmpty(mSafeInfoResp.phone) || "0".equals(mSafeInfoResp.phone)){
                mView.setBindPhoneText(null);
            }else{
                // Phone, two spaces, then the change label, with only the label coloured. For an
                // 11-character phone and a 2-character label the text is 15 characters long and
                // the span covers [13,15).
                SpannableStringBuilder info = new SpannableStringBuilder(mSafeInfoResp.phone + "  " + mChangePhoneText);
                info.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")),info.length() - mChangePhoneText.length(),info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mView.setBindPhoneText(info);
            }
        }


    }

    private void loadHeader() {
        if (!LoginManager.isUserLogin()) {
            // Logged-out users get the default drawable and a header that cannot be clicked.
            mView.setHeaderDrawableAndClickable(R.drawable.melrinia_userinfo_header,false);
        } else {

            mView.setHeaderUrlAndClickable(headerUrl,true);
        }
    }

    private void getCityInfoFromServer(){
        String url = new com.melrinia.kyuserinfo.Constant().INTERFACE_URL_GET_CITYALLINFO;
        mView.showProgress();
        BaseHttpClient.get(this.getClass().getSimpleName(), url, new HttpLoadListener<CityResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int code, CityResponse cityResponse) {
                // A missing list leaves the existing map untouched and shows no dialog.
                if(cityResponse == null || cityResponse.res == null || cityResponse.res.list == null)
                    return;
                // Groups each region under its pid, creating the list on first sight of that pid.
                allRegionMap.clear();
                for(CityModel cityModel : cityResponse.res.list){
                    if(!allRegionMap.containsKey(cityModel.pid)){
                        allRegionMap.put(cityModel.pid,new CopyOnWriteArrayList<CityModel>());
                    }
                    allRegionMap.get(cityModel.pid).add(cityModel);
                }
                // Provinces are the entries with pid "0"; the default city list is that of the
                // first province.
                provienceList = allRegionMap.get("0");
                cityList = allRegionMap.get(provienceList.get(0).id);
                showRegionDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    private void showRegionDialog() {
        if(!mView.isViewValid())return;
        // With no stored province, the dialog opens at the previously held positions.
        if (!TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().proid)) {
            boolean flag = false;
            for (int i = 0; i < provienceList.size(); i++) {
                if (provienceList.get(i).id.equals(LoginManager.getUserBasicInfoModel().proid)) {
                    proviencePosition = i;
                    cityList = allRegionMap.get(LoginManager.getUserBasicInfoModel().proid);
                    flag = true;
                    break;
                }
            }
            if (flag) {
                // The loop has no break, so if several cities share the id the last index wins.
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).id.equals(LoginManager.getUserBasicInfoModel().cityid)) {
                        cityPosition = i;
                    }
                }
            }
        }
        mView.showCitySelected(provienceList,proviencePosition,cityPosition,allRegionMap);
    }

    /**
     * The view shows the local image at once, before the upload result is known.
     */
    private void onHeaderPicFinish(String path) {
        String filePath = path;
        mView.setHeaderBitMap(filePath);
        postAvartarFile(path);
    }

    private void postAvartarFile(final String path){
        mView.showProgress();
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        try{
            map.put("fileData", new File(path));
        }catch (Exception e){
            e.printStackTrace();
            mView.showToastTip("头像文件读取失败");
            mView.hideProgress();
            return;
        }
        BaseHttpClient.post(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_HEADER_UPLOAD, map,
                new HttpLoadListener<InterfaceResponseBase>() {
                    @Override
                    public void onSuccess(int code, InterfaceResponseBase result) {
                        try{

                            // Any state other than "0" counts as success. The current time is
                            // stored as the header change time and sent as the event signature
                            // along with the local path.
                            if(!"0".equals(result.state)){
                                mView.showToastTip("头像上传成功");
                                String currentTime = "" + System.currentTimeMillis();
                                UserInfoSettings.getInstance().setHeaderChangeTimeMilis(currentTime);

                                ChangeHeaderEvent changeHeaderEvent = new ChangeHeaderEvent();
                                changeHeaderEvent.localPath = path;
                                changeHeaderEvent.signature = currentTime;
                                EventBus.getDefault().post(changeHeaderEvent);
                            }else{
                                mView.showToastTip("头像上传失败:" + result.errmsg);
                            }
                            // The picker cache is cleared after both outcomes; an exception such
                            // as a null result skips it, but progress is still hidden below.
                            mPhotoPickManager.clearCache();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mView.hideProgress();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        mView.hideProgress();
                    }
                });

    }

    private void getYearFromServer(){
        mView.showProgress();
        BaseHttpClient.get(this.getClass().getSimpleName(), yearRequestUrl, new HttpLoadListener<YearResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int code, YearResponse data) {
                if(data == null)return;
                // The parsed response is serialized back to JSON so that server data and the
                // cached copy share one path through handleYearData.
                String yearString = BaseApplication.getApplication().getGson().toJson(data);
                handleYearData(yearString,true);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // A network failure falls back to the stored copy.
                getYearFromDb();
            }
        });
    }

    /**
     * Calls handleYearData with isSave false, so bad cached data ends the chain instead of looping
     * back here.
     */
    private void getYearFromDb(){
        String cacheData = LoginSettings.getInstance().getYearCacheContent();
        handleYearData(cacheData,false);
    }

    private void handleYearData(String cacheData,boolean isSave) {
        // Empty or unusable server data (isSave true) falls back to the cache; empty or unusable
        // cached data just returns, leaving yearList as it was.
        if (TextUtils.isEmpty(cacheData)) {
            if(isSave){
                getYearFromDb();
            }
            return;
        }
        YearResponse yeardata = null;
        try {
            yeardata = BaseApplication.getApplication().getGson().fromJson(cacheData, YearResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_json_error));
        }
        if (yeardata == null || yeardata.res == null || yeardata.res.list == null) {
            if(isSave){
                getYearFromDb();
            }
            return;
        }
        // Only server data that parsed into a list is written to the cache, so a bad response
        // never overwrites a good stored copy.
        if(isSave){
            LoginSettings.getInstance().setYearCacheContent(cacheData);
        }
        yearList.clear();
        yearList.addAll(yeardata.res.list);


        // The pending auto-show from setInitParams or onYearClick fires once, after the list is
        // filled.
        if(mIsAudoShowYear){
            mView.showYearSelect(yearList);
            mIsAudoShowYear = false;
        }
    }
}
