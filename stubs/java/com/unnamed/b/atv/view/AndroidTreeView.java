// Stand-in for AndroidTreeView (not served by any registry): builds nested, expandable rows from a TreeNode tree.
package com.unnamed.b.atv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import java.util.IdentityHashMap;
import java.util.Map;

public class AndroidTreeView {
    private static final long ANIMATION_MILLIS = 200;

    private final Context context;
    private final TreeNode root;
    private final Map<TreeNode, View> rows = new IdentityHashMap<>();
    private final Map<TreeNode, LinearLayout> childContainers = new IdentityHashMap<>();
    private boolean useDefaultAnimation;
    private TreeNode.TreeNodeClickListener nodeClickListener;
    private ScrollView view;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        this.useDefaultAnimation = defaultAnimation;
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    /**
     * The whole tree in a vertical scroll view; built on the first call and the same view after.
     */
    public View getView() {
        // The view is built once and the same one is returned on later calls; the library builds a
        // new scroll view and row tree on each getView call.
        if (view == null) {
            view = new ScrollView(context);
            LinearLayout rootContainer = newContainer(0);
            rootContainer.setVisibility(View.VISIBLE);
            view.addView(rootContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            childContainers.put(root, rootContainer);
            for (TreeNode child : root.getChildren()) {
                addNodeView(rootContainer, child);
            }
        }
        return view;
    }

    /**
     * Takes the node out of its parent and its row (with the rows below it) out of the view.
     */
    public void removeNode(TreeNode node) {
        TreeNode parent = node.getParent();
        if (parent != null) {
            parent.deleteChild(node);
        }
        View wrapper = rows.get(node);
        if (wrapper != null && wrapper.getParent() instanceof ViewGroup) {
            ((ViewGroup) wrapper.getParent()).removeView(wrapper);
        }
        forget(node);
    }

    private void forget(TreeNode node) {
        rows.remove(node);
        childContainers.remove(node);
        for (TreeNode child : node.getChildren()) {
            forget(child);
        }
    }

    @SuppressWarnings("unchecked")
    private void addNodeView(ViewGroup parentContainer, final TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        View nodeView;
        int containerStyle = 0;
        if (holder != null) {
            nodeView = holder.createNodeView(node, node.getValue());
            containerStyle = holder.getContainerStyle();
        } else {
            TextView text = new TextView(context);
            text.setText(String.valueOf(node.getValue()));
            nodeView = text;
        }
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(nodeView);
        LinearLayout children = newContainer(containerStyle);
        wrapper.addView(children, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rows.put(node, wrapper);
        childContainers.put(node, children);
        parentContainer.addView(wrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        nodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodeClickListener != null) {
                    nodeClickListener.onClick(node, node.getValue());
                }
                toggleNode(node);
            }
        });

        // Every row is built up front and stays hidden until its parent opens; the library builds
        // a node's child rows only when that node is expanded.
        for (TreeNode child : node.getChildren()) {
            addNodeView(children, child);
        }
        if (node.isExpanded()) {
            children.setVisibility(View.VISIBLE);
            if (holder != null) {
                holder.toggle(true);
            }
        }
    }

    private LinearLayout newContainer(int style) {
        LinearLayout container = style != 0
                ? new LinearLayout(context, null, 0, style) : new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setVisibility(View.GONE);
        return container;
    }

    private void toggleNode(TreeNode node) {
        boolean open = !node.isExpanded();
        node.setExpanded(open);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder != null) {
            holder.toggle(open);
        }
        LinearLayout children = childContainers.get(node);
        if (children == null) {
            return;
        }
        // Opening fades the children in and closing hides them at once; the library animates the
        // container's height in both directions.
        if (open) {
            children.setVisibility(View.VISIBLE);
            if (useDefaultAnimation) {
                children.setAlpha(0f);
                children.animate().alpha(1f).setDuration(ANIMATION_MILLIS).start();
            }
        } else {
            children.animate().cancel();
            children.setAlpha(1f);
            children.setVisibility(View.GONE);
        }
    }
}
