/*
 * Builds and updates the row view for one node of a three-level book, chapter and section tree,
 * with the level (0, 1 or 2) kept in mIndex, for the TreeNode view library that calls
 * createNodeView and toggle. createNodeView inflates the row and stores the level and tree type.
 * It sets text size, arrow and background per level, fills the count through setNum and, for
 * levels 1 and 2, picks which connector line to show. toggle and setLast share isOpen and isLast
 * to redraw those lines, and toggle also swaps the expand arrow. A tap on the view text hands the
 * node's NormalTreeItem to an optional OnTreeViewItemClick listener.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.view.listener.OnTreeViewItemClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 树的Holder
 */
public class ChapterTreeItemButtonHolder extends TreeNode.BaseNodeViewHolder<ChapterTreeItemButtonHolder.NormalTreeItem> {
    /**
     * Row container; levels 1 and 2 give it a background selector, using the night variant when
     * SettingManager.getInstance().isNightModel() is true.
     */
    private LinearLayout mContainer;
    /**
     * The three connector line views are looked up only for levels 1 and 2; at level 0 they stay
     * null, which is why every line update in this class sits behind a level check.
     */
    private ImageView lineShort;
    private ImageView lineLong;
    private ImageView lineShortShort;
    /**
     * Becomes true when the node is created with isShortLine false or when setLast is called;
     * toggle redraws the connector lines only while it is true.
     */
    private boolean isLast;
    /**
     * Last expansion state passed to toggle for levels 1 and 2, so setLast can draw the lines that
     * match it.
     */
    private boolean isOpen;
    //0表示书，1表示章，2表示节
    int mIndex;
    /**
     * Copied from value.treetype; setNum uses the bangxue_wrong_* strings for 0 and the
     * bangxue_collection_* strings for 1.
     */
    int mType;

    ImageView mIcon;
    /**
     * Count text view; it stays null until createNodeView runs, and setNum returns early in that
     * case.
     */
    TextView mNum;

    /**
     * Read when the tap happens rather than when the row is built, so the listener can be set
     * before or after createNodeView.
     */
    private OnTreeViewItemClick mOnTreeViewItemClick;

    public ChapterTreeItemButtonHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, final NormalTreeItem value) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_wrongorcollect_sheet_treeview, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_item_treeview_title);
        mNum = (TextView) view.findViewById(R.id.tv_item_treeview_mount);
        TextView tvView = (TextView) view.findViewById(R.id.tv_item_treeview_view);
        mIcon = (ImageView) view.findViewById(R.id.iv_item_treeview_icon);
        tvTitle.setText(value.title);
        mContainer = (LinearLayout) view.findViewById(R.id.ll_item_treeview_container);
        // mNum, mIndex and mType must all be set before setNum runs, because setNum reads all
        // three and would otherwise return early or use the default level 0 and type 0.
        mIndex = value.index;
        mType = value.treetype;
        setNum(value.mount);
        // Level 0 gets the larger sizes (16 for the title, 12 for the count) and the big arrow.
        // The sizes are passed as COMPLEX_UNIT_PX because getDimensionPixelSize already returns
        // pixels.
        if (value.index == 0) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_16));
            mNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_12));
            mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_right_gray));
            Log.e("treeitem", "0");
        } else if (value.index == 1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_14));
            mNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_10));
            mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_right_gray));

            // Each level has its own selector pair: the gray1 pair for level 1 here and the gray2
            // pair for level 2 below, each with a night variant.
            if (SettingManager.getInstance().isNightModel()) {
                mContainer.setBackgroundResource(R.drawable.selector_gray1_item_bg_night);
            } else {
                mContainer.setBackgroundResource(R.drawable.selector_gray1_item_bg);
            }
            Log.e("treeitem", "1");
        } else if (value.index == 2) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_14));
            mNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rules_size_10));
            // Sections have no children to expand, so the arrow is hidden with INVISIBLE, which
            // unlike GONE keeps its layout space.
            mIcon.setVisibility(View.INVISIBLE);
            if (SettingManager.getInstance().isNightModel()) {
                mContainer.setBackgroundResource(R.drawable.selector_gray2_item_bg_night);
            } else {
                mContainer.setBackgroundResource(R.drawable.selector_gray2_item_bg);
            }
            Log.e("treeitem", "2");
        }

        tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one the tap is only reported to
                // SensorsDataAutoTrackHelper.
                if (mOnTreeViewItemClick != null) {
                    mOnTreeViewItemClick.onClick(value);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Level 0 rows draw no connector line.
        if (mIndex != 0) {
            lineShort = (ImageView) view.findViewById(R.id.iv_item_treeview_line_short);
            lineLong = (ImageView) view.findViewById(R.id.iv_item_treeview_line_long);
            lineShortShort = (ImageView) view.findViewById(R.id.iv_item_treeview_line_shortshort);
            if (mIndex == 1) {
                // isShortLine true shows the short line. False marks the node as last and shows
                // the long line instead. Level 1 uses lineShort for the short line and level 2
                // uses lineShortShort.
                if (value.isShortLine) {
                    lineShort.setVisibility(View.VISIBLE);
                    lineLong.setVisibility(View.INVISIBLE);
                } else {
                    isLast = true;
                    lineShort.setVisibility(View.INVISIBLE);
                    lineLong.setVisibility(View.VISIBLE);
                }
                // Hides the other short line, so one short-or-long pair is the only choice for
                // each level.
                lineShortShort.setVisibility(View.INVISIBLE);
            } else if (mIndex == 2) {
                if (value.isShortLine) {
                    lineShortShort.setVisibility(View.VISIBLE);
                    lineLong.setVisibility(View.INVISIBLE);
                } else {
                    isLast = true;
                    lineShortShort.setVisibility(View.INVISIBLE);
                    lineLong.setVisibility(View.VISIBLE);
                }
                lineShort.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public ChapterTreeItemButtonHolder setOnTreeViewItemClick(OnTreeViewItemClick onTreeViewItemClick) {
        this.mOnTreeViewItemClick = onTreeViewItemClick;
        return this;
    }

    /**
     * Fills the count text with a format string chosen by tree type and level, for example mType
     * 1, mIndex 2, num 5 formats bangxue_collection_section_tip with "5". Any other mType or
     * mIndex value leaves the text as it was.
     */
    public void setNum(int num) {
        if (mNum == null) return;
        if (mType == 0) {
            if (mIndex == 0) {
                mNum.setText(String.format(mNum.getContext().getString(R.string.bangxue_wrong_book_tip), String.valueOf(num)));
            }
            if (mIndex == 1) {
                mNum.setText(String.format(mNum.getContext().getString(R.string.bangxue_wrong_chapter_tip), String.valueOf(num)));
            }
            if (mIndex == 2) {
                mNum.setText(String.format(mNum.getContext().getString(R.string.bangxue_wrong_section_tip), String.valueOf(num)));
            }
        }

        if (mType == 1) {
            if (mIndex == 0) {
                mNum.setText(String.format(mNum.getContext().getString(R.string.bangxue_collection_book_tip), String.valueOf(num)));
            }
            if (mIndex == 1) {
                mNum.setText(String.format(mNum.getContext().getString(R.string.bangxue_collection_chapter_tip), String.valueOf(num)));
            }
            if (mIndex == 2) {
                mNum.setText(String.format(mNum.getContext().getString(R.string.bangxue_collection_section_tip), String.valueOf(num)));
            }
        }
    }

    /**
     * 展开，折叠操作
     */
    @Override
    public void toggle(boolean active) {
        // Only last nodes at levels 1 and 2 change their lines. Example: a last chapter shows the
        // long line while collapsed and switches to the short line when expanded. A last section
        // shows lineShortShort in both states.
        if (mIndex != 0) {
            isOpen = active;
            if (isLast) {
                if (active) {
                    if (mIndex == 1) {
                        lineShort.setVisibility(View.VISIBLE);
                        lineLong.setVisibility(View.INVISIBLE);
                        lineShortShort.setVisibility(View.INVISIBLE);
                    } else if (mIndex == 2) {
                        lineShort.setVisibility(View.INVISIBLE);
                        lineLong.setVisibility(View.INVISIBLE);
                        lineShortShort.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mIndex == 1) {
                        lineShort.setVisibility(View.INVISIBLE);
                        lineLong.setVisibility(View.VISIBLE);
                        lineShortShort.setVisibility(View.INVISIBLE);
                    } else if (mIndex == 2) {
                        lineShort.setVisibility(View.INVISIBLE);
                        lineLong.setVisibility(View.INVISIBLE);
                        lineShortShort.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Level 0 switches between the big blue down arrow and the big gray right arrow. Level 1
        // uses the small pair. Level 2 keeps its hidden icon.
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
     * Marks the node as last after it was built and applies the same line rules as toggle, using
     * the stored isOpen. It relies on the line views that createNodeView finds for levels 1 and 2.
     */
    public void setLast() {
        isLast = true;
        if (isOpen) {
            if (mIndex == 1) {
                lineShort.setVisibility(View.VISIBLE);
                lineLong.setVisibility(View.INVISIBLE);
                lineShortShort.setVisibility(View.INVISIBLE);
            } else if (mIndex == 2) {
                lineShort.setVisibility(View.INVISIBLE);
                lineLong.setVisibility(View.INVISIBLE);
                lineShortShort.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIndex == 1) {
                lineShort.setVisibility(View.INVISIBLE);
                lineLong.setVisibility(View.VISIBLE);
                lineShortShort.setVisibility(View.INVISIBLE);
            } else if (mIndex == 2) {
                lineShort.setVisibility(View.INVISIBLE);
                lineLong.setVisibility(View.INVISIBLE);
                lineShortShort.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Data for one tree node. It is handed to createNodeView and passed back unchanged to the
     * click listener.
     */
    public static class NormalTreeItem {
        public String title;
        public int index;
        public int id;
        public int mount;
        public boolean isShortLine;
        public int treetype;

        /**
         * The index argument (0 to 2) picks the level styling, treetype (0 or 1) picks the count
         * strings, and isShortLine picks the connector line shape.
         */
        public NormalTreeItem(String title, int index, int id, int mount, boolean isShortLine, int treetype) {
            this.title = title;
            this.mount = mount;
            this.index = index;
            this.id = id;
            this.isShortLine = isShortLine;
            this.treetype = treetype;
        }
    }
}
