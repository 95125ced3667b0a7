/*
 * Shows the details of one forum and lets the user follow or unfollow it, using a presenter to
 * load the data and decide what is shown. The launch intent must carry a serialized ForumModel
 * under FORUM_DETAIL_INFO_ID. The presenter validates it, then drives this screen through the View
 * interface: it fills the name and intro text, the icon, the follow button and the moderator list.
 * The moderator list adapter is built on a list the presenter owns and changes. Taps on the follow
 * button and the "no moderator" text go back to the presenter. finish() asks the presenter to
 * cancel its pending requests.
 */
package com.melrinia.kyforum.ui.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.ForumMasterModel;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.listview.HorizontalListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 论坛详情页面
 */
public class ForumDetailInfoActivity extends KyBaseActivity implements ForumDetailInfoConstract.View{

    private TextView mTitle;
    private TextView mIntro;
    private TextView mType;
    private TextView mThreads;
    private TextView mForumRuls;
    private TextView mFollows;
    private ImageView mImage;
    private ImageView mFollow;
    private HorizontalListView mBMList;
    /**
     * Text shown instead of mBMList when the loaded forum has no moderators; tapping it asks the
     * presenter to open a URL.
     */
    private TextView mNoBMText;
    /**
     * Null until createListAdapter runs, so notifyDatasetChange must not be called before it.
     */
    private BMAdapter bmAdapter;
    /**
     * Created in onCreate rather than through setPresenter.
     */
    private ForumDetailInfoConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle;

    /**
     * Intent extra key; its value must be a Serializable ForumModel whose id is non-empty, or the
     * screen closes at once.
     */
    public static final String FORUM_DETAIL_INFO_ID="FORUM_DETAIL_INFO_ID";
    /**
     * Stores nothing; the only presenter used is the one onCreate builds into mPresenter.
     */
    @Override
    public void setPresenter(ForumDetailInfoConstract.Presenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so that checkIntentParams, which dereferences mPresenter,
        // finds it set if the base class calls it while creating.
        mPresenter=new ForumDetailInfoPresenter(this);
        super.onCreate(savedInstanceState);
        // Loading starts only when the intent parameters passed validation; otherwise the activity
        // is already finishing.
        if(getIsInitParamsSuccess()){
            mPresenter.onStart();
        }
    }

    @Override
    protected boolean checkIntentParams() {
        Intent inDate = getIntent();
        ForumModel forumModel = (ForumModel) inDate.getSerializableExtra(FORUM_DETAIL_INFO_ID);
        // initParams returns true only for a non-null model with a non-empty id. On false, an
        // error toast shows and the activity finishes and reports failure.
        if (mPresenter.initParams(forumModel)) {
            return true;
        } else {
            CustomToast.makeText("数据错误", 1000);
            finish();
            return false;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forumdetailinfo;
    }

    @Override
    protected void initViews() {
        mImage=(ImageView) findView(R.id.activity_fourmdetailinfo_forumimg);
        mTitle=(TextView) findView(R.id.activity_fourmdetailinfo_title);
        mIntro=(TextView) findView(R.id.activity_fourmdetailinfo_intro);
        mFollow=(ImageView) findView(R.id.activity_fourmdetailinfo_forumfollow);
        mType=(TextView) findView(R.id.activity_forumdetailinfo_forumtype);
        mThreads=(TextView) findView(R.id.activity_forumdetailinfo_forumthreads);
        mForumRuls=(TextView) findView(R.id.activity_forumdetailinfo_forumruls);
        mFollows=(TextView) findView(R.id.activity_forumdetailinfo_forumfollows);
        mBMList=(HorizontalListView) findView(R.id.activity_forumdetailinfo_bmlist);
        mNoBMText=(TextView) findView(R.id.activity_forumdetailinfo_nobmtext);
        // Kept hidden until the presenter learns whether the forum has moderators.
        mNoBMText.setVisibility(View.GONE);
        setMyAppTitle();
        // Loading indicator background made transparent so the page stays visible behind it.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected String setUmengAnalyze() {
        // Page name reported for analytics; it is the same string used as the title.
        return getString(R.string.forum_detail_info_title_string);
    }

    @Override
    protected void initListener() {
        // Both views route to this activity's onClick, which dispatches by view id.
        mFollow.setOnClickListener(this);
        mNoBMText.setOnClickListener(this);
    }
    private void setMyAppTitle() {
        mNewAppTitle = findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true,false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
               // A second tap that comes too quickly is ignored, so back is not triggered twice.
               if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        mNewAppTitle.setAppTitle(getString(R.string.forum_detail_info_title_string));
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void onClick(View view) {
        // A rapid repeat tap is still recorded by the analytics click tracker but does not reach
        // the presenter.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Follow and unfollow go through the same presenter call; the presenter picks the action
        // from its current follow state.
        if(view.getId()==R.id.activity_fourmdetailinfo_forumfollow){
            mPresenter.onFollowClick();
        }
        if(view.getId()==R.id.activity_forumdetailinfo_nobmtext){
            mPresenter.onNoBMClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void finish() {
        // Lets the presenter cancel its pending HTTP requests before the screen closes, including
        // when checkIntentParams finishes early.
        if(mPresenter!=null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }


    /**
     * Adapter for the horizontal moderator list. It keeps a reference to the caller's list rather
     * than a copy, so changes the presenter makes appear after notifyDataSetChanged.
     */
    class BMAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<ForumMasterModel> dataList;

        BMAdapter(Context context, ArrayList<ForumMasterModel> dataList) {
            mContext = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // An empty list gives zero rows; the presenter then swaps in the "no moderator" text.
            return dataList.size();
        }

        @Override
        public ForumMasterModel getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id; rows have no stable ids.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A row view and its holder are created only when no recycled view is offered.
            // Recycled views reuse the holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_forum_master_item_layout, null);
                ViewHolder holder = new ViewHolder();
                holder.mName = view.findViewById(R.id.forum_master_name);
                holder.mHeader = view.findViewById(R.id.forum_master_header);
                view.setTag(holder);
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            Logger.e(getItem(i).toString());
            viewHolder.mName.setText(getItem(i).uname);

            // The avatar URL is looked up by uid through the user-info service. It is drawn as a
            // circle, with the default header image as both placeholder and error image.
            String headerImageUrl=ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(getItem(i).uid);
            ImageManager.loadCircleBitmap(Glide.with(mContext),viewHolder.mHeader,headerImageUrl,R.drawable.melrinia_userinfo_header,R.drawable.melrinia_userinfo_header,false);
            return view;
        }
    }

    /**
     * Caches a row's avatar and name views so getView does not search for them again on reuse.
     */
    class ViewHolder {
        public ImageView mHeader;
        public TextView mName;
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // The presenter checks this before applying a response, so a screen that is closing is not
        // updated.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void createListAdapter(ArrayList<ForumMasterModel> dataList) {
        // The list is the one the presenter created in onStart and refills in setInfo.
        bmAdapter=new BMAdapter(this,dataList);
        mBMList.setAdapter(bmAdapter);
    }

    @Override
    public void notifyDatasetChange() {
        bmAdapter.notifyDataSetChanged();
    }

    @Override
    public void setForumIcon(String iconUrl) {
        // No image load is started once the activity is finishing.
        if(isFinishing()){
            return;
        }
        // Uses the default forum image both while loading and when the URL fails.
        ImageManager.loadImageBitmap(Glide.with(this),mImage,iconUrl,R.drawable.melrinia_forum_image_default,R.drawable.melrinia_forum_image_default,false);
    }

    @Override
    public void setForumName(String forumName) {
        // String.valueOf turns a null value into the text "null" rather than throwing. The same
        // holds for the setters below.
        mTitle.setText(String.valueOf(forumName));
    }

    @Override
    public void setForumIntro(String forumIntro) {
        mIntro.setText(String.valueOf(forumIntro));
    }

    @Override
    public void setForumType(String type) {
        mType.setText(String.valueOf(type));
    }

    @Override
    public void setForumThreads(String forumThreads) {
        mThreads.setText(String.valueOf(forumThreads));
    }

    @Override
    public void setForumFollows(String forumFollows) {
        mFollows.setText(String.valueOf(forumFollows));
    }

    @Override
    public void setForumFollowRules(String forumFollowRules) {
        // Forum rules arrive as HTML markup and are rendered as styled text.
        mForumRuls.setText(Html.fromHtml(forumFollowRules));
    }

    @Override
    public void setFollowVisiable(boolean isVisibale) {
        // INVISIBLE rather than GONE, so the hidden button still takes up its layout space.
        mFollow.setVisibility(isVisibale?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public void setFollowState(boolean isFollow) {
        // An already followed forum shows the "remove" image, and an unfollowed one shows the
        // "add" image.
        if(isFollow){
            mFollow.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.melrinia_follow_del));
        }else{
            mFollow.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.melrinia_follow_add));
        }
    }

    @Override
    public void setBMListVisiable(boolean isVisiable) {
        mBMList.setVisibility(isVisiable?View.VISIBLE:View.GONE);
    }

    @Override
    public void setNoBMTextVisiable(boolean isVisiable) {
        mNoBMText.setVisibility(isVisiable?View.VISIBLE:View.GONE);
    }

    @Override
    public void goBrowserUrl(String url) {
        // The URL is handed to the app service, which decides how to open it.
        ArouterTurn.getAppService().analysisUrl(this,url);
    }

    @Override
    public void showFollowNoLoginTip(String tipStr) {
        // Shows the shared login-required dialog with the given message.
        ArouterTurn.getLoginService().showNoLoginDialog(this,tipStr);
    }
}
