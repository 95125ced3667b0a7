/*
 * Lists member rights, showing each MemberRight's name, its intro and an image loaded from imgurl.
 * The image size is computed once in the constructor from the screen width: half of the width
 * minus 44dp, at a fixed aspect ratio. That size is then applied to each holder as it is created.
 * Taps pass the tapped MemberRight to a MemberRightAdapterListener.
 */
package com.melrinia.kymcenter.ui.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.listener.MemberRightAdapterListener;
import com.melrinia.kymcenter.model.MemberRight;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class MCenterLearnRightAdapter extends RecyclerView.Adapter<MCenterLearnRightAdapter.LearnRightHolder> {

    private Activity mActivity;
    private ArrayList<MemberRight> mList;

    /**
     * Image size shared by all holders. It is computed in the constructor, so it is set before any
     * holder can be created.
     */
    private int mImgWidth;
    private int mImgHeight;

    private MemberRightAdapterListener mListener;

    public void setMemberRightAdapterListener(MemberRightAdapterListener listener){
        mListener = listener;
    }

    public MCenterLearnRightAdapter(Activity activity, ArrayList<MemberRight> arr){
        mActivity = activity;
        mList = arr;

        DisplayMetrics metrics = Utility.getSystemDisplayMetrics();
        // Subtracts 44dp from the screen width and halves the result. At 1080px and density 3,
        // this gives (1080 - 132) / 2 = 474px; the cast truncates the float before the integer
        // division.
        mImgWidth = (int)(metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,44, metrics)) / 2;
        // Keeps a 166:68 width-to-height ratio. Multiplying before dividing keeps precision, so
        // 474 * 68 / 166 = 194.
        mImgHeight = mImgWidth * 68 / 166;

    }

    @Override
    public LearnRightHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LearnRightHolder(LayoutInflater.from(mActivity).inflate(R.layout.view_mcenter_learnright_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(LearnRightHolder viewHolder, int position) {
        final MemberRight memberRight = mList.get(position);
        viewHolder.mTitle.setText(memberRight.name);
        viewHolder.mIntro.setText(memberRight.intro);

        // Loads imgurl through the shared image helper, with the common default drawable passed
        // for both drawable arguments.
        ImageManager.loadImageBitmap(Glide.with(mActivity),viewHolder.mImg,memberRight.imgurl,R.drawable.melrinia_common_default,R.drawable.melrinia_common_default,true);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeated tap or a missing listener is tracked for analytics and then
                // ignored.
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
     * A non-static inner class, so it can read the adapter's precomputed image size.
     */
    class LearnRightHolder extends RecyclerView.ViewHolder{

        public ImageView mImg;
        public TextView mTitle;
        public TextView mIntro;

        public LearnRightHolder(View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.kymc_learnright_img);
            mTitle = itemView.findViewById(R.id.kymc_learnright_title);
            mIntro = itemView.findViewById(R.id.kymc_learnright_intro);

            // The size is applied once per inflated view rather than on each bind, because every
            // row uses the same dimensions.
            mImg.getLayoutParams().width = mImgWidth;
            mImg.getLayoutParams().height = mImgHeight;
        }
    }
}
