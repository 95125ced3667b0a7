/*
 * Lists task templates supplied by the presenter, each row showing the tid, the title and the
 * participant count. Tapping a row's button goes through the presenter, which calls
 * onModelSelected; that returns the template's tid as the activity result and closes the screen.
 * The list's own item click is not wired, so the button is the only way to select a template.
 */
package com.melrinia.kytask.ui.addtask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.kytask.R;
import com.melrinia.kytask.model.TaskTemplateModel;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SelectTaskTemplateActivity extends KyBaseActivity implements SelectTaskTemplateConstract.View {

    /**
     * Result extra key under which the chosen template's tid is returned.
     */
    public static final String SELECT_TASK_TEMPLATE_ID = "SELECT_TASK_TEMPLATE_ID"; //选择任务模版的id

    private ListView mListView;

    private SelectTaskTemplateConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When base setup fails, the method returns before the presenter exists, so no list is
        // loaded.
        if (!getIsInitParamsSuccess()) {
            return;
        }

        // Unlike the repeat picker, the presenter is created only after super.onCreate has
        // finished.
        mPresenter = new SelectTaskTemplatePresenter(this);
        mPresenter.onStart();

    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_task_template_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_date_task_template_list;
    }

    @Override
    protected void initViews() {
        mListView = findView(R.id.lvTaskTemplateList);
        View view = LayoutInflater.from(this).inflate(R.layout.view_addtask_type_top_emptyview, null);
        // The footer is inflated from the header layout but set to GONE, so it shows nothing.
        view.setVisibility(View.GONE);
        mListView.addFooterView(view);
        setMyAppTitle();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOthers() {

    }

    private void setMyAppTitle() {
        mNewAppTitle = findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setAppTitle(getString(R.string.activity_task_template_title_string));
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

    @Override
    public void setPresenter(SelectTaskTemplateConstract.Presenter presenter) {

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
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void createListAdapter(List<TaskTemplateModel> dataList) {
        // Each call builds a new adapter, replacing any earlier list.
        mListView.setAdapter(new TaskTemplateListAdapter(this, dataList));
    }

    @Override
    public void onModelSelected(TaskTemplateModel model) {
        Intent intent = new Intent();
        // setResult is called before finish so the caller receives the tid.
        intent.putExtra(SELECT_TASK_TEMPLATE_ID, model.getTid());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 任务模版列表的适配器
     */
    private class TaskTemplateListAdapter extends BaseAdapter {

        private Context mContext;
        private List<TaskTemplateModel> dataList;

        TaskTemplateListAdapter(Context context, List<TaskTemplateModel> dataList) {
            mContext = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // The adapter counts only templates; the footer is handled by the ListView itself.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            RepeatViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new RepeatViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_date_task_template_list_item, null);
                viewHolder.tvID = convertView.findViewById(R.id.tvID);
                viewHolder.tvName = convertView.findViewById(R.id.tvName);
                viewHolder.tvHotsTitle = convertView.findViewById(R.id.tvHotsTitle);
                viewHolder.llButton = convertView.findViewById(R.id.llButton);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RepeatViewHolder) convertView.getTag();
            }

            // Appending an empty string turns the id into text before display.
            viewHolder.tvID.setText(dataList.get(position).getTid() + "");
            viewHolder.tvName.setText(dataList.get(position).getTitle());
            // The count is joined with a fixed suffix, so hots 12 shows as 12人参加.
            viewHolder.tvHotsTitle.setText(dataList.get(position).getHots() + "人参加");
            // The listener is set again on every bind, so a recycled row reports the template now
            // at its position; position is final so the anonymous class can use it.
            viewHolder.llButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole template goes to the presenter, which is expected to call
                    // onModelSelected.
                    mPresenter.onListIiemClick(dataList.get(position));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }

        /**
         * Caches the four looked-up views on the row's tag so recycled rows skip findViewById.
         */
        public class RepeatViewHolder {
            TextView tvID;
            TextView tvName;
            TextView tvHotsTitle;
            LinearLayout llButton;
        }
    }
}
