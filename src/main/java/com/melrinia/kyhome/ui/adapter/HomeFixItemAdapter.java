/*
 * Binds the home shortcut list: each HomeFixModel becomes a fixed-height cell with a name, an icon
 * and a "new" badge, and a click passes the model to the registered listener. The badge depends on
 * a tip record stored through HomeTipModelOperate under the item's eid. The first bind of an item
 * only saves its current num, and later binds show the badge when the stored newid differs from
 * the item's num. Binding also sends one study room analytics event per adapter instance. The
 * listener has to be set before items are bound, because the click handler is attached only during
 * binding.
 */
package com.melrinia.kyhome.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyhome.R;
import com.melrinia.kyhome.db.HomeTipModelOperate;
import com.melrinia.kyhome.model.HomeFixModel;
import com.melrinia.kyhome.model.HomeTipModel;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * @Description:首页快捷列表 适配器
 */
public class HomeFixItemAdapter extends RecyclerView.Adapter<HomeFixItemAdapter.HotFixViewHolder> {
    private Context mContext;

    private ArrayList<HomeFixModel> dataList;// 数据列表
    private OnHomeFixItemClickListener onHomeFixItemClickListener;
    /**
     * Set once the study room event has been sent, so it fires at most once for this adapter even
     * though cells are bound again while scrolling.
     */
    private boolean mIsHaveSendStudyEvent = false;

    public HomeFixItemAdapter(Context mContext, ArrayList<HomeFixModel> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    public void setOnHomeFixItemClickListener(OnHomeFixItemClickListener onHomeFixItemClickListener) {
        this.onHomeFixItemClickListener = onHomeFixItemClickListener;
    }

    @Override
    public HotFixViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, inflate still builds layout params from the parent, so
        // getLayoutParams is non-null and its height can be overridden with the dimension
        // resource.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_fix_item, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.home_fragment_fixinfo_height);
        return new HotFixViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotFixViewHolder holder, final int position) {
        HomeFixModel item = dataList.get(position);

        // Hide the badge first, because a recycled holder may still show it from an earlier item
        // and the branches below only ever make it visible.
        holder.mNew.setVisibility(View.GONE);

        // Badge logic runs only for a real id (not empty and not "0") that also has a num to
        // compare; in every other case the badge stays hidden.
        if (!TextUtils.isEmpty(item.getEid()) && !"0".equals(item.getEid()) && !TextUtils.isEmpty(item.getNum())) {
            HomeTipModel tip = HomeTipModelOperate.findHomeFixModelByID(item.getEid());
            // No stored tip yet: record the current num as the seen value, with mtype 1, and show
            // no badge; for example, an item first bound with num "5" shows no badge until it
            // arrives with a different num such as "6".
            if (tip == null) {
                tip = new HomeTipModel();
                tip.setMid(item.getEid());
                tip.setMtype(1);
                tip.setNewid(item.getNum());
                HomeTipModelOperate.saveHomeFixTipModel(tip);
            } else if (!item.getNum().equals(tip.getNewid())) {
                holder.mNew.setVisibility(View.VISIBLE);
            }
        }

        holder.mTextView.setText(item.getName());
        ImageManager.loadImageBitmap(Glide.with(mContext), holder.mImage, item.getIcon()
                , R.drawable.melrinia_home_item_default, R.drawable.melrinia_home_item_default, true);
        // Without a listener no click handler is attached, and a listener set later only takes
        // effect for cells bound after that point.
        if (onHomeFixItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the list at the position captured when the cell was bound, so this
                    // depends on the list not having shifted since that bind.
                    onHomeFixItemClickListener.onFixItemClick(dataList.get(position));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        // Only an item whose url starts with the study room prefix triggers the event; first_study
        // is "true" when the learn service reports no learning record yet.
        if (!mIsHaveSendStudyEvent && !TextUtils.isEmpty(item.getUrl()) && item.getUrl().startsWith("melrinia://?act=studyroom_homelist")) {
            mIsHaveSendStudyEvent = true;
            HashMap<String, Object> map = new HashMap<>();
            map.put("first_study", ArouterTurn.getLearnService().isHaveLearnRecord() ? "false" : "true");
            map.put("study_source", "日历页");// 学习来源

            GAHelper.sendEvent("KYscanStudyroom", map);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches the icon, name and badge views from the item layout so binding does no view lookups.
     */
    static class HotFixViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImage;
        public TextView mTextView;
        public TextView mNew;

        public HotFixViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.home_fix_item_img);
            mTextView = (TextView) itemView.findViewById(R.id.home_fix_item_textview);
            mNew = (TextView) itemView.findViewById(R.id.home_fix_item_new);
        }
    }

    public interface OnHomeFixItemClickListener {
        void onFixItemClick(HomeFixModel fixModel);
    }
}
