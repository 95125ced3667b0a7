/*
 * Drives the screen for composing a forum thread (plain, vote or reward) or a reply, holding its
 * state while the view only renders and reports input. Setup runs in order: initParams chooses the
 * mode and target, onStart builds the lists and the photo picker, and onSaveInstanceStateOnCreate
 * restores images or a saved draft. Sending is a chain. checkSending validates the input and may
 * pause for a sub-type pick or a forum pick. upLoadImages compresses the images, doUploadImg
 * uploads them one at a time into a list of ids, and doSend posts the form and may re-enter
 * through a captcha. Drafts are stored per mode and are written whenever the user switches mode or
 * leaves the screen.
 */
package com.melrinia.kyforum.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonSyntaxException;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.db.ForumDraftSaveInfoOperate;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.ForumDraftSaveModel;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.PostDraftBean;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.PostModel;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.model.httpinterface.CreateThreadResponse;
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyforum.ui.view.CreateThreadSubTypeView;
import com.melrinia.kyforum.util.ForumSettings;
import com.melrinia.kyforum.util.ValidateCheckUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.compress.CompressionPredicate;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nis.captcha.CaptchaListener;
import com.daldaza.BaseApplication;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.photo.PhotoPickManager;
import com.daldaza.util.StorageUtils;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenter side of the create-thread contract; every UI change goes through mView,
 * and network calls are tagged with this class's simple name so onViewDestory can cancel them.
 */
public class CreateThreadPresenter implements CreateThreadConstract.Presenter {
    private CreateThreadConstract.View mView;

    private StorageUtils storageUtils = new StorageUtils();

    private ForumModel forumModel;
    private ArrayList<CommonListType> forumThreadTypeList;
    private boolean mIsHaveInitForum = false;
    /**
     * Only 1 to 4 are used: 1 to 3 come from initParams' clamp or the mode pickers, and 4 is
     * forced for replies; every switch in this class branches on this value.
     */
    private int mCreateThreadType = 1;//创建帖子类型  1:普通帖；2:投票帖；3:悬赏帖；4：创建帖子的跟帖
    private CommonListType mNowThreadType;
    /**
     * Mirrors the picked image paths in display order; when there are 1 or 2 images, a trailing
     * null entry stands for the "add image" placeholder view, and at 3 images no placeholder is
     * kept.
     */
    private ArrayList<String> mImageAllUrls;
    private String forumName;
    /**
     * These three strings are written by checkSending and the upload chain and are read later by
     * doSend, so a captcha retry resends the same title, content and attachment ids.
     */
    String titleStr = "";
    String contentStr = "";
    String imageIDs = "";
    /**
     * Paths still waiting for compression; filled by checkSending and drained by upLoadImages.
     */
    private ConcurrentLinkedQueue<String> imagesUrls;
    /**
     * Compressed paths still waiting to upload; doUploadImg polls one per request until the queue
     * is empty.
     */
    private ConcurrentLinkedQueue<String> mCompressUrls;

    /**
     * Together these flags let getUserInfo run a single refresh at a time and stop refreshing
     * after the first success.
     */
    boolean isGetUserSuccess = false;
    boolean isGetingUserInfo = false;

    private PostItemModel postModel;
    private PhotoPickManager mPhotoPickManager;

    CreateThreadPresenter(CreateThreadConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        // These collections are created only here, so image handling, including the restore in
        // onSaveInstanceStateOnCreate, relies on onStart having run first.
        mImageAllUrls = new ArrayList();
        imagesUrls = new ConcurrentLinkedQueue();
        mCompressUrls = new ConcurrentLinkedQueue();
        //加载表情包内容
        mView.setExprData(ChatExprUtils.getLocalExpr(false));
        switch (mCreateThreadType) {
            case 1://普通帖
            case 2://投票帖
            case 3://悬赏帖
                mView.setContentEditHint(BaseApplication.getContext().getString(R.string.create_thread_content_hint_string));
                if (mIsHaveInitForum && forumModel != null) forumName = forumModel.name;//赋值版块名
                Drawable rightDraw = ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.melrinia_apptitle_arrow_down);
                rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(), rightDraw.getMinimumHeight());
                mView.setPageTitleDrawable(rightDraw);
                mView.initCreateThreadPage(mCreateThreadType);
                mView.setIsRewardCheckVisiable(true);//显示悬赏帖
                setKBHint();
                break;
            case 4://跟帖楼层
                // Reply mode reads the forum name from postModel, which initParams must already
                // have set; otherwise this line throws.
                forumName = postModel.theradInfoModel.fname;
                mView.setContentEditHint(BaseApplication.getContext().getString(R.string.create_post_content_hint_string));
                mView.setPageTitleDrawable(null);
                break;
        }

        // Sends one analytics page view: the reply view for mode 4, the create-thread view for
        // every other mode.
        if(mCreateThreadType == 4) {
            GAHelper.sendView(GAHelper.ga_view_forum + "/" + GAHelper.ga_view_createreplay);
        } else {
            GAHelper.sendView(GAHelper.ga_view_forum + "/" + GAHelper.ga_view_createthread);
        }

        //初始化图片
        createImageViews();
        hideDefImageView();

        setLayoutForType(mCreateThreadType);

        // The picker is built last, and onViewImageClick needs it, so image picking works only
        // after onStart.
        mPhotoPickManager = new PhotoPickManager((FragmentActivity) mView.getAcitivity());
    }

    /**
     * 根据数据情况手动化创建图片显示视图
     */
    private void createImageViews() {
        // Returns early when a placeholder is already last, so repeated calls never stack two
        // placeholders.
        if (mImageAllUrls.size() > 0 && TextUtils.isEmpty(mImageAllUrls.get(mImageAllUrls.size() - 1)))
            return;
        // Adds a placeholder only for 1 or 2 real images: 0 images add none, and 3 images fill
        // every slot.
        if (mImageAllUrls.size() < 3 && mImageAllUrls.size() > 0) {
            // 最后一条为空
            mView.createImageView(null);
            mImageAllUrls.add(null);
        }
    }

    /**
     * 如果初始状态列表是空的要手动加个默认元素，将此元素剔除
     */
    private void hideDefImageView() {
        List<String> dataList = mView.getImageList();
        // When the view holds no real images, its default null element is removed, leaving an
        // empty image strip.
        if (dataList == null || dataList.size() == 0) {
            mView.removeIamge(null);
        }
    }

    /*
* 根据模块功能类型初始化UI
* */
    private void setLayoutForType(int type) {
        // All optional sections are hidden first, so a mode switch never leaves the previous
        // mode's vote or reward section on screen.
        mView.setIsVoteLayoutVisiable(false);
        mView.setIsRewardLayoutVisiable(false);
        mView.setIsThreadTitleVisibale(false);
        switch (type) {
            case 1:
                mView.setIsThreadTitleVisibale(true);
                mView.setPageTitleText(BaseApplication.getContext().getString(R.string.create_thread_cratecommon_string));
                break;
            case 2:
                mView.setIsThreadTitleVisibale(true);
                mView.setIsVoteLayoutVisiable(true);
                mView.setPageTitleText(BaseApplication.getContext().getString(R.string.create_thread_cratevote_string));
                break;
            case 3:
                mView.setIsThreadTitleVisibale(true);
                mView.setIsRewardLayoutVisiable(true);
                mView.setPageTitleText(BaseApplication.getContext().getString(R.string.create_thread_reward_string));
                break;
            case 4:
                // For replies the title depends on the target post: floor "1" gets the
                // floor-specific title, and anything else, including a missing post, gets the
                // generic reply title.
                if (postModel != null && postModel.postModel != null && TextUtils.equals(postModel.postModel.floor, "1")) {
                    mView.setPageTitleText(BaseApplication.getContext().getString(R.string.create_post_title_floor_string));
                } else {
                    mView.setPageTitleText(BaseApplication.getContext().getString(R.string.create_post_title_string));
                }
                break;
        }
        mView.setIsImageLayoutVisiable(true);
    }

    //设置悬赏页面文本提示
    private void setKBHint() {
        // The user's credit is the reward ceiling; a credit string that is not a number shows as 0
        // in both hints.
        int maxKB = getKBNum(ArouterTurn.getUserInfoService().getUserCredit());
        mView.setRewardInputHint(BaseApplication.getContext().getString(R.string.create_thread_reward_max_string, String.valueOf(maxKB)));
        mView.setRewardTotalTip(BaseApplication.getContext().getString(R.string.create_thread_reward_total_string, String.valueOf(maxKB)));
    }

    /**
     * Returns 0 for null or non-numeric input; for example "12a" and null both give 0, because
     * parseInt throws and the exception is swallowed.
     */
    private int getKBNum(String numStr) {
        int kbNum = 0;
        try {
            kbNum = Integer.parseInt(numStr);
        } catch (Exception ex) {
        }
        return kbNum;
    }

    @Override
    public void onViewDestory() {
        // Uses the same tag as every post in this class, so leaving the screen cancels uploads and
        // submissions still in flight.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // Back first closes the sub-type picker, then the expression panel, and only after that
        // saves a draft and finishes the page.
        if (mView.isSubViewVisiable()) {
            mView.hideSubTypeView();
            return;
        }
        if (mView.isExprLayoutVisiable()) {
            resetAllInput();
            return;
        }
        checkInputDraft(false);
        mView.doFinish();
    }

    private void resetAllInput() {
        mView.hideSoftInput();
        mView.setIsExprLayoutVisiable(false);
    }

    @Override
    public void onSaveInstanceStateOnCreate(Bundle savedInstanceState) {
        ArrayList<String> oldImages = null;
        // 恢复已选图片
        if (savedInstanceState != null) {
            // This key must match the one written in onViewSaveInstanceState.
            oldImages = savedInstanceState.getStringArrayList("saveed_image_urls");
        }

        // Saved images take priority: a restore after recreation puts back only the images, while
        // a fresh start reloads the stored draft for the current mode.
        if (oldImages == null) {
            //恢复输入内容
            setLastEditContent();
        } else {
            setImageDraft(oldImages);
        }
    }

    @Override
    public boolean initParams(boolean isCreateThread, String forumID, String defForumSubID, String defForumSubName, ArrayList<CommonListType> forumThreadTypeList, int threadCreateType, PostItemModel postModel, String threadID, String forumID_Post) {
        if (isCreateThread) {
            //创建主贴
            mCreateThreadType = (threadCreateType < 1 || threadCreateType > 3) ? 1 : threadCreateType;
            if (!TextUtils.isEmpty(forumID)) {
                forumModel = new ForumModel();
                forumModel.id = forumID;
            }
            // Records whether a forum was known at entry; checkSending uses this to decide between
            // asking for a sub-type and sending the user to pick a forum.
            mIsHaveInitForum = (forumModel == null) ? false : true;
        } else {
            //跟帖模块
            mCreateThreadType = 4;
            this.postModel = postModel;
            if (postModel == null) {
                // With no post object passed, a minimal one is built from the thread id and forum
                // id, and it needs both; if either is empty, postModel stays null and the method
                // reports failure.
                if (!TextUtils.isEmpty(forumID_Post) && !TextUtils.isEmpty(threadID)) {
                    this.postModel = new PostItemModel();
                    this.postModel.theradInfoModel = new ThreadInfoModel();
                    this.postModel.postModel = new PostModel();
                    this.postModel.postModel.tid = threadID;
                    this.postModel.postModel.fid = forumID_Post;
                    this.postModel.theradInfoModel.fid = forumID_Post;
                }
            }
            if (this.postModel == null) return false;
        }
        this.forumThreadTypeList = forumThreadTypeList;
        // A default sub-type is used only when its id is non-empty; otherwise doSend sends typeid
        // "0".
        if (!TextUtils.isEmpty(defForumSubID)) {
            mNowThreadType = new CommonListType();
            mNowThreadType.id = defForumSubID;
            mNowThreadType.name = defForumSubName;
        }
        return true;
    }

    @Override
    public String getUMTitle() {
        return mCreateThreadType == 4 ?
                BaseApplication.getContext().getString(R.string.create_post_title_string) : BaseApplication.getContext().getString(R.string.create_thread_title_string);
    }

    @Override
    public void onThreadTitleTextChange(String textStr) {
        // Titles longer than 30 characters are cut back to 30 and a warning is shown; for example
        // a 35-character paste keeps its first 30 characters.
        if (TextUtils.isEmpty(textStr)) return;
        if (textStr.length() > 30) {
            mView.setThreadTitleStr(textStr.substring(0, 30));
            mView.showToastTip(BaseApplication.getContext().getString(R.string.create_post_titlelongtip_string));
        }
    }

    @Override
    public void onVoteTypeChecked() {
        // The draft is saved before the mode changes, so it is stored under the old mode's key,
        // and setLastEditContent then loads the new mode's draft.
        checkInputDraft(false);
        mCreateThreadType = 2;
        setLayoutForType(2);
        mView.hideCreateThreadTypeDialog();
        setLastEditContent();
    }

    @Override
    public void onCommonTypeChecked() {
        checkInputDraft(false);
        mCreateThreadType = 1;
        setLayoutForType(1);
        mView.hideCreateThreadTypeDialog();
        setLastEditContent();
    }

    @Override
    public void onRewardTypeChecked() {
        checkInputDraft(false);
        // Refreshes user info so the reward hints show the current credit; getUserInfo ignores
        // repeat calls.
        getUserInfo();
        mCreateThreadType = 3;
        setLayoutForType(3);
        mView.hideCreateThreadTypeDialog();
        setLastEditContent();
    }

    @Override
    public void onRootSoftPop() {
        mView.setIsKeyboardVisiable(false);
        mView.setIsExprImgVisiable(true);
        mView.setIsExprLayoutVisiable(false);
    }

    //表情被点击
    @Override
    public void onExprItemClick(ChatExprItemModel itemModel) {
        // Inserts an expression only while the panel is open and the content box has focus, so the
        // title and vote fields never receive one.
        if (mView.isExprLayoutVisiable() && itemModel != null) {
            if(mView.isContentEditHaveFocus()) {
                mView.setExprItemIntoEditContent(itemModel);
            }
        }
    }

    @Override
    public void onVoteItemFocusChange(boolean haveFocus) {
        // Passes the inverse of the vote field's focus to the view.
        if (haveFocus) {
            mView.setIsKeyboardOrExprLayoutVisiable(false);
        } else {
            mView.setIsKeyboardOrExprLayoutVisiable(true);
        }
    }

    @Override
    public void onImageDelClick(String url) {
        // Removes the image from the view and the mirror list, then adds the placeholder back,
        // since the count is now below 3, and clears the strip when nothing is left.
        mView.removeIamge(url);
        mImageAllUrls.remove(url);
        createImageViews();
        hideDefImageView();
    }

    @Override
    public void onImageAddClick() {
        onViewImageClick();
    }

    //图片被点击
    private void onViewImageClick() {
        List<String> urls = mView.getImageList();
        // Three images is the limit here, the same as maxSelectNum below, so the picker is not
        // opened when the view already holds three.
        if (urls.size() >= 3) {
            return;
        }
        if (!Utility.haveSDCard()) {
            CustomToast.makeText("SD卡不可用", 1000);
            return;
        }

        resetAllInput();

        PictureSelectionModel pictureModel = mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
        pictureModel.enableCrop(false)// 是否裁剪
                .isGif(false)// 是否显示gif图片
                .isCamera(true)
                .imageSpanCount(4)// 每行显示个数
                .maxSelectNum(3)
                .selectionMode(2);// 多选
        // Passes the current real paths as the preselection, skipping the null placeholder, so the
        // picker opens with them already ticked.
        List<LocalMedia> mediaList = new ArrayList<>();
        for (String path : mImageAllUrls) {
            if (!TextUtils.isEmpty(path)) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(path);
                mediaList.add(localMedia);
            }
        }
        pictureModel.selectionMedia(mediaList);
        mPhotoPickManager.startImage(pictureModel, new PhotoPickManager.OnPhotoResult() {
            @Override
            public void onResult(boolean isCrop, List<LocalMedia> mLocalMedias) {
                // An empty or null result is treated as a failed pick, and the current images stay
                // as they are.
                if (mLocalMedias == null || mLocalMedias.size() == 0) {
                    CustomToast.makeText(R.string.info_take_capture_faile_tip_string, 1000);
                    return;
                }
                List<String> photoPaths = new ArrayList<>();
                for (LocalMedia localMedia : mLocalMedias) {
                    photoPaths.add(localMedia.getPath());
                }
                // The picker result replaces the whole selection, not just adds to it, because
                // setImageDraft clears the list first.
                setImageDraft(photoPaths);
            }
        });
    }

    /**
     * 初始化图片
     */
    private void setImageDraft(List<String> urls) {
        // Clears the placeholder and the mirror list before rebuilding from the given paths; a
        // null list leaves the strip empty.
        mView.removeIamge(null);//移除虚占位
        mImageAllUrls.clear();
        if (urls != null) {
            for (String url : urls) {
                mView.createImageView(url);
                mImageAllUrls.add(url);
            }
        }

        createImageViews();
        hideDefImageView();
    }

    @Override
    public void onImageSetFinish() {
        createImageViews();
        hideDefImageView();
    }

    @Override
    public void onViewPause() {
        mView.hideSoftInput();
    }

    @Override
    public void onViewSaveInstanceState(Bundle outState) {
        //保存已选图片
        outState.putStringArrayList("saveed_image_urls", mView.getImageList());
    }

    @Override
    public void onPageBackClick() {
        // Records the cancel analytics event, saves a draft if there is any input, then closes.
        sendCancelEvent();

        checkInputDraft(false);
        mView.doFinish();
    }

    @Override
    public void onPageSendClick(Activity acitivity) {
        // Stops here when the user has no bound phone; what that check shows is left to the user
        // service.
        if (!ArouterTurn.getUserInfoService().checkIsHaveBindPhone(acitivity))
            return;
        sendCommitEvent();

        checkSending();
    }

    private void sendCancelEvent() {
        try {
            // The analytics calls sit in a try/catch, so a missing reply model or label cannot
            // break back or send.
            switch (mCreateThreadType) {
                case 1:
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_addthread_cancel, forumName);
                    break;
                case 2:
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_addvote_cancel, forumName);
                    break;
                case 3:
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_addmoney_cancel, forumName);
                    break;
                case 4:
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_addtopic_cancel, postModel.theradInfoModel.fname);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    private void sendCommitEvent() {
        try {
            switch (mCreateThreadType) {
                case 1:
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_addthread_save, forumName);
                    break;
                case 2:
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_addvote_save, forumName);
                    break;
                case 3:
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_addmoney_save, forumName);
                    break;
                case 4:
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_addtopic_save, postModel.theradInfoModel.fname);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onThreadTypeRadioBgClick() {
        mView.hideCreateThreadTypeDialog();
    }

    @Override
    public void onPageTitleClick() {
        // Replies cannot change mode, so the title tap opens the mode dialog only for threads.
        if (mCreateThreadType == 4) return;
        mView.showCreateThreadTypeDialog();
    }

    @Override
    public void onCameraBtnClick() {
        onViewImageClick();
    }

    @Override
    public void onDraftBtnClick() {
        // Passing true makes the "draft saved" toast appear even when the stored draft already
        // matches.
        checkInputDraft(true);
    }

    @Override
    public void onEmojiBtnClick() {
        mView.hideSoftInput();
        mView.setIsExprImgVisiable(false);
        mView.setIsKeyboardVisiable(true);
        // Keyboard hide is requested at once; the expression panel is shown 100 ms later on the
        // main thread, and only if it was not already open.
        if (mView.isExprLayoutVisiable()) return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                mView.setIsExprLayoutVisiable(true);
            }
        }, 100);
    }

    @Override
    public void onKeyBoardClick() {
        mView.showSoftInput();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10010 is the code given to goSelectForum in checkSending; a successful pick
        // returns a forum and an optional sub-type.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            forumModel = (ForumModel) data.getSerializableExtra("SELECTED_FORUM_MODEL");
            mNowThreadType = (CommonListType) data.getSerializableExtra("SELECTED_FORUM_SUBTYPE_MODEL");
            if (forumModel == null) {
                mView.showToastTip("获取板块失败");
            } else {
                // Resumes the send that checkSending paused, using the image queue and text it
                // already captured.
                afterCheckSendParams();
            }
        }
    }

    private void checkSending() {
        mView.hideSoftInput();
        // While a progress indicator is showing, a send is already running, so a second tap is
        // ignored.
        if (mView.isProgressShow()) return;

        // The snapshot fields are reset, so a new attempt never reuses attachment ids from an
        // earlier one.
        titleStr = "";
        contentStr = "";
        imageIDs = "";

        switch (mCreateThreadType) {
            case 3://悬赏帖实额检测
                int maxKB = getKBNum(ArouterTurn.getUserInfoService().getUserCredit());
                int currentKB = getKBNum(mView.getRewardInputText());
                // The reward must lie between 1 and the user's credit; for example credit "50"
                // with input "60" shows the over-limit toast, and input "" parses to 0 and shows
                // the zero toast.
                if (currentKB <= 0) {
                    CustomToast.makeText(R.string.create_thread_reward_0tip_string, 1000);
                    return;
                }
                if (currentKB > maxKB) {
                    CustomToast.makeText(R.string.create_thread_reward_maxtip_string, 1000);
                    return;
                }
                break;
            case 2://投票列表实额检测
                String[] votes = mView.getVoteItems();
                // Only a null vote array is rejected here.
                if (votes == null) {
                    CustomToast.makeText(R.string.create_post_nullvote_tip_string, 1000);
                    return;
                }
                break;
        }
        if (mCreateThreadType != 4) {
            //校验标题是否合法
            titleStr = mView.getThreadTitleStr();
            if (TextUtils.isEmpty(titleStr)) {
                CustomToast.makeText(R.string.create_post_nulltitle_tip_string, 1000);
                return;
            } else if (titleStr.length() > 30) {
                CustomToast.makeText(R.string.create_post_titlelongtip_string, 1000);
                return;
            }
        }

        contentStr = mView.getContentEditText();
        imagesUrls.clear();
        imagesUrls.addAll(mView.getImageList());

        //校验内容是否合法
        if (imagesUrls.size() <= 0) {
            if (TextUtils.isEmpty(contentStr)) {
                //有图时不提示内容不能为空
                CustomToast.makeText(R.string.create_post_nullcontent_tip_string, 1000);
                return;
            } else if (contentStr.length() < 4) {
                //有图时不提示内容字数问题
                mView.showContentLimitTipDialog(BaseApplication.getContext().getString(R.string.create_post_contentlimit_tip_string));
                return;
            }
        }

        //校验论坛与分类信息，跟帖不校验
        if (mCreateThreadType != 4) {
            // With a known forum and a sub-type list, the send pauses for the user's choice, and
            // the callback stores the choice and resumes it.
            if (mIsHaveInitForum && forumThreadTypeList != null) {
                //有版块情况校验分组问题
                mView.showSubTypes(forumThreadTypeList, new CreateThreadSubTypeView.CreateThreadSubTypeSelectedListener() {
                    @Override
                    public void onSubTypeSelected(CommonListType selectedModel) {
                        mNowThreadType = selectedModel;
                        afterCheckSendParams();
                    }
                });
                return;
            }
            // With no forum known, the send pauses until onActivityResult brings back a chosen
            // forum.
            if (!mIsHaveInitForum) {
                //无论坛信息要先跳转选择板块操作
                mView.goSelectForum(10010);
                return;
            }
        }
        afterCheckSendParams();
    }

    private void afterCheckSendParams() {
        // Images go through compression and upload first, and that chain calls doSend at its end;
        // without images the form is posted at once with no captcha value.
        if (imagesUrls.size() > 0) {
            upLoadImages();
        } else {
            doSend("");
        }
    }

    private void doSend(String validateStr) {
        mView.hideSoftInput();
        String url;
        SimpleArrayMap<String, Object> arrays = new SimpleArrayMap<>();

        if (mCreateThreadType == 4) {
            // Replies post forum, thread and optional parent-post ids; threads post forum, title
            // and sub-type id.
            url = new Constant().INTERFACE_URL_POST_CREATEPOST;
            arrays.put("fid", postModel.postModel.fid);
            arrays.put("tid", postModel.postModel.tid);
            if(!TextUtils.isEmpty(postModel.postModel.id)) {
                arrays.put("repid", postModel.postModel.id);
            }
            arrays.put("content", contentStr);
        } else {
            url = new Constant().INTERFACE_URL_POST_CREATETHREAD;
            arrays.put("fid", forumModel.id);
            arrays.put("title", titleStr);
            arrays.put("content", contentStr);
            arrays.put("typeid", (mNowThreadType == null) ? "0" : mNowThreadType.id);
        }
        // When no attachment ids were collected, for example because every upload failed, content
        // is required and an empty post is refused with the failure toast.
        if (!TextUtils.isEmpty(imageIDs)) {
            arrays.put("atthids", imageIDs);
        } else {
            if (TextUtils.isEmpty(contentStr)) {
                CustomToast.makeText(R.string.create_post_fail_tip_string, 1000);
                return;
            }
        }
        // special is "0" for plain, "1" for vote (sent with the vote items) and "3" for reward
        // (sent with the price text); replies send no special field.
        switch (mCreateThreadType) {
            case 1:
                arrays.put("special", "0");
                break;
            case 2:
                arrays.put("special", "1");
                String[] voteItems = mView.getVoteItems();
                arrays.put("vote", voteItems);
                break;
            case 3:
                arrays.put("special", "3");
                arrays.put("price", mView.getRewardInputText());
                break;
        }
        arrays.put("apptype", ArouterTurn.getAppService().getMelriNiaAppID());
        String userID = ArouterTurn.getLoginService().getUID();
        String md5String;
        // The digest covers the same fields that were sent, plus the user id, and is handed to the
        // app service together with the parameter map before validate is added.
        if (mCreateThreadType == 4) {
            md5String = Helper.md5(postModel.postModel.fid + postModel.postModel.tid + postModel.postModel.id + contentStr + imageIDs + userID);
        } else {
            md5String = Helper.md5(titleStr + contentStr + imageIDs + userID);
        }
        ArouterTurn.getAppService().setPostSpeciaKeyParam(md5String, arrays);
        arrays.put("validate", validateStr);
        mView.showProgress();

        // Progress is already showing when the view has gone away, but the request is then
        // skipped.
        if (!mView.isViewValid()) return;

        BaseHttpClient.post(getClass().getSimpleName(), url, arrays, new HttpLoadListener<CreateThreadResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int responseCode, CreateThreadResponse result) {
                if (result == null) return;
                int state = 0;
                try {
                    // A state that cannot be parsed counts as 0, which falls through to the
                    // generic failure branch.
                    state = Integer.parseInt(result.state);
                } catch (Exception ex) {
                }
                if (state > 0 && result.res != null) {
                    //图片上传不完善提示
                    int totalImageNum = mView.getImageList().size();
                    // Warns about a partial image upload when the number of uploaded ids differs
                    // from the images on screen; for example 3 images with ids "11,12" give 2,
                    // which is not 3, so the toast shows.
                    if (totalImageNum > 0 && (TextUtils.isEmpty(imageIDs) || (imageIDs.split(",").length != totalImageNum))) {
                        CustomToast.makeText(R.string.create_post_succes_tip2_string, 1000);
                    }
                    CreateThreadEvent event = new CreateThreadEvent();
                    event.isCreateThread = (mCreateThreadType == 4) ? false : true;
                    event.conin = result.res.credit;
                    // A state of exactly 1 marks the event with isDoCheck; larger positive states
                    // are still a success but leave it unset.
                    if (state == 1) {
                        event.isDoCheck = true;
                    }

                    //本地保存草稿删除
                    ForumDraftSaveInfoOperate.deleteDraft(getCreateDraftSaveType());

                    saveForumInfo();

                    // Threads post a sticky event carrying the forum id and open that forum's
                    // thread list; replies post a normal event.
                    if (event.isCreateThread) {
                        event.forumID = forumModel.id;
                        EventBus.getDefault().postSticky(event);
                        mView.goForumThreadList(forumModel);
                    } else {
                        EventBus.getDefault().post(event);
                    }

                    mView.doFinish();
                } else {
                    //后台操作失败
                    if (state == -1) {
                        //需要验证码
                        CustomToast.makeText(result.errmsg, 1000);
                        doValideCheck();
                    } else {
                        //其他失败提示
                        if (TextUtils.isEmpty(result.errmsg)) {
                            CustomToast.makeText(R.string.create_post_fail_tip_string, 1000);
                        } else {
                            CustomToast.makeText(result.errmsg, 1000);
                        }
                    }
                }
            }
        });
    }

    private void upLoadImages() {
        // Guards against an empty queue by posting without images.
        if (imagesUrls.size() <= 0) {
            doSend("");
            return;
        }
        mView.showProgress();
        mCompressUrls.clear();
        List<LocalMedia> mLocalLists = new ArrayList<>();
        // Draining the queue leaves imagesUrls empty, so a later send must refill it in
        // checkSending.
        while (!imagesUrls.isEmpty()) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(imagesUrls.poll());
            mLocalLists.add(localMedia);
        }

        Luban.with(mView.getAcitivity())
                .loadMediaData(mLocalLists)
                .ignoreBy(150)
                .setTargetDir(mView.getAcitivity().getExternalCacheDir().getPath())//路径
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onSuccess(List<LocalMedia> mLocalLists) {
                        if (!mView.isViewValid()) return;
                        mView.hideProgress();
                        // An empty compression result posts the form without images.
                        if (mLocalLists == null || mLocalLists.size() == 0) {
                            doSend("");
                            return;
                        }
                        for (LocalMedia localMedia : mLocalLists) {
                            mCompressUrls.add(localMedia.getCompressPath());
                        }
                        doUploadImg();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error does not cancel the send: the form is posted without
                        // images, so doSend's empty-content rule then decides.
                        if (!mView.isViewValid()) return;
                        mView.hideProgress();
                        doSend("");
                    }
                }).launch();
    }

    private void doUploadImg() {
        // This is the end of the recursion: once every compressed path has been taken, the
        // collected ids are sent.
        if (mCompressUrls.size() <= 0) {
            doSend("");
            return;
        }
        mView.showProgress();
        // Takes one path per call, so uploads run one after another, each started from the
        // previous request's onFinish.
        final String filepath = mCompressUrls.poll();
        SimpleArrayMap<String, Object> arraysMap = new SimpleArrayMap<>();
        try {
            // A file that cannot be wrapped is skipped with a toast, and the chain moves straight
            // to the next path.
            arraysMap.put("filedata", new File(filepath));
        } catch (Exception ex) {
            ex.printStackTrace();
            CustomToast.makeText("文件读取失败", 1000);
            mView.hideProgress();
            doUploadImg();
            return;
        }

        if (!mView.isViewValid()) return;

        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_CREATETHREAD_UPLOADIMAGE, arraysMap, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onSuccess(int responseCode, InterfaceResponseBase result) {
                if (!mView.isViewValid()) return;
                if (result == null) return;
                try {
                    // A positive state is taken as the attachment id and appended comma-separated;
                    // for example states 101 then 102 give "101,102". Zero, negative or unparsable
                    // states add nothing and keep the file.
                    int resultState = Integer.parseInt(result.state);
                    if (resultState > 0) {
                        if (TextUtils.isEmpty(imageIDs)) {
                            imageIDs += resultState;
                        } else {
                            imageIDs += "," + resultState;
                        }
                        //删除已经压缩的文件
                        storageUtils.deleteFile(filepath);
                    }
                } catch (JsonSyntaxException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid()) return;
                mView.hideProgress();
                // Moves the chain on whether this upload succeeded or not; it stops only if the
                // view has become invalid.
                doUploadImg();
            }
        });
    }

    private int getCreateDraftSaveType() {
        // Each mode has its own draft key: 20 for a reply, and 30, 31 and 32 for plain, vote and
        // reward; an unmatched mode falls back to 30.
        int drafType = 30;
        switch (mCreateThreadType) {
            case 4:
                drafType = 20;
                break;
            case 1:
                drafType = 30;
                break;
            case 2:
                drafType = 31;
                break;
            case 3:
                drafType = 32;
                break;
        }
        return drafType;
    }

    private void checkInputDraft(boolean isClickMore) {
        PostDraftBean checkData = new PostDraftBean();
        checkData.content = mView.getContentEditText();
        checkData.imgList = mView.getImageList();
        checkData.title = mView.getThreadTitleStr();
        // canSave stays true only while every field checked is empty; the first non-empty field
        // sets it to false, and a draft is written only in that case.
        boolean canSave = true;
        ArrayList<String> votePar = null;
        switch (mCreateThreadType) {
            case 3:
                checkData.rewordNum = mView.getRewardInputText();
                // In reward mode a non-empty, digits-only reward counts as input; "", or text like
                // "5a", does not.
                canSave = (!TextUtils.isEmpty(checkData.rewordNum) && TextUtils.isDigitsOnly(checkData.rewordNum)) ? false : true;
                break;
            case 2:
                votePar = new ArrayList<>();
                String[] vItems = mView.getVoteItems();
                if (vItems != null) {
                    Collections.addAll(votePar, vItems);
                }
                checkData.voteList = votePar;
                canSave = (checkData.voteList != null && checkData.voteList.size() > 0) ? false : true;
                break;
        }
        if (canSave) {
            canSave = (checkData.imgList != null && checkData.imgList.size() > 0) ? false : canSave;
        }
        if (canSave) {
            canSave = (!TextUtils.isEmpty(checkData.title)) ? false : canSave;
        }
        if (canSave) {
            canSave = (!TextUtils.isEmpty(checkData.content)) ? false : canSave;
        }

        // Returns with nothing stored when every field is empty.
        if (canSave) return;

        String jsonStr = BaseApplication.getApplication().getGson().toJson(checkData);

        int drafKey = getCreateDraftSaveType();

        // Reads the stored draft for the current mode, so switching mode never overwrites another
        // mode's draft.
        ForumDraftSaveModel draftSaveModel = ForumDraftSaveInfoOperate.getDraftSaveInfo(drafKey);

        // The forum is remembered whenever there is input, even when the draft text itself has not
        // changed.
        saveForumInfo();

        if (draftSaveModel == null) {
            draftSaveModel = new ForumDraftSaveModel();
            draftSaveModel.setDrafType(drafKey);
        }

        // Writes only when the JSON differs from what is stored; an unchanged draft shows the
        // toast only on an explicit draft tap.
        if (!jsonStr.equals(draftSaveModel.getDrafContent())) {
            draftSaveModel.setDrafContent(jsonStr);
            ForumDraftSaveInfoOperate.saveDraftInfo(draftSaveModel);
        } else {
            if (!isClickMore) return;
        }
        CustomToast.makeText(R.string.info_notice_draft_success, 1000);
    }

    private void saveForumInfo() {
        if (mCreateThreadType != 4 && forumModel != null) {
            ForumSettings.getInstance().setLastCreateTheadDraftForumJsonInfo(BaseApplication.getApplication().getGson().toJson(forumModel));
        }
    }

    /**
     * 用于恢复上次编辑文字内容
     */
    private void setLastEditContent() {
        // Every field and image is cleared first, so a mode with no draft, or a draft that fails
        // to parse, opens blank.
        mView.setContentEditStr("");
        mView.setThreadTitleStr("");
        mView.setRewardInputTextStr("");
        setImageDraft(null);
        ForumDraftSaveModel drafModel = ForumDraftSaveInfoOperate.getDraftSaveInfo(getCreateDraftSaveType());
        String jsonStr = drafModel != null ? drafModel.getDrafContent() : "";
        if (TextUtils.isEmpty(jsonStr)) return;

        PostDraftBean postDraftBean = null;
        try {
            postDraftBean = BaseApplication.getApplication().getGson().fromJson(jsonStr, PostDraftBean.class);
        } catch (Exception ex) {
        }
        if (postDraftBean == null) return;
        // Plain threads have no extra fields; reward restores the price text and vote restores the
        // option list.
        switch (mCreateThreadType) {
            case 1:
                break;
            case 3:
                mView.setRewardInputTextStr(String.valueOf(postDraftBean.rewordNum));
                break;
            case 2:
                setVoteDraft(postDraftBean.voteList);
                break;
        }
        setImageDraft(postDraftBean.imgList);
        mView.setThreadTitleStr(postDraftBean.title);
        // The content is turned back into a spannable so that expression codes show as images
        // again.
        Spannable spanStr = ChatExprUtils.getSmiledText(BaseApplication.getApplication(), postDraftBean.content);
        mView.setContentEditStrSpan(spanStr, TextView.BufferType.SPANNABLE);

        // Focus goes to the content box only when restored content exists.
        if (!TextUtils.isEmpty(postDraftBean.content)) {
            mView.setContentEditRequestFocus();
        }
    }

    /**
     * 用于恢复投票问题输入内容
     *
     * @param votePars
     */
    private void setVoteDraft(ArrayList<String> votePars) {
        // An empty or null list leaves the view's vote rows untouched.
        if (votePars == null || votePars.size() == 0) return;
        mView.setVoteInfo(votePars);
    }

    private void getUserInfo() {
        // Skips the call while a refresh is running or after one has already succeeded.
        if (isGetUserSuccess || isGetingUserInfo) return;
        ArouterTurn.getLoginService().doRefreshUserInfo(new CommonOperateListener() {
            @Override
            public void onStart() {
                isGetingUserInfo = true;
            }

            @Override
            public void onFinish() {
                isGetingUserInfo = false;
            }

            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    isGetUserSuccess = true;
                    setKBHint();
                }
            }
        });
    }

    /**
     * 弹出验证码框
     */
    private void doValideCheck() {
        ValidateCheckUtil validateCheckUtil = new ValidateCheckUtil(mView.getAcitivity(), new CaptchaListener() {
            @Override
            public void onReady(boolean b) {
            }

            @Override
            public void onValidate(String result, final String validate, String msg) {
                if (!mView.isViewValid()) return;
                // A non-empty token resends the form with it on the main thread; an empty token
                // only shows a failure toast.
                if (validate.length() > 0) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            doSend(validate);
                        }
                    });
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.makeText("验证失败", 1000);
                        }
                    });
                }
            }

            @Override
            public void closeWindow() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(final String s) {
                // Captcha errors show their message as a toast on the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.makeText(s, 1000);
                    }
                });
            }
        });
        validateCheckUtil.doValide();
    }


}
