/*
 * Lists the task templates stored locally and returns the one the user picks to the calling
 * screen. initData loads the templates through TaskTemplateDao and hands them to an inner adapter
 * that fills recycled rows. Tapping a row's button puts that template's tid in the result under
 * "SELECT_TASK_TEMPLATE_ID" with RESULT_OK and closes the screen. lvTaskTemplates must already be
 * bound by initViews when initData sets the adapter.
 */
package com.garrora.melrinia.ui.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.melrinia.kytask.model.TaskTemplateModel;
import com.garrora.melrinia.db.dao.TaskTemplateDao;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表
 */
public class SelectTaskTemplateActivity extends NewBaseActivity{
    //定义ListView
    private ListView lvTaskTemplates;

    //定义TitleBar
    private MyAppTitle appTitle;

    //定义数据源
    private List<TaskTemplateModel> taskTemplates = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is wired only when isValid() returns true.
        if(isValid()){
            setupTitleBar();
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_task_template_title_string);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_date_task_template_list;
    }

    @Override
    protected void initViews() {
        lvTaskTemplates = (ListView) findView(R.id.lvTaskTemplateList);

        // The footer is inflated without a parent and hidden with GONE, so it takes no space in
        // the list.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_addtask_type_top_emptyview, null);
        emptyView.setVisibility(View.GONE);
        lvTaskTemplates.addFooterView(emptyView);
    }

    @Override
    protected void initData() {
        //拿数据
        taskTemplates = new ArrayList<>();
        // The empty list is replaced by the DAO result, and the adapter reads this field each time
        // it asks for a count or an item.
        taskTemplates = TaskTemplateDao.findAllTemplates();

        //设置adapter
        lvTaskTemplates.setAdapter(new TaskTemplateAdapter());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    //定义titleBar
    private void setupTitleBar(){
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setAppTitle(getString(R.string.activity_task_template_title_string));

        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    private class TaskTemplateAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return taskTemplates.size();
        }

        @Override
        public Object getItem(int position) {
            return taskTemplates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; the template id travels in the result extra instead.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // Rows are recycled, so the lookups happen only for a new row and the holder is
            // fetched from the tag otherwise.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_date_task_template_list_item, null);

                viewHolder.idView = (TextView) convertView.findViewById(R.id.tvID);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.hotsView = (TextView) convertView.findViewById(R.id.tvHotsTitle);
                viewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.llButton);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Concatenating with "" hands setText a String, so a numeric id is shown as text and
            // not looked up as a resource id.
            viewHolder.idView.setText("" + taskTemplates.get(position).getTid());
            viewHolder.nameView.setText(taskTemplates.get(position).getTitle());
            // The count of participants is shown with the 人参加 suffix.
            viewHolder.hotsView.setText(taskTemplates.get(position).getHots() + "人参加");

            //选择模板
            viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent outDateIntent = new Intent();
                    // The caller reads this key in onActivityResult to learn which template was
                    // chosen.
                    outDateIntent.putExtra("SELECT_TASK_TEMPLATE_ID",taskTemplates.get(position).getTid());
                    setResult(RESULT_OK, outDateIntent);
                    finish();
                }
            });

            return convertView;
        }

        public class ViewHolder{
            TextView nameView;
            TextView idView;
            TextView hotsView;
            LinearLayout buttonLayout;
        }
    }
}
