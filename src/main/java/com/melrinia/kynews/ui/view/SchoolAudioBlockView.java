/*
 * Shows one or more audio courses as a block: a horizontal title strip when there are two or more,
 * and a detail area for the course currently picked. setAudioInfos copies the courses into
 * mAudios, the same list the title adapter reads, works out each red-dot flag from a database
 * lookup, and selects the first course. A tab click goes through the adapter's listener to setInfo
 * and setSelectItem. setInfo switches the detail area between a bought layout (play button, last
 * play record) and a not-bought layout (author, intro, up to ten episode rows). onClick opens
 * playback or the course URL, and setNewTipOnClick stores a record so the dot stays cleared and
 * the listener learns the new dot state.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewTipModelOperate;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.melrinia.kynews.model.AudioItemModel;
import com.melrinia.kynews.model.AudioModel;
import com.melrinia.kynews.model.NewTipModel;
import com.melrinia.kynews.ui.home.NewsSchoolFragment;
import com.melrinia.kynews.util.NewsUtility;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 功能：名校模块view
 */
public class SchoolAudioBlockView extends LinearLayout implements View.OnClickListener {

    private RecyclerView mTitlesView;//题列表
    /**
     * Assigned only by setInfo with a non-null model; until then it is null, and onClick does
     * nothing but tracking.
     */
    private AudioModel mNowShowAudioModel;//标记当前显示的音频信息

    /*****音频信息显示******/
    private LinearLayout mAudioDetailInfoLayout;

    private ImageView mAudioIcon;
    public TextView mAudioTitle, mAudioAuthor, mAudioIntro;
    public ImageView mDetail, mTest, mPlay;

    public LinearLayout mAudioItemLayout;
    public TextView mMore;
    public TextView mNewTip;

    /*******adapter***********/
    private AudioTitleAdapter mAudioTitleAdapter;
    /**
     * This same list instance is handed to the adapter, so it must be refilled in place
     * (clear/addAll) and never replaced, or the strip would keep showing stale data.
     */
    private ArrayList<AudioModel> mAudios;

    private NewsSchoolFragment.OnNewRedShowListener onNewRedShowListener;

    public void setOnNewRedShowListener(NewsSchoolFragment.OnNewRedShowListener onNewRedShowListener) {
        this.onNewRedShowListener = onNewRedShowListener;
    }

    public SchoolAudioBlockView(Context context) {
        super(context);
        init();
    }

    public SchoolAudioBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SchoolAudioBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_school_audio_block, this);
        mTitlesView = (RecyclerView) findViewById(R.id.school_audio_block_titlelayout);
        mAudioDetailInfoLayout = (LinearLayout) findViewById(R.id.school_audio_block_audioinfolayout);
        //详细信息赋值
        mAudioIcon = (ImageView) findViewById(R.id.school_audio_image);
        mAudioTitle = (TextView) findViewById(R.id.school_audio_title);
        mAudioAuthor = (TextView) findViewById(R.id.school_audio_author);
        mAudioIntro = (TextView) findViewById(R.id.school_audio_keyword);
        mDetail = (ImageView) findViewById(R.id.school_audio_detail);
        mTest = (ImageView) findViewById(R.id.school_audio_test);
        mPlay = (ImageView) findViewById(R.id.school_audio_play);
        mAudioItemLayout = (LinearLayout) findViewById(R.id.school_audio_itemslayout);
        mMore = (TextView) findViewById(R.id.school_audio_more);
        mNewTip = (TextView) findViewById(R.id.school_audio_block_newtip);

        // The block itself, the title info area, the test icon, the episode rows and the more link
        // all share one onClick, which decides by purchase state and view id.
        this.setOnClickListener(this);
        findViewById(R.id.school_audio_block_titleinfolayout).setOnClickListener(this);
        mTest.setOnClickListener(this);
        mAudioItemLayout.setOnClickListener(this);
        mMore.setOnClickListener(this);

        mTitlesView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAudios = new ArrayList<>();
        // position indexes mAudios directly, because the adapter binds from that same list.
        mAudioTitleAdapter = new AudioTitleAdapter(getContext(), mAudios, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setInfo(mAudios.get(position));
                mAudioTitleAdapter.setSelectItem(position);
            }
        });
        mTitlesView.setAdapter(mAudioTitleAdapter);
    }

    /**
     * A null or empty list only hides the block; mAudios, the strip and the selected course keep
     * their previous content.
     */
    public void setAudioInfos(ArrayList<AudioModel> audios) {
        if (audios == null || audios.size() == 0) {
            setVisibility(GONE);
        } else {
            mAudios.clear();
            mAudios.addAll(audios);

            //计算小红点，数据库中已有记录的不再显示
            for (AudioModel mAudio : mAudios) {
                // A stored record means the course was already opened, so no dot; otherwise the
                // dot shows only when isbuy is 2. Example: isbuy 1 with no record gives no dot,
                // and isbuy 2 with a record also gives no dot.
                boolean replyFromDB = null != NewTipModelOperate.findAudioModelByID(mAudio.id);//数据库存在

                if (replyFromDB) {
                    mAudio.isShowTip = false;
                } else {
                    mAudio.isShowTip = mAudio.isbuy == 2;//未购买
                }
            }

            mAudioTitleAdapter.notifyDataSetChanged();
            // Always true here, because the empty case returned earlier; the first course is
            // selected and shown on every refill.
            if (audios.size() > 0) {
                mAudioTitleAdapter.setSelectItem(0);
                setInfo(mAudios.get(0));
            }
            // The strip appears only for two or more courses; with exactly one, its dot is shown
            // on mNewTip instead of on a tab.
            mTitlesView.setVisibility(mAudios.size() > 1 ? VISIBLE : GONE);

            setVisibility(VISIBLE);
            mNewTip.setVisibility(mAudios.size() == 1 && mAudios.get(0).isShowTip ? VISIBLE : GONE);
        }
    }


    /**
     * A null model hides only the detail area and leaves mNowShowAudioModel and the block's
     * visibility as they were.
     */
    private void setInfo(AudioModel audioModel) {
        if (audioModel == null) {
            mAudioDetailInfoLayout.setVisibility(GONE);
            return;
        }

        mNowShowAudioModel = audioModel;
        this.setVisibility(VISIBLE);

        ImageManager.loadImageBitmap(Glide.with(getContext()),
                mAudioIcon,
                audioModel.pic,
                R.drawable.melrinia_common_default,
                R.drawable.melrinia_common_default,
                true);

        // Only isbuy 1 counts as bought; 2 and any other value take the not-bought layout.
        boolean isBuyed = mNowShowAudioModel.isbuy == 1;
        if (isBuyed) {
            mPlay.setVisibility(VISIBLE);
        } else {
            mPlay.setVisibility(GONE);
        }
        mAudioIntro.setVisibility(isBuyed ? GONE : VISIBLE);
        mTest.setVisibility(isBuyed ? GONE : VISIBLE);
        mDetail.setVisibility(isBuyed ? GONE : VISIBLE);
        mAudioItemLayout.setVisibility(isBuyed ? GONE : VISIBLE);
        mMore.setVisibility(isBuyed ? GONE : VISIBLE);

        if (isBuyed) {
            // With no episode list there is no play record to show, so the course name is the
            // title and the author line is blank.
            if (null == mNowShowAudioModel.channel || mNowShowAudioModel.channel.size() == 0) {
                mAudioAuthor.setText("");
                mAudioTitle.setText(mNowShowAudioModel.name);
            } else {
                // Index 0 of the record is read as the play time and index 1 as the title.
                // Example: a record whose first entry is "90" shows the time formatted from 90,
                // with the second entry as the title.
                String[] audioPlayRecord = ArouterTurn.getAudioService().getLastPlayRecord(mNowShowAudioModel.id);
                if (null == audioPlayRecord) {
                    //从头开播
                    mAudioAuthor.setText(NewsUtility.getAudioPlayTotalTime(mNowShowAudioModel.channel.get(0).timers));
                    mAudioTitle.setText(mNowShowAudioModel.channel.get(0).name);
                } else {
                    int playTime = 0;
                    try {
                        // A time that does not parse leaves playTime at 0 and still shows the
                        // stored title.
                        playTime = Integer.parseInt(audioPlayRecord[0]);
                    } catch (Exception e) {
                    }
                    mAudioAuthor.setText(NewsUtility.getAudioPlayTotalTime(playTime));
                    mAudioTitle.setText(audioPlayRecord[1]);
                }
            }

        } else {
            mAudioTitle.setText(audioModel.name);
            mAudioAuthor.setText(getContext().getString(R.string.school_audio_author) + audioModel.author);
            mAudioIntro.setText(getContext().getString(R.string.school_audio_keyword) + audioModel.intro);
            // setItems runs after the visibility calls above and sets the episode rows and more
            // link again from the episode data, overriding them.
            setItems(mNowShowAudioModel.channel, mNowShowAudioModel.channeltotal);
        }
    }

    /**
     * Starts by removing old rows and hiding both the rows and the more link, so a course with no
     * episodes shows neither.
     */
    private void setItems(ArrayList<AudioItemModel> items, int all) {
        mAudioItemLayout.removeAllViews();
        mAudioItemLayout.setVisibility(GONE);
        mMore.setVisibility(GONE);
        if (items == null || items.size() == 0) {
            return;
        }

        mAudioItemLayout.setVisibility(VISIBLE);
        // At most ten rows are built, whatever the list size.
        for (int index = 0; index < items.size() && index < 10; index++) {
            AudioItemModel audioItemModel = items.get(index);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.view_audio_item, mAudioItemLayout, false);
            item.findViewById(R.id.audio_item_headerlayout).setVisibility(GONE);
            TextView name = (TextView) item.findViewById(R.id.audio_item_title);
            name.setText(audioItemModel.name);
            TextView time = (TextView) item.findViewById(R.id.audio_item_time);
            time.setText(NewsUtility.getAudioPlayTotalTime(audioItemModel.timers));
            mAudioItemLayout.addView(item);
        }

        // The more link depends on the list size against the total, not on the ten-row cap.
        // Example: 10 items of 25 shows it; 12 items of 12 shows 10 rows and no link.
        if (items.size() < all) {
            mMore.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Fast repeat taps, or taps before any course is shown, are only tracked.
        if (TimeUtil.isFastDoubleClick() || mNowShowAudioModel == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // For a bought course every click target starts playback, whichever view was tapped.
        if (mNowShowAudioModel.isbuy == 1) {
            //已购买 播放
            GAHelper.sendEvent(GAHelper.ga_event_category_yanyin, GAHelper.ga_event_action_yanyin_buy_click, mNowShowAudioModel.name);
            ArouterTurn.goToAudioPlay(mNowShowAudioModel.id);
            //小红点
            setNewTipOnClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.school_audio_test
                || v.getId() == R.id.school_audio_itemslayout
                || v.getId() == R.id.school_audio_more) {
            //测评
            GAHelper.sendEvent(GAHelper.ga_event_category_yanyin, GAHelper.ga_event_action_yanyin_test_click, mNowShowAudioModel.name);
            ArouterTurn.goToAudioPlay(mNowShowAudioModel.id);
            //小红点
            setNewTipOnClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.school_audio_block_titleinfolayout && mAudios.size() > 1) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            //详细信息
            GAHelper.sendEvent(GAHelper.ga_event_category_yanyin, GAHelper.ga_event_action_yanyin_info_click, mNowShowAudioModel.name);
            // Reached by not-bought taps on the block itself, on the title area with one course,
            // or on any other registered view not caught above.
            ArouterTurn.getAppService().analysisUrl(getContext(), mNowShowAudioModel.url);
            //小红点
            setNewTipOnClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    //是否有未读点
    public boolean isHaveTip() {
        // Returns true at the first course with a dot; an empty list gives false.
        boolean isHave = false;
        for (AudioModel audioModel : mAudios) {
            if (audioModel.isShowTip) {
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    /**
     * The stored record, type 4 keyed by course id, makes the next setAudioInfos compute no dot
     * for this course; the in-memory flag is cleared too, so the change shows at once.
     */
    private void setNewTipOnClick() {
        NewTipModel newTipModel = new NewTipModel();
        newTipModel.setMid(mNowShowAudioModel.id);
        newTipModel.setMtype(4);//音频
        NewTipModelOperate.saveAudioTipModel(newTipModel);
        mNowShowAudioModel.isShowTip = false;
        if (onNewRedShowListener != null) {
            onNewRedShowListener.onHaveRedStateChange(isHaveTip());//是否有新红点
        }
        // Full refresh so the tab's dot disappears.
        mAudioTitleAdapter.notifyDataSetChanged();

        int index = mAudios.indexOf(mNowShowAudioModel);
        // mNewTip is shown only when there is a single course, which is then at index 0, so that
        // is the only case that must hide it.
        if (index == 0) {
            mNewTip.setVisibility(GONE);
        }
    }

    /*******adater************/
    private static class AudioTitleHolder extends RecyclerView.ViewHolder {
        public View bar;
        public TextView tv;
        public TextView mNew;
        public View mRootView;

        public AudioTitleHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            bar = itemView.findViewById(R.id.view_type_bar);
            tv = (TextView) itemView.findViewById(R.id.view_type_name);
            mNew = (TextView) itemView.findViewById(R.id.view_type_new);
        }
    }

    /**
     * dataList is the view's mAudios; selectItem starts at -1 so no tab is highlighted until
     * setSelectItem is called.
     */
    private static class AudioTitleAdapter extends RecyclerView.Adapter<AudioTitleHolder> {
        private ArrayList<AudioModel> dataList;
        private Context mContext;
        private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
        private int selectItem = -1;

        public AudioTitleAdapter(Context context, ArrayList<AudioModel> dataList, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
            this.dataList = dataList;
            mContext = context;
            this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        }

        public void setSelectItem(int position) {
            selectItem = position;
            // A full refresh re-binds both the old and the new selected tab so their colours swap.
            notifyDataSetChanged();
        }

        @Override
        public AudioTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_schoolaudio_title_layout, parent, false);
            return new AudioTitleHolder(view);
        }

        @Override
        public void onBindViewHolder(final AudioTitleHolder holder, final int position) {
            AudioModel audioModel = dataList.get(position);
            // The short name is used when it is non-empty, otherwise the full name.
            holder.tv.setText(TextUtils.isEmpty(audioModel.shortname) ? audioModel.name : audioModel.shortname);
            holder.bar.setBackgroundResource(selectItem == position ? R.color.blue_2d87e2 : R.color.transparent);
            holder.tv.setTextColor(ContextCompat.getColor(mContext, selectItem == position ? R.color.blue_2d87e2 : R.color.black_555555));
            // The listener keeps the bound position, which stays valid because every data change
            // triggers a full re-bind.
            holder.mRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClickListener != null)
                        onRecyclerViewItemClickListener.onItemClick(v, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.mNew.setVisibility(audioModel.isShowTip ? VISIBLE : GONE);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero tabs.
            return dataList == null ? 0 : dataList.size();
        }
    }
}
