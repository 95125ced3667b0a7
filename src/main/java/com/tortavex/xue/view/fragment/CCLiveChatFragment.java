/*
 * Acts as a thin view for a live-class chat panel. It finds its widgets and forwards every user
 * event to a CCLiveChatController: clicks, touches, text edits, emoji taps, keyboard show and
 * hide, back presses and window focus. Through the CCLiveChatCallBack methods, the controller in
 * turn drives the message list, input box, emoji grid, bottom and side buttons, the goods popup
 * and the system bars. initView must run before setListener, because the listeners attach to
 * fields it fills. The controller is attached in initOthers and detached in onDestroyView. Methods
 * that touch mAdapter depend on initChatAdapter having been called first.
 */
package com.tortavex.xue.view.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.presenter.controller.CCLiveChatController;
import com.tortavex.xue.presenter.util.EmojiUtil;
import com.tortavex.xue.presenter.util.SoftKeyBoardState;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CCLiveChatCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.CCLiveChatAdapter;
import com.tortavex.xue.view.adapter.CCLiveChatEmojiAdapter;
import com.tortavex.xue.view.custom.VideoGoodTipView;
import com.tortavex.xue.view.listener.OnCCLiveChatListener;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.melrinia.kywidgetlib.util.Helper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class CCLiveChatFragment extends BaseFragment implements CCLiveChatCallBack, View.OnClickListener {

    /**
     * Created together with the fragment and never reassigned here, so getChatListener can return
     * the controller's listener even before initOthers attaches this view.
     */
    private CCLiveChatController mCCLiveChatController = new CCLiveChatController();

    /**
     * Stays null until the controller calls initChatAdapter; every list helper below dereferences
     * it.
     */
    private CCLiveChatAdapter mAdapter;
    private ListView mChatListView;

    private ImageView mRightGoods;
    private TextView mRightAdviceText;

    //聊天相关
    private FrameLayout mBottomOperateLayout;
    private LinearLayout mHaveChatLayout;
    private TextView mIsCanChatTip;
    private ImageView mBottomTipEmoji;
    //底部按钮相关
    private LinearLayout mNoChatLayout;
    private TextView mAdviceText;
    private View mBottomGoods;
    //底部输入框相关
    private LinearLayout mInputLayout;
    private TextView mSend;
    private ImageView mEmoji;
    private EditText mInputEditText;

    //输入表情相关
    private GridView mEmojiGrid;
    private CCLiveChatEmojiAdapter mEmojiAdapter;

    //软键盘弹出状态监听
    private SoftKeyBoardState mSoftKeyBoardState;

    //指导商品弹窗
    private VideoGoodTipView mInstructGoodView;

    @Override
    public View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's own layout_* attributes are not
        // applied, and the container argument is unused.
        return LayoutInflater.from(getContext()).inflate(R.layout.bangxue_fragment_ccchat, null);
    }

    @Override
    public void initView() {
        mChatListView = findView(R.id.cc_chat_recyclerview);

        mRightGoods = findView(R.id.cc_chat_right_goods);
        mRightAdviceText = findView(R.id.cc_chat_right_advice);

        mBottomOperateLayout = findView(R.id.cc_chat_bottom_operatelayout);

        mHaveChatLayout = findView(R.id.cc_chat_bottom_havechatLayout);
        mIsCanChatTip = findView(R.id.cc_chat_bottom_canchatstatus);
        mBottomTipEmoji = findView(R.id.cc_chat_bottom_showemoji);

        mNoChatLayout = findView(R.id.cc_chat_bottom_nochatLayout);
        mAdviceText = findView(R.id.cc_chat_bottom_doadvice);
        mBottomGoods = findView(R.id.cc_chat_bottom_goods);

        mInputLayout = findView(R.id.cc_chat_inputlayout);
        mSend = findView(R.id.cc_chat_input_send);
        mEmoji = findView(R.id.cc_chat_input_emoji);
        mInputEditText = findView(R.id.cc_chat_input_edittext);

        mEmojiGrid = findView(R.id.cc_chat_emoji_grid);

        // Side and bottom action widgets start hidden; only the controller's setter callbacks make
        // them visible later.
        mNoChatLayout.setVisibility(View.GONE);
        mRightAdviceText.setVisibility(View.GONE);
        mRightGoods.setVisibility(View.GONE);
        mBottomOperateLayout.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.GONE);

        // In normal transcript mode the list follows new messages only while its last row is
        // already on screen, so a user reading older history is not pulled down.
        mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mChatListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // This popup is positioned later by showInstructGood, which casts its layout params to
        // RelativeLayout's.
        mInstructGoodView = findView(R.id.cc_chat_instruct_good);
    }

    @Override
    public void setListener() {
        mRightAdviceText.setOnClickListener(this);
        mRightGoods.setOnClickListener(this);
        mIsCanChatTip.setOnClickListener(this);
        mBottomTipEmoji.setOnClickListener(this);
        mAdviceText.setOnClickListener(this);
        mBottomGoods.setOnClickListener(this);
        mNoChatLayout.setOnClickListener(this);

        mEmojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw grid position goes to the controller, which decides whether it is an
                // emoji or a delete action; the answer comes back through setEmojiItemToEdittext.
                mCCLiveChatController.onEmojiGridItemClick(position);

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        mInputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mCCLiveChatController.onInputEditTouch();

                // Returning false lets the EditText still take focus and place the cursor; the
                // controller is only notified.
                return false;
            }
        });

        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                mCCLiveChatController.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        View rootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // Watches the activity's content root for keyboard height changes; it must be released in
        // onDestroyView so it does not outlive this view.
        mSoftKeyBoardState = new SoftKeyBoardState(rootView, false);
        mSoftKeyBoardState.setOnSoftKeyBoardStateChangeListener(new SoftKeyBoardState.OnSoftKeyBoardStateChangeListener() {
            @Override
            public void onChange(boolean isShow) {

                mCCLiveChatController.onSoftKeyBoardStateChange(isShow);
            }
        });

        mSend.setOnClickListener(this);
        mEmoji.setOnClickListener(this);

        mChatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCCLiveChatController.onListTouch();
                // Returning false keeps normal list scrolling; the touch only lets the controller
                // react, for example by collapsing input.
                return false;
            }
        });
    }

    @Override
    public void initOthers() {
        mCCLiveChatController.attachView(this);
        mCCLiveChatController.attachDisplay(new AndroidDisplay(getContext()));

        // Grid positions index straight into EmojiUtil.imgs, which is the same array
        // EmojiUtil.addEmoji is given a position for.
        mEmojiAdapter = new CCLiveChatEmojiAdapter(getContext(), EmojiUtil.imgs);
        mEmojiGrid.setAdapter(mEmojiAdapter);
    }

    @Override
    public void onDestroyView() {
        // Detaches the controller before the views are torn down, so later callbacks do not reach
        // widgets that are gone.
        if (mCCLiveChatController!=null)
            mCCLiveChatController.detachView(this);

        if (mSoftKeyBoardState!=null)
            mSoftKeyBoardState.release();

        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the list always jumps to a new message, even when the user has scrolled
            // up; portrait goes back to following only from the bottom.
            mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        }
        // Rotation relays out the list, so it is pinned to the newest message afterwards.
        makeChatListToLastPosition();
    }

    ////////////////////////接口返回//////////////////////////

    @Override
    public void initChatAdapter(ArrayList<ChatMessage> chatMessages) {
        // The adapter wraps the list the controller supplies, so later changes show through
        // onChatDataChange calling notifyDataSetChanged rather than through a new adapter.
        mAdapter = new CCLiveChatAdapter(getActivity(), chatMessages);
        mChatListView.setAdapter(mAdapter);
    }

    @Override
    public void onChatDataChange() {
        // Requires initChatAdapter to have run, or mAdapter is null.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelfUserID(String selfUserID) {
        mAdapter.setCurrentUserID(selfUserID);
    }

    @Override
    public void setIsCanChatTip(boolean isCanChat) {
        mIsCanChatTip.setEnabled(isCanChat);
        mBottomTipEmoji.setEnabled(isCanChat);
    }

    @Override
    public void makeChatListToLastPosition() {
        // Posting defers the jump until the list has processed pending data changes; for example,
        // with 12 messages the selection becomes index 11.
        mChatListView.post(new Runnable() {
            @Override
            public void run() {
                mChatListView.setSelection(mAdapter.getCount() - 1);
            }
        });
    }

    @Override
    public boolean isChatListAtLastPosition() {
        // True only when the last visible row index equals count minus one; for example, 12
        // messages with row 11 visible gives true. The controller can use this to decide whether
        // to auto-scroll.
        return mChatListView.getLastVisiblePosition() == mAdapter.getCount() -1;
    }

    @Override
    public void setEmojiItemToEdittext(int position, boolean isDel) {
        // A delete request removes one unit from the input through EmojiUtil instead of inserting
        // an emoji.
        if (isDel) {
            EmojiUtil.deleteInputOne(mInputEditText);
        } else {
            EmojiUtil.addEmoji(getContext(), mInputEditText, position);
        }
    }

    @Override
    public void setIsShowEmojiGrid(boolean isShowEmojiGrid) {
        if (!isShowEmojiGrid) {
            mEmojiGrid.setVisibility(View.GONE);
        } else {
            mEmojiGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setIsShowSoftInput(boolean isShowSoftInput) {
        if (isShowSoftInput) {
            // Focus is taken and the cursor moved to the end before the keyboard is shown, so
            // typing continues after any existing text or emoji.
            mInputEditText.requestFocus();
            mInputEditText.setSelection(mInputEditText.getEditableText().length());
        } else {
            mInputEditText.clearFocus();
        }
        Helper.setSoftInputVisible(mInputEditText, isShowSoftInput, 0);
    }

    @Override
    public void setIsShowInputLayout(boolean isShowInputLayout) {
        mInputLayout.setVisibility(isShowInputLayout?View.VISIBLE:View.GONE);
    }

    @Override
    public String getInputEditContent() {
        // Trimmed, so input made only of spaces comes back as an empty string.
        return mInputEditText.getText().toString().trim();
    }

    @Override
    public void clearInputEditContent() {
        // Clearing the text also fires onTextChanged, so the controller sees the empty content.
        mInputEditText.setText("");
    }

    @Override
    public boolean isEmojiGridVisiable() {
        return mEmojiGrid.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setIsShowBottomOperateLayout(boolean isShowBottomOperateLayout) {
        mBottomOperateLayout.setVisibility(isShowBottomOperateLayout? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetStatusBar(boolean haveSoft) {
        Window window = getActivity().getWindow();
        // When the soft keyboard is up, the hide-navigation flags are left out so the navigation
        // bar stays available; otherwise status and navigation bars are both hidden in sticky
        // immersive mode.
        int option = haveSoft? View.SYSTEM_UI_FLAG_LOW_PROFILE|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY:
                View.SYSTEM_UI_FLAG_LOW_PROFILE|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        window.getDecorView().setSystemUiVisibility(option);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // From API 28 the window is allowed to draw into the display-cutout area on the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    @Override
    public void setSendStatus(boolean haveContent) {
        // Only the text appearance changes between the filled and empty styles; the button's
        // clickability is not changed here.
        TextViewCompat.setTextAppearance(mSend, haveContent?R.style.cc_live_chat_send:R.style.cc_live_chat_send_empty);
    }

    @Override
    public void setRightGoodsVisiable(boolean rightGoodsVisiable) {
        // Unlike the other toggles, the right goods icon uses INVISIBLE, so its space in the
        // layout is kept when hidden.
        mRightGoods.setVisibility(rightGoodsVisiable?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public void setRightAdviceVisiable(boolean rightAdviceVisiable) {
        mRightAdviceText.setVisibility(rightAdviceVisiable?View.VISIBLE:View.GONE);
    }

    @Override
    public void setBottomGoodsVisiable(boolean bottomGoodsVisiable) {
        mBottomGoods.setVisibility(bottomGoodsVisiable?View.VISIBLE:View.GONE);
    }

    @Override
    public void setBottomAdviceVisiable(boolean bottomAdviceVisiable) {
        mAdviceText.setVisibility(bottomAdviceVisiable?View.VISIBLE:View.GONE);
    }

    @Override
    public void setIsHaveChat(boolean isHaveChat) {
        mHaveChatLayout.setVisibility(isHaveChat?View.VISIBLE:View.GONE);
    }

    @Override
    public void setIsHaveNoChatOperate(boolean isHaveBottomOperate) {
        mNoChatLayout.setVisibility(isHaveBottomOperate?View.VISIBLE:View.GONE);
    }

    ////////////////////////接口返回//////////////////////////


    public OnCCLiveChatListener getChatListener() {
        return mCCLiveChatController.getOnCCLiveChatListener();
    }

    @Override
    public void onClick(View v) {
        //快速点击控制
        if (TimeUtils.isFastDoubleClick()) {
            //统计埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Each check is separate, but the view ids differ, so one click reaches at most one
        // controller handler; goods and advice each have two entry points.
        if (v.getId()==R.id.cc_chat_right_goods || v.getId() == R.id.cc_chat_bottom_goods) {
            mCCLiveChatController.onGoodsClick();
        }

        if (v.getId() == R.id.cc_chat_bottom_doadvice || v.getId() == R.id.cc_chat_right_advice) {
            mCCLiveChatController.onAdviceClick();
        }

        if (v.getId()==R.id.cc_chat_bottom_canchatstatus) {
            // The Google Analytics label tells text chat ("text") apart from emoji ("img"); both
            // emoji entry points send "img".
            GAHelper.sendEvent(GAHelper.ga_event_category_live,
                    GAHelper.ga_event_action_live_im,
                    "text");
            mCCLiveChatController.onChatTipClick();
        }

        if (v.getId() == R.id.cc_chat_input_emoji) {
            GAHelper.sendEvent(GAHelper.ga_event_category_live,
                    GAHelper.ga_event_action_live_im,
                    "img");
            mCCLiveChatController.onEmojiClick();
        }

        if (v.getId() == R.id.cc_chat_input_send) {
            mCCLiveChatController.onSendClick();
        }

        if (v.getId() == R.id.cc_chat_bottom_showemoji) {
            GAHelper.sendEvent(GAHelper.ga_event_category_live,
                    GAHelper.ga_event_action_live_im,
                    "img");
            mCCLiveChatController.onBottomTipShowEmojiClick();
        }

        //统计埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onBackPressed() {

        // Returns false, meaning the back press is not consumed, when no controller exists.
        if (mCCLiveChatController==null)
            return false;

        return mCCLiveChatController.onBackPressed();
    }

    @Override
    public int getGoodsPosition() {
        // Returns 3 for the right-side goods icon and 4 for the bottom goods button, or 0 when
        // neither is visible. If both are visible, the right one wins. showInstructGood takes this
        // code as its position.
        if (mRightGoods.getVisibility() == View.VISIBLE) {
            return 3;
        } else if (mBottomGoods.getVisibility() == View.VISIBLE){
            return 4;
        }
        return 0;
    }

    @Override
    public boolean isInstructGoodVisiable() {
        return mInstructGoodView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideInstructGoodView() {
        mInstructGoodView.hideInstructView();
    }

    @Override
    public void showInstructGood(CourseHomeLessonBean courseHomeLessonBean, int position) {
        // The cast requires the popup's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mInstructGoodView.getLayoutParams();
        // Margins are given in dp and converted to pixels. Position 3 places the popup 32dp right
        // and 96dp bottom, which at density 2.0 is 64px and 192px. Any other position keeps the
        // current margins.
        if (position == 3) {
            ll.leftMargin = 0;
            ll.topMargin = 0;
            ll.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
            ll.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        }
        if (position == 4) {
            ll.leftMargin = 0;
            ll.topMargin = 0;
            ll.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            ll.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        }
        mInstructGoodView.setLayoutParams(ll);
        mInstructGoodView.showInstructView();
        // A null bean still shows the popup, but with the content it already had.
        if (courseHomeLessonBean != null) {
            mInstructGoodView.setCourseBean(courseHomeLessonBean);
        }
    }

    @Override
    public void checkBottomBtnStyle() {
        // If both advice and bottom goods are visible, advice gets the two-button style on white.
        // If only advice is visible, it gets the single-button style with the goods background. If
        // only goods or neither is visible, nothing changes.
        if (mAdviceText.getVisibility() == View.VISIBLE || mBottomGoods.getVisibility() == View.VISIBLE) {
            if (mAdviceText.getVisibility() == View.VISIBLE &&
                    mBottomGoods.getVisibility() == View.VISIBLE) {
                TextViewCompat.setTextAppearance(mAdviceText, R.style.video_advice_text_two);
                mAdviceText.setBackgroundResource(R.color.white);
            } else if (mAdviceText.getVisibility() == View.VISIBLE &&
                    mBottomGoods.getVisibility() != View.VISIBLE) {
                TextViewCompat.setTextAppearance(mAdviceText, R.style.video_advice_text_one);
                mAdviceText.setBackgroundResource(R.drawable.bangxue_cclive_bottom_goods_bg);
            }
        }
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {

    }

    @Override
    public String setUmengAnalize() {
        // Null means no page name is given for analytics.
        return null;
    }

    /**
     * Activity 窗口焦点变化时通知控制器
     */
    public void onWindowActivityFocusHaveChanged(boolean hasFocus) {
        // Window focus changes from the hosting activity are only forwarded once a controller
        // exists.
        if (mCCLiveChatController != null) {
            mCCLiveChatController.onWindowFocusHaveChanged(hasFocus);
        }
    }
}
