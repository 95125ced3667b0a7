/*
 * Shows a single-choice list of reminder types for a task and returns the tapped one to the
 * caller. The caller passes whether the task is all-day and the current choice as intent extras,
 * and the presenter turns these into a list of labels. The activity renders the labels with a
 * check mark on the current row. A tap goes through the presenter to setSelectionCommit, which
 * sets the result and closes the screen.
 */
package com.melrinia.kytask.ui.addtask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.kytask.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SelectTaskTipTypeActivity extends KyBaseActivity implements SelectTaskTipTypeConstract.View {
    private ListView mListView;
    private MyAppTitle mNewAppTitle;

    /**
     * SELECT_TIPTYPE_SELECT_POSITION carries both the incoming current choice and the returned
     * selection.
     */
    public static final String SELECT_DATA_IS_ALL_DAY_CHECKED = "SELECT_DATA_IS_ALL_DAY_CHECKED";
    public static final String SELECT_TIPTYPE_SELECT_POSITION = "SELECT_TIPTYPE_SELECT_POSITION";

    private SelectTaskTipTypeConstract.Presenter mPresenter;

    @Override
    protected boolean checkIntentParams() {
        // Missing extras default to a timed task and index 0; if the presenter cannot load the
        // labels, the screen closes at once and reports failure.
        if (!mPresenter.initParams(  getIntent().getBooleanExtra(SELECT_DATA_IS_ALL_DAY_CHECKED,false),
                                    getIntent().getIntExtra(SELECT_TIPTYPE_SELECT_POSITION,0))) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkIntentParams dereferences mPresenter, so the presenter is created before
        // super.onCreate to cover a check run during base setup.
        mPresenter = new SelectTaskTipTypePresenter(this);
        super.onCreate(savedInstanceState);
        // When the parameter check failed the activity is already finishing, so no list is built.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_tasktip_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_date_addtask_remind_list;
    }

    @Override
    protected void initViews() {
        mListView = (ListView)findView(R.id.lvRemindList);
        View v = LayoutInflater.from(this).inflate(R.layout.view_addtask_type_top_emptyview,null);
        // The header is added as non-selectable and shifts every data row down by one list
        // position.
        mListView.addHeaderView(v, null, false);
        setMyAppTitle();
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to a data index by removing header rows; with one
                // header, tapping the first option gives position 1 and index 0.
                mPresenter.onListItemClick(position - mListView.getHeaderViewsCount());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void setMyAppTitle(){
        mNewAppTitle = (MyAppTitle)findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setAppTitle(getString(R.string.activity_tasktip_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setPresenter(SelectTaskTipTypeConstract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // A finishing activity is treated as no longer able to take presenter updates.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    private RepeatListAdapter adapter;
    @Override
    public void createListAdapter(List<String> dataList, int selectIndex) {
        adapter = new RepeatListAdapter(this,dataList,selectIndex);
        mListView.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChange() {
        // Only redraws rows from the adapter built in createListAdapter, whose check mark follows
        // the index it was created with.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectionCommit(int selectPosition) {
        // The chosen index goes back under the same key the caller used to pass the current
        // choice.
        Intent intent = new Intent();
        intent.putExtra(SELECT_TIPTYPE_SELECT_POSITION,selectPosition);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Adapts the label list to rows of title plus check icon, marking the row whose index equals
     * the selection given at construction.
     */
    private static class RepeatListAdapter extends BaseAdapter{
        private List<String> dataList;
        private Context mContext;
        private int mSelectIndex;
        RepeatListAdapter(Context context, List<String> list,int selectPosition){
            mContext = context;
            dataList = list;
            mSelectIndex = selectPosition;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RepeatViewHolder holder;
            View view;
            // New rows are inflated once and their child views cached in a holder stored as the
            // tag; recycled rows reuse that holder.
            if (null == convertView) {
                holder = new RepeatViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.view_addtask_data_list_item,null);
                holder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
                holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                view.setTag(holder);
            }
            else {
                view = convertView;
                holder = (RepeatViewHolder) convertView.getTag();
            }

            // INVISIBLE rather than GONE keeps the icon's space so titles stay aligned; an
            // out-of-range selection leaves every row unchecked.
            if(position == mSelectIndex)
                holder.ivCheck.setVisibility(View.VISIBLE);
            else
                holder.ivCheck.setVisibility(View.INVISIBLE);

            holder.tvTitle.setText(dataList.get(position));
            return view;
        }

        public class RepeatViewHolder{
            ImageView ivCheck;
            TextView tvTitle;
        }
    }
}
