/*
 * Drives the username step of profile completion. onStart reads the cached user's year to decide
 * whether this is the last step, fills the view and builds the photo picker, so clickHeader
 * depends on onStart having run. A picked avatar is cropped, shown and uploaded at once. The
 * username is validated on each edit and again on commit. A commit posts the name; on success it
 * updates the cached login, broadcasts the change on EventBus, routes to either the tag step or
 * the year step, and finishes the view.
 */
package com.melrinia.kylogin.ui.info;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.model.event.ChangeHeaderEvent;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.LoginPerfectExitEvent;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kylogin.model.httpinterface.PerfectResultResponse;
import com.melrinia.kylogin.utils.Utility;
import com.melrinia.kywidgetlib.CustomToast;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldaza.BaseApplication;
import com.daldaza.photo.PhotoPickManager;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PerfectUNamePresenter implements PerfectUNameConstract.Presenter{
    private PerfectUNameConstract.View mView;
    //是否已经补全了年份
    private boolean mHaveYear;

    private PhotoPickManager mPhotoPickManager;
    /**
     * Stored by setInitParams and shown by onStart; either may be null when the intent lacks the
     * extra.
     */
    private String mInitUname;
    private String mInitHeadUrl;

    public PerfectUNamePresenter(PerfectUNameConstract.View view) {
        mView = view;
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public void onStart() {
        // The flag is false when the cached year is empty or "0". For example, a year of "0" gives
        // false, so the title shows an empty string, the button uses the next-step text and a
        // commit continues to the year screen.
        mHaveYear = !(TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().year) || "0".equals(LoginManager.getUserBasicInfoModel().year));
        mView.showTitleStep(mHaveYear? Constant.BLANK:"");
        mView.setCommitInfo(KyBaseApp.getContext().getString(mHaveYear?R.string.kylogin_set_username_commit_enter:R.string.kylogin_set_username_commit_next));
        mView.showInputContent(mInitUname);
        mView.showHeader(mInitHeadUrl);
        // The view's activity must be a FragmentActivity or this cast throws. clickHeader uses
        // mPhotoPickManager, so onStart must run before the avatar can be tapped.
        mPhotoPickManager = new PhotoPickManager((FragmentActivity) mView.getNowActivity());
    }


    @Override
    public void clickHeader() {
        mView.hideSoftInput();
        // Allows the camera, a single selection and cropping with cropWH 400 by 400.
        PictureSelectionModel pictureSelectionModel = mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
        pictureSelectionModel.isCamera(true);
        pictureSelectionModel.maxSelectNum(1);
        pictureSelectionModel.enableCrop(true);
        pictureSelectionModel.cropWH(400,400);
        mPhotoPickManager.startImage(pictureSelectionModel, new PhotoPickManager.OnPhotoResult() {
            @Override
            public void onResult(boolean isSucces, List<LocalMedia> selectList) {
                // A null or empty selection only shows a failure toast. Otherwise just the first
                // item's cropped path is displayed and uploaded, before the server answers.
                if(selectList == null || selectList.size() == 0){
                    CustomToast.makeText(R.string.info_take_capture_faile_tip_string, 1000);
                    return;
                }
                mView.showHeader(selectList.get(0).getCutPath());
                postAvartarFile(selectList.get(0).getCutPath());
            }
        });
    }


    @Override
    public void inputChange(String changeContent) {
        // Runs on each text change, so it clears the server error labels and can toast a message
        // at every keystroke until the name passes.
        checkUserName(changeContent);
    }

    @Override
    public void clickCommit() {
        mView.hideSoftInput();
        // The view already returns trimmed text. If validation fails, the toast from checkUserName
        // is the only feedback and nothing is sent.
        String uname = mView.getInputContent();
        if(!checkUserName(uname)){
            return;
        }
        docommit();
    }

    @Override
    public boolean setInitParams(String uname, String h) {
        mInitUname = uname;
        mInitHeadUrl = h;
        // Only stores the values; since it always returns true, the intent parameters are never
        // rejected here.
        return true;
    }

    @Override
    public void onBackPress() {
        // Back never closes the screen directly: it logs a back event and leaves the choice to the
        // exit dialog.
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_uname,"back");
        mView.showExitTip();
    }

    /**
     * 用户名验证
     */
    private boolean checkUserName(String mName) {

        // Clears server error labels left from a previous commit. The rules then run in order:
        // empty, starts with a digit per Utility.checkNumberStart, fails Utility.checkUserName,
        // then weighted length. Only the first failing rule's toast is shown.
        mView.showErrorContent("");
        mView.showErrorType("");

        if (TextUtils.isEmpty(mName)) {
            CustomToast.makeText(BaseApplication.getContext().getString(R.string.activity_register_usernamenull_tip_string), Toast.LENGTH_SHORT);
            return false;
        }

        if (Utility.checkNumberStart(mName)) {
            CustomToast.makeText(BaseApplication.getContext().getString(R.string.activity_register_username_numstart), Toast.LENGTH_SHORT);
            return false;
        }
        if (!Utility.checkUserName(mName)) {
            CustomToast.makeText(BaseApplication.getContext().getString(R.string.activity_register_username_special), Toast.LENGTH_SHORT);
            return false;
        }
        // Weighted length is the name's length plus the length of what Utility.takeChineseInStr
        // extracts, so each extracted character counts twice. For example, a 5-character name with
        // 3 extracted characters weighs 8 and is accepted. A 3-character name with nothing
        // extracted weighs 3 and is too short; the accepted range is 4 to 15 inclusive.
        int tempInt = mName.length();
        String temp = Utility.takeChineseInStr(mName);
        if (!TextUtils.isEmpty(temp)) {
            tempInt = tempInt + temp.length();
        }
        if (tempInt > 15) {
            CustomToast.makeText(BaseApplication.getContext().getString(R.string.activity_register_username_toolong), Toast.LENGTH_SHORT);
            return false;
        }
        if (tempInt < 4) {
            CustomToast.makeText(BaseApplication.getContext().getString(R.string.activity_register_username_tooshort), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void postAvartarFile(final String path) {
        mView.showProgress();
        SimpleArrayMap<String, Object> mMap = new SimpleArrayMap<String, Object>();
        File mFile;
        try {
            // A null path makes new File throw, which lands in the catch below, shows an error
            // toast and hides the progress.
            mFile = new File(path);
            mMap.put("fileData", mFile);
        } catch (Exception e) {
            e.printStackTrace();
            mView.showToastTip("头像文件读取失败");
            mView.hideProgress();
            return;
        }

        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_HEADER_UPLOAD, mMap, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onSuccess(int code, InterfaceResponseBase result) {
                try {
                    // A state of "0" means failure and any other value, null included, means
                    // success. Success posts a ChangeHeaderEvent whose signature is the current
                    // time in milliseconds, so uploads at different moments carry different
                    // signatures.
                    if ("0".equals(result.state)) {
                        mView.showToastTip("头像上传失败:" + result.errmsg);
                    } else {
                        mView.showToastTip("头像上传成功");
                        String uid = "" + System.currentTimeMillis();
                        ChangeHeaderEvent eventInfo = new ChangeHeaderEvent();
                        eventInfo.localPath = path;
                        eventInfo.signature = uid;
                        EventBus.getDefault().post(eventInfo);
                    }
                    // The picker cache is cleared after either outcome. A null result throws
                    // before this line and skips it, but hideProgress below still runs.
                    mPhotoPickManager.clearCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.hideProgress();
            }

            @Override
            public void onFailure(String code, String message) {
                // A network failure only hides the progress; the header keeps showing the locally
                // picked image.
                super.onFailure(code, message);
                mView.hideProgress();
            }
        });
    }

    protected void docommit() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_uname, "commit");
        String url = new Constant().INTERFACE_URL_POST_UPLOADUNAME;
        SimpleArrayMap<String, Object> mMap = new SimpleArrayMap<String, Object>();

        // Read again at send time and captured as final, so the success callback saves exactly the
        // name that was posted.
        final String uname = mView.getInputContent().trim();

        mMap.put("name", uname);

        // Progress is shown in the listener's onStart and hidden in onFinish rather than in each
        // outcome branch.
        BaseHttpClient.post(getClass().getSimpleName(), url, mMap, new HttpLoadListener<PerfectResultResponse>() {

            @Override
            public void onSuccess(int code, PerfectResultResponse upResult) {
                // Stops a reply that arrives after the screen began finishing from touching the
                // view.
                if (!mView.isViewValid()) {
                    return;
                }
                if (null == upResult) {
                    mView.showToastTip("提交失败");
                    return;
                }

                String state = upResult.state;
                // Only state "1" counts as success. Otherwise the per-field errtype and errmsg go
                // to the labels under the input when res is present, and a toast shows the
                // top-level errmsg or a generic failure text.
                if ("1".equals(state)) {
                    commitFinish(uname);
                } else {
                    if(upResult.res != null){
                        mView.showErrorType(upResult.res.errtype);
                        mView.showErrorContent(upResult.res.errmsg);
                        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_uname, "errortip");
                    }
                    mView.showToastTip(TextUtils.isEmpty(upResult.errmsg)? "提交失败" : upResult.errmsg);
                }
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
            }

            @Override
            public void onStart() {
                mView.showProgress();
            }
        });
    }

    private void commitFinish(String uname){
        // Writes the new name into the cached model and passes it to doUserLogin before posting
        // OnLoginChangedEvent, so listeners are notified after the login manager has the new name.
        UserBasicInfoModel userBasicInfoModel =  LoginManager.getUserBasicInfoModel();
        userBasicInfoModel.uname = uname;
        LoginManager.doUserLogin(userBasicInfoModel);
        //通知用户信息发生变化
        EventBus.getDefault().post(new OnLoginChangedEvent());

        // With a year already set, this was the last step, so the tag screen opens next. Without a
        // year, the year screen opens with an empty argument. The view finishes in both cases.
        if(mHaveYear){
            //完善资料退出，通知完善流程该结束了
            EventBus.getDefault().post(new LoginPerfectExitEvent(true));
            ArouterTurn.goToPerfectTag();
        } else {
            ArouterTurn.goToPerfectYear("");
        }
        mView.finishView();
    }

}
