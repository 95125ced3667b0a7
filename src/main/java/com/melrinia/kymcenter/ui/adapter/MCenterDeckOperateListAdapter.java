/*
 * Shows selectable member decorations, using a pendant layout or a card layout depending on each
 * MemberDeck's type. An entry whose templet equals DECK_NONE_STR is drawn with a local 'none'
 * image instead of a loaded one. Tapping an entry first notifies the selection listener with its
 * position, then stores that position as selected and redraws every row so the selection marker
 * moves. mNowSelectedPosition is the state shared between binding and clicks, and callers can read
 * it or preset it.
 */
package com.melrinia.kymcenter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.MemberDeck;
import com.melrinia.kymcenter.model.MemberDeckEnum;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class MCenterDeckOperateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private  Context mActivity;
    private ArrayList<MemberDeck> mList;
    /**
     * -1 matches no row, so nothing is marked until a tap or setSelectedPosition.
     */
    private int mNowSelectedPosition = -1;
    /**
     * Sentinel templet value marking the 'none' entry. It is compared with equals on the constant,
     * so a null templet is not treated as none.
     */
    public static String DECK_NONE_STR = "DECK_NONE_STR";

    public DeckOperateListSelectedListener mDeckOperateListSelectedListener;

    // 选中项变化时回调
    public interface DeckOperateListSelectedListener{
        void onSelectedChange(int position);
    }


    public void setDeckOperateListSelectedListener(DeckOperateListSelectedListener deckOperateListSelectedListener) {
        this.mDeckOperateListSelectedListener = deckOperateListSelectedListener;
    }

    public int getNowSelectedPosition(){
        return mNowSelectedPosition;
    }

    /**
     * Only stores the index; rows show the change on their next bind, so rows already on screen
     * keep their old marker until the adapter is refreshed.
     */
    public void setSelectedPosition(int position){
        mNowSelectedPosition = position;
    }

    public MCenterDeckOperateListAdapter(Context activity, ArrayList<MemberDeck> arr){
        mActivity = activity;
        mList = arr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // viewType is the raw MemberDeck type from getItemViewType. Only the PENDANT value gets
        // the pendant layout; every other type falls back to the card layout.
        if(MemberDeckEnum.PENDANT.getValue() == viewType){
            return new DuckRightPendantHolder(LayoutInflater.from(mActivity).inflate(R.layout.view_deckoperate_item_pendant,viewGroup,false));
        }else{
            return new DuckRightCardHolder(LayoutInflater.from(mActivity).inflate(R.layout.view_deckoperate_item_card,viewGroup,false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MemberDeck memberDeck = mList.get(position);
        DuckRightHolder duckRightHolder = (DuckRightHolder) viewHolder;

        // Each bind sets the marker explicitly, so a reused holder never keeps the selection state
        // of another position.
        duckRightHolder.mSelected.setVisibility(position == mNowSelectedPosition ? View.VISIBLE : View.GONE);

        // Chooses which 'none' drawable to show; cards and any non-pendant type share the card
        // drawable.
        boolean isPendant = memberDeck.type == MemberDeckEnum.PENDANT.getValue();

        if(DECK_NONE_STR.equals(memberDeck.templet)){

            duckRightHolder.mTitle.setText("无");
            // Clearing the holder's Glide request stops an earlier load on a reused view from
            // later replacing the 'none' drawable.
            Glide.with(mActivity).clear(duckRightHolder.mImg);
            // Restores the size recorded from the layout file, because an earlier bind of a loaded
            // image may have switched this view to MATCH_PARENT.
            duckRightHolder.mImg.getLayoutParams().width = duckRightHolder.mImgWidth;
            duckRightHolder.mImg.getLayoutParams().height = duckRightHolder.mImgHeight;
            duckRightHolder.mImg.setImageResource(isPendant ? R.drawable.kaoyanmc_deck_pendant_none : R.drawable.kaoyanmc_deck_card_none);

        }else {

            duckRightHolder.mTitle.setText(memberDeck.name);

            // The loaded image fills its container.
            duckRightHolder.mImg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            duckRightHolder.mImg.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Loads templet into the holder's image view through the shared image helper, with the
            // common default drawable passed for both drawable arguments.
            ImageManager.loadImageBitmap(Glide.with(mActivity),duckRightHolder.mImg,memberDeck.templet,R.drawable.melrinia_common_default,R.drawable.melrinia_common_default,true);

        }

        // A new listener is set on every bind. It captures position as it was at bind time, so
        // that is the index the tap reports.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastDoubleClick returns true, the tap is only recorded for analytics and
                // changes nothing.
                if ( TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The listener runs before the field is updated, so getNowSelectedPosition called
                // inside onSelectedChange still returns the previous selection.
                if (mDeckOperateListSelectedListener != null){
                    mDeckOperateListSelectedListener.onSelectedChange(position);
                }

                mNowSelectedPosition = position;
                // A full refresh rebinds both the old and the new selected rows, which is what
                // moves the marker from one to the other.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the MemberDeck type unchanged, so onCreateViewHolder receives it directly as
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).type;
    }

    /**
     * Shared holder shape that lets onBindViewHolder treat both layouts alike. Subclasses fill in
     * the views and record the image size from the inflated layout.
     */
    class DuckRightHolder extends RecyclerView.ViewHolder{

        public ImageView mImg;
        public TextView mTitle;
        public ImageView mSelected;
        /**
         * Width and height from the layout file, saved before any bind changes them and used to
         * restore the 'none' image size.
         */
        public int mImgWidth;
        public int mImgHeight;

        public DuckRightHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card holder: looks up the card-specific image and marker ids and records the card image
     * size.
     */
    class DuckRightCardHolder extends DuckRightHolder{

        public DuckRightCardHolder(View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.kymc_deckoperate_item_card_img);
            mTitle = itemView.findViewById(R.id.kymc_deckoperate_item_title);
            mSelected = itemView.findViewById(R.id.kymc_deckoperate_item_card_selected);
            mImgWidth = mImg.getLayoutParams().width;
            mImgHeight = mImg.getLayoutParams().height;

        }
    }

    /**
     * Pendant holder: shares the title id with cards but uses pendant-specific image and marker
     * ids.
     */
    class DuckRightPendantHolder extends DuckRightHolder{

        public DuckRightPendantHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.kymc_deckoperate_item_pendant_img);
            mTitle = itemView.findViewById(R.id.kymc_deckoperate_item_title);
            mSelected = itemView.findViewById(R.id.kymc_deckoperate_item_pendant_selected);
            mImgWidth = mImg.getLayoutParams().width;
            mImgHeight = mImg.getLayoutParams().height;
        }
    }
}
