/*
 * Shows the settings screen for one chat group: the group name and member count loaded from the
 * server, a message-tip switch, a background picker and a quit action. start passes the group id
 * as an extra, and shouldContinue reads it back and refuses to go on when it is empty. initData
 * relies on that id to build the info URL, open the local chat database, read the screen size and
 * load the group info. The server's reject value is copied into the local mute state and shown on
 * the switch. Switch changes go to the local database and ChatManager, and to the server only once
 * the server value is known. A shared loading flag keeps the info load and the quit request from
 * overlapping.
 */
package com.garrora.melrinia.ui.activity.chat;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.statistics.GAHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ChatBgImgEvent;
import com.garrora.melrinia.bean.ChatEnum;
import com.garrora.melrinia.bean.ChatGroupQuitEvent;
import com.garrora.melrinia.bean.ChatMsgTarget;
import com.garrora.melrinia.bean.httpinterface.ChatGroupInfoResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.db.chat.ChatRecordDb;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.photo.PhotoResultListener;
import com.garrora.melrinia.ui.photo.PhotoCropConfig;
import com.garrora.melrinia.ui.photo.PhotoPicker;
import com.garrora.melrinia.ui.view.CommonDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.TimeUtil;
import com.melrinia.kyforum.util.CompressImage;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;

public class GroupSettingActivity extends NewBaseActivity{
    /**
     * Returns without launching when the context is null or the id is empty; the extra key must
     * match the one read in shouldContinue.
     */
    public static void start(Context context,String groupID){
        if( context == null || TextUtils.isEmpty(groupID)){
            return;
        }
        Intent lIntent = new Intent( context,GroupSettingActivity.class );
        lIntent.putExtra( "CHAT_GROUP_ID" , groupID );
        context.startActivity(lIntent);
    }

    private TextView nameView;
    private TextView numberView;
    private SwitchCompat tipSwitch;
    private TextView bgView;
    private TextView quitView;
    private StatusLayout statusLayout;
    private MyAppTitle appTitle ;

    private String groupInfoUrl; // 群组信息地址
    private String groupId;//群组ID
    /**
     * Shared by loadGroupInfo and quitGroup: set in each request's onStart and cleared in
     * onFinish, so while either request runs, new load or quit calls are ignored.
     */
    private boolean loading = false;//是否加载中
    /**
     * The group-info and quit tags are the ones cancelled in onDestroy.
     */
    private String groupInfoTag = "GET_GROUP_INFO_TAG";
    private String quitGroupTag = "QUIT_GROUP_INFO_TAG";
    private String setTipTag = "SET_IS_TIP_MSG";
    /**
     * Screen size in pixels, filled in initData; it sets the crop output size and aspect ratio and
     * bounds the bitmap decoded for the background.
     */
    private int screenWidth = 0 ;
    private int screenHeight =  0 ;
    private String chatType ;

    private ChatRecordDb chatDao; //数据库操作类
    /**
     * -1 means the server value is not yet known; otherwise it holds the last loaded or sent
     * value, where 0 means tips on and 1 means muted.
     */
    private int rejectState = -1; // 免打扰状态

    @Override
    protected boolean shouldContinue() {
        groupId = getIntent().getStringExtra("CHAT_GROUP_ID");
        if(TextUtils.isEmpty(groupId)){
            ToastUtil.showRes(R.string.info_intent_params_error, 1000);
            return false;
        }
        return true;
    }



    @Override
    protected String getPageName() {
        return getString(R.string.chat_groupsetting_title);
    }

    @Override
    protected int getLayoutId() {
        // Sets the window background here as a side effect, before the layout id is returned.
        getWindow().setBackgroundDrawableResource(R.color.gray_f8f8f8);
        return R.layout.activity_chat_group_setting;
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findView(R.id.groupchat_setting_name);
        numberView = (TextView) findView(R.id.groupchat_setting_number);
        tipSwitch = (SwitchCompat) findView(R.id.groupchat_setting_tip);
        bgView = (TextView) findView(R.id.groupchat_setting_bg);
        quitView = (TextView) findView(R.id.groupchat_setting_quit);
        statusLayout = (StatusLayout) findView(R.id.groupchat_setting_empty);
        initTitle();
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initData() {
        // Substitutes groupId into the group-info URL pattern, so groupId must already be set by
        // shouldContinue.
        groupInfoUrl = String.format(new UrlConfig().groupGetUrl, groupId);
        chatDao = new ChatRecordDb();
        chatType = ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue();
        // Shows the locally stored mute state at once, before the server reply arrives;
        // rejectState is still -1, so this cannot trigger a server update.
        refreshTipSwitch();
        // Reads the full display metrics, for example 1080 by 1920, for later use as the crop and
        // decode size.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        loadGroupInfo();
    }

    @Override
    protected void initListeners() {
        bgView.setOnClickListener(this);
        quitView.setOnClickListener(this);
        tipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_setting, isChecked ? "yes" : "no");
                // Runs for every change, including those caused by refreshTipSwitch, so the
                // database and ChatManager are updated even when the server already agrees.
                if (isChecked ) {
                    chatDao.unmuteTarget(chatType,groupId);
                    ChatManager.getInstance().enableGroupTip(groupId);
                }else{
                    chatDao.muteTarget(chatType,groupId);
                    ChatManager.getInstance().disableGroupTip(groupId);
                }
                // No server update is sent before the server state is known (-1). Afterwards one
                // is sent only when the switch differs from the last loaded or sent server value. For
                // example, a loaded reject of 1 with the switch turned on gives rejectValue 0, so
                // the update is sent.
                if (rejectState >= 0){
                    int rejectValue = isChecked? 0 : 1;
                    if (rejectState != rejectValue) {
                        updateReject(isChecked);
                        // Recorded as soon as the request is sent, without waiting for the reply,
                        // so toggling back to the same value again sends nothing.
                        rejectState = rejectValue;
                    }
                }
            }
        });
        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Retry from the error or empty view; this is ignored while a request holds the
                // loading flag.
                loadGroupInfo();
            }
        });
    }

    @Override
    public void onClick(View v){
        // Clicks that TimeUtil reports as too fast are dropped, which keeps a double tap from
        // opening two pickers or dialogs.
        if (!TimeUtil.isFastClick()){
            switch (v.getId()) {
                case R.id.groupchat_setting_bg : // 设置背景
                    pickBackground();
                    break;
                case R.id.groupchat_setting_quit : // 退出群组
                    showQuitDialog();
                    break;
            }
        }
    }

    /**
     * 显示退出群组弹框
     *
     */
    private void showQuitDialog() {
        // Only the commit button quits the group; cancel just closes the dialog.
        CommonDialog confirmDialog = new CommonDialog(this, false, new CommonDialog.CommonDialogListener() {

            @Override
            public void onCommit() {
                quitGroup();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setMessage(R.string.chat_groupsetting_quittip);

        confirmDialog.setButtonTexts(getString(R.string.info_btn_commit_string), getString(R.string.info_btn_cancle_string));
        // Skips showing the dialog once the activity is finishing, since the window could no
        // longer host it.
        if(!isFinishing()){
            confirmDialog.show();
        }
    }

    /**
     * 选择图片
     */
    private void pickBackground() {
        // The picker is not opened when external storage is unavailable.
        if(!AppUtils.isExternalStorageMounted()){
            ToastUtil.showText("SD卡不可用", 1000);
            return;
        }
        PhotoCropConfig photoOptions = new PhotoCropConfig();
        // Crop output and aspect ratio both equal the screen size, so a 1080 by 1920 screen gives
        // a 1080:1920 crop that fills the chat view.
        photoOptions.outputWidth = screenWidth;
        photoOptions.outputHeight = screenHeight;
        photoOptions.aspectX = screenWidth;
        photoOptions.aspectY = screenHeight;
        PhotoPicker.getInstance().setCropConfig(photoOptions);
        PhotoPicker.getInstance().setResultListener(new PhotoResultListener() {
            @Override
            public void onPhotoResult(int type, String original) {
                // An empty result path counts as a failed capture and leaves the stored background
                // unchanged.
                if (TextUtils.isEmpty(original)) {
                    ToastUtil.showRes(R.string.info_take_capture_faile_tip_string, 1000);
                } else {
                    applyBackground(original); // 加载图片
                }
            }
        });
        PhotoPicker.getInstance().openAlbum(this);
    }

    /**
     * 加载设置背景信息
     * @param path : 图片路径
     */
    private void applyBackground(String path) {
        CompressImage compressor = new CompressImage(path);
        // Decodes the picked image bounded by the screen size rather than at full resolution.
        Bitmap bitmap = compressor.getBitmap(screenWidth, screenHeight, 200);
        try {
            // 储存图片
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Stores the image as lossless PNG bytes (PNG ignores the quality argument), keyed by
            // chat type and group id in the local database.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] buffer = out.toByteArray();
            chatDao.saveBackground(chatType,groupId, buffer);

            // 发布背景更新事件
            ChatBgImgEvent e = new ChatBgImgEvent();
            ChatMsgTarget target = new ChatMsgTarget();
            target.type = chatType;
            target.target = groupId;
            e.mChatTarget = target;
            // The event carries the chat type and group id so that listeners can reload the
            // background for this group.
            EventBus.getDefault().post(e);

            ToastUtil.showText("背景设置成功", 1000);
        } catch (Exception e) {
            ToastUtil.showRes(R.string.info_operate_faile_tip_string, 1000);
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false,true);
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        appTitle.setAppTitle(getString(R.string.chat_groupsetting_title));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    private void refreshTipSwitch(){
        // Switch on means the group is not muted in the local database.
        tipSwitch.setChecked(!chatDao.isTargetMuted(chatType, groupId));
    }
    //----------------------网络操作------------------------------------

    //加载群组信息
    private void loadGroupInfo(){
        // Returns early while any request holds the loading flag, which prevents duplicate loads
        // from repeated retries.
        if(loading){
            return;
        }
        HttpClient.get(groupInfoTag, groupInfoUrl,
                new HttpResponseCallback<ChatGroupInfoResponse>() {
                    @Override
                    public void onSuccess(int code, ChatGroupInfoResponse response) {
                        // An empty reply shows the empty state and leaves the name, count and
                        // rejectState as they were.
                        if(response == null || response.res == null){
                            statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                            return;
                        }
                        //加载成功
                        nameView.setText(response.res.name);
                        numberView.setText(response.res.sum);
                        // rejectState is set before refreshTipSwitch, so the listener fired by
                        // setChecked finds the same value and sends nothing. For example, reject 1
                        // mutes locally, turns the switch off, and gives rejectValue 1, which
                        // equals rejectState 1.
                        rejectState = response.res.reject;
                        // Only 1 mutes; any other value unmutes the group locally.
                        if (response.res.reject == 1){ // 免打扰
                            chatDao.muteTarget(chatType, groupId);
                        }else{
                            chatDao.unmuteTarget(chatType, groupId);
                        }
                        refreshTipSwitch();
                    }

                    @Override
                    public void onStart() {
                        loading = true;
                        // Hides the error or empty view while the progress indicator shows.
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                        getLoadingLayout().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        getLoadingLayout().hideProgress();
                        loading = false;
                    }

                    @Override
                    public void onFailure(String errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // The error state shows the retry view, whose callback calls loadGroupInfo
                        // again.
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                    }
                });
    }

    //退出群组
    private void quitGroup(){
        // Uses the same loading flag as the info load, so a quit is ignored while group info is
        // still loading.
        if(loading){
            return;
        }
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("gid",groupId);
        String url = new UrlConfig().groupDelUrl;
        HttpClient.post(quitGroupTag, url,
                params,
                new HttpResponseCallback<InterfaceResponseBase>() {
                    @Override
                    public void onSuccess(int code, InterfaceResponseBase response) {
                        // The reply may arrive after the screen has closed; in that case nothing
                        // is shown or changed.
                        if(isFinishing()){//页面已经销毁了
                            return;
                        }
                        if (response == null) {
                            ToastUtil.showRes(R.string.info_operate_faile_tip_string, 1000);
                        } else {
                            // State "0" is a server refusal, and its errmsg is shown; any other
                            // state is treated as success.
                            if ("0".equals(response.state)) {
                                ToastUtil.showText(response.errmsg, 1000);
                            } else {
                                // Stops receiving the group's messages and drops its conversation
                                // before announcing the quit and closing this screen.
                                ChatManager.getInstance().unsubscribeGroup(groupId);
                                ChatManager.getInstance().removeGroupConversation(groupId);
                                //发布退出群聊事件
                                ChatGroupQuitEvent event = new ChatGroupQuitEvent();
                                event.groupID = groupId;
                                EventBus.getDefault().post(event);
                                ToastUtil.showRes(R.string.info_operate_success_tip_string, 1000);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        loading = true;
                        getLoadingLayout().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        getLoadingLayout().hideProgress();
                        loading = false;
                    }
                });
    }

    // 更新状态接口
    private void updateReject(final boolean tipEnabled ){
        SimpleArrayMap<String , Object> params = new SimpleArrayMap<String, Object>();
        params.put("gid", groupId);
        // Uses the same mapping as rejectState: tips enabled sends 0, muted sends 1.
        int value = tipEnabled? 0 : 1;
        params.put("reject", value);
        String url = new com.melrinia.kychat.Constant().INTERFACE_URL_POST_SET_MSGTIP;
        HttpClient.post(setTipTag, url,
                params,
                new HttpResponseCallback<InterfaceResponseBase>() {

                    // The reply is ignored and JSON errors are not shown, so the local mute state
                    // stays as already set, whatever the server answers.
                    @Override
                    public void onSuccess(int code, InterfaceResponseBase response) {
                    }

                }.setIsShowJsonError(false));
    }


    @Override
    protected void onDestroy() {
        // Cancels the pending info and quit requests before the base class tears the activity
        // down, so their callbacks do not touch destroyed views.
        HttpClient.cancel(this, groupInfoTag);
        HttpClient.cancel(this, quitGroupTag);
        super.onDestroy();
    }
}
