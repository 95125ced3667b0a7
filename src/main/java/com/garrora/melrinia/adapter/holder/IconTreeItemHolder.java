/*
 * Builds the view for a root-level node in a TreeNode tree. createNodeView inflates a row, fills
 * the title and count from the node's bean, and wires the submit label to open
 * ExaminationPaperActvity. The nested rootTreeItem is the value type that every tree holder in
 * this package reads its bean and line flag from.
 */
package com.garrora.melrinia.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CollectionAndWrongBookBean;
import com.garrora.melrinia.ui.activity.school.ExaminationPaperActvity;
import com.unnamed.b.atv.model.TreeNode;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.rootTreeItem> {
    /**
     * Own reference to the constructor's context, used both for inflation and for starting the
     * activity.
     */
    private Context context;
    private TextView title;
    private ImageView icon;
    private TextView number;
    private TextView submit;

    public IconTreeItemHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createNodeView(TreeNode node, rootTreeItem item) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the layout_ attributes on the layout's root are not applied here; the
        // caller attaches the returned view itself.
        final View view = inflater.inflate(R.layout.item_wrong_book_treeview_root, null, false);
        title = (TextView) view.findViewById(R.id.tv_item_treeview_title);
        icon = (ImageView) view.findViewById(R.id.iv_item_treeview_icon);
        number = (TextView) view.findViewById(R.id.tv_item_treeview_mount);
        submit = (TextView) view.findViewById(R.id.tv_item_treeview_submit);
        title.setText(item.bean.getName());
        // Concatenating with an empty string turns the int count into text; unlike the other tree
        // holders, no unit suffix is added here.
        number.setText(item.bean.getNum() + "");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the activity opens without any book, chapter or
                // section ids.
                Intent intent = new Intent(context, ExaminationPaperActvity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Node value for the tree. isShortLine picks which connector line the second- and third-level
     * holders show, and bean supplies the name, count and ids.
     */
    public static class rootTreeItem {
        public boolean isShortLine;
        public CollectionAndWrongBookBean bean;

        public rootTreeItem(CollectionAndWrongBookBean data, boolean isShortLine) {
            this.bean = data;
            this.isShortLine = isShortLine;
        }
    }
}
