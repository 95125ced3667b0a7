package com.garrora.melrinia.ui.view;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.NewTipModel;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.httpinterface.NewsSchoolIndexResponseList;
import com.garrora.melrinia.db.dao.NewTipDao;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Horizontal column tabs above a list of up to three news items plus a "MORE" row. Each column's
 * red "new" dot is tracked through NewTipDao, keyed by column id and schoolId.
 */
public class NewsColumnView extends RelativeLayout {
    private RecyclerView recyclerView;
    private ListView listView;
    private ColumnTypeAdapter columnAdapter;
    private ColumnNewsAdapter newsAdapter;
    private TextView emptyView;
    /**
     * This list is shared by reference with columnAdapter, so it must be changed in place with
     * clear and addAll, never reassigned.
     */
    ArrayList<CommonListType> columnList = null;
    /**
     * Shared the same way with newsAdapter.
     */
    private List<NewsInfo> newsList;
    private OnRecyclerViewItemClickListener itemClickListener;
    private NewRedShowListener newRedShowListener;
    private String schoolId;

    public NewsColumnView(Context context) {
        this(context, null);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnNewRedShowListener(NewRedShowListener listener) {
        newRedShowListener = listener;
    }

    public NewsColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_news_colum_layout, this);
        emptyView = (TextView) findViewById(R.id.pager_school_column_empty);
        recyclerView = (RecyclerView) findViewById(R.id.pager_school_column_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        listView = (ListView) findViewById(R.id.view_news_add_column_layout);
        //设置Adapter,显示数据
        columnList = new ArrayList<>();

        columnAdapter = new ColumnTypeAdapter(getContext(), columnList, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, postion);
                }
            }
        });
        recyclerView.setAdapter(columnAdapter);

        newsList = new ArrayList<>();

        newsAdapter = new ColumnNewsAdapter(getContext(), newsList);
        listView.setAdapter(newsAdapter);

    }

    public void showSchoolColumns(String key, NewsSchoolIndexResponseList indexResponseList) {
        if (indexResponseList == null) {
            return;
        }
        // Example: key "12" with speid "34" gives "12&34", so tips are kept per school and per
        // speid.
        schoolId = key + "&" + UserInfoStore.getUserInfo().speid;
        if (indexResponseList.cate != null && indexResponseList.cate.size() > 0) {
            for (CommonListType types :
                    indexResponseList.cate) {
                types.isHaveNew = false;

                // Only columns with a real newest_id (not empty and not "0") take part in red-dot
                // tracking.
                if (types != null && !TextUtils.isEmpty(types.newest_id) && !"0".equals(types.newest_id)) {
                    NewTipModel tipModel = NewTipDao.findSchidTip(types.id, schoolId);
                    // First sight of a column stores its current newest_id as already seen, so no
                    // dot is shown.
                    if (tipModel == null) {
                        tipModel = new NewTipModel();
                        tipModel.setMid(types.id);
                        tipModel.setNewid(types.newest_id);
                        tipModel.setSchid(schoolId);
                        tipModel.setMtype(2);
                        NewTipDao.saveSchidTip(tipModel);
                    } else {
                        //如果newid==后台newid红点隐藏；
                        if (!types.newest_id.equals(tipModel.getNewid())) {
                            types.isHaveNew = true;
                        }
                    }
                }
            }
            columnList.clear();
            columnList.addAll(indexResponseList.cate);
            columnAdapter.notifyDataSetChanged();
            // Safe to take index 0 because size() > 0 was checked above. The first column's news
            // is shown first.
            showColumnNews(columnList.get(0), indexResponseList.cate_list);
        }
        if (columnList != null && columnList.size() > 0) {
            // The first column becomes selected and is recorded as read, so its dot is cleared.
            columnAdapter.markRead(schoolId, 0);
        }
        updateNewRedDot();
    }

    /**
     * Fills the list for one column and marks that column read and selected.
     */
    public void showColumnNews(CommonListType type, List<NewsInfo> newsItems) {
        if (newsItems == null || newsItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            LinkedList<NewsInfo> linkedList = new LinkedList<>();
            // Keeps at most three items and appends a "MORE" row carrying the column url. Example:
            // 5 items give 3 news rows plus MORE, 4 rows in all.
            linkedList.addAll(newsItems.size() > 3 ? newsItems.subList(0, 3) : newsItems);//最多3条
            NewsInfo moreInfo = new NewsInfo();
            // The id "MORE" is how the adapter and the click handler recognise this row.
            moreInfo.id = "MORE";
            moreInfo.url = type.url;
            linkedList.addLast(moreInfo);
            setDataAndListener(linkedList);
        }

        //更新红点
        int indexNews = columnList.indexOf(type);
        // Only a column found in columnList is marked. Otherwise the selection stays as it was.
        if (indexNews >= 0) {
            columnAdapter.markRead(schoolId, indexNews);
        }

        updateNewRedDot();
    }

    /**
     * Reports true while any column still has its dot. It runs after each markRead so the listener
     * stays in step.
     */
    public void updateNewRedDot() {
        boolean newStateChanged = false;
        if (columnList != null) {
            for (CommonListType type : columnList) {
                if (type.isHaveNew) {
                    newStateChanged = true;
                    break;
                }
            }
        }
        if (newRedShowListener != null) {
            newRedShowListener.onNewStateChanged(newStateChanged);
        }
    }

    private static class ColumnTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView typeName;
        public View typeBar;
        public TextView newFlag;
        public View rootView;

        public ColumnTypeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            typeBar = itemView.findViewById(R.id.view_type_bar);
            typeName = (TextView) itemView.findViewById(R.id.view_type_name);
            newFlag = (TextView) itemView.findViewById(R.id.view_type_new);
        }
    }

    private static class ColumnTypeAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<CommonListType> types;
        private int selectedPosition = -1;
        private OnRecyclerViewItemClickListener itemListener;


        public ColumnTypeAdapter(Context context, List<CommonListType> types, OnRecyclerViewItemClickListener itemListener) {
            this.types = types;
            this.context = context;
            this.itemListener = itemListener;
        }

        /**
         * Stores the column's current newest_id as seen, so the dot stays off until the server's
         * newest_id changes. position must be within types.
         */
        public void markRead(String schoolid, int position) {
            selectedPosition = position;
            NewTipModel tipModel = new NewTipModel();
            tipModel.setMid(types.get(position).id);
            tipModel.setSchid(schoolid);
            tipModel.setNewid(types.get(position).newest_id);
            tipModel.setMtype(2);
            NewTipDao.saveSchidTip(tipModel);
            types.get(position).isHaveNew = false;
            notifyDataSetChanged();
        }

        public ColumnTypeViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_news_columntype_layout, parent, false);
            return new ColumnTypeViewHolder(view);
        }

        public void bindHolder(ColumnTypeViewHolder holder, int position) {
            CommonListType type = types.get(position);
            holder.typeName.setText(type.name);
            // Only the selected column draws the coloured bar.
            if (selectedPosition == position) {
                holder.typeBar.setBackgroundResource(R.color.select_major_type_select_color);
            } else {
                holder.typeBar.setBackgroundResource(R.color.transparent);
            }
            if (type.isHaveNew) {
                holder.newFlag.setVisibility(VISIBLE);
            } else {
                holder.newFlag.setVisibility(GONE);
            }
            //列表点击
            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // Passes the position this holder was bound at.
                        itemListener.onItemClick(v, position);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ColumnTypeViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }
    }

    private static class NewsItemViewHolder {
        public TextView textView;
    }

    private static class ColumnNewsAdapter extends BaseAdapter {
        private List<NewsInfo> newsList;
        private LayoutInflater inflater;

        public ColumnNewsAdapter(Context context, List<NewsInfo> newsList) {
            inflater = LayoutInflater.from(context);
            this.newsList = newsList;
        }

        @Override
        public int getCount() {
            return newsList == null ? 0 : newsList.size();
        }

        public NewsInfo getNewsItem(int postion) {
            return newsList.get(postion);
        }

        @Override
        public Object getItem(int position) {
            return getNewsItem(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Must cover every value getItemViewType returns, 0 and 1, so a recycled convertView is
         * always of the same kind.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 0 is the "MORE" row, 1 is a normal news row.
            return TextUtils.equals(newsList.get(position).id, "MORE") ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    // The "MORE" row has a fixed layout, so it needs no holder or tag.
                    case 0:
                        convertView = inflater.inflate(R.layout.view_news_column_more, parent, false);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.view_school_info_item, parent, false);
                        NewsItemViewHolder holder = new NewsItemViewHolder();
                        holder.textView = (TextView) convertView.findViewById(R.id.school_info_item_text);
                        convertView.setTag(holder);
                        break;
                }
            }

            // Text is rebound only for news rows, since only they carry a holder.
            switch (getItemViewType(position)) {
                case 1:
                    NewsItemViewHolder holder = (NewsItemViewHolder) convertView.getTag();
                    holder.textView.setText(getNewsItem(position).title);
                    break;
            }
            return convertView;
        }
    }

    /**
     * The list has no header, so click positions index newsItems, which holds the same content as
     * newsList.
     */
    private void setDataAndListener(final List<NewsInfo> newsItems) {
        newsList.clear();
        if (newsItems != null) newsList.addAll(newsItems);
        newsAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat clicks and positions outside the list are ignored.
                if (TimeUtil.isFastClick() || newsItems == null || position >= newsItems.size()) {
                    return;
                }
                NewsInfo newsItem = newsItems.get(position);
                if (newsItem != null) {
                    // A row without a url does nothing when clicked.
                    if (!TextUtils.isEmpty(newsItem.url)) {
                        // A "MORE" click also logs a statistics event with the selected column's
                        // name before the url opens.
                        if (TextUtils.equals(newsItems.get(position).id, "MORE")) {
                            //更多点击统计
                            CommonListType type = columnList.get(columnAdapter.selectedPosition);
                            if (type != null) {
                                GAHelper.sendEvent(GAHelper.ga_event_category_news, "", type.name);
                            }

                        }

                        UrlRouter opener = new UrlRouter();
                        opener.handleUrl(getContext(), newsItem.url);
                    }
                }
            }
        });
    }

    /**
     * Receives true while at least one column has unseen content.
     */
    public interface NewRedShowListener {
        void onNewStateChanged(boolean newStateChanged);
    }
}
