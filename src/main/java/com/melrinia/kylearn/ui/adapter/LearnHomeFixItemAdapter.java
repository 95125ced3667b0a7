/*
 * RecyclerView adapter for the grid of home tool icons. Each bind sets the icon name and image,
 * then decides whether to show the new-item dot. It does this by comparing the tool's
 * is_show_point with the value stored in the local LearnHomeTipModel record for its eid. The first
 * time an eid is seen, the adapter only saves a baseline record. A tap passes the bound position
 * to the listener unless TimeUtil reports a fast double click.
 */
package com.melrinia.kylearn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.db.LearnHomeTipModelOperate;
import com.melrinia.kylearn.model.LearnHomeTipModel;
import com.melrinia.kylearn.model.LearnHomeTools;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.recyclerview.KYRecyclerItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class LearnHomeFixItemAdapter extends RecyclerView.Adapter<LearnHomeFixItemAdapter.HotFixViewHolder> {
  private Context                       mContext;
  private KYRecyclerItemClickListener   mKYRecyclerItemClickListener;
  private ArrayList<LearnHomeTools> dataList;

  public LearnHomeFixItemAdapter(Context context, ArrayList<LearnHomeTools> dataset,
      KYRecyclerItemClickListener listener) {
    mContext = context;
    dataList = dataset;
    mKYRecyclerItemClickListener = listener;
  }

  @Override
  public HotFixViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.view_learnhome_tools_item, parent, false);
    return new HotFixViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final HotFixViewHolder holder, final int position) {
    final LearnHomeTools tools = dataList.get(position);

    //eid有效且is_show_point>0时，
    //比较本地数据，判断是否展示红点
    holder.mNew.setVisibility(View.GONE);
    // The dot was hidden just above because holders are recycled. Only a tool whose eid is
    // non-empty and not "0", and whose is_show_point is above zero, is checked; any other tool
    // keeps the dot hidden.
    if (!TextUtils.isEmpty(tools.eid) && !"0".equals(tools.eid) && tools.is_show_point > 0) {
      //比较本地数据
      LearnHomeTipModel model = LearnHomeTipModelOperate.findHomeFixModelByID(tools.eid);
      // With no stored record, the current value is saved as the baseline and the dot stays hidden
      // on this bind.
      if (model == null) {
        //为空直接存数据
        LearnHomeTipModel newModel = new LearnHomeTipModel();
        newModel.setMid(tools.eid);
        // Stored as text, so is_show_point 3 becomes "3", the same form String.valueOf produces
        // for the comparison below.
        newModel.setNewid(tools.is_show_point + "");
        LearnHomeTipModelOperate.saveHomeFixTipModel(newModel);
      } else {

        // Example: the stored value is "3" and the server now sends 4, so "3" differs from "4" and
        // the dot shows. This method never updates the stored value, so the dot shows on each bind
        // while the two differ.
        if (!TextUtils.equals(model.getNewid(), String.valueOf(tools.is_show_point))) {
          holder.mNew.setVisibility(View.VISIBLE);
        }
      }
    }

    holder.mTextView.setText(tools.icon_name);
    ImageManager.loadImageBitmap(Glide.with(mContext),
        holder.mImage,
        tools.pic_url, R.drawable.melrinia_learnhome_item_default, R.drawable.melrinia_learnhome_item_default, true);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // position is the value captured at bind time; fast repeated taps are dropped, and a null
        // listener is skipped.
        if (!TimeUtil.isFastDoubleClick() && mKYRecyclerItemClickListener != null) {
          mKYRecyclerItemClickListener.onItemClick(position);
        }
        // Tracking runs on every tap, including taps dropped as double clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  @Override
  public int getItemCount() {
    if (dataList == null) {
      return 0;
    }
    return dataList.size();
  }

  static class HotFixViewHolder extends RecyclerView.ViewHolder {
    public ImageView mImage;
    public TextView  mTextView;
    public TextView  mNew;

    public HotFixViewHolder(View view) {
      super(view);
      mImage = (ImageView) view.findViewById(R.id.kylearn_home_tools_itemimg);
      mTextView = (TextView) view.findViewById(R.id.kylearn_home_tools_itemtext);
      mNew = (TextView) view.findViewById(R.id.kylearn_home_tools_point);
    }
  }
}
