/*
 * A full-screen overlay that previews a member decoration chosen from a horizontal list: either a
 * pendant over the user's avatar or a card. showDeckInfo fills the list, selects the given
 * decoration, shows its preview and plays the entry animation. Each selection change in the
 * adapter calls setNowDeckInfo to swap the preview. The bottom button asks a non-VIP user to buy
 * and passes the selected decoration to the listener for a VIP user to save, while a tap on the
 * background hides the view. Previews and button taps send analytics events.
 */
package com.melrinia.kymcenter.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.listener.DeckOperateListener;
import com.melrinia.kymcenter.model.MemberDeck;
import com.melrinia.kymcenter.model.MemberDeckEnum;
import com.melrinia.kymcenter.ui.adapter.MCenterDeckOperateListAdapter;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

/**
 * 我的-装扮操作view
 */

public class MCenterDeckOperateView extends FrameLayout implements View.OnClickListener {

    /**
     * While this is null, onClick ignores every click, including the background tap that would
     * hide the view.
     */
    private DeckOperateListener mDeckOperateListener;

    private View mBGView;
    private LinearLayout mContentLayout;

    private TextView mTitleView;
    private RecyclerView mRecyclerView;
    private TextView mBtn;

    private FrameLayout mPendantLayout;//挂件层
    private ImageView mPendant;
    private ImageView mHeader;

    public void setDeckOperateListener(DeckOperateListener listener) {
        mDeckOperateListener = listener;
    }

    private FrameLayout mCardLayout;//卡片层
    private ImageView mCard;

    private LinearLayoutManager mLinearLayoutManager;

    private ArrayList<MemberDeck> mDataList;
    private MCenterDeckOperateListAdapter mDeckAdapter;

    /**
     * Type of the decoration shown in the preview; it is set by setNowDeckInfo and picks the
     * analytics action in onClick.
     */
    private MemberDeckEnum mNowDeckType;

    private String mHeaderUrl;
    private boolean mIsVip;

    public MCenterDeckOperateView(Context context) {
        super(context);

        init();
    }

    public MCenterDeckOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MCenterDeckOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_mcenter_deck_operate,
                this,
                true);

        mBGView = findViewById(R.id.kymc_deckoperate_bg);
        mContentLayout = findViewById(R.id.kymc_deckoperate_contentlayout);

        mTitleView = findViewById(R.id.kymc_deckoperate_content_title);
        mRecyclerView = findViewById(R.id.kymc_deckoperate_content_list);
        mBtn = findViewById(R.id.kymc_deckoperate_content_btn);

        mPendantLayout = findViewById(R.id.kymc_deckoperate_content_pendantlayout);
        mPendant = findViewById(R.id.kymc_deckoperate_content_pendant);
        mHeader = findViewById(R.id.kymc_deckoperate_content_header);

        mCardLayout = findViewById(R.id.kymc_deckoperate_content_cardlayout);
        mCard = findViewById(R.id.kymc_deckoperate_content_card);

        mLinearLayoutManager = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mDataList = new ArrayList<>();

        mDeckAdapter = new MCenterDeckOperateListAdapter(
                getContext(),
                mDataList);

        mRecyclerView.setAdapter(mDeckAdapter);
        // The position from the adapter indexes mDataList, the same list the adapter was built
        // with.
        mDeckAdapter.setDeckOperateListSelectedListener(new MCenterDeckOperateListAdapter.DeckOperateListSelectedListener() {
            @Override
            public void onSelectedChange(int selectedPosition) {
                setNowDeckInfo(mDataList.get(selectedPosition));
            }
        });

        mBtn.setOnClickListener(this);

        mBGView.setOnClickListener(this);
    }

    /**
     * 初始化选择基本数据
     */
    public void showDeckInfo(MemberDeck thisDeck,
                             ArrayList<MemberDeck> deckList,
                             boolean isVip,
                             String headerUrl) {
        // A null or empty list leaves the view unchanged and plays no animation.
        if (deckList == null ||
                deckList.size() == 0) {
            return;
        }

        mIsVip = isVip;

        mHeaderUrl = headerUrl;

        if (mIsVip) {
            mBtn.setText(R.string.kymcenter_mcenter_deck_save);
        } else {
            mBtn.setText(R.string.kymcenter_mcenter_deck_buy);
        }

        mDataList.clear();
        mDataList.addAll(deckList);

        // indexOf compares with equals; a null thisDeck or one not in the list (-1) falls back to
        // the first item.
        int selectedPositon = 0;
        if (thisDeck != null) {
            selectedPositon = mDataList.indexOf(thisDeck);
        }

        if (selectedPositon < 0) {
            selectedPositon = 0;
        }

        mDeckAdapter.setSelectedPosition(selectedPositon);

        mDeckAdapter.notifyDataSetChanged();

        // Scrolls so the selected decoration is on screen when the overlay opens.
        mLinearLayoutManager.scrollToPosition(selectedPositon);

        setNowDeckInfo(mDataList.get(selectedPositon));

        // The entry animation raises the pendant layer when the selected item is a pendant, and
        // the card layer otherwise.
        showContentAnimation(mDataList.get(selectedPositon).type == MemberDeckEnum.PENDANT.getValue());
    }

    public void hideView() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped by the shared double-click check.
        if (TimeUtil.isFastDoubleClick() ||
                mDeckOperateListener == null) {
            return;
        }

        if (view.getId() == R.id.kymc_deckoperate_bg) {//背景框点击
            hideView();

            return;
        }

        if (view.getId() == R.id.kymc_deckoperate_content_btn) {//底部按钮点击

            String gaActionStr = "";

            // Only PENDANT and CARD map to an analytics action; any other type leaves the string
            // empty, and no event is sent.
            if (mNowDeckType != null) {
                switch (mNowDeckType) {
                    case PENDANT:
                        gaActionStr = GAHelper.ga_event_action_mcenter_pendant_popup;
                        break;
                    case CARD:
                        gaActionStr = GAHelper.ga_event_action_mcenter_card_popup;
                        break;
                }
            }

            if (!mIsVip) {//不是高会

                mDeckOperateListener.onBuy();

                if (!TextUtils.isEmpty(gaActionStr)) {
                    GAHelper.sendEvent(
                            GAHelper.ga_event_category_mcenter,
                            gaActionStr,
                            "buy");
                }

            } else {

                // Saves whatever the adapter has selected now; the position is checked against
                // both ends of mDataList before it is read.
                int nowSelectedPosition = mDeckAdapter.getNowSelectedPosition();

                if (nowSelectedPosition < 0) {
                    return;
                }

                if (nowSelectedPosition >= mDataList.size()) {
                    return;
                }

                mDeckOperateListener.onDeckSave(mDataList.get(nowSelectedPosition));

                if (!TextUtils.isEmpty(gaActionStr)) {
                    GAHelper.sendEvent(
                            GAHelper.ga_event_category_mcenter,
                            gaActionStr,
                            "save");
                }
            }
        }
    }

    /**
     * 显示选择的装扮信息
     */
    private void setNowDeckInfo(MemberDeck deck) {
        // Maps the raw type to the enum; isDisuse marks the adapter's "none" entry, whose templet
        // matches DECK_NONE_STR.
        mNowDeckType = MemberDeckEnum.getDeckTypeEnum(deck.type);

        boolean isDisuse = MCenterDeckOperateListAdapter.DECK_NONE_STR.equals(deck.templet);

        switch (mNowDeckType) {
            case PENDANT:
                mPendantLayout.setVisibility(VISIBLE);
                mCardLayout.setVisibility(GONE);

                mTitleView.setText(R.string.kymcenter_mcenter_deck_pendant);

                ImageManager.loadHeaderBitmap(
                        Glide.with(getContext()),
                        mHeader,
                        mHeaderUrl,
                        R.drawable.kaoyanmc_user_header,
                        R.drawable.kaoyanmc_user_header,
                        ArouterTurn.getUserInfoService().getHeaderChangeTimeMilis(),
                        false);

                ArouterTurn.getUserInfoService().setUserPendantImg(
                        getContext(),
                        deck.material,
                        mPendant);

                // Each preview, so every selection change as well as the first one, sends an event
                // labelled by VIP status.
                GAHelper.sendEvent(
                        GAHelper.ga_event_category_mcenter,
                        GAHelper.ga_event_action_mcenter_pendant_popup,
                        mIsVip ? "preview_vip" : "preview");

                break;

            case CARD:
                mPendantLayout.setVisibility(GONE);
                mCardLayout.setVisibility(VISIBLE);

                mTitleView.setText(R.string.kymcenter_mcenter_deck_card);

                // The "none" card is made INVISIBLE rather than GONE, so the card layer keeps its
                // size.
                mCard.setVisibility(isDisuse ? INVISIBLE : VISIBLE);

                loadImage(mCard, deck.material);

                GAHelper.sendEvent(
                        GAHelper.ga_event_category_mcenter,
                        GAHelper.ga_event_action_mcenter_card_popup,
                        mIsVip ? "preview_vip" : "preview");
                break;
        }
    }

    private void loadImage(ImageView imageView, String url) {
        ImageManager.loadImageBitmap(
                Glide.with(getContext()),
                imageView,
                url,
                R.drawable.melrinia_common_default,
                R.drawable.melrinia_common_default,
                true);
    }

    /**
     * 初始化进入动画
     */
    private void showContentAnimation(boolean isPendant) {
        // The layer that slides in after the content panel: the pendant layer or the card layer.
        final View topView = isPendant ? mPendantLayout : mCardLayout;

        // Both views start hidden and are made visible in their animators' onAnimationStart, so
        // nothing flashes at its final place first.
        mContentLayout.setVisibility(View.INVISIBLE);
        topView.setVisibility(View.INVISIBLE);

        int contentDuration = getContext().getResources().getInteger(R.integer.kymc_mcenter_deck_animation_content_duration);

        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(mBGView, "alpha", 0.0f, 1.0f);
        bgAlpha.setDuration(getContext().getResources().getInteger(R.integer.kymc_mcenter_deck_animation_bg_duration));

        // The panel slides from its own height to 0; if it has not been laid out yet, its height
        // is 0 and it does not move.
        final ObjectAnimator contentY = ObjectAnimator.ofFloat(mContentLayout, "translationY",
                mContentLayout.getHeight(), 0);
        contentY.setDuration(contentDuration);
        contentY.setInterpolator(new AccelerateDecelerateInterpolator());
        contentY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mContentLayout.setVisibility(VISIBLE);
            }

        });

        contentY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float interpolatedTime = (Float) valueAnimator.getAnimatedValue();

                // The animated value is the current translationY. Once it falls to half the
                // height, using integer division (for example 600 gives 300), the top layer's
                // animation starts, and this listener then removes itself so that happens only
                // once.
                if (interpolatedTime <= (mContentLayout.getHeight() / 2)) {
                    contentY.removeUpdateListener(this);

                    // The top layer starts at height minus the current offset and runs for the
                    // content animation's remaining time, so both end together.
                    showTopAnimation(topView,
                            mContentLayout.getHeight() - interpolatedTime,
                            contentDuration - valueAnimator.getCurrentPlayTime());
                }
            }

        });

        // The overlay itself must be visible before the animators start, or nothing would be
        // drawn.
        setVisibility(VISIBLE);

        contentY.start();
        bgAlpha.start();
    }

    private void showTopAnimation(final View view, float toY,long duration) {
        // The layer fades from half to full opacity while it slides from toY to 0, with both
        // animations using the same duration.
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1.0f);
        alpha.setDuration(duration);
        alpha.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                view.setVisibility(View.VISIBLE);
            }

        });

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY",
                toY, 0);
        translationY.setDuration(duration);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());

        translationY.start();
        alpha.start();
    }
}
