/*
 * An editor screen for writing either a new forum thread, which may be a vote, or a reply to an
 * existing post, chosen by intent extras that shouldContinue reads and initData then uses. Work in
 * progress is kept as a JSON PostDraftBean in user preferences under one of three slots (thread,
 * vote, reply), written on back and before each mode switch and read back when the screen opens.
 * Pictures live in up to three CreateThreadImageView slots, with one empty slot kept for adding
 * more. submit checks the input, uploads the pictures one at a time to collect attachment ids,
 * then postThread signs and sends the form; on success it clears that draft slot, posts a
 * CreateThreadEvent on the EventBus and closes.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.daldaza.util.Md5Utils;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.CreateThreadEvent;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.PostDraftBean;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.httpinterface.CreateThreadResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.photo.PhotoCropConfig;
import com.garrora.melrinia.ui.photo.PhotoPicker;
import com.garrora.melrinia.ui.photo.PhotoResultListener;
import com.garrora.melrinia.ui.view.CommonDialog;
import com.garrora.melrinia.ui.view.CreateThreadImageView;
import com.garrora.melrinia.ui.view.CreateVoteLayout;
import com.garrora.melrinia.ui.view.ThreadTypePopupWindow;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.daldaza.cache.ImageCache;
import com.garrora.melrinia.utils.TimeUtil;
import com.melrinia.kyforum.util.CompressImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Every callback here (clicks, text watcher, photo result, HTTP callbacks) reads and writes the
 * fields below, so the mode flags and the image slot list must stay consistent across them.
 */
public class CreateThreadActivity extends NewBaseActivity {

    private LinearLayout titleLayout;
    private LinearLayout voteLayout;
    private TextView typeView;
    private TextView titleView;
    private EditText titleEdit;
    private EditText contentEdit;
    private FrameLayout selectLayout;
    private RadioGroup selectRadioGroup;
    private View selectBackView;
    private LinearLayout imageLayout;
    /**
     * The slot a picked photo goes into, used by pickImage's result listener; it is reassigned
     * only when addEmptyImageItem creates a new slot.
     */
    private CreateThreadImageView currentImageItem;
    /**
     * Rebuilt by collectImageUrls from the non-empty slots in on-screen order;
     * uploadImagesThenPost drains it with poll, so it is empty after an upload run until it is
     * collected again.
     */
    private ConcurrentLinkedQueue<String> imageUrlQueue;
    private CreateVoteLayout voteView;

    /**
     * Overwritten in shouldContinue from the intent extra, which defaults to false, so a missing
     * extra means reply mode.
     */
    private boolean isCreateThread = true;
    private PostItemModel postItem;
    private ForumModel forum;

    /**
     * Thread types offered by the type popup; null or empty hides the type selector.
     */
    private ArrayList<CommonListType> threadTypes;
    /**
     * Its id is sent as typeid in postThread; it starts as the placeholder defaultType unless
     * initData finds the requested subtype.
     */
    private CommonListType selectedType;
    private CommonListType defaultType;
    private String forumName;
    private String forumId;
    /**
     * Mirrors the slot views inside imageLayout and must be changed together with it;
     * addEmptyImageItem only grows it while it holds fewer than 3 slots.
     */
    private ArrayList<CreateThreadImageView> imageItems;

    private AppCommonUtil signer = new AppCommonUtil();
    /**
     * Id of the type to preselect; initData compares it with each entry of threadTypes.
     */
    private String defaultSubtypeId = "";
    /**
     * Picks the draft slot (vote or thread), whether pictures are uploaded in submit, and whether
     * the vote parameter is sent.
     */
    private boolean isVote = false;

    /** Opens the editor for a reply to postItem, or for a new thread when isCreateThread is set. */
    public static void start(android.content.Context context, PostItemModel postItem, boolean isCreateThread) {
        android.content.Intent intent = new android.content.Intent(context, CreateThreadActivity.class);
        intent.putExtra("IS_CREATE_THREAD", isCreateThread);
        intent.putExtra("CREATE_POST_POSTENTITY", postItem);
        context.startActivity(intent);
    }

    /**
     * Opens the editor for a new thread in forum (as the thread list does). types are the forum's
     * thread types; defaultType, when given, is preselected, and is the only choice when types is
     * null (a link names just one type). The last flag has no reader in this screen.
     */
    public static void startNewThread(android.content.Context context, ForumModel forum, ArrayList<CommonListType> types,
                                      CommonListType defaultType, boolean flag) {
        // Example: a null types list with a given defaultType becomes a one-item list, so the
        // editor still shows the type selector with that single choice.
        if (types == null && defaultType != null) {
            types = new ArrayList<CommonListType>();
            types.add(defaultType);
        }
        android.content.Intent intent = new android.content.Intent(context, CreateThreadActivity.class);
        intent.putExtra("IS_CREATE_THREAD", true);
        intent.putExtra("CREATE_THREAD_FORUMENTITY", forum);
        intent.putExtra("FORUM_THREAD_TYPE_LIST", types);
        // Only the id is passed; initData finds the matching object again in the type list.
        intent.putExtra("FORUM_THREAD_DEFAULT_SUBTYPE", defaultType != null ? defaultType.id : null);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isValid() is false nothing below runs, so neither saved images nor a draft are
        // restored.
        if (!isValid()) {
            return;
        }
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        ArrayList<String> imageUrls = null;
        // Saved instance state wins over the stored draft: onSaveInstanceState always stores a
        // list (possibly empty), so after recreation only pictures come back and restoreDraft is
        // skipped. Example: two pictures before a rotation give two filled slots plus one empty
        // slot.
        if (savedInstanceState != null) {
            imageUrls = savedInstanceState.getStringArrayList("saveed_image_urls");
            restoreImages(imageUrls);
        }
        if (imageUrls == null) {
            restoreDraft();
        }
    }

    @Override
    protected boolean shouldContinue() {
        // initData relies on the forum or postItem set here, so this must run before initData.
        isCreateThread = getIntent().getBooleanExtra("IS_CREATE_THREAD", false);
        if (isCreateThread) {
            forum = (ForumModel) getIntent().getSerializableExtra("CREATE_THREAD_FORUMENTITY");
            // A new thread cannot be built without its forum, and a reply cannot be built without
            // its post, so the screen shows a toast and closes.
            if (forum == null) {
                ToastUtil.show("", 1000);
                finish();
                return false;
            }
        } else {
            postItem = (PostItemModel) getIntent().getSerializableExtra("CREATE_POST_POSTENTITY");
            if (postItem == null) {
                ToastUtil.show("", 1000);
                finish();
                return false;
            }
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createthread;
    }

    @Override
    protected void initViews() {

        titleView = (TextView) findView(R.id.createthread_title_Title);
        titleLayout = (LinearLayout) findView(R.id.createthread_title_layout);
        typeView = (TextView) findView(R.id.createthread_thread_type);
        titleEdit = (EditText) findView(R.id.createthread_title_edittext);
        contentEdit = (EditText) findView(R.id.createthread_content_edittext);
        selectLayout = (FrameLayout) findView(R.id.createthread_select_layout);
        selectRadioGroup = (RadioGroup) findView(R.id.createthread_select_topradiogroup);
        selectBackView = findView(R.id.createthread_select_back);
        imageLayout = (LinearLayout) findView(R.id.createthread_insertimg_imgslayout);
        voteLayout = (LinearLayout) findView(R.id.createthread_cratevote_layout);

        // Drawable alpha runs from 0 to 255, so 165 makes the backdrop behind the picker partly
        // see-through.
        selectBackView.getBackground().setAlpha(165);

    }

    @Override
    protected String getPageName() {
        // The page name follows the mode, so it must be read after shouldContinue has set
        // isCreateThread.
        return isCreateThread ? getString(R.string.create_thread_title_string) : getString(R.string.create_post_title_string);
    }

    @Override
    protected void initListeners() {
        // All these views go to onClick, which tells them apart by view id.
        typeView.setOnClickListener(this);
        findView(R.id.createthread_root_layout).setOnClickListener(this);
        findView(R.id.createthread_title_backlayout).setOnClickListener(this);
        findView(R.id.createthread_title_leftbutton_image).setOnClickListener(this);
        findView(R.id.createthread_title_sendlayout).setOnClickListener(this);
        findView(R.id.createthread_title_send).setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        selectBackView.setOnClickListener(this);

        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the title at no more than 30 characters. Example: pasting 35 characters
                // leaves the first 30, puts the cursor at the end and shows a toast; the setText
                // call fires this watcher again, but with length 30 it does nothing.
                if (s.length() > 30) {
                    titleEdit.setText(s.subSequence(0, 30));
                    titleEdit.setSelection(30);
                    ToastUtil.show(getString(R.string.create_post_titlelongtip_string), 1000);
                }
            }
        });
        selectRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The draft is saved before isVote changes, so the text is stored under the mode
                // being left; restoreDraft after the switch then loads the new mode's own draft.
                saveDraft();
                switch (checkedId) {
                    case R.id.createthread_select_vote:
                        titleView.setText(R.string.create_thread_cratevote_string);
                        imageLayout.setVisibility(View.GONE);
                        voteLayout.setVisibility(View.VISIBLE);
                        isVote = true;
                        break;
                    case R.id.createthread_select_thread:
                        titleView.setText(R.string.create_thread_title_string);
                        voteLayout.setVisibility(View.GONE);
                        imageLayout.setVisibility(View.VISIBLE);
                        isVote = false;
                        break;
                    default:
                        break;
                }
                hideSelectPanel();
                restoreDraft();
            }
        });
    }

    @Override
    protected void initData() {

        if (isCreateThread) {
            // An unchecked cast of whatever list the extra holds; startNewThread puts an ArrayList
            // of CommonListType there.
            threadTypes = (ArrayList<CommonListType>) getIntent().getSerializableExtra("FORUM_THREAD_TYPE_LIST");
            defaultSubtypeId = getIntent().getStringExtra("FORUM_THREAD_DEFAULT_SUBTYPE");
            if (threadTypes != null && threadTypes.size() > 0) {
                typeView.setVisibility(View.VISIBLE);
            } else {
                typeView.setVisibility(View.GONE);
            }
            forumName = forum.name;
            forumId = forum.id;
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.create_thread_title_string));
            contentEdit.setHint(R.string.create_thread_content_tip_string);
            selectRadioGroup.check(R.id.createthread_select_thread);
            isVote = false;
            // Placeholder type with empty name and id, selected unless a type in the list matches
            // defaultSubtypeId.
            defaultType = new CommonListType();
            defaultType.isSelected = true;
            defaultType.name = "";
            defaultType.id = "";
            selectedType = defaultType;
            // Example: defaultSubtypeId "5" and types with ids "3" and "5" select the second type;
            // with no match the placeholder stays selected.
            if (threadTypes != null && threadTypes.size() > 0 && !TextUtils.isEmpty(defaultSubtypeId)) {
                for (CommonListType item : threadTypes) {
                    if (defaultSubtypeId.equals(item.id)) {
                        selectedType = item;
                        break;
                    }
                }
            }
            typeView.setText(selectedType.name);
            voteLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            titleView.setOnClickListener(this);
            titleView.setClickable(true);

            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken
            // from the drawable's minimum size.
            Drawable drawable = getResources().getDrawable(R.drawable.melrinia_create_thread_topselect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);

            // The vote form is built only for new threads; in reply mode voteView stays null.
            voteView = new CreateVoteLayout(this, null, null);
            voteLayout.addView(voteView);
        } else {
            // A reply takes its forum from the thread it belongs to, for analytics and for the
            // hidden title layout.
            forumName = postItem.theradInfoModel.fname;
            forumId = postItem.theradInfoModel.fid;
            titleLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.create_post_title_string));
            // The hint names the user being replied to, and is blank when that name is empty.
            String hint = "";
            if (!TextUtils.isEmpty(postItem.postModel.uname)) {
                hint += postItem.postModel.uname;
            }
            contentEdit.setHint(hint);

            imageLayout.setVisibility(View.VISIBLE);
            voteLayout.setVisibility(View.GONE);
            titleView.setCompoundDrawables(null, null, null, null);

        }
        // The slot list and queue are created here, and both are needed by addEmptyImageItem,
        // restoreImages and collectImageUrls.
        imageItems = new ArrayList<CreateThreadImageView>();
        imageUrlQueue = new ConcurrentLinkedQueue<String>();

        addEmptyImageItem();
    }

    /**
     * Keeps one empty slot for adding a picture while fewer than 3 slots exist. Example: two
     * filled slots get a third, empty one; three filled slots get none.
     */
    private void addEmptyImageItem() {
        if (findEmptyImageItem() == null) {
            if (imageItems.size() < 3) {
                CreateThreadImageView item = new CreateThreadImageView(this, null);
                item.setCreateThreadSelectImageListener(imageSelectListener);
                imageLayout.addView(item);
                imageItems.add(item);
                currentImageItem = item;
            }
        }
    }

    /**
     * Returns the first slot with no image path, or null when every slot holds one.
     */
    private CreateThreadImageView findEmptyImageItem() {
        CreateThreadImageView result = null;
        for (CreateThreadImageView item : imageItems) {
            if (TextUtils.isEmpty(item.getImageUrls())) {
                result = item;
                break;
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        saveDraft();
        finish();
    }

    /**
     * Stores the editor content only when something was written and it differs from the stored
     * copy, so repeated saves do not repeat the toast. Vote drafts keep options without pictures;
     * thread and reply drafts keep pictures.
     */
    private void saveDraft() {
        PostDraftBean bean = new PostDraftBean();
        bean.content = contentEdit.getText().toString().trim();
        collectImageUrls();
        ArrayList<String> urls = new ArrayList<String>();
        urls.addAll(imageUrlQueue);
        if (isCreateThread) {
            bean.title = titleEdit.getText().toString().trim();
            bean.isCreateThread = isCreateThread;
            if (isVote) {
                bean.isVote = isVote;
                // A null from getVoteItem means no options, here and in submit.
                if (voteView.getVoteItem() != null) {
                    ArrayList<String> lists = new ArrayList<String>();
                    Collections.addAll(lists, voteView.getVoteItem());
                    bean.voteList = lists;
                }
            } else {
                bean.imgList = urls;
            }
        } else {
            bean.imgList = urls;
        }
        // Emptiness rules: in reply mode only the content counts, so a reply holding just a
        // picture is not saved; in thread mode the title, or the pictures (thread) or options
        // (vote), also count.
        boolean isEmpty = true;

        if (!TextUtils.isEmpty(bean.content)) {
            isEmpty = false;
        }
        if (isCreateThread) {
            if (!TextUtils.isEmpty(bean.title)) {
                isEmpty = false;
            }
            if (!isVote) {
                if (bean.imgList != null && bean.imgList.size() > 0) {
                    isEmpty = false;
                }
            } else {
                if (bean.voteList != null && bean.voteList.size() > 0) {
                    isEmpty = false;
                }
            }
        }

        if (!isEmpty) {
            String json = gson.toJson(bean);
            if (isCreateThread) {
                String cache = null;
                if (isVote) {
                    cache = KYApplication.getInstance().getUserPreferences().getVoteDraft();
                } else {
                    cache = KYApplication.getInstance().getUserPreferences().getThreadDraft();
                }
                // The JSON matches the stored draft, so nothing is written and no toast is shown.
                if (TextUtils.equals(cache, json)) {
                    return;
                }
                if (isVote) {
                    KYApplication.getInstance().getUserPreferences().saveVoteDraft(json);
                } else {
                    KYApplication.getInstance().getUserPreferences().saveThreadDraft(json);
                }
            } else {
                String cache = KYApplication.getInstance().getUserPreferences().getPostDraft();
                if (TextUtils.equals(cache, json)) {
                    return;
                }
                KYApplication.getInstance().getUserPreferences().savePostDraft(json);
            }
            // Reached only after a new draft has been written.
            ToastUtil.showById(R.string.info_notice_draft_success, 1000);
        }
    }

    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only picture paths go into the bundle; onCreate rebuilds the slots from them and then
        // skips the stored draft.
        super.onSaveInstanceState(outState);
        LogUtil.debug("onSaveInstanceState -----   ============");
        collectImageUrls();
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(imageUrlQueue);
        outState.putStringArrayList("saveed_image_urls", list);
    }

    /**
     * One listener is shared by every slot, including slots rebuilt by restoreImages.
     */
    private CreateThreadImageView.ImageSelectListener imageSelectListener = new CreateThreadImageView.ImageSelectListener() {

        @Override
        public void onImageLoaded() {
            // A slot that just showed its picture is no longer empty, so another empty slot is
            // added if fewer than 3 exist.
            addEmptyImageItem();
        }

        @Override
        public void onAddClick(CreateThreadImageView item) {
            pickImage();
        }

        @Override
        public void onDeleteClick(CreateThreadImageView item) {
            // Example: with three filled slots, deleting one leaves two, and addEmptyImageItem
            // then appends an empty slot.
            LogUtil.debug("");
            imageLayout.removeView(item);
            imageItems.remove(item);
            addEmptyImageItem();
        }

        @Override
        public void onImageFailed() {
            ToastUtil.show("", 500);
        }
    };

    @Override
    public void onClick(View v) {
        // hideKeyboard runs before the fast-click check, so even taps that are dropped still call
        // it.
        hideKeyboard();
        if (TimeUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.createthread_title_backlayout:
            case R.id.createthread_title_leftbutton_image:
                // Analytics come first, then the same save-and-close path as the back button.
                trackBackEvent();
                onBackPressed();
                break;
            case R.id.createthread_title_Title: {
                toggleSelectPanel();
                break;
            }
            case R.id.createthread_title_sendlayout:
            case R.id.createthread_title_send:
                trackSendEvent();
                submit();
                break;
            // The type view is only visible when threadTypes is non-empty, so showTypePopup gets a
            // list.
            case R.id.createthread_thread_type:
                showTypePopup();
                break;
            case R.id.createthread_select_layout:
            case R.id.createthread_select_back:
                hideSelectPanel();
                break;

            default:
                break;
        }
    }

    /**
     * The event is picked by mode; any exception is caught and dropped, so tracking never stops
     * the back action.
     */
    private void trackBackEvent() {
        try{
            if(isCreateThread){
                GAHelper.sendEvent(GAHelper.ga_event_category_forum,GAHelper.ga_event_action_forum_addthread_cancel,forumName);
            }else if(isVote){
                GAHelper.sendEvent(GAHelper.ga_event_category_forum,GAHelper.ga_event_action_forum_addvote_cancel,forumName);
            }else{
                GAHelper.sendEvent(GAHelper.ga_event_category_forum,GAHelper.ga_event_action_forum_addtopic_cancel,postItem.theradInfoModel.fname);
            }
        }catch (Exception e){

        }

    }

    /**
     * Same pattern as trackBackEvent for the send button; tracking errors do not block submit.
     */
    private void trackSendEvent() {
        try{
            if(isCreateThread){
                GAHelper.sendEvent(GAHelper.ga_event_category_forum,GAHelper.ga_event_action_forum_addthread_save,forumName);
            }else if(isVote){
                GAHelper.sendEvent(GAHelper.ga_event_category_forum,GAHelper.ga_event_action_forum_addvote_save,forumName);
            }else{
                GAHelper.sendEvent(GAHelper.ga_event_category_forum,GAHelper.ga_event_action_forum_addtopic_save,postItem.theradInfoModel.fname);
            }
        }catch (Exception e){

        }
    }

    ThreadTypePopupWindow typePopup;

    /**
     * Finds where selectedType sits in the list so the popup can highlight it. Example: the
     * placeholder's empty id matches only a type whose id is also empty, otherwise the index stays
     * 0 and the first type is highlighted.
     */
    private void showTypePopup() {
        int selectIndex = 0;
        for (int i = 0; i < threadTypes.size(); i++) {
            if (threadTypes.get(i).id.equals(selectedType.id)) {
                selectIndex = i;
                break;
            }
        }
        typePopup = new ThreadTypePopupWindow(this, threadTypes, selectIndex, typeSelectListener);
        typePopup.showAtLocation((View) findViewById(R.id.createthread_root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private ThreadTypePopupWindow.OnTypeSelectedListener typeSelectListener = new ThreadTypePopupWindow.OnTypeSelectedListener() {

        @Override
        public void onTypeSelected(CommonListType type, int position) {
            // Only records the choice; postThread reads selectedType.id when sending.
            selectedType = type;
            typeView.setText(selectedType.name);
        }
    };

    private void hideKeyboard() {
        Md5Utils.toggleSoftInput(contentEdit,false,0);
    }

    /**
     * Needs a network connection before opening the album.
     */
    private void pickImage() {
        if (!com.daldaza.util.Utility.isNetworkAvailable(KYApplication.getInstance())) {
            ToastUtil.show("", 1000);
            return;
        }
        hideKeyboard();
        PhotoPicker.getInstance().setCropConfig((PhotoCropConfig)null);
        // The picker is a shared instance, so its result listener is set again on each pick; the
        // result is written into currentImageItem, and an empty path shows a failure toast.
        PhotoPicker.getInstance().setResultListener(new PhotoResultListener() {
            @Override
            public void onPhotoResult(int requestCode, String path) {
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showById(R.string.info_take_capture_faile_tip_string, 1000);
                } else {
                    currentImageItem.setImage(path);
                }
            }
        });
        PhotoPicker.getInstance().openAlbum(this);
    }

    /**
     * Rebuilds the queue from the slots, skipping empty ones; saveDraft, onSaveInstanceState,
     * submit and the post success callback each call it first so they see the current pictures.
     */
    private void collectImageUrls() {
        imageUrlQueue.clear();
        if (imageItems.size() > 0) {
            for (CreateThreadImageView item : imageItems) {
                if (!TextUtils.isEmpty(item.getImageUrls())) {
                    imageUrlQueue.add(item.getImageUrls());
                }
            }
        }
    }

    /**
     * Form values filled by submit and read by postThread after any uploads finish; attachmentIds
     * builds up as comma-separated ids during the upload chain.
     */
    String titleText = "";
    String contentText = "";
    String attachmentIds = "";
    boolean isSending = false;
    boolean isLoading = false;

    /**
     * Returns early while the loading layout is showing, so a second tap during a send does
     * nothing. Checks run in this order: title present, title at most 30, vote options present
     * (vote only), content present, content at least 4 characters.
     */
    private void submit() {
        hideKeyboard();
        if (getLoadingLayout().isShowing()) {
            return;
        }
        titleText = "";
        contentText = "";
        attachmentIds = "";
        collectImageUrls();
        if (isCreateThread) {
            // The watcher already limits the title to 30, so the length check here covers text
            // that reached the field some other way.
            titleText = titleEdit.getEditableText().toString();
            if (TextUtils.isEmpty(titleText)) {
                ToastUtil.showById(R.string.create_post_nulltitle_tip_string, 1000);
                return;
            } else if (titleText.length() > 30) {
                ToastUtil.showById(R.string.create_post_titlelongtip_string, 1000);
                return;
            }
            if (isVote) {
                if (voteView.getVoteItem() == null) {
                    ToastUtil.showById(R.string.create_post_nullvote_tip_string, 1000);
                    return;
                }
            }
        }
        contentText = contentEdit.getEditableText().toString();
        if (TextUtils.isEmpty(contentText)) {
            ToastUtil.showById(R.string.create_post_nullcontent_tip_string, 1000);
            return;
        } else if (contentText.length() < 4) {
            CommonDialog dialog = new CommonDialog(this, true, new CommonDialog.CommonDialogListener() {
                @Override
                public void onCommit() {

                }

                @Override
                public void onCancel() {

                }
            });
            dialog.hideTitleLine();
            dialog.setMessage(getString(R.string.create_post_contentlimit_tip_string));
            dialog.show();
            return;
        }
        // Vote threads never upload pictures, even if slots still hold paths.
        if (!isVote && imageUrlQueue.size() > 0) {
            uploadImagesThenPost();
        } else {
            postThread();
        }
    }

    /**
     * Builds the request for the current mode, signs it and sends it. Signature input for a thread
     * is title + content + attachment ids + uid; for a reply it is fid + tid + post id + content +
     * attachment ids + uid. Example: title "Hi", content "Hello", ids "12,15", uid "u1" give
     * md5("HiHello12,15u1").
     */
    private void postThread() {
        hideKeyboard();
        String url = "";
        SimpleArrayMap<String, Object> urlParams = new SimpleArrayMap<>();
        if (isCreateThread) {
            url = new UrlConfig().threadAddUrl;
            urlParams.put("", forum.id);
            urlParams.put("title", titleText);
            urlParams.put("content", contentText);
            urlParams.put("typeid", selectedType.id);
            // The vote parameter is the option value from the vote form, which submit has already
            // checked is not null.
            if (isVote) {
                urlParams.put("vote", voteView.getVoteItem());
            }
        }
        else {
            url = new UrlConfig().topicAddUrl;
            urlParams.put("", postItem.postModel.fid);
            urlParams.put("", postItem.postModel.tid);
            // repid is sent only when the post being replied to has an id.
            if (!TextUtils.isEmpty(postItem.postModel.id)) {
                urlParams.put("repid", postItem.postModel.id);
            }
            urlParams.put("content", contentText);
        }
        // Attachment ids are sent only when at least one upload gave an id; with none, empty
        // content shows the failure toast and stops.
        if (!TextUtils.isEmpty(attachmentIds)) {
            urlParams.put("atthids", attachmentIds);
        } else if (TextUtils.isEmpty(contentText)) {
            ToastUtil.showById(R.string.create_post_fail_tip_string, 1000);
            return;
        }
        urlParams.put("apptype", UrlConfig.appTypeId);

        String unsignStr = "";
        String uid = UserInfoStore.getUserInfo().uid;
        if (isCreateThread) {
            unsignStr = titleText + contentText + attachmentIds + uid;
        } else {
            unsignStr = postItem.postModel.fid + postItem.postModel.tid + postItem.postModel.id + contentText + attachmentIds + uid;
        }
        String sign = Md5Utils.md5(unsignStr);
        // The signer adds the signature to urlParams, so it must be called after every signed
        // value has been put in.
        signer.putSignParams(sign, urlParams);
        LogUtil.debug(urlParams.toString());
        // Progress shows first; if the activity is closing, no request is sent.
        getLoadingLayout().showProgress();
        if (isFinishing()) {
            return;
        }
        HttpManager.postWithParams(toString(), url, urlParams, new RequestCallback<CreateThreadResponse>() {

            @Override
            public void onSuccess(int httpCode, CreateThreadResponse response) {
                // A null response or body ends here; onFinish below still hides the progress.
                if (response == null || response.res == null) {
                    return;
                }
                // A state that cannot be parsed stays 0 and counts as failure.
                int state = 0;
                try {
                    state = Integer.parseInt(response.state);
                } catch (Exception e) {

                }
                if (state > 0) {
                    collectImageUrls();
                    // Checks whether every picture got an id. Example: three pictures but
                    // attachmentIds "12,15" split into 2 parts, so a different success toast is
                    // shown.
                    if (imageUrlQueue.size() > 0) {
                        if (TextUtils.isEmpty(attachmentIds) || (attachmentIds.split(",").length != imageUrlQueue.size())) {
                            ToastUtil.showById(R.string.create_post_succes_tip2_string, 1000);
                        }
                    }
                    // Compressed copies from uploadImagesThenPost go into this cache folder, which
                    // is removed once the post succeeds.
                    String cacheDir = ImageCache.getDiskCacheDir(CreateThreadActivity.this, UrlConfig.createImagesDir).getPath() + "/";
                    AppUtils.deleteRecursively(new File(cacheDir));

                    CreateThreadEvent event = new CreateThreadEvent();
                    event.isCreateThread = isCreateThread;
                    event.conin = response.res.credit;
                    // State 1 sets isDoCheck; higher positive states leave it false.
                    if (state == 1) {
                        event.isDoCheck = true;
                    }
                    // Saving an empty string clears the draft slot for this mode; restoreDraft
                    // skips empty drafts.
                    if (isCreateThread) {
                        if (isVote) {
                            KYApplication.getInstance().getUserPreferences().saveVoteDraft("");
                        } else {
                            KYApplication.getInstance().getUserPreferences().saveThreadDraft("");
                        }
                    } else {
                        KYApplication.getInstance().getUserPreferences().savePostDraft("");
                    }

                    // The event is posted before finish so other screens get the result and
                    // credit.
                    EventBus.getDefault().post(event);
                    finish();
                } else if (TextUtils.isEmpty(response.errmsg)) {
                    ToastUtil.showById(R.string.create_post_fail_tip_string, 1000);
                } else {
                    ToastUtil.show(response.errmsg, 1000);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();

            }
        });
    }

    // Uploads the queued images one at a time, then posts once the queue is empty.
    private void uploadImagesThenPost() {
        // End of the chain: with no pictures left, the form is posted.
        if (imageUrlQueue.size() <= 0) {
            postThread();
        } else {
            getLoadingLayout().showProgress();
            // poll removes the head, so each call shrinks the queue, and the recursion ends once
            // it is empty.
            String path = imageUrlQueue.poll();
            String cacheDir = ImageCache.getDiskCacheDir(this, UrlConfig.createImagesDir).getPath() + "/";
            // The upload sends a compressed copy written into the same cache folder that
            // postThread removes on success.
            final String compressPath = new CompressImage(path).getCompressPath(cacheDir, 640, 800, 0, true);
            SimpleArrayMap<String, Object> fileParams = new SimpleArrayMap<>();
            // If the file cannot be added, this picture is skipped and the chain moves on to the
            // next one.
            try {
                fileParams.put("filedata", new File(compressPath));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("文件读取失败", 1000);
                getLoadingLayout().hideProgress();
                uploadImagesThenPost();
                return;
            }
            // A closing activity stops the chain; pictures still queued are not uploaded and
            // nothing is posted.
            if (isFinishing()) {
                return;
            }
            String url = new UrlConfig().uploadUrl;
            HttpManager.postWithParams(toString(), url, fileParams, new RequestCallback<InterfaceResponseBase>() {

                @Override
                public void onSuccess(int httpCode, InterfaceResponseBase response) {
                    // On success, state carries the new attachment id. Example: attachmentIds goes
                    // "" to "12" to "12,15". Failed uploads add nothing, which later triggers the
                    // partial-upload toast.
                    if (response != null) {
                        try {
                            int id = Integer.parseInt(response.state);
                            if (id > 0) {
                                if (TextUtils.isEmpty(attachmentIds)) {
                                    attachmentIds += id;
                                } else {
                                    attachmentIds += "," + id;
                                }
                                // The compressed copy is deleted once the server has accepted it.
                                File file = new File(compressPath);
                                file.delete();
                                LogUtil.debug(attachmentIds + "-------");
                            }
                        } catch (JsonSyntaxException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    getLoadingLayout().showProgress();
                }

                // Continues the chain whether this upload succeeded or failed, so each picture is
                // tried once, in order, before posting.
                @Override
                public void onFinish() {
                    super.onFinish();
                    getLoadingLayout().hideProgress();
                    uploadImagesThenPost();
                }
            });
        }
    }

    /**
     * Opens the mode picker when it is hidden, otherwise closes it.
     */
    private void toggleSelectPanel() {
        if (selectLayout.getVisibility() == View.VISIBLE) {
            hideSelectPanel();
        } else {
            // The radio group slides in from its own height above its resting place over 400 ms;
            // fillAfter keeps the end position.
            TranslateAnimation panelAnimation = new TranslateAnimation(0, 0, -selectRadioGroup.getHeight(), 0);
            panelAnimation.setFillAfter(true);
            panelAnimation.setDuration(400);
            panelAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    selectLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            // The panel must be visible before the animation starts or the slide would not be
            // drawn.
            selectLayout.setVisibility(View.VISIBLE);
            selectRadioGroup.startAnimation(panelAnimation);
            AlphaAnimation panelBackAnimation = new AlphaAnimation(1, 0);
            panelBackAnimation.setDuration(400);
            panelBackAnimation.setFillAfter(true);
            panelBackAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            // The backdrop runs its own 400 ms alpha animation alongside the slide.
            selectBackView.startAnimation(panelBackAnimation);
        }
    }

    private void hideSelectPanel() {
        if (selectLayout.getVisibility() == View.VISIBLE) {
            // Slides the group up by the panel's height; the panel is set GONE only when the slide
            // ends, so it stays visible while moving.
            TranslateAnimation panelAnimation = new TranslateAnimation(0, 0, 0, -selectLayout.getHeight());
            panelAnimation.setFillAfter(true);
            panelAnimation.setDuration(400);
            panelAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    selectLayout.setVisibility(View.GONE);
                }
            });
            selectRadioGroup.startAnimation(panelAnimation);
            AlphaAnimation panelBackAnimation = new AlphaAnimation(0, 1);
            panelBackAnimation.setDuration(400);
            panelBackAnimation.setFillAfter(true);
            selectBackView.startAnimation(panelBackAnimation);
        }
    }

    /**
     * Loads the draft for the current mode into the form. Both fields are cleared first, so a mode
     * with no draft shows blank text; a draft that fails to parse is ignored.
     */
    private void restoreDraft() {

        contentEdit.setText("");
        titleEdit.setText("");
        String draft = "";
        if (isCreateThread) {
            if (isVote) {
                draft = KYApplication.getInstance().getUserPreferences().getVoteDraft();
            } else {
                draft = KYApplication.getInstance().getUserPreferences().getThreadDraft();
            }
        } else {
            draft = KYApplication.getInstance().getUserPreferences().getPostDraft();
        }
        if (!TextUtils.isEmpty(draft)) {
            PostDraftBean bean = null;
            try {
                bean = gson.fromJson(draft, PostDraftBean.class);
            } catch (Exception e) {

            }
            // Thread drafts restore options or pictures depending on isVote, so isVote must
            // already be set to the mode being shown.
            if (bean != null) {
                if (isCreateThread) {
                    titleEdit.setText(bean.title);
                    if (isVote) {
                        restoreVoteItems(bean.voteList);
                    } else {
                        restoreImages(bean.imgList);
                    }
                } else {
                    restoreImages(bean.imgList);
                }
                contentEdit.setText(bean.content);
                // With restored content, the cursor is placed at its end.
                if (!TextUtils.isEmpty(bean.content)) {
                    contentEdit.requestFocus();
                    contentEdit.setSelection(bean.content.length());
                }
            }
        }

    }

    /**
     * A null list keeps the current slots. Otherwise the slots are rebuilt, one per path, and
     * addEmptyImageItem then adds an empty slot only if none is empty and fewer than 3 exist.
     */
    private void restoreImages(ArrayList<String> urls) {
        if (urls == null) {
            return;
        }
        imageLayout.removeAllViews();
        imageItems.clear();
        for (String item : urls) {
            CreateThreadImageView createView = new CreateThreadImageView(this, null);
            createView.setImage(item);
            imageLayout.addView(createView);
            imageItems.add(createView);
            createView.setCreateThreadSelectImageListener(imageSelectListener);
        }
        addEmptyImageItem();
    }

    /**
     * A null or empty list keeps the vote form as it is, and in reply mode there is no vote form.
     */
    private void restoreVoteItems(ArrayList<String> items) {
        if (voteView != null) {
            if (items != null && items.size() != 0) {
                voteView.setItems(items);
            }
        }
    }

}
