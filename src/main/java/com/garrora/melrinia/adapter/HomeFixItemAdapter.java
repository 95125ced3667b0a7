/*
 * Binds HomeFixModel entries into fixed-size RecyclerView tiles, each showing a name, an icon
 * loaded through Glide and a "new" marker. The constructor measures the display once, and
 * onCreateViewHolder applies that width to every inflated tile. On each bind, the entry's eid and
 * num are compared with the record NewTipDao holds for that eid, which decides whether the marker
 * shows. A click passes the bound entry to the listener, if one was registered before binding.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.HomeFixModel;
import com.garrora.melrinia.bean.NewTipModel;
import com.garrora.melrinia.db.dao.NewTipDao;

import java.util.ArrayList;

public class HomeFixItemAdapter extends RecyclerView.Adapter<HomeFixItemAdapter.HotFixViewHolder> {

    /**
     * Receives the model at the clicked position. Register the listener before binding, because
     * onBindViewHolder attaches click handlers only when a listener is present.
     */
    public interface OnHomeFixItemClickListener {
        void onFixItemClick(HomeFixModel model);
    }

    private Context mContext;

    private ArrayList<HomeFixModel> dataList;

    private int itemWidth;

    private OnHomeFixItemClickListener onHomeFixItemClickListener;

    public void setOnHomeFixItemClickListener(OnHomeFixItemClickListener listener) {
        this.onHomeFixItemClickListener = listener;
    }

    public HomeFixItemAdapter(Context context, ArrayList<HomeFixModel> data) {
        mContext = context;
        dataList = data;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Two ninths of the screen width, so about four and a half tiles fit across; a
        // 1080-pixel-wide display gives 1080 / 9 * 2 = 240 pixels per tile.
        itemWidth = (int) (outMetrics.widthPixels / 9d * 2);
    }

    @Override
    public HotFixViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_fix_item, parent, false);
        view.getLayoutParams().width = itemWidth;
        // Overrides whatever size the layout declares, so every tile gets the computed width and
        // the dimension-resource height.
        view.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.home_fragment_fixinfo_height);
        return new HotFixViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotFixViewHolder holder, final int position) {
        final HomeFixModel model = dataList.get(position);

        // Reset first because holders are reused; a tile shows the marker only when the check
        // below turns it on.
        holder.mNew.setVisibility(View.GONE);
        // Only entries with a non-empty eid other than "0" and a non-empty num take part in
        // tracking.
        if (!TextUtils.isEmpty(model.getEid()) && !"0".equals(model.getEid()) && !TextUtils.isEmpty(model.getNum())) {// 有内容
            NewTipModel data_model = NewTipDao.findTypeOneTip(model.getEid());
            // The first time an eid is seen, its current num is stored as a type-one tip and no
            // marker shows.
            if (data_model == null) {// 插入数据
                data_model = new NewTipModel();
                data_model.setMid(model.getEid());
                data_model.setMtype(1);
                data_model.setNewid(model.getNum());
                NewTipDao.saveTypeOneTip(data_model);
            } else {
                // The marker shows while the stored newid differs from the num the entry now
                // carries.
                if (!model.getNum().equals(data_model.getNewid())) {// 版块更新
                    holder.mNew.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.mTextView.setText(model.getName());
        Glide.with(mContext).asBitmap().load(model.getIcon()).centerCrop()
                .placeholder(R.drawable.melrinia_learn_course_item_default)
                .error(R.drawable.melrinia_learn_course_item_default)
                .dontAnimate().into(holder.mImage);

        if (onHomeFixItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the list when the click happens, using the position captured at bind
                    // time.
                    onHomeFixItemClickListener.onFixItemClick(dataList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    static class HotFixViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ImageView mImage;

        public TextView mNew;

        public HotFixViewHolder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.home_fix_item_img);
            mTextView = (TextView) view.findViewById(R.id.home_fix_item_textview);
            mNew = (TextView) view.findViewById(R.id.home_fix_item_new);
        }
    }
}
