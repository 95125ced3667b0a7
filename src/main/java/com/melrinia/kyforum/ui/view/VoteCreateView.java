/*
 * Builds the option list for a new vote: a column of VoteCreateItemView rows plus an add button,
 * starting with one row. Each row gets the focus callback supplied at construction, and rows added
 * by the button get a numbered hint. getVoteItem reads the rows back, and initVotesItems rebuilds
 * the list from saved text, with both paths stopping at five rows.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class VoteCreateView extends BaseCustomView {

    private LinearLayout mItemLayout ;
    private ImageView   mAdd ;
    /**
     * Given to every row, so the creator hears focus changes on any option.
     */
    private VoteCreateItemView.OnFocusCallBack mCallBack;
    private List<VoteCreateItemView.OnFocusCallBack> callBacks;

    public VoteCreateView(Context context,
                          BaseDataProvider provider,
                          VoteCreateItemView.OnFocusCallBack callBack) {
        super(context, provider);
        mCallBack = callBack;
        callBacks = new ArrayList<>();

    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_create_vote_layout,this);
        mItemLayout = (LinearLayout) findViewById(R.id.createvote_layout_itemlayout);
        mAdd        = (ImageView) findViewById(R.id.createvote_layout_add);
    }

    @Override
    public void initViewsDate() {
        // The first row uses its own hint string rather than the numbered one, and a null provider
        // is passed to every row.
        VoteCreateItemView itemView = new VoteCreateItemView(mContext,null);
        itemView.addCallBack(mCallBack);
        itemView.setHint(mContext
                .getString(R.string.create_thread_voteitem0_tip_string));
        mItemLayout.addView(itemView);

        mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fast repeated taps are ignored so that one burst cannot add several rows.
                if (TimeUtil.isFastDoubleClick()){

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    return;
                }

                VoteCreateItemView itemView = new VoteCreateItemView(mContext,null);
                itemView.addCallBack(mCallBack);
                // The number is the position the new row will take; with two rows present, the
                // hint is formatted with 3.
                String temp = String.format(mContext
                                .getString(R.string.create_thread_voteitem_tip_string)
                        ,mItemLayout.getChildCount()+1);
                itemView.setHint(temp);
                mItemLayout.addView(itemView);
                // at most five options
                if (mItemLayout.getChildCount() >= 5){
                    // The button stays hidden from here on unless initVotesItems runs, so taps
                    // never take the list past five rows.
                    mAdd.setVisibility(View.GONE);

                }
                // Focus moves to the new row, which reports the change through that row's focus
                // callbacks.
                itemView.setHaveFocus();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public View getAddView(){
        return mAdd;
    }

    /**
     * Collects the non-empty option texts in row order and skips blank rows; for example, rows
     * "A", "", "C" give ["A", "C"]. Returns null, not an empty array, when every row is blank.
     */
    public String[] getVoteItem(){
        List<String> items = new ArrayList<>();

        for (int i=0;i < mItemLayout.getChildCount();i++){
            View item = mItemLayout.getChildAt(i);
            if (item instanceof  VoteCreateItemView && item != null){
                String val = ((VoteCreateItemView)item).getContent();
                if (!TextUtils.isEmpty(val)){
                    items.add(val);
                }
            }
        }
        if (items.size() == 0){
            return null;
        }
        String[] itemsstr = new String[items.size()];
        String[] finals = items.toArray(itemsstr);
        return finals;
    }


    /**
     * Null leaves the current rows untouched. Any other list replaces them all, and an empty list
     * leaves no rows with the add button shown. Every row built here gets a numbered hint, the
     * first one included.
     */
    public void initVotesItems(ArrayList<String> votes){
        if (votes == null){
            return;
        }

        mItemLayout.removeAllViews();
        mAdd.setVisibility(View.VISIBLE);

        for (int i=0;i < votes.size();i++){

            VoteCreateItemView itemView = new VoteCreateItemView(mContext,null);
            itemView.addCallBack(mCallBack);
            String temp = String.format(mContext
                            .getString(R.string.create_thread_voteitem_tip_string)
                    ,mItemLayout.getChildCount()+1);
            itemView.setHint(temp);
            itemView.setContentStr(votes.get(i));
            mItemLayout.addView(itemView);
            // Once the fifth row is added, the button hides, that row takes focus and any further
            // entries in the list are dropped. Shorter lists leave focus where it was.
            if (mItemLayout.getChildCount() >= 5){
                mAdd.setVisibility(View.GONE);
                itemView.setHaveFocus();
                break;

            }
        }
    }


}
