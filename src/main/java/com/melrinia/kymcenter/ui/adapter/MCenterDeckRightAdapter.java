/*
 * Lists member decorations in a single row layout, showing each MemberDeck's image from templet,
 * its name and its typetitle. Taps pass the tapped MemberDeck to a MemberDeckRightAdapterListener.
 * Unlike the operate list, this adapter keeps no selection state: each bind only fills the views
 * and sets a click listener, and the list is used as given.
 */
package com.melrinia.kymcenter.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.listener.MemberDeckRightAdapterListener;
import com.melrinia.kymcenter.model.MemberDeck;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class MCenterDeckRightAdapter extends RecyclerView.Adapter<MCenterDeckRightAdapter.DuckRightHolder> {

    private Activity mActivity;
    private ArrayList<MemberDeck> mList;

    /**
     * Optional; while it is null, taps are recorded for analytics but otherwise ignored.
     */
    private MemberDeckRightAdapterListener mListener;

    public void setMemberRightAdapterListener(MemberDeckRightAdapterListener listener){
        mListener = listener;
    }

    public MCenterDeckRightAdapter(Activity activity, ArrayList<MemberDeck> arr){
        mActivity = activity;
        mList = arr;
    }

    @Override
    public DuckRightHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DuckRightHolder(LayoutInflater.from(mActivity).inflate(R.layout.view_mcenter_deckright_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(DuckRightHolder viewHolder, int position) {
        // Captured as final so the click listener reports the entry bound at this position.
        final MemberDeck memberRight = mList.get(position);
        viewHolder.mTitle.setText(memberRight.name);
        viewHolder.mIntro.setText(memberRight.typetitle);

        // The image comes from templet through the shared image helper, with the common default
        // drawable passed for both drawable arguments.
        ImageManager.loadImageBitmap(Glide.with(mActivity),viewHolder.mImg,memberRight.templet,R.drawable.melrinia_common_default,R.drawable.melrinia_common_default,true);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps and a missing listener are handled the same way: the click is
                // tracked, then dropped.
                if (TimeUtil.isFastDoubleClick() || mListener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                mListener.onRightItemClick(memberRight);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the image, title and intro views once per inflated row.
     */
    class DuckRightHolder extends RecyclerView.ViewHolder{

        public ImageView mImg;
        public TextView mTitle;
        public TextView mIntro;

        public DuckRightHolder(View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.kymc_deckright_img);
            mTitle = itemView.findViewById(R.id.kymc_deckright_title);
            mIntro = itemView.findViewById(R.id.kymc_deckright_intro);

        }
    }
}
