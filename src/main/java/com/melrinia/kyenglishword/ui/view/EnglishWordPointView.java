/*
 * Shows one word from an EnglishWordBean provider: its title, phonetic text, a collect toggle and
 * a vertical list of content sections. initLayout builds the views with an empty list and wires
 * the click listeners. initViewsDate copies the bean's fields into the views and refills the list,
 * and it can run again through reInitViewsData for the next word. Tapping the phonetic text or its
 * icon pronounces the word, with that icon as the animated speaker. Tapping the collect icon flips
 * the bean's collected flag, passes it to EnglishWord, records analytics and posts the change on
 * EventBus.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.BaseDataProvider;
import com.melrinia.kyenglishword.model.CourseExamPointContentInfo;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordCollectionEvent;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EnglishWordPointView extends EnglishBaseCustom {

    private ImageView mCollection;

    private TextView mTitle;

    private TextView mPhonetic;

    private ImageView mPhoneticImg;

    private RecyclerView mContentView;

    /**
     * Created lazily in initViewsDate and then kept. Whenever englishWordBean is non-null this is
     * already set, and doCollection relies on that.
     */
    private EnglishWord englishWord;
    private EnglishWordBean englishWordBean;

    /**
     * Owned by this view and shared by reference with each adapter, so clearing and refilling it
     * changes what the list shows.
     */
    private ArrayList<CourseExamPointContentInfo> mDataList;

    private EnglishWordContentAdapter mAdapter;

    public EnglishWordPointView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    public EnglishWordPointView(Context context, AttributeSet attrs, BaseDataProvider dataProvider) {
        super(context, attrs, dataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_english_word_point_layout1, this);

        mCollection = (ImageView) findViewById(R.id.course_exampoint_collection);
        mTitle = (TextView) findViewById(R.id.course_exampoint_title);
        mPhonetic = (TextView) findViewById(R.id.course_exampoint_phonetic_text);
        mPhoneticImg = (ImageView) findViewById(R.id.course_exampoint_phonetic_img);
        mContentView = (RecyclerView) findViewById(R.id.course_exampoint_contentlayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mContentView.setLayoutManager(layoutManager);
        // The list starts empty here; initViewsDate, which runs after initLayout, fills it.
        mDataList = new ArrayList<>();
        mAdapter = new EnglishWordContentAdapter(mDataList);
        mContentView.setAdapter(mAdapter);

        setViewsListener();
    }

    @Override
    public void initViewsDate() {
        super.initViewsDate();

        // A null provider clears the bean so the click handlers do nothing, but any text already
        // shown stays in place.
        if (mDataProvider == null) {
            englishWordBean = null;
            return;
        }

        if (englishWord == null) {
            englishWord = new EnglishWord(mContext);
        }

        // The cast assumes the provider is an EnglishWordBean; any other type throws
        // ClassCastException.
        englishWordBean = (EnglishWordBean) mDataProvider;
        mPhonetic.setText(englishWordBean.phonetic);
        // The text appearance and bold are applied again on each refresh. The name goes through
        // Html.fromHtml, so markup in it is rendered rather than shown as text.
        TextViewCompat.setTextAppearance(mTitle, R.style.course_exampointinfo_english_title_style);
        mTitle.getPaint().setFakeBoldText(true);
        if (TextUtils.isEmpty(englishWordBean.name)) {
            mTitle.setText("");
        } else {
            mTitle.setText(Html.fromHtml(englishWordBean.name));
        }

        setCollection();

        // Cleared before adding so a reused view does not keep the previous word's sections; a
        // null content list leaves it empty.
        mDataList.clear();

        final ArrayList<CourseExamPointContentInfo> contentInfos = englishWordBean.getConentInfo();
        if (contentInfos != null) {
            mDataList.addAll(contentInfos);
        }

        // A new adapter over the same list makes every row bind again, and the list then scrolls
        // back to the first section.
        mAdapter = new EnglishWordContentAdapter(mDataList);
        mContentView.setAdapter(mAdapter);

        mContentView.smoothScrollToPosition(0);
    }

    private void setViewsListener() {
        mCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard in all three listeners: a click that comes too soon is tracked but
                // ignored.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                doCollection();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mPhonetic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Speaks the word once; the phonetic image is the one that animates, even when the
                // text was tapped.
                speakWords(1);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mPhoneticImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                speakWords(1);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setCollection() {
        if (englishWordBean == null) {
            return;
        }

        // Only 1 shows the collected icon; any other value shows the add icon.
        if (englishWordBean.iscoll == 1) {
            mCollection.setImageResource(R.drawable.exam_course_exampoint_allreadycollection);
        } else {
            mCollection.setImageResource(R.drawable.exam_course_exampoint_addcollection);
        }
    }


    private void speakWords(int speekCount) {
        if (englishWordBean == null) {
            return;
        }

        speakWord(englishWordBean.name,mPhoneticImg,speekCount);
    }

    public void doAutoSpeak() {
        if (englishWordBean == null) {
            return;
        }
        // The repeat count comes from EnglishWord for this word's type; zero or below means no
        // automatic playback.
        int autoCount = new EnglishWord(getContext()).isAutoSpeakEnglish(englishWordBean.type);
        if (autoCount > 0) {
            speakWords(autoCount);
        }
    }

    private void doCollection() {
        if (englishWordBean == null) {
            return;
        }

        String ga_event_action_coll = "";
        // Toggle: 0 becomes 1 and any other value becomes 0, each with its matching analytics
        // action.
        if (englishWordBean.iscoll == 0) {
            ga_event_action_coll = GAHelper.ga_event_action_coll_yes;
            englishWordBean.iscoll = 1;
        } else {
            ga_event_action_coll = GAHelper.ga_event_action_coll_no;
            englishWordBean.iscoll = 0;
        }

        // The bean is changed in place, so the provider held by the view shows the new state too;
        // it is then passed to EnglishWord.
        englishWord.setEnglishWordCollection(englishWordBean);


        sendEvent(GAHelper.ga_event_category_xue, ga_event_action_coll,
                GAHelper.getLabel("f", englishWordBean.name));

        setCollection();

        // Subscribers receive the same bean object, with the new state as a boolean.
        EnglishWordCollectionEvent wordCollectionEvent = new EnglishWordCollectionEvent(englishWordBean, englishWordBean.iscoll == 1);
        EventBus.getDefault().post(wordCollectionEvent);
    }

    private void sendEvent(String category, String action, String label) {
        GAHelper.sendEvent(category, action, label);
    }

    /**
     * Static nested class, so it holds no reference to the view; it reads whatever the shared list
     * contains when rows are bound.
     */
    private static class EnglishWordContentAdapter extends RecyclerView.Adapter<EnglishWordContentHolder> {

        private ArrayList<CourseExamPointContentInfo> contentInfos;

        EnglishWordContentAdapter(ArrayList<CourseExamPointContentInfo> contentInfos) {
            this.contentInfos = contentInfos;
        }

        @Override
        public EnglishWordContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_english_word_content_item, parent, false);
            return new EnglishWordContentHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EnglishWordContentHolder holder, int position) {
            // Both title and text are rendered as HTML.
            CourseExamPointContentInfo info = contentInfos.get(position);
            holder.mTitleView.setText(Html.fromHtml(info.title));
            holder.mContentView.setText(Html.fromHtml(info.text));
        }

        @Override
        public int getItemCount() {
            return contentInfos.size();
        }
    }

    private static class EnglishWordContentHolder extends RecyclerView.ViewHolder {
        private TextView mTitleView;
        private TextView mContentView;

        public EnglishWordContentHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.english_word_content_item_title);
            mContentView = (TextView) itemView.findViewById(R.id.english_word_content_item_content);
            // Content text can be selected and copied.
            mContentView.setTextIsSelectable(true);
        }
    }
}
