/*
 * Builds a vertical filter header from a DocList. onDataChange clears the view. For each of three
 * fixed titles it then adds a title row and a single-select TagFlowLayout filled from the matching
 * DocList list (category, feetype, order), and it ends with a gray spacer. Each tag row starts
 * with position 0 selected. A tap reports the position, TagType and tapped model to the
 * OnCategoryClick set through setOnTagClickListener, and only then moves the selection. Tag items
 * show a "new" marker by comparing a model's num with a record stored through NewTipModelOperate,
 * which insertDocTypeNew writes.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewTipModelOperate;
import com.melrinia.kynews.model.DocList;
import com.melrinia.kynews.model.DocListTagModel;
import com.melrinia.kynews.model.NewTipModel;
import com.melrinia.kywidgetlib.tagflow.FlowLayout;
import com.melrinia.kywidgetlib.tagflow.TagAdapter;
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class DocListHeaderView extends LinearLayout {
    private LayoutInflater inflater;
    /**
     * Receives tag taps; it may be null, and then a tap only moves the selection.
     */
    private OnCategoryClick mOnClick;
    private Context mContext;
    public DocListHeaderView(Context context) {
        this(context, null);
    }

    public DocListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }
    public void setOnTagClickListener(OnCategoryClick l){
        mOnClick = l;
    }
    /**
     * Runs from the two-argument constructor, which the one-argument one delegates to, so inflater
     * is ready before addTagView uses it.
     */
    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, Utility.dp2px(5,getContext()),0,0);
        inflater = LayoutInflater.from(getContext());

        // Consume clicks on the header itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Only TagFlowLayout children are changed; title rows and the spacer are skipped. The setting
     * reaches only the rows present now, and onDataChange replaces them with new instances.
     */
    public void setEnableClick(boolean enableClick) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TagFlowLayout) {
                ((TagFlowLayout) getChildAt(i)).setEnableCheck(enableClick);
            }
        }
    }

    public void onDataChange(DocList docList) {
        // Clearing first makes a repeated call replace the rows instead of appending to them; a
        // null docList throws at the first field read below.
        this.removeAllViews();
        Context context = getContext();
        int leftMargin = new Float(Utility.dp2px(15, context)).intValue();
        String[] tagTitles = new String[]{"科目", "资费","排序"};
        int topMargin = new Float(Utility.dp2px(10, context)).intValue();
        // The index pairs a title with a TagType and list: 0 with CATEGORY and category, 1 with
        // FEETYPE and feetype, 2 with ORDER and order. The default branch can't run because
        // tagTitles has three entries.
        for (int index = 0; index < tagTitles.length; index++) {
            List<DocListTagModel> listTag = null;
              TagType type = null;
            switch (index) {
                case 0:
                    type = TagType.CATEGORY;
                    listTag = docList.category;
                    break;
                case 1:
                    type = TagType.FEETYPE;
                    listTag = docList.feetype;
                    break;
                case 2:
                    type = TagType.ORDER;
                    listTag = docList.order;
                    break;
                default:
                    break;
            }
            addTagView(type,listTag, tagTitles[index], leftMargin, topMargin);
        }
        // The spacer, 13dp tall with a 17dp top margin, is added after all three tag rows and
        // closes the header.
        View temp = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Utility.dp2px(13,getContext()));
        lp.topMargin=Utility.dp2px(17,getContext());
        temp.setLayoutParams(lp);
        temp.setBackgroundResource(R.color.gray_f8f8f8);
        addView(temp);
    }

    /**
     * Adds two children per call, the title view and the tag row. Both share one LayoutParams, so
     * both get the same left and top margin.
     */
    private void addTagView(final TagType type,final List<DocListTagModel> detailModelList, String Typetitle, int leftMargin, int topMargin) {
        View flowView = inflater.inflate(R.layout.view_doc_list_tag, null);
        TextView titleTextView = (TextView) flowView.findViewById(R.id.view_postgradcate_textview);
        titleTextView.setText(Typetitle);
        titleTextView.setTextColor(ContextCompat.getColor(mContext,R.color.gray_999999));
        final TagFlowLayout flowLayout = new TagFlowLayout(mContext);
        flowLayout.setMaxSelectCount(1);
        TagAdapter<DocListTagModel> tagAdapter = new TagAdapter<DocListTagModel>(detailModelList) {
            @Override
            public View getView(FlowLayout parent, int position, DocListTagModel detailModel) {
                View item = inflater.inflate(R.layout.view_doc_list_tag, parent, false);
                TextView title = (TextView) item.findViewById(R.id.view_postgradcate_textview);
                title.setText(detailModel.title);
                final TextView dotNewTv = (TextView) item.findViewById(R.id.view_postgradcate_textview_new);
                dotNewTv.setVisibility(GONE);
                // An empty or "0" num never shows the marker. With no stored record the current
                // num is saved and the marker stays hidden on this first showing. With a stored
                // record the marker shows only when the stored value differs, e.g. stored "3" and
                // current "5".
                if (!TextUtils.isEmpty(detailModel.num) && !("0".equals(detailModel.num))) {
                    NewTipModel newTipModel = NewTipModelOperate.findDocModelByID(detailModel.id);
                    if (newTipModel == null) {
                        insertDocTypeNew(detailModel);
                    } else {
                        if (!detailModel.num.equals(newTipModel.getNewid())) {
                            dotNewTv.setVisibility(VISIBLE);
                        }
                    }
                }
                // A selected tag also saves its current num, so after it has been shown selected
                // its marker stays hidden on later binds until num changes again.
                if (getPreCheckedList().contains(position)) {
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    item.setBackgroundResource(R.drawable.doc_list_header_cate_bg);
                    insertDocTypeNew(detailModel);
                    dotNewTv.setVisibility(GONE);
                } else {
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_555555));
                    item.setBackgroundResource(R.color.transparent);
                }


                return item;
            }
        };
        tagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {

            }
        });
        flowLayout.setAdapter(tagAdapter);
        // Each row starts with its first tag selected.
        tagAdapter.setSelectedList(new int[]{0});
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // The listener runs before the selection moves. detailModelList is the same list
                // the adapter draws from, so position indexes it directly.
                if (mOnClick != null) {
                    mOnClick.onCategoryClick(position,type,detailModelList.get(position));
                }
                // Replacing the selected list with just the tapped position keeps one tag selected
                // per row.
                flowLayout.getAdapter().setSelectedList(new int[]{position});
                return true;
            }
        });

        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        addView(flowView, lp);
        addView(flowLayout, lp);
    }



    /**
     * Skips an empty num. Otherwise it pairs the tag id (mid) with its num (newid) under type 3,
     * and findDocModelByID reads that record back in getView.
     */
    private void insertDocTypeNew(DocListTagModel moreModel) {
        if (TextUtils.isEmpty(moreModel.num)) {
            return;
        }
        NewTipModel mNewTipModel;
        mNewTipModel = new NewTipModel();
        mNewTipModel.setMid(moreModel.id);
        mNewTipModel.setNewid(moreModel.num);
        mNewTipModel.setMtype(3);
        NewTipModelOperate.saveDocTipModel(mNewTipModel);
    }
    public enum TagType{
        CATEGORY,FEETYPE,ORDER
    }
    public interface OnCategoryClick{
        void onCategoryClick(int position,TagType type,DocListTagModel docListTagModel);
    }

}
