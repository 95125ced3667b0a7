/*
 * RecyclerView adapter for the free-course list. Each bind fills in the subject, name and cover
 * image from a LearnHomeFreeCourse and formats enroll_people, switching to a shortened form at
 * 10000 and above. A tap reports the bound position to the listener unless TimeUtil flags a fast
 * double click.
 */
package com.melrinia.kylearn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnHomeFreeCourse;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.recyclerview.KYRecyclerItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class LearnHomeFreeItemAdapter extends RecyclerView.Adapter<LearnHomeFreeItemAdapter.FreeItemViewHolder> {
  private Context                         mContext;
  private ArrayList<LearnHomeFreeCourse> dataList;
  private KYRecyclerItemClickListener     mKYRecyclerItemClickListener;

  public LearnHomeFreeItemAdapter(Context context, ArrayList<LearnHomeFreeCourse> dataset,
      KYRecyclerItemClickListener listener) {
    mContext = context;
    dataList = dataset;
    mKYRecyclerItemClickListener = listener;
  }

  @Override
  public FreeItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.view_learnhome_free_item, parent, false);
    return new FreeItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final FreeItemViewHolder holder, final int position) {
    final LearnHomeFreeCourse freeModel = dataList.get(position);
    holder.mSubject.setText(freeModel.subject);
    holder.mTitle.setText(freeModel.name);

    // Default text is the raw count followed by the kylearn_learnhome_free_num string, for example
    // 9876 plus that suffix.
    String numShow = freeModel.enroll_people + mContext.getString(R.string.kylearn_learnhome_free_num);
    if (freeModel.enroll_people >= 10000) {
      // Integer division by 1000 drops the last three digits, then dividing by 10.00 gives the
      // count in units of 10000, truncated to one decimal. Example: 12345 / 1000 = 12 and 12 /
      // 10.00 = 1.2, followed by the numtenth string. The result is a double, so 20000 shows as
      // 2.0.
      numShow = freeModel.enroll_people / 1000 / 10.00 + mContext.getString(R.string.kylearn_learnhome_free_numtenth);
    }
    holder.mNum.setText(numShow);
    ImageManager.loadImageBitmap(Glide.with(mContext),
        holder.mImage,
        freeModel.listpic,
        R.drawable.melrinia_learnhome_item_default, R.drawable.melrinia_learnhome_item_default,true);

    // A new click listener is set on every bind, replacing the listener from the holder's previous
    // row.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // position is the one captured at bind time and is not re-read when the click happens.
        if (!TimeUtil.isFastDoubleClick() && mKYRecyclerItemClickListener != null) {
          mKYRecyclerItemClickListener.onItemClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, but onBindViewHolder still assumes the list is non-null.
    if (dataList == null) return 0;
    return dataList.size();
  }

  static class FreeItemViewHolder extends RecyclerView.ViewHolder {
    public TextView  mSubject;
    public ImageView mImage;
    public TextView  mTitle;
    public TextView  mNum;


    public FreeItemViewHolder(View view) {
      super(view);
      mSubject = (TextView) view.findViewById(R.id.kylearn_home_free_subject);
      mImage = (ImageView) view.findViewById(R.id.kylearn_home_free_img);
      mTitle = (TextView) view.findViewById(R.id.kylearn_home_free_title);
      mNum = (TextView) view.findViewById(R.id.kylearn_home_free_nums);
    }
  }
}
