// Stand-in for AndroidTreeView (not served by any registry): a tree node with a value, children and a view holder.
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private final List<TreeNode> children = new ArrayList<>();
    private final Object value;
    private TreeNode parent;
    private BaseNodeViewHolder viewHolder;
    private boolean expanded;
    private boolean selectable = true;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public TreeNode addChildren(TreeNode... nodes) {
        for (TreeNode node : nodes) {
            addChild(node);
        }
        return this;
    }

    /**
     * Removes a direct child and returns its former index, or -1 when it is not a child here.
     */
    public int deleteChild(TreeNode child) {
        int index = children.indexOf(child);
        if (index >= 0) {
            children.remove(index);
            child.parent = null;
        }
        return index;
    }

    /**
     * A copy of the children, so that callers may remove nodes while they walk it.
     */
    public List<TreeNode> getChildren() {
        return new ArrayList<>(children);
    }

    public TreeNode getParent() {
        return parent;
    }

    public Object getValue() {
        return value;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * Builds the row view of one node; the tree view places the children's rows below it.
     */
    public abstract static class BaseNodeViewHolder<E> {
        protected Context context;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /** Called when the node opens (true) or closes (false). */
        public void toggle(boolean active) {
        }

        public void toggleSelectionMode(boolean editModeEnabled) {
        }

        /** A style resource for the children's container (padding and so on); 0 for none. */
        public int getContainerStyle() {
            return 0;
        }
    }
}
