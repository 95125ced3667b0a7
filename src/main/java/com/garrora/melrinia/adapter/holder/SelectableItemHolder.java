/*
 * Renders a third-level node of a TreeNode tree: a title, a count, a submit label that opens
 * ExaminationPaperActvity with the level constant 3, and a short/long connector line pair. The
 * visible line follows the same rule as the second-level holder. A node that is not last keeps the
 * short line, while the last node shows the short line when expanded and the long one when
 * collapsed. createNodeView assigns the views and the starting state, and toggle, setLast and
 * minusNumber then act on those views.
 */
package com.garrora.melrinia.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.school.ExaminationPaperActvity;
import com.unnamed.b.atv.model.TreeNode;

public class SelectableItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.rootTreeItem> {
    private TextView title;
    private TextView submit;
    private ImageView icon;
    private TextView number;
    private ImageView lineShort;
    private ImageView lineLong;
    /**
     * Set by createNodeView when isShortLine is false, or by setLast. Once true, it stays true.
     */
    private boolean isLast;
    /**
     * The expanded state from the most recent toggle, read by setLast. It is false until toggle is
     * first called.
     */
    private boolean isOpen;

    public SelectableItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, final IconTreeItemHolder.rootTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_wrong_book_treeview_third, null, false);
        title = (TextView) view.findViewById(R.id.tv_item_treeview_title);
        icon = (ImageView) view.findViewById(R.id.iv_item_treeview_icon);
        number = (TextView) view.findViewById(R.id.tv_item_treeview_mount);
        submit = (TextView) view.findViewById(R.id.tv_item_treeview_submit);
        lineShort = (ImageView) view.findViewById(R.id.iv_item_treeview_line_short);
        lineLong = (ImageView) view.findViewById(R.id.iv_item_treeview_line_long);
        // For example, a middle child built with isShortLine true shows the short line and is
        // unaffected by toggle. The final child, built with false, shows the long line and then
        // follows toggle and setLast.
        if (value.isShortLine) {
            lineShort.setVisibility(View.VISIBLE);
            lineLong.setVisibility(View.INVISIBLE);
        } else {
            isLast = true;
            lineShort.setVisibility(View.INVISIBLE);
            lineLong.setVisibility(View.VISIBLE);
        }
        title.setText(value.bean.getName());
        number.setText(value.bean.getNum() + "道");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A getWhich() of 1 selects WRONG and anything else selects COLLECT; the ids are
                // taken directly from the bean.
                ExaminationPaperActvity.startFromCollect(context, true, value.bean.getWhich() == 1 ?
                                ExaminationPaperActvity.ComeType.WRONG : ExaminationPaperActvity.ComeType.COLLECT,
                        3,
                        value.bean.getBookId(),
                        value.bean.getChapterId(),
                        value.bean.getSectionId(),
                        value.bean.getBid());
            }
        });
        return view;
    }
    @Override
    public void toggle(boolean active) {
        // Unlike the second-level holder, this toggle changes no arrow icon. Only the line pair
        // reacts, and only for the last node.
        isOpen = active;
        if (isLast) {
            if (active) {
                lineShort.setVisibility(View.VISIBLE);
                lineLong.setVisibility(View.INVISIBLE);
            } else {
                lineShort.setVisibility(View.INVISIBLE);
                lineLong.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getContainerStyle() {
        return R.style.TreeNodeStyleCustom;
    }

    /**
     * Lets the node be flagged last after creation. It reuses isOpen so the line matches the
     * current expanded state, and it requires the line views that createNodeView assigns.
     */
    public void setLast() {
        isLast = true;
        if (isOpen) {
            lineShort.setVisibility(View.VISIBLE);
            lineLong.setVisibility(View.INVISIBLE);
        } else {
            lineShort.setVisibility(View.INVISIBLE);
            lineLong.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the given count with the 道 suffix. The update is skipped while number is still null,
     * before createNodeView has run.
     */
    public void minusNumber(int value) {
        if (number != null) {
            number.setText(value + "道");
        }
    }
    /**
     * Empty override, so a change of selection mode has no effect on this row's views.
     */
    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
    }

}
