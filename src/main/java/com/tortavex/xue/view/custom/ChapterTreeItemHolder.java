/*
 * Builds the row view for one node of a three-level tree (levels 0, 1, 2 kept in mIndex) for the
 * TreeNode view library, showing a title and subtitle. createNodeView sets text sizes, background
 * and arrow per level and shows one connector line that depends on the level alone. toggle later
 * only changes the icon's selected state and swaps the arrow for levels 0 and 1. Taps on the view
 * text hand the node's NormalTreeItem to the nested OnTreeViewItemClick listener, if one is set.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 树的Holder
 */
public class ChapterTreeItemHolder extends TreeNode.BaseNodeViewHolder<ChapterTreeItemHolder.NormalTreeItem> {
    /**
     * Connector line views, all looked up in createNodeView for every level. Exactly one of them
     * is left visible, chosen by the level.
     */
    private ImageView lineShort;
    private ImageView lineLong;
    private ImageView lineShortShort;
    private boolean isLast;

    //节点在树中的层级：0、1、2
    int mIndex;

    ImageView mIcon;

    /**
     * Nested listener type from this class, not the one in view.listener. It is read when the tap
     * happens, so it may be set after the row is built.
     */
    private OnTreeViewItemClick mOnTreeViewItemClick;

    public ChapterTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, final NormalTreeItem value) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_chapter_section, null, false);
        TextView title = (TextView) view.findViewById(R.id.tv_item_chapter_section_title);
        TextView subtitle = (TextView) view.findViewById(R.id.tv_item_chapter_section_subtitle);
        TextView tvView = (TextView) view.findViewById(R.id.tv_item_chapter_section_view);
        RelativeLayout bgLayout = (RelativeLayout) view.findViewById(R.id.rl_item_chapter_section_bg);
        mIcon = (ImageView) view.findViewById(R.id.iv_item_chapter_section_icon);
        lineShort = (ImageView) view.findViewById(R.id.iv_item_treeview_line_short);
        lineLong = (ImageView) view.findViewById(R.id.iv_item_treeview_line_long);
        lineShortShort = (ImageView) view.findViewById(R.id.iv_item_treeview_line_shortshort);
        RelativeLayout rlTreeContainer = (RelativeLayout)view.findViewById(R.id.rl_item_chapter_section_line_container);


        // A null or empty subtitle simply leaves the subtitle view blank; no level hides it.
        title.setText(value.title);
        subtitle.setText(value.subtitle);
        tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is only reported to SensorsDataAutoTrackHelper.
                if (mOnTreeViewItemClick != null) {
                    mOnTreeViewItemClick.onClick(value);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mIndex = value.index;
        // Level 0 uses the larger text sizes (16 and 12, as pixels from getDimensionPixelSize) and
        // the long connector line. Level 1 uses sizes 14 and 10 with the short line, and level 2
        // uses 14 and 10 with the shortest line.
        if (value.index == 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_16));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_12));
            mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_right_gray));
            lineShort.setVisibility(View.INVISIBLE);
            lineLong.setVisibility(View.VISIBLE);
            lineShortShort.setVisibility(View.INVISIBLE);
        } else if (value.index == 1) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_14));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_10));
            // The background selector is gray1 for level 1 and gray2 for level 2, each with a
            // night variant chosen when SettingManager.getInstance().isNightModel() is true. Level
            // 0 keeps the layout's own background.
            if (SettingManager.getInstance().isNightModel()) {
                bgLayout.setBackgroundResource(R.drawable.selector_gray1_item_bg_night);
            } else {
                bgLayout.setBackgroundResource(R.drawable.selector_gray1_item_bg);
            }
            mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_right_gray));
            lineShort.setVisibility(View.VISIBLE);
            lineLong.setVisibility(View.INVISIBLE);
            lineShortShort.setVisibility(View.INVISIBLE);
        } else if (value.index == 2) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_14));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_10));
            if (SettingManager.getInstance().isNightModel()) {
                bgLayout.setBackgroundResource(R.drawable.selector_gray2_item_bg_night);
            } else {
                bgLayout.setBackgroundResource(R.drawable.selector_gray2_item_bg);
            }
            // Level 2 has no children to expand, so its arrow is hidden with INVISIBLE, which
            // keeps its layout space.
            mIcon.setVisibility(View.INVISIBLE);
            lineShort.setVisibility(View.INVISIBLE);
            lineLong.setVisibility(View.INVISIBLE);
            lineShortShort.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ChapterTreeItemHolder setOnTreeViewItemClick(OnTreeViewItemClick onTreeViewItemClick) {
        this.mOnTreeViewItemClick = onTreeViewItemClick;
        return this;
    }

    /**
     * 展开，折叠操作
     */
    @Override
    public void toggle(boolean active) {
        // The selected state is set for every level, including level 2 whose icon is invisible,
        // before the drawable is swapped.
        mIcon.setSelected(active);

        // Expanded nodes show a blue down arrow and collapsed ones a gray right arrow. The big
        // pair is for level 0 and the small pair for level 1, and level 2 is left unchanged.
        if (mIndex == 0) {
            if (active) {
                mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_down_blue));
            } else {
                mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_right_gray));
            }
        } else if (mIndex == 1) {
            if (active) {
                mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_down_blue));
            } else {
                mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_right_gray));
            }
        }
    }


    /**
     * Data for one node. bid, cid and nid are not read here and travel with the item to the click
     * listener.
     */
    public static class NormalTreeItem {
        public String title;
        public String subtitle;
        public int index;
        public int bid;
        public int cid;
        public int nid;

        public NormalTreeItem(String title, String subtitle, int index, int bid, int cid, int nid) {
            this.title = title;
            this.subtitle = subtitle;
            this.index = index;
            this.bid = bid;
            this.cid = cid;
            this.nid = nid;
        }
    }

    /**
     * Callback for a tap on a row's view text. It receives the node's own NormalTreeItem.
     */
    public interface OnTreeViewItemClick {
        public void onClick(NormalTreeItem treeItem);
    }
}
