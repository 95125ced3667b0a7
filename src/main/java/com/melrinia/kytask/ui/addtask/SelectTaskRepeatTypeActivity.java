/*
 * Lets the user pick a task repeat mode and returns the chosen index to the caller. onCreate
 * builds the presenter, checkIntentParams hands it the incoming index, and onStart has it load the
 * titles and call createAdapter. A row tap goes to the presenter, which calls setSelectCommit to
 * set the result and finish. The list never shows data entry 3: row 3 displays entry 4, and a
 * stored index of 4 is checked on row 3.
 */
package com.melrinia.kytask.ui.addtask;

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

/**
 * 新增任务，选择任务的重复模式
 */
public class SelectTaskRepeatTypeActivity extends KyBaseActivity implements SelectTaskRepeatTypeConstract.View {

    /**
     * The same key carries the initial index in and the chosen index back out.
     */
    public static final String SELECT_REPEATTYPE_SELECT_POSITION = "SELECT_REPEATTYPE_SELECT_POSITION"; //选择的重复模式位置

    private ListView mListView;
    private RepeatListAdapter adapter;

    private SelectTaskRepeatTypeConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle;

    @Override
    protected boolean checkIntentParams() {
        // Without extras the presenter keeps its default index 0; the method returns true either
        // way.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPresenter.initParams(getIntent().getExtras().getInt(SELECT_REPEATTYPE_SELECT_POSITION, 0));
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built before super.onCreate, so it already exists for
        // checkIntentParams, which passes it the incoming index.
        mPresenter = new SelectTaskRepeatTypePresenter(this);
        super.onCreate(savedInstanceState);
        // When the base class reports failed parameter setup, onStart is skipped and no adapter is
        // created.
        if (!getIsInitParamsSuccess()) {
            return;
        }

        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_taskrepate_title_string);
    }

    @Override
    protected int setLayoutId() {
        getWindow().setBackgroundDrawableResource(R.color.gray_f8f8f8);
        return R.layout.activity_date_addtask_repeat_list;
    }

    @Override
    protected void initViews() {
        mListView = findView(R.id.lvRepeatList);
        View view = LayoutInflater.from(this).inflate(R.layout.view_addtask_type_top_emptyview, null);
        // The header is added as not selectable, and it shifts every data row down by one list
        // position.
        mListView.addHeaderView(view, null, false);
        setMyAppTitle();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are converted to adapter rows by removing the header count, so
                // the first data row at position 1 becomes row 0.
                mPresenter.onListViewItemClick(position - mListView.getHeaderViewsCount());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    protected void initOthers() {

    }

    private void setMyAppTitle() {
        mNewAppTitle = findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setAppTitle(getString(R.string.activity_taskrepate_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 重复模式列表的适配器
     */
    private class RepeatListAdapter extends BaseAdapter {

        private Context mContext;
        private int mSelectPosition;
        private List<String> dataList;

        /**
         * 重复模式列表适配器
         *
         * @param context        上下文对象
         * @param data           数据列表
         * @param selectPosition 初始选择的任务重复模式
         */
        RepeatListAdapter(Context context, List<String> data, int selectPosition) {
            mContext = context;
            mSelectPosition = selectPosition;
            dataList = data;
        }

        @Override
        public int getCount() {
            // The row count is one less than the data size because entry 3 is hidden: five titles
            // give four rows.
            return dataList.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RepeatViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new RepeatViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_addtask_data_list_item, null);
                viewHolder.ivCheck = convertView.findViewById(R.id.ivCheck);
                viewHolder.tvTitle = convertView.findViewById(R.id.tvTitle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RepeatViewHolder) convertView.getTag();
            }
            // Recycled rows keep their old check visibility, so it is reset before deciding
            // whether this row is the selected one.
            viewHolder.ivCheck.setVisibility(View.INVISIBLE);
            // A stored index of 4 is shown on row 3; the field is rewritten, so later binds
            // compare against 3 directly.
            if (mSelectPosition == 4) {
                mSelectPosition = 3;
            }
            if (position == mSelectPosition) {
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
            }
            // the fourth row shows the fifth entry of the data list
            if (position == 3) {
                position = 4;
            }
            // After the swap, the title for row 3 is read from data index 4.
            viewHolder.tvTitle.setText(dataList.get(position));

            return convertView;
        }

        public class RepeatViewHolder {
            ImageView ivCheck;
            TextView tvTitle;
        }
    }

    /**
     * The presenter is created in onCreate, so the one passed in here is ignored.
     */
    @Override
    public void setPresenter(SelectTaskRepeatTypeConstract.Presenter presenter) {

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
        // The view counts as valid until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void createAdapter(List<String> dataList, int selectPosition) {
        // The adapter is kept in a field because notifyDataSetChange uses it, so that call needs
        // createAdapter to have run first.
        adapter = new RepeatListAdapter(SelectTaskRepeatTypeActivity.this, dataList, selectPosition);
        mListView.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectCommit(int selectCommitPosition) {
        // The result is RESULT_OK with the data index, so a tap on row 3 arrives here as 4.
        Intent intent = new Intent();
        intent.putExtra(SELECT_REPEATTYPE_SELECT_POSITION, selectCommitPosition);
        setResult(RESULT_OK, intent);
        finish();
    }
}
