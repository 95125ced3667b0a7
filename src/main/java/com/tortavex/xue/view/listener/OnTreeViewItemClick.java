/*
 * Single callback that receives the data of the clicked tree item.
 */
package com.tortavex.xue.view.listener;

import com.tortavex.xue.view.custom.ChapterTreeItemButtonHolder;

public interface OnTreeViewItemClick {

    void onClick(ChapterTreeItemButtonHolder.NormalTreeItem data);
}
