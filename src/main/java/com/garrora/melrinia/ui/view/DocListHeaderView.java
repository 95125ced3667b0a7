/*
 * Builds a filter header of three single-choice tag rows, taken from a DocList's category, feetype
 * and order lists, each under a title row, with a gray spacer at the bottom. setTagData rebuilds
 * everything; addTagRow makes each row, selects its first tag and forwards clicks with the row's
 * TagType to the registered OnTagClickListener. A marker on each tag appears when the tag's num
 * differs from the value last stored through NewTipDao under type 3, and showing a tag as selected
 * stores its current num so the marker goes away.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.utils.AppUtils;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.tagflow.FlowLayout;
import com.melrinia.kywidgetlib.tagflow.TagAdapter;
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout;
import com.garrora.melrinia.bean.DocList;
import com.garrora.melrinia.bean.DocListTagModel;
import com.garrora.melrinia.bean.NewTipModel;
import com.garrora.melrinia.db.dao.NewTipDao;

import java.util.List;

public class DocListHeaderView extends LinearLayout {

    private OnTagClickListener tagClickListener;
    private LayoutInflater inflater;
    /**
     * Kept for color lookups and for creating the TagFlowLayout rows.
     */
    private Context context;

    public DocListHeaderView(Context context) {
        this(context, null);
    }

    public DocListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.tagClickListener = onTagClickListener;
    }

    private void initView() {

        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, AppUtils.dpToPx(5f, getContext()), 0, 0);
        inflater = LayoutInflater.from(getContext());

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 仅拦截点击，不做处理
            }
        });

    }

    /**
     * Only TagFlowLayout children change, so title rows and the spacer are skipped; with no rows
     * yet, nothing happens.
     */
    public void setEnableClick(boolean flag) {
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof TagFlowLayout) {
                ((TagFlowLayout) getChildAt(i)).setEnableCheck(flag);
            }
    }

    @SuppressWarnings("unchecked")
    public void setTagData(DocList tagDate) {
        this.removeAllViews();
        Context c = getContext();
        int px15 = AppUtils.dpToPx(15f, c);
        String[] typeTitles = new String[]{"科目", "资费", "排序"};

        int px10 = AppUtils.dpToPx(10f, c);
        // Index i selects the title, the TagType and the list together, so typeTitles must stay in
        // CATEGORY, FEETYPE, ORDER order.
        for (int i = 0; i < typeTitles.length; i++) {
            List<DocListTagModel> listData = null;
            TagType tagType = null;
            switch (i) {
                case 0:
                    tagType = TagType.CATEGORY;
                    listData = tagDate.category;
                    break;
                case 1:
                    tagType = TagType.FEETYPE;
                    listData = tagDate.feetype;
                    break;
                case 2:
                    tagType = TagType.ORDER;
                    listData = tagDate.order;
                    break;
            }
            addTagRow(tagType, listData, typeTitles[i], px15, px10);
        }

        // Spacer 13 dp high, placed 17 dp below the last tag row.
        View viewLine = new View(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(13f, getContext()));
        lp.topMargin = AppUtils.dpToPx(17f, getContext());
        viewLine.setLayoutParams(lp);
        viewLine.setBackgroundResource(R.color.gray_f8f8f8);
        this.addView(viewLine);

    }

    /**
     * px15 becomes the left margin and pxY the top margin of both the title row and the tag row.
     */
    private void addTagRow(final TagType tagType, final List<DocListTagModel> tags, String title, int px15,
                           int pxY) {
        View titleView = inflater.inflate(R.layout.view_doc_list_tag, null);
        TextView titleTV = (TextView) titleView.findViewById(R.id.view_postgradcate_textview);
        titleTV.setText(title);
        titleTV.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));

        final TagFlowLayout tagFlowLayout = new TagFlowLayout(context);
        // One selection at a time per row.
        tagFlowLayout.setMaxSelectCount(1);
        TagAdapter<DocListTagModel> tagAdapter = new TagAdapter<DocListTagModel>(tags) {
            public View getView(FlowLayout parent, int position, DocListTagModel t) {
                return createTagView(parent, position, t);
            }

            public View createTagView(FlowLayout parent, int postion, DocListTagModel docListTagModel) {
                View v = inflater.inflate(R.layout.view_doc_list_tag, parent, false);
                TextView tv = (TextView) v.findViewById(R.id.view_postgradcate_textview);
                tv.setText(docListTagModel.title);
                TextView dotTV = (TextView) v.findViewById(R.id.view_postgradcate_textview_new);
                dotTV.setVisibility(View.GONE);
                // Markers apply only to a non-empty num other than "0". E.g. num "12" with stored
                // newid "10" shows the marker, while a matching stored value hides it.
                if (!TextUtils.isEmpty(docListTagModel.num) && !"0".equals(docListTagModel.num)) {
                    NewTipModel model = NewTipDao.findTypeThreeTip(docListTagModel.id);
                    if (model == null) {
                        // First sight of this tag stores its num without showing a marker.
                        saveNewTip(docListTagModel);
                    } else {
                        if (!docListTagModel.num.equals(model.getNewid())) {
                            dotTV.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // The selected tag is drawn highlighted and its num is stored, so its marker stays
                // off now and on later binds.
                if (getPreCheckedList().contains(postion)) {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    v.setBackgroundResource(R.drawable.post_grad_cate_bg);
                    saveNewTip(docListTagModel);
                    dotTV.setVisibility(View.GONE);
                } else {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.gray_555555));
                    v.setBackgroundResource(R.color.transparent);
                }

                return v;
            }

        };

        tagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {

            @Override
            public void onChanged() {

            }
        });
        tagFlowLayout.setAdapter(tagAdapter);
        // Each row starts with its first tag selected; the click listener is not told of this
        // default.
        tagAdapter.setSelectedList(0);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                if (tagClickListener != null) {
                    // position indexes the same list given to the adapter, so tags.get(position)
                    // is the clicked tag.
                    tagClickListener.onTagClick(position, tagType, tags.get(position));
                }
                // The selection moves to the clicked tag after notifying, and returning true marks
                // the click as handled.
                tagFlowLayout.getAdapter().setSelectedList(position);
                return true;
            }
        });

        // One LayoutParams object serves both views added below, so both get the same margins.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = px15;
        lp.topMargin = pxY;
        this.addView(titleView, lp);
        this.addView(tagFlowLayout, lp);

    }

    private void saveNewTip(DocListTagModel bean) {
        // An empty num is never stored, but "0" is when such a tag is selected.
        if (!TextUtils.isEmpty(bean.num)) {
            NewTipModel model = new NewTipModel();
            model.setMid(bean.id);
            model.setNewid(bean.num);
            model.setMtype(3);
            NewTipDao.saveTypeThreeTip(model);
        }
    }

    public interface OnTagClickListener {
        public void onTagClick(int position, TagType TagType, DocListTagModel tagModel);
    }

    public enum TagType {
        CATEGORY, FEETYPE, ORDER
    }
}
