/*
 * Shows one chat group's settings. On start it loads the group's name, member count and push flag
 * from the server, and writes that flag into the local shield store behind the message-tip switch.
 * From here the user can mute or unmute the group, pick a background image that is saved locally
 * and announced over EventBus, or quit the group after confirming. isLoading keeps the info fetch
 * and the quit request from overlapping. mServerRejectState holds the last push flag known to the
 * server, so the switch posts only real changes. initOthers needs mGroupID from checkIntentParams
 * and mMsgTip from initViews already set, because it builds the URL and calls initShield.
 */
package com.melrinia.kychat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.model.event.ChatGroupQuitEvent;
import com.melrinia.kychat.Constant;
import com.melrinia.kychat.R;
import com.melrinia.kychat.db.ChatSettingOperate;
import com.melrinia.kychat.model.ChatBgImgEvent;
import com.melrinia.kychat.model.ChatEnum;
import com.melrinia.kychat.model.ChatMsgTarget;
import com.melrinia.kychat.model.httpinterface.ChatGroupInfoResponse;
import com.melrinia.kychat.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.photo.PhotoPickManager;
import com.daldaza.util.Utility;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupSettingActivity extends KyBaseActivity {
    /**
     * Intent extra key that carries the group ID from startChatGroupSettingActivity to
     * checkIntentParams.
     */
    private static final String CHAT_GROUP_ID = "CHAT_GROUP_ID";

    private MyAppTitle mNewAppTitle;
    private TextView mGroupName;
    private TextView mGroupNum;
    private SwitchCompat mMsgTip;
    private TextView mMsgBg;
    private TextView mQuit;
    private StatusLayout mEmptyLayout;

    /**
     * 是否正在请求
     */
    private boolean isLoading = false;
    /**
     * 获取群聊信息标示
     */
    private String GET_GROUP_INFO_TAG = "GET_GROUP_INFO_TAG";

    /**
     * 退出群标示
     */
    private String QUIT_GROUP_INFO_TAG = "QUIT_GROUP_INFO_TAG";

    /**
     * 设置群组消息提醒
     */
    private String SET_IS_TIP_MSG = "SET_IS_TIP_MSG";
    /**
     * 群聊天请求接口地址
     */
    private String mGetUrl;
    /**
     * 群组ID
     */
    private String mGroupID;

    /**
     * 群消息操作类标示
     */
    private String mTargetType;

    /**
     * Local store for shield flags and background images, keyed by target type plus group ID.
     */
    private ChatSettingOperate mSettingOperate;
    /**
     * 背景图片选择
     */
    private PhotoPickManager mPhotoManager;

    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * 屏幕高度
     */
    private int mScreenHeight = 0;

    /**
     * Returns without starting anything when the context is null or the ID is empty, so a bad
     * caller gets no screen and no error.
     */
    public static void startChatGroupSettingActivity(Context content, String groupID) {
        if (content == null || TextUtils.isEmpty(groupID)) {
            return;
        }
        Intent intent = new Intent(content, GroupSettingActivity.class);
        intent.putExtra(CHAT_GROUP_ID, groupID);
        content.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {
        // An empty or missing extra shows a toast and returns false, telling the base activity the
        // parameters are invalid.
        this.mGroupID = getIntent().getStringExtra(CHAT_GROUP_ID);
        if (TextUtils.isEmpty(mGroupID)) {
            CustomToast.makeText(R.string.info_intent_params_error,
                    1000);
            return false;
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.chat_groupsetting_title);
    }

    @Override
    protected int setLayoutId() {
        // Sets the window background as a side step before handing back the layout resource.
        getWindow().setBackgroundDrawableResource(R.color.gray_f8f8f8);
        return R.layout.activity_chat_group_setting;
    }

    @Override
    protected void initViews() {
        this.mGroupName = (TextView) findView(R.id.groupchat_setting_name);
        this.mGroupNum = (TextView) findView(R.id.groupchat_setting_number);
        this.mMsgTip = (SwitchCompat) findView(R.id.groupchat_setting_tip);
        this.mMsgBg = (TextView) findView(R.id.groupchat_setting_bg);
        this.mQuit = (TextView) findView(R.id.groupchat_setting_quit);
        this.mEmptyLayout = (StatusLayout)findView(R.id.groupchat_setting_empty);

        this.setMyAppTitle();
        // The shared progress tip gets a transparent background, so the page stays visible under
        // the spinner.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {
        Constant info = new Constant();
        // The group ID fills the format slot in the info URL, so each screen queries its own
        // group.
        this.mGetUrl = String.format(info.INTERFACE_URL_GET_GROUPCHAT_INFO, this.mGroupID);
        this.mSettingOperate = new ChatSettingOperate();
        // This group type value is the first half of every key used with the settings store.
        this.mTargetType = ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue();
        this.initShield();

        // The crop size is the screen's pixel width and height, so a picked image is cropped to
        // the screen's proportions.
        DisplayMetrics disPlayMetrics = Utility.getSystemDisplayMetrics();
        this.mScreenWidth = disPlayMetrics.widthPixels;
        this.mScreenHeight = disPlayMetrics.heightPixels;

        // The local shield value set just above shows first; this fetch later overwrites it with
        // the server's flag.
        this.getChatGroupInfo();

        this.mPhotoManager = new PhotoPickManager(this);
    }

    @Override
    protected void initListener() {
        this.mMsgBg.setOnClickListener(this);
        this.mQuit.setOnClickListener(this);
        // Checked means tips on. Example: the server reported 1 (muted) and the user turns the
        // switch on. The local shield is removed, 1 differs from 0, so reject=0 is posted and the
        // state becomes 0.
        this.mMsgTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_sms_set,
                        isChecked?"yes":"no");
                if (isChecked) {
                    mSettingOperate.delShieldInfo(mTargetType, mGroupID);
                    GroupChatNotice.getInstance().removeUnTipGroupID(mGroupID);
                } else {
                    mSettingOperate.setShieldInfo(mTargetType, mGroupID);
                    GroupChatNotice.getInstance().setUnTipGroupID(mGroupID);
                }
                // A negative state means the server flag is not yet loaded, so only the local
                // store changes.
                if (mServerRejectState < 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                // Skips the post when the server already holds this value. This is the case when
                // initShield re-checks the switch right after the info response.
                if (mServerRejectState == (isChecked ? 0 : 1)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                setMsgTipToServer(isChecked);
                // Recorded right away, since setMsgTipToServer ignores the response.
                mServerRejectState = isChecked ? 0 : 1;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // Tapping the empty or error layout fetches the info again. The isLoading guard drops taps
        // while a fetch is running.
        this.mEmptyLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                getChatGroupInfo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped but still reported to the tracker.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.groupchat_setting_bg) {
            this.goSelectBGImg();
        } else if (v.getId() == R.id.groupchat_setting_quit) {
            this.showQuitTip();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示退出群聊确认框
     */
    private void showQuitTip() {
        // Only the commit button quits; cancel does nothing.
        CommonDialog tip = new CommonDialog(this, false,
                new CommonDialog.CommonDialogBtnListener() {
                    @Override
                    public void onCommitClick() {
                        quitChatGroup();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        tip.showMessage(R.string.chat_groupsetting_quittip);
        tip.setButtonTextRes(getString(R.string.info_btn_commit_string), getString(R.string.info_btn_cancle_string));
        // Skips showing the dialog once the activity is finishing.
        if (!isFinishing()) {
            tip.show();
        }
    }

    private void goSelectBGImg() {

        // Without external storage the picker is not opened at all.
        if (!Utility.haveSDCard()) {
            CustomToast.makeText("SD卡不可用", 1000);
            return;
        }

        // One image at most, camera allowed, no preview, cropped to the screen size and then
        // compressed.
        PictureSelectionModel builder = this.mPhotoManager.buildPictureSelectionModel(PictureMimeType.ofImage());
        builder.maxSelectNum(1);
        builder.minSelectNum(0);
        builder.isCamera(true);
        builder.previewImage(false);
        builder.enableCrop(true);
        builder.cropWH(this.mScreenWidth, this.mScreenHeight);
        builder.compress(true);
        builder.minimumCompressSize(200);

        this.mPhotoManager.startImage(builder, new PhotoPickManager.OnPhotoResult() {
            @Override
            public void onResult(boolean isSucces, List<LocalMedia> selectList) {
                // An empty or null selection counts as failure. isSucces is not checked.
                if (selectList == null || selectList.size()==0) {
                    CustomToast.makeText(R.string.info_take_capture_faile_tip_string,
                            1000);
                    return;
                }
                // Uses the compressed file's path, not the original.
                handleBGImg(selectList.get(0).getCompressPath());
            }
        });
    }

    /**
     * A null or undecodable file makes compress throw. The catch then skips the save, the event
     * and the success toast, and shows the failure toast. The picker cache is cleared in every case.
     */
    private void handleBGImg(String path) {
        try {
            Bitmap bit = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // 把bitmap压缩成PNG输出到outStream
            bit.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            byte[] imgBuffer = outStream.toByteArray();

            // Stores PNG bytes of the image under this group's type and ID.
            this.mSettingOperate.insertChatBgImg(this.mTargetType, this.mGroupID, imgBuffer);

            // The event names the target type and group ID, so subscribers can tell which chat's
            // background changed.
            ChatBgImgEvent bgImgEvent = new ChatBgImgEvent();
            ChatMsgTarget target = new ChatMsgTarget();
            target.type = this.mTargetType;
            target.target = this.mGroupID;
            bgImgEvent.mChatTarget = target;
            EventBus.getDefault().post(bgImgEvent);
            CustomToast.makeText("背景设置成功", 1000);
        } catch (Exception e) {
            CustomToast.makeText(R.string.info_operate_faile_tip_string, 1000);
        } finally {
            this.mPhotoManager.clearCache();
        }
    }

    private void setMyAppTitle() {
        this.mNewAppTitle = (MyAppTitle) this.findViewById(R.id.myNewAppTitle);
        this.mNewAppTitle.initViewsVisible(true, false, true, false, true);
        // The right button gets a blank title and no image.
        this.mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        this.mNewAppTitle.setAppTitle(this.getString(R.string.chat_groupsetting_title));
        this.mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initShield() {
        // The switch is on when the group is not shielded locally.
        this.mMsgTip.setChecked(!this.mSettingOperate.isTargetShield(this.mTargetType, this.mGroupID));
    }

    /**
     * Server push flag: -1 until the info loads, then 0 for tips on and 1 for off.
     */
    private int mServerRejectState = -1;

    private void getChatGroupInfo() {
        // A fetch or quit request is already running, so this call is dropped.
        if (this.isLoading) {
            return;
        }

        BaseHttpClient.get(this.GET_GROUP_INFO_TAG, mGetUrl, new HttpLoadListener<ChatGroupInfoResponse>() {
            @Override
            public void onStart() {
                isLoading = true;
                // Hides the empty or error view before the spinner, so a retry does not show stale
                // status.
                mEmptyLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                getStatusTip().showProgress();
            }

            @Override
            public void onSuccess(int reqCode, ChatGroupInfoResponse resultObject) {
                // A missing body or payload shows the nothing-found view.
                if (resultObject == null || resultObject.res == null) {
                    mEmptyLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                } else {
                    mGroupName.setText(resultObject.res.name);
                    mGroupNum.setText(resultObject.res.sum);

                    /**0表示开启1表示关闭推送*/
                    mServerRejectState = resultObject.res.reject;
                    // mServerRejectState is set before initShield. When setChecked fires the
                    // switch listener, it then sees the same value and posts nothing back. A
                    // server 1 shields the group locally and any other value unshields it.
                    if (resultObject.res.reject == 1) {
                        mSettingOperate.setShieldInfo(mTargetType, mGroupID);
                    } else {
                        mSettingOperate.delShieldInfo(mTargetType, mGroupID);
                    }
                    initShield();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The error view lets the user tap to retry the fetch.
                mEmptyLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
            }

            @Override
            public void onFinish() {
                // Clears the loading flag whether the request succeeded or failed.
                getStatusTip().hideProgress();
                isLoading = false;
            }
        });
    }

    private void quitChatGroup() {
        // Shares isLoading with the info fetch, so a confirmed quit while the info is loading is
        // silently dropped.
        if (this.isLoading) {
            return;
        }

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("gid", this.mGroupID);

        Constant info = new Constant();
        BaseHttpClient.post(this.QUIT_GROUP_INFO_TAG, info.INTERFACE_URL_POST_GROUPCHAT_QUIT, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress();
            }

            @Override
            public void onSuccess(int reqCode, InterfaceResponseBase resultObject) {

                // A response that arrives after the activity began finishing is ignored.
                if (isFinishing()) {
                    return;
                }

                if(resultObject == null){
                    CustomToast.makeText(R.string.info_operate_faile_tip_string,
                            1000);
                }else if("0".equals(resultObject.state)){
                    CustomToast.makeText(resultObject.errmsg,
                            1000);
                }else{
                    // Clears the group's stored messages and removes the group from notice
                    // tracking before broadcasting the quit and closing.
                    GroupChatNotice.getInstance().clearGroupMessage(mGroupID);
                    GroupChatNotice.getInstance().removeGroupID(mGroupID);

                    ChatGroupQuitEvent event = new ChatGroupQuitEvent();
                    event.groupID = mGroupID;
                    EventBus.getDefault().post(event);

                    CustomToast.makeText(R.string.info_operate_success_tip_string,
                            1000);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                getStatusTip().hideProgress();
                isLoading = false;
            }
        });
    }

    /**
     * The call is fire-and-forget. The response is ignored and error tips are off; the caller
     * records the sent value in mServerRejectState.
     */
    private void setMsgTipToServer(boolean isTip){
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("gid", this.mGroupID);
        // Same encoding as the server flag: tips on sends 0 and tips off sends 1.
        params.put("reject", isTip?0:1);//0表示开启1表示关闭推送

        Constant info = new Constant();
        BaseHttpClient.post(this.SET_IS_TIP_MSG, info.INTERFACE_URL_POST_SET_MSGTIP, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase data) { }
        }.setIsShowErrorTip(false));
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending info or quit request by its tag before the activity is torn down.
        BaseHttpClient.cancelRequest(this, this.GET_GROUP_INFO_TAG);
        BaseHttpClient.cancelRequest(this, this.QUIT_GROUP_INFO_TAG);
        super.onDestroy();
    }
}
