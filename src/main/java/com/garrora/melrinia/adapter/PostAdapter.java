/*
 * Shows the parts of a post detail as a ListView, with one custom view class for each
 * PostItemModel.PostItemTypeEnum value. getViewTypeCount returns the number of enum constants and
 * getItemViewType returns the item type's value. ListView recycles views only within one type, so
 * each reused convertView is already the right class for its item and only needs new data. The
 * bottom and vote views also get the vote listener, which is handed over only when they are
 * created.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrora.melrinia.listener.OnVoteClickListener;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.ui.view.BaseDataLayout;
import com.garrora.melrinia.ui.view.PostActivityItemView;
import com.garrora.melrinia.ui.view.PostOtherItemView;
import com.garrora.melrinia.ui.view.PostBottomItemView;
import com.garrora.melrinia.ui.view.PostHeaderItemView;
import com.garrora.melrinia.ui.view.PostImageItemView;
import com.garrora.melrinia.ui.view.PostQuoteItemView;
import com.garrora.melrinia.ui.view.LinkTextItemView;
import com.garrora.melrinia.ui.view.ThreadTypeItemView;
import com.garrora.melrinia.ui.view.VoteListItemView;

import java.util.List;

/**
 * Description:帖子详情Adapter
 */
public class PostAdapter extends BaseAdapter {

    private List<PostItemModel> dataList;
    private Context mContext;
    /**
     * Given to the bottom and vote views when they are created, so it must be set before the first
     * getView that builds them; setting it later does not reach views that already exist.
     */
    private OnVoteClickListener mThreadDetailOperateListener;

    public PostAdapter(Context context, List<PostItemModel> data) {
        this.dataList = data;
        this.mContext = context;
    }

    public void setThreadDetailOperateListener(
            OnVoteClickListener listener) {
        this.mThreadDetailOperateListener = listener;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public PostItemModel getItem(int position) {
        return this.dataList != null ? this.dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Gives ListView one recycling pool for each enum constant.
        return PostItemModel.PostItemTypeEnum.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this value to lie between 0 and getViewTypeCount() minus 1, so every
        // enum value must fall in that range.
        return getItem(position).itemType.getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is built only when none is offered for reuse. A reused view belongs to the same
        // type and is refilled through BaseDataLayout.setDataProvider.
        if (convertView == null) {
            PostItemModel item = getItem(position);
            switch (item.itemType) {
                case TEXT:
                    convertView = new LinkTextItemView(mContext, getItem(position));
                    break;
                case IMAGE:
                    convertView = new PostImageItemView(mContext, getItem(position));
                    break;
                case QUOTE:
                    convertView = new PostQuoteItemView(mContext, getItem(position));
                    break;
                case OTHER:
                    convertView = new PostOtherItemView(mContext,
                            getItem(position));
                    break;
                case HEADER:
                    convertView = new PostHeaderItemView(mContext, getItem(position));
                    break;
                case BUTTOM:
                    // setListener returns the view itself, which lets the result be assigned
                    // directly.
                    convertView = new PostBottomItemView(mContext, getItem(position))
                            .setListener(mThreadDetailOperateListener);
                    break;
                case VOTE:
                    convertView = new VoteListItemView(mContext, getItem(position))
                            .setListener(mThreadDetailOperateListener);
                    break;
                case THREADTYPE:
                    convertView = new ThreadTypeItemView(mContext,
                            getItem(position));
                    break;
                case ACTIVITY:
                    convertView = new PostActivityItemView(mContext,
                            getItem(position));
                    break;
            }
        } else {
            // The cast requires every item view class built above to extend BaseDataLayout.
            PostItemModel item = getItem(position);
            ((BaseDataLayout) convertView).setDataProvider(item);
        }
        return convertView;
    }
}
