package com.melrinia.kynews.ui.view;

import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewTipModelOperate;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewTipModel;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.model.httpinterface.NewsSchoolIndexResponseList;
import com.melrinia.kynews.ui.home.NewsSchoolFragment;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @des 公告/活动类别
 */
public class NewsColumnView extends RelativeLayout{

    private TextView mTv;
    private RecyclerView mRecyclerView;
    private List<NewsInfo> mInfoList;
    private CateAdapter mTypeAdapter;
    private ListView mListview;
    private Adapter mAdapter;
    ArrayList<CommonListType> mCates = null;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private NewsSchoolFragment.OnNewRedShowListener onNewRedShowListener;
    private String mSchID;

    public NewsColumnView(Context context){
        this(context, null);
    }

    public NewsColumnView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setOnNewRedShowListener(NewsSchoolFragment.OnNewRedShowListener onNewRedShowListener) {
        this.onNewRedShowListener = onNewRedShowListener;
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_news_colum_layout, this);
        mTv = (TextView) findViewById(R.id.pager_school_column_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.pager_school_column_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mListview = (ListView) findViewById(R.id.view_news_add_column_layout);
        mCates = new ArrayList<>();
        mTypeAdapter = new CateAdapter(getContext(), mCates, new OnRecyclerViewItemClickListener() {
            // The outer listener is looked up at click time, so one set after init still takes
            // effect.
            @Override
            public void onItemClick(View v, int position) {
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(v, position);
                }
            }
        });
        mRecyclerView.setAdapter(mTypeAdapter);

        mInfoList = new ArrayList<>();
        mAdapter = new Adapter(getContext(), mInfoList);
        mListview.setAdapter(mAdapter);
    }

    /**
     * A null provider leaves every list and the red-dot listener untouched.
     */
    public void onDataChanged(String mSchID, final NewsSchoolIndexResponseList provider){
        if (provider == null){
            return;
        }
        // Tips are stored per school and spec together, e.g. school "12" and spec "5" give the key
        // "12&5".
        this.mSchID = mSchID + "&" + ArouterTurn.getLoginService().getSpecID();
        if (provider.cate != null && provider.cate.size() > 0){
            for (CommonListType list : provider.cate) {
                list.isHaveNew = false; //初始化
                // Categories without a newest id, or with "0", keep no tip record and never show
                // the red dot.
                if (list == null || TextUtils.isEmpty(list.newest_id) || "0".equals(list.newest_id)){
                    continue;
                }
                NewTipModel newTipModel = NewTipModelOperate.findSchoolModelByID(list.id, this.mSchID);
                // On first sight the current newest id is only recorded, so no dot appears. A dot
                // shows only when a later newest id differs from the stored one.
                if (newTipModel == null){
                    NewTipModel model = new NewTipModel();
                    model.setMid(list.id);
                    model.setNewid(list.newest_id);
                    model.setSchid(this.mSchID);
                    model.setMtype(2);
                    NewTipModelOperate.saveSchoolTipModel(model);
                }else {
                    if (!list.newest_id.equals(newTipModel.getNewid())){
                        list.isHaveNew = true;
                    }
                }
            }
            // mCates is the list CateAdapter holds, so it is refilled in place rather than
            // replaced.
            mCates.clear();
            mCates.addAll(provider.cate);
            mTypeAdapter.notifyDataSetChanged();
            //默认显示第一个分类下的公告/活动
            addColumnView(mCates.get(0), provider.cate_list);
        }
        // Selecting index 0 saves its newest id and clears its dot, so the category shown by
        // default never keeps a red dot. This also runs on categories left from an earlier call
        // when the provider brings none.
        if (mCates != null && mCates.size() > 0){
            mTypeAdapter.setSelectItem(this.mSchID, 0);
        }
        checkRedPoints();
    }

    public void addColumnView(CommonListType type, List<NewsInfo> infos){
        if (infos == null || infos.size() == 0){
            mTv.setVisibility(VISIBLE);
            mListview.setVisibility(GONE);
        } else {
            mListview.setVisibility(VISIBLE);
            mTv.setVisibility(GONE);

            // At most three items are shown, plus a trailing "more" row carrying the category url.
            // For example, 5 infos give 3 + 1 = 4 rows, and 2 infos give 3 rows.
            LinkedList<NewsInfo> inf = new LinkedList<NewsInfo>();
            if (infos.size() > 3) {
                inf.addAll(infos.subList(0, 3));
            } else {
                inf.addAll(infos);
            }
            NewsInfo info = new NewsInfo();
            // Inside this outer class MORE resolves to the String "MORE", not Adapter's int MORE,
            // so this id is what marks the trailing "more" row.
            info.id = MORE;
            info.url = type.url;
            inf.addLast(info);
            setDataAndListener(inf);
        }
        // The selection moves only when the type is in the current category list.
        int index = mCates.indexOf(type);
        if (index >= 0) {
            mTypeAdapter.setSelectItem(mSchID, index);
        }
        checkRedPoints();
    }

    public void checkRedPoints(){
        if (onNewRedShowListener != null) {
            onNewRedShowListener.onHaveRedStateChange(isHaveTip());
        }
    }

    /**
     * Returns true if any category has an unseen newest item.
     */
    public boolean isHaveTip() {
        if (mCates != null) {
            for (CommonListType index : mCates) {
                if (index.isHaveNew) {
                    return true;
                }
            }
        }
        return false;
    }

    private static class ListViewHolder {
        public TextView mText;
    }

    private static class CateHolder extends RecyclerView.ViewHolder {
        public View mRootView;
        public View bar;
        public TextView tv;
        public TextView mNew;
        public CateHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            bar = itemView.findViewById(R.id.view_type_bar);
            tv = ((TextView) itemView.findViewById(R.id.view_type_name));
            mNew = ((TextView) itemView.findViewById(R.id.view_type_new));
        }
    }

    private static class CateAdapter extends RecyclerView.Adapter<CateHolder> {
        private Context mContext;
        private List<CommonListType> dataList;
        private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

        public CateAdapter(Context context, List<CommonListType> data, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
            dataList = data;
            mContext = context;
            this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        }

        private int selectItem = -1;

        /**
         * The position must be a valid index in dataList. Selecting also saves the category's
         * newest id as seen and clears its dot.
         */
        public void setSelectItem(String schid, int position) {
            selectItem = position;

            NewTipModel model = new NewTipModel();
            model.setMid(dataList.get(position).id);
            model.setSchid(schid);
            model.setNewid(dataList.get(position).newest_id);
            model.setMtype(2);
            NewTipModelOperate.saveSchoolTipModel(model);
            dataList.get(position).isHaveNew = false;

            notifyDataSetChanged();
        }

        @Override
        public CateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_news_columntype_layout, parent, false);
            return new CateHolder(view);
        }

        @Override
        public void onBindViewHolder(final CateHolder holder, final int position) {
            CommonListType type = dataList.get(position);
            holder.tv.setText(type.name);
            if (selectItem == position) {
                holder.bar.setBackgroundResource(R.color.blue_2d87e2);
            } else {
                holder.bar.setBackgroundResource(R.color.transparent);
            }
            if (type.isHaveNew) {
                holder.mNew.setVisibility(VISIBLE);
            } else {
                holder.mNew.setVisibility(GONE);
            }
            holder.mRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NewsColumnView.CateAdapter.this.onRecyclerViewItemClickListener != null){
                        // The position is captured at bind time. Every selection calls
                        // notifyDataSetChanged, which rebinds all rows and keeps it current.
                        NewsColumnView.CateAdapter.this.onRecyclerViewItemClickListener.onItemClick(v, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }

    private static class Adapter extends BaseAdapter {
        /**
         * These ints are view types returned by getItemViewType and used in the switch. They are
         * distinct from the outer String MORE that marks a row's id.
         */
        public static final int MORE = 0;
        public static final int NORMAL = 1;

        private List<NewsInfo> infos;
        private LayoutInflater inflater;

        public Adapter(Context context, List<NewsInfo> infos) {
            inflater = LayoutInflater.from(context);
            this.infos = infos;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return infos == null ? 0 : infos.size();
        }

        @Override
        public NewsInfo getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            String id = infos.get(position).id;
            if (TextUtils.equals(id, NewsColumnView.MORE)) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are built only when none is recycled. The "more" layout gets no holder because
            // nothing in it is bound.
            if (convertView == null) {
                int viewType = this.getItemViewType(position);
                switch (viewType) {
                    case MORE:
                        //1. inflate:把一个xml文件变成一个内存中的一个view；
                        convertView = inflater.inflate(R.layout.view_news_column_more, parent, false);
                        break;
                    case NORMAL:
                        convertView = inflater.inflate(R.layout.view_school_info_item, parent, false);
                        ListViewHolder mViewHolder = new ListViewHolder();
                        mViewHolder.mText = (TextView) convertView.findViewById(R.id.school_info_item_text);
                        convertView.setTag(mViewHolder);
                        break;
                }
            }

            if (getItemViewType(position) == NORMAL) {
                ListViewHolder viewHolder = (ListViewHolder) convertView.getTag();
                viewHolder.mText.setText(getItem(position).title);
            }
            return convertView;
        }
    }

    public static final String MORE = "MORE";
    private void setDataAndListener(final List<NewsInfo> infos) {
        mInfoList.clear();
        if (infos != null){
            mInfoList.addAll(infos);
        }
        mAdapter.notifyDataSetChanged();
        // The listener is replaced on every call and reads the list passed in, not mInfoList.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fast repeated clicks and positions past the list end are ignored.
                if (!TimeUtil.isFastDoubleClick() && infos != null && position < infos.size()) {
                    NewsInfo info = infos.get(position);
                    // Rows with an empty url, including a "more" row whose category has no url,
                    // open nothing.
                    if (info != null && !TextUtils.isEmpty(info.url)){
                        if (TextUtils.equals(infos.get(position).id, MORE)) {
                            // selectItem is the category whose items are listed, so the analytics
                            // event names it.
                            CommonListType list =  mCates.get(mTypeAdapter.selectItem); //当前选择的分类
                            if (list != null) {
                                GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_more, list.name);
                            }
                        }
                        ArouterTurn.getAppService().analysisUrl(getContext(), info.url);
                    }
                }
                // Click tracking runs for every click, even ones ignored above.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }
}
