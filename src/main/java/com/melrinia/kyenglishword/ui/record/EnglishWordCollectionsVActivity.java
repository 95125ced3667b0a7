/*
 * Lists the words the user has collected, either for one word book or for all books, and lets the
 * user un-collect words, switch books through a slide-down panel, and open flash-card, test or
 * horizontal viewing screens. doRefresh loads the words for mBook from EnglishWord into dataList,
 * notifyDateToUI redraws the list and the bottom bar, and setTestBtn relabels the test button.
 * Swipe deletes remove a word at once. Un-collections made while the horizontal viewer is open
 * arrive as events and are held in mWordForDelete. They are applied when that screen returns in
 * onActivityResult.
 */
package com.melrinia.kyenglishword.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.EnglishWordCollectionEvent;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.adapter.EnglishWordAdapter;
import com.melrinia.kyenglishword.ui.adapter.MyCollectionDragShowDeleteAdapter;
import com.melrinia.kyenglishword.ui.flash.FlashStartActivity;
import com.melrinia.kyenglishword.util.EnglishWordSettings;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.AppGuidUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnglishWordCollectionsVActivity extends KyBaseActivity {
    
    private StatusLayout mStatusLayout;

    private TextView mGoFlash;
    
    private TextView mGoTest;

    private ListView mListView;
    
    private LinearLayout mOperateLayout;
    
    /**
     * Backing list handed to mAdapter; every change to it is followed by notifyDateToUI so the
     * ListView shows the new contents.
     */
    private ArrayList<EnglishWordBean> dataList;
    
    /**
     * Words un-collected in the horizontal viewer that are still in dataList, waiting to be
     * removed by handleDeleteWords; collecting a word again takes it back out, so toggling twice
     * leaves nothing pending.
     */
    private HashSet<EnglishWordBean> mWordForDelete;
    
    private EnglishWord mEnglishWord;
    
    private EnglishWordAdapter mAdapter;
    

    private static final String COLLECTION_WORD_BOOK = "COLLECTION_WORD_BOOK";
    
    private static final int GO_H_COLLECTION_REQUEST_CODE = 1010;



    private RelativeLayout mTitleLayout;

    private ImageView mTitleArrow;

    /**
     * Book whose collected words are shown; an id equal to EnglishWordBookBean.BOOK_TYPE_ALL means
     * all books, and the panel can replace it at runtime.
     */
    private EnglishWordBookBean mBook;

    private LinearLayout mPopupWindow;

    private LinearLayout mPopupContentLayout;

    /**
     * Set once in initOthers from the starting book; when true the title arrow is hidden and title
     * clicks never open the book panel, even though mBook may change later.
     */
    private boolean mSingleBook;
    
    /**
     * Set when the test screen is opened so the next onResume recomputes the test button label
     * once.
     */
    private boolean mIsGoTestForResume = false;//测试 返回 reset

    public static void startEnglishWordCollectionV(Context context,
                                                   EnglishWordBookBean book) {
        // Nothing is started when either argument is null; a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity from it without a
        // task.
        if (context != null && book != null) {
            Intent intent = new Intent(context, EnglishWordCollectionsVActivity.class);
            intent.putExtra(COLLECTION_WORD_BOOK, book);
            if (!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }



    /**
     * Runs on the main thread, so it can touch dataList and mWordForDelete without racing the UI
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(EnglishWordCollectionEvent event) {
        // mWordForDelete is null until initOthers runs, so events arriving earlier are dropped.
        if (event == null || event.bean == null || mWordForDelete == null) {
            return;
        }

        // Finds the first listed word with the same type and id as the event's bean, since the
        // event may carry a different object for the same word.
        int pos = -1;
        for (int i = 0; i < dataList.size(); i++) {
            EnglishWordBean bean = dataList.get(i);
            if (bean == null) {
                continue;
            }
            if (bean.type == event.bean.type && bean.id == event.bean.id) {
                pos = i;
                break;
            }
        }
        if (pos < 0) {
            return;
        }

        // Stores the list's own element rather than event.bean, so the later dataList.remove(bean)
        // finds exactly that element.
        if (event.isDoCollection) {
            mWordForDelete.remove(dataList.get(pos));
        } else {
            mWordForDelete.add(dataList.get(pos));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops here when getIsInitParamsSuccess reports failure, so doRefresh never runs without
        // a book.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        GAHelper.sendView(GAHelper.ga_view_xuetang + GAHelper.ga_screen_separator +  GAHelper.ga_view_collectlist);
        doRefresh();

    }

    @Override
    protected boolean checkIntentParams() {
        // Every later method dereferences mBook, so a missing extra ends the activity with a toast
        // instead.
        mBook = (EnglishWordBookBean) getIntent().getSerializableExtra(COLLECTION_WORD_BOOK);
        if (mBook == null) {
            CustomToast.makeText("数据错误", 1000);
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_mycollection_v_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_englishword_collections_v;
    }
    
    @Override
    protected void initViews(){
        mListView = ((ListView)findView(R.id.activity_collectionexampoint_listview));

        mStatusLayout = ((StatusLayout)findView(R.id.status_layout));
        mOperateLayout = (LinearLayout) findView(R.id.collection_list_bottomlayout);
        mGoFlash = (TextView) findView(R.id.collection_list_goflash);
        mGoTest = (TextView) findView(R.id.collection_list_gotest);
        mTitleLayout = (RelativeLayout) findView(R.id.activity_collection_titlelayout);
        mTitleArrow = (ImageView) findView(R.id.activity_collection_title_downarrow);
        mPopupWindow = (LinearLayout) findView(R.id.pop_root_view);
        mPopupContentLayout = (LinearLayout) findView(R.id.pop_content_layout);

        // The "no collection records" status doubles as the list's empty view, shown whenever
        // dataList is empty.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING, "没有收藏记录哦");
        mListView.setEmptyView(mStatusLayout);
    }
    
    @Override
    protected void initOthers(){
        mWordForDelete = new HashSet<EnglishWordBean>();
        mEnglishWord = new EnglishWord(this);
        dataList = new ArrayList<EnglishWordBean>();
        mAdapter = new EnglishWordAdapter(this, dataList);
        // The wrapping adapter shows a delete button on dragged rows and reports its position to
        // doCancleCollection.
        MyCollectionDragShowDeleteAdapter deleteAdapter = new MyCollectionDragShowDeleteAdapter(
                this, mAdapter, new MyCollectionDragShowDeleteAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                doCancleCollection(position);
            }
        });
        
        deleteAdapter.setAbsListView(mListView);
        mListView.setAdapter(deleteAdapter);
        mSingleBook = mBook.id != EnglishWordBookBean.BOOK_TYPE_ALL;
        if (mSingleBook) {
            mTitleArrow.setVisibility(View.GONE);
        }

        // The guide overlay appears only in all-books mode and only until its finish callback
        // stores the shown flag.
        if (!mSingleBook && !EnglishWordSettings.getInstance().isEnglishWordCollectionGuid()) {
            AppGuidUtil guidUtil = new AppGuidUtil();
            guidUtil.showGuidLayout(this, R.layout.view_english_collection_guid, new AppGuidUtil.OnGuideFinishListener() {
                @Override
                public void onGuideFinishEvent() {
                    EnglishWordSettings.getInstance().setEnglishWordCollectionGuid(true);
                }
            });
        }


        initBookView();
    }

    /**
     * Fills the book panel with an "all" row followed by every cached book, in cache order; with
     * two cached books the panel gets three rows.
     */
    private void initBookView() {
        ArrayList<EnglishWordBookBean> beanList = new ArrayList<>();
        EnglishWordBookBean book = new EnglishWordBookBean();
        book.id = EnglishWordBookBean.BOOK_TYPE_ALL;
        book.name = "全部";
        beanList.add(book);
        ArrayList<EnglishWordBookBean> list = mEnglishWord.getCacheBookList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                beanList.add(list.get(i));
            }
        }
        for (int j = 0; j < beanList.size(); j++) {
            final EnglishWordBookBean finalBookBean = beanList.get(j);
            View view = LayoutInflater.from(this).inflate(R.layout.view_select_english_book_item, mPopupContentLayout, false);
            TextView name = (TextView) view.findViewById(R.id.book_name);
            name.setText(finalBookBean.name);
            mPopupContentLayout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the book already shown only closes the panel; any other book
                        // becomes mBook, its words are reloaded, and then the panel closes.
                        if (finalBookBean == null || finalBookBean.id == mBook.id) {
                            releaseBookWindow();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        mBook = finalBookBean;
                        doRefresh();
                        releaseBookWindow();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

        }
    }

    @Override
    protected void initListener(){
        mGoFlash.setOnClickListener(this);
        mGoTest.setOnClickListener(this);
        mTitleArrow.setOnClickListener(this);
        findView(R.id.activity_collection_titletext_textview).setOnClickListener(this);
        findView(R.id.activity_collection_titletext_layout).setOnClickListener(this);
        findView(R.id.activity_collection_leftbutton_image).setOnClickListener(this);
        findView(R.id.activity_collection_leftbutton_wraper).setOnClickListener(this);
        findView(R.id.pop_root_view).setOnClickListener(this);
        findView(R.id.pop_bottom_click_layout).setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Subtracts header rows so the index matches dataList; with one header, position 3
                // becomes 2, and any index outside dataList falls back to 0.
                int realPosition = position - mListView.getHeaderViewsCount();
                
                if (realPosition < 0 || realPosition > dataList.size()-1) {
                    realPosition = 0;
                }
                Intent intent = new Intent(EnglishWordCollectionsVActivity.this, EnglishWordCollectionsHActivity.class);
                intent.putExtra("COLLECTION_WORD_SCAN_PISITION", realPosition);
                intent.putExtra("COLLECTION_WORD_TYPE", mBook.id);
                // The request code makes onActivityResult apply the pending deletions and the
                // scroll position when the viewer returns.
                startActivityForResult(intent, GO_H_COLLECTION_REQUEST_CODE);
                
                // Cleared after the viewer is started, so only un-collections made during this
                // viewer session are applied on return.
                mWordForDelete.clear();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
            
        });
        
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {

            @Override
            public void click() {
                // Tapping the status view reloads the list unless it comes as a fast double click.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }

                doRefresh();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // Back first closes an open book panel; only a second press leaves the screen.
        if (isBookWindowShowing()) {
            releaseBookWindow();
            return;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The test may change which words remain to be tested, so the label is recomputed on
        // return from it.
        if (mIsGoTestForResume) {
            mIsGoTestForResume = false;
            setTestBtn();
        }
    }
    


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_H_COLLECTION_REQUEST_CODE) {
            // Pending deletions are applied whatever the result code, because events may have
            // arrived even if the viewer was cancelled.
            handleDeleteWords();
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    final int resultPosition = data.getIntExtra("COLLECTION_WORD_SCAN_PISITION", 0);
                    // Defaults to -100 when the extra is missing; a mismatch with the current book
                    // means the returned position does not index dataList, so scrolling is
                    // skipped.
                    int bookId = data.getIntExtra("COLLECTION_WORD_TYPE", -100);
                    if (bookId != mBook.id) {
                        return;
                    }
                    // Only a position inside the list is used; with 5 words, 0 to 4 scroll and 5
                    // is ignored.
                    if (resultPosition >= 0 && resultPosition <= (dataList.size() - 1)) {
                        // Posting delays the scroll until the ListView has handled the data change
                        // from handleDeleteWords.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.smoothScrollToPosition(resultPosition);
                            }
                        });
                        setTestBtn();
                    }
                }
            }
        }
    }

    /**
     * Removes each pending word from dataList, empties the set so it cannot be applied twice, and
     * refreshes the UI once.
     */
    private void handleDeleteWords() {
        if (mWordForDelete.size() == 0) {
            return;
        }
        for (EnglishWordBean bean : mWordForDelete) {
            dataList.remove(bean);
        }
        mWordForDelete.clear();
        notifyDateToUI();
    }

    /**
     * Clears dataList before copying, so reloading the same book never duplicates rows; a null
     * result leaves the list empty.
     */
    private void doRefresh() {
        ArrayList<EnglishWordBean> list = mEnglishWord.getCollectionWordList(mBook.id);
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDateToUI();
        setTestBtn();
    }
    
    private void notifyDateToUI() {
        mAdapter.notifyDataSetChanged();
        // The flash and test bar is hidden while there are no words.
        mOperateLayout.setVisibility((dataList.size() > 0) ? View.VISIBLE : View.GONE);
    }
    
    /**
     * position comes from the delete adapter and indexes dataList directly; the word is marked
     * un-collected, saved through EnglishWord, then dropped from the list.
     */
    private void doCancleCollection(int position) {
        
        if (dataList == null ) {
            return;
        }
        EnglishWordBean bean = dataList.get(position);
        if (bean == null) {
            return;
        }
        bean.iscoll = 0;
        mEnglishWord.setEnglishWordCollection(bean);
        dataList.remove(position);

        notifyDateToUI();
    }

    /**
     * Each path reports the click to SensorsDataAutoTrackHelper exactly once: early returns call
     * it themselves, and all other paths reach the final call.
     */
    @Override
    public void onClick(View v) {
        if(TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }else if (v.getId() == R.id.collection_list_goflash) {
            // Flash cards need at least one collected word in the current book; with none, the
            // click does nothing.
            if (mEnglishWord.getAllCollectionNum(mBook.id) == 0){
            	SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            GAHelper.sendEvent(GAHelper.ga_event_category_xue,GAHelper.ga_event_action_enword, "collpage_goflash_" + mBook.name);
            FlashStartActivity.startFlashStartActivity(this, true, mBook);
        } else if (v.getId() == R.id.collection_list_gotest) {
            GAHelper.sendEvent(GAHelper.ga_event_category_xue,GAHelper.ga_event_action_enword, "collpage_gotest_" + mBook.name);
            EnglishWordCollectionTestActivity.startEnglishTestActivity(this, mBook);
            // Set after the test screen is launched so onResume, which runs when the user comes
            // back, refreshes the label.
            mIsGoTestForResume = true;
        } else if (v.getId() == R.id.activity_collection_titletext_textview || v.getId() == R.id.activity_collection_title_downarrow || v.getId() == R.id.activity_collection_titletext_layout) {
            // Title clicks toggle the panel, but never in single-book mode.
            if (mSingleBook) {
            	SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isBookWindowShowing()) {
                releaseBookWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showBookWindow();
        } else if (v.getId() == R.id.activity_collection_leftbutton_image || v.getId() == R.id.activity_collection_leftbutton_wraper) {
            onBackPressed();
        } else if (v.getId() == R.id.pop_root_view || v.getId() == R.id.pop_bottom_click_layout) {
            releaseBookWindow();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Slides the panel up by its own height over 300 ms and hides it only when the animation ends,
     * so isBookWindowShowing stays true while it moves.
     */
    private void releaseBookWindow() {
        if (!isBookWindowShowing()) {
            return;
        }
        ObjectAnimator popup = ObjectAnimator.ofFloat(mPopupWindow, "translationY", 0, -mPopupWindow.getHeight());
        popup.setDuration(300);
        popup.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mPopupWindow.setVisibility(View.GONE);
                mPopupWindow.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        popup.start();
    }

    /**
     * The panel counts as open while it is VISIBLE; a missing panel counts as closed.
     */
    private boolean isBookWindowShowing() {
        return mPopupWindow != null && mPopupWindow.getVisibility() == View.VISIBLE;
    }

    /**
     * Slides the panel from one height above its place down to its place over 300 ms, making it
     * visible as the animation starts.
     */
    private void showBookWindow() {
        if (isBookWindowShowing()) {
            return;
        }
        ObjectAnimator popup = ObjectAnimator.ofFloat(mPopupWindow, "translationY", -mPopupWindow.getHeight(), 0);
        popup.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mPopupWindow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mPopupWindow.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        popup.setDuration(300);
        popup.start();
    }

    /**
     * Compares the words left for testing with the words shown; with 10 shown and 4 left the label
     * is "继续测试", while 10 and 10 or 0 left give "测试".
     */
    private void setTestBtn() {
        ArrayList<EnglishWordBean> list = mEnglishWord.getCollectionForTest(mBook.id);
        int collectionforTest = list == null ? 0 : list.size();
        int hCollection = 0;
        try {
            hCollection = dataList.size();
        } catch (Exception e) {
        }

        if (hCollection != collectionforTest && collectionforTest != 0) {
            mGoTest.setText("继续测试");
        } else {
            mGoTest.setText("测试");
        }
    }
}
