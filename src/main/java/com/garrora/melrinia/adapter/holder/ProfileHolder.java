/*
 * Renders a root-level node of a TreeNode tree from a rootTreeItem, with a count label, an expand
 * arrow and a submit label that opens ExaminationPaperActvity for the node's bean. createNodeView
 * assigns the view fields that minusNumber and toggle later update.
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

public class ProfileHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.rootTreeItem> {
    private TextView title;
    private TextView submit;
    private ImageView icon;
    private TextView number;

    public ProfileHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, final IconTreeItemHolder.rootTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_wrong_book_treeview_root, null, false);
        title = (TextView) view.findViewById(R.id.tv_item_treeview_title);
        icon = (ImageView) view.findViewById(R.id.iv_item_treeview_icon);
        number = (TextView) view.findViewById(R.id.tv_item_treeview_mount);
        submit = (TextView) view.findViewById(R.id.tv_item_treeview_submit);
        title.setText(value.bean.getName());
        // The count is shown followed by the 道 suffix, so a getNum() of 12 gives "12道".
        number.setText(value.bean.getNum() + "道");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A getWhich() of 1 opens in WRONG mode and any other value opens in COLLECT. The
                // constant 1 is this root level's marker, where SelectableHeaderHolder passes 2
                // and SelectableItemHolder passes 3.
                ExaminationPaperActvity.startFromCollect(context, true,
                        value.bean.getWhich() == 1 ? ExaminationPaperActvity.ComeType.WRONG : ExaminationPaperActvity.ComeType.COLLECT,
                        1,
                        value.bean.getBookId(),
                        value.bean.getChapterId(),
                        value.bean.getSectionId(),
                        value.bean.getBid());
            }
        });
        return view;
    }



    /**
     * Rewrites the count label with the given value. The null check turns a call made before
     * createNodeView into a no-op instead of a crash.
     */
    public void minusNumber(int value) {
        if (number != null) {
            number.setText(value + "道");
        }
    }

    @Override
    public void toggle(boolean active) {
        // When active is true the down-arrow drawable is shown, and when it is false the
        // right-arrow one is shown.
        icon.setBackgroundResource(active ? R.drawable.melrinia_arrow_circle_down_full : R.drawable.melrinia_arrow_circle_right_full);
    }

    @Override
    public int getContainerStyle() {
        return R.style.TreeNodeStyleCustom;
    }

}
