package com.melrinia.kynews.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener2;
import com.melrinia.kynews.model.NewsTab;
import com.melrinia.kynews.ui.home.NewsSchoolFragment;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the school news tab grid. Each NewsTab row gets one of four layouts, chosen by the
 * tab's id.
 */
public class SchoolNewsTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewsTab> mData;

    private OnRecyclerViewItemClickListener2 mListener;

    private NewsSchoolFragment.OnNewRedShowListener mOnNewRedShowListener;

    private static final int TYPE_YAN_YIN = 1;
    private static final int TYPE_TAO_LUN_ZU = 2;
    private static final int TYPE_STUDYROOM = 3;
    private static final int TYPE_DEFAULT = 4;

    public SchoolNewsTabAdapter(){
        mData = new ArrayList<>();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener2<NewsTab> listener){
        mListener = listener;
    }

    public void setOnNewRedShowListener(NewsSchoolFragment.OnNewRedShowListener onNewRedShowListener) {
        mOnNewRedShowListener = onNewRedShowListener;
    }

    /**
     * Returns the live backing list, not a copy. Callers fill or change it directly and must then
     * notify the adapter themselves.
     */
    public List<NewsTab> getData(){
        return mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_YAN_YIN) {
            return new YanYinTabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_school_news_yan_yin_tab, viewGroup, false));
        }else if (viewType == TYPE_TAO_LUN_ZU) {
            // Only this holder gets the red-dot listener, so only the id 5 row reports unread
            // state to the fragment.
            return new TaoLunZuTabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_school_news_tao_lun_zu_tab, viewGroup, false), mOnNewRedShowListener);
        }else if (viewType == TYPE_STUDYROOM) {
            return new StudyRoomTabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_school_news_studyroom_tab, viewGroup, false));
        }
        //默认
        return new TabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_school_news_tab, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Ids 1, 5 and 8 select the special layouts and every other id uses the default. A new id
        // here also needs a matching holder in onCreateViewHolder and a branch in
        // onBindViewHolder.
        if (mData.get(position).getId() == 1) {
            return TYPE_YAN_YIN;
        }else if (mData.get(position).getId() == 5) {
            return TYPE_TAO_LUN_ZU;
        }else if (mData.get(position).getId() == 8) {
            return TYPE_STUDYROOM;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // Binding branches on the holder class rather than the view type. This works because
        // onCreateViewHolder builds exactly one holder class per type.
        if (viewHolder instanceof YanYinTabViewHolder) {
            YanYinTabViewHolder yanYinTabViewHolder = (YanYinTabViewHolder)viewHolder;
            yanYinTabViewHolder.title.setText(mData.get(i).getTitle());
            yanYinTabViewHolder.content.setText(mData.get(i).getContent());
            // This row's content colour is fixed in code and does not come from the NewsTab data.
            yanYinTabViewHolder.content.setTextColor(Color.parseColor("#FC9003"));
            yanYinTabViewHolder.redTip.setVisibility(mData.get(i).isShowTip() ? View.VISIBLE : View.GONE);
            ImageManager.loadLocalGif(Glide.with(yanYinTabViewHolder.content.getContext()), yanYinTabViewHolder.icon, "file:///android_asset/yan_yin.gif");
        }else if (viewHolder instanceof TaoLunZuTabViewHolder) {
            TaoLunZuTabViewHolder taoLunZuTabViewHolder = (TaoLunZuTabViewHolder)viewHolder;
            taoLunZuTabViewHolder.title.setText(mData.get(i).getTitle());
            taoLunZuTabViewHolder.content.setText(mData.get(i).getContent());
            // With the tip on, the chat service is handed redTipNum and decides its text and
            // visibility. With the tip off, the badge is hidden here.
            if (mData.get(i).isShowTip()){
                ArouterTurn.getChatService().removeNoticeOnLoginChange();
                ArouterTurn.getChatService().putGroupAndShowInfo(mData.get(i).getGid(), null, taoLunZuTabViewHolder.redTipNum, mData.get(i).getModelId());
            }else {
                taoLunZuTabViewHolder.redTipNum.setVisibility(View.GONE);
            }
            taoLunZuTabViewHolder.icon.setImageResource(mData.get(i).getIcon());
        }else if (viewHolder instanceof StudyRoomTabViewHolder) {
            StudyRoomTabViewHolder studyRoomTabViewHolder = (StudyRoomTabViewHolder)viewHolder;
            // The study room row binds only its animated icon. No title or content from the data
            // is shown.
            ImageManager.loadLocalGif(Glide.with(viewHolder.itemView.getContext()), studyRoomTabViewHolder.icon, "file:///android_asset/kynews_school_studyroom_new.gif");
        }else {
            TabViewHolder tabViewHolder = (TabViewHolder)viewHolder;
            tabViewHolder.title.setText(mData.get(i).getTitle());
            tabViewHolder.content.setText(mData.get(i).getContent());
            tabViewHolder.icon.setImageResource(mData.get(i).getIcon());
        }
        // The click listener is set again on every bind because holders are recycled. The position
        // it reports is the one captured at this bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (mListener != null){
                    mListener.onItemClick(view, i, mData.get(i));
                }
                // Analytics tracking runs on every click, even when no item listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, so the count is 0 in that case.
        return mData == null ? 0 : mData.size();
    }

    static class YanYinTabViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView title;
        public View redTip;
        public TextView content;

        public YanYinTabViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.icon);
            title = (TextView)itemView.findViewById(R.id.title);
            redTip = itemView.findViewById(R.id.red_tip);
            content = (TextView)itemView.findViewById(R.id.content);
        }
    }

    static class TaoLunZuTabViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView title;
        public TextView content;
        public TextView redTipNum;

        public TaoLunZuTabViewHolder(@NonNull View itemView, NewsSchoolFragment.OnNewRedShowListener onNewRedShowListener) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.icon);
            title = (TextView)itemView.findViewById(R.id.title);
            content = (TextView)itemView.findViewById(R.id.content);
            redTipNum = (TextView)itemView.findViewById(R.id.new_item_school_chatnum);
            // This fires on every layout pass of the whole view tree, not only when the badge
            // changes. The fragment can therefore get the same visibility state many times.
            redTipNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (onNewRedShowListener != null) {
                        onNewRedShowListener.onHaveRedStateChange(redTipNum.getVisibility() == View.VISIBLE);
                    }
                }
            });
        }
    }

    static class StudyRoomTabViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;

        public StudyRoomTabViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.icon);
        }
    }

    static class TabViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView title;
        public View redTip;
        public TextView content;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.icon);
            title = (TextView)itemView.findViewById(R.id.title);
            redTip = itemView.findViewById(R.id.red_tip);
            content = (TextView)itemView.findViewById(R.id.content);
        }
    }
}
