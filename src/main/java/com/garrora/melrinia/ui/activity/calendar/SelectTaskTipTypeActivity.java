/*
 * Shows the list of reminder types and returns the index the user picks. shouldContinue chooses
 * one of two string arrays by the "SELECT_DATA_IS_ALL_DAY_CHECKED" extra and reads the current
 * choice from "SELECT_TIPTYPE_SELECT_POSITION". The adapter marks that row with a check icon. A
 * tap sends the tapped index back under the same key with RESULT_OK, after removing the header
 * offset, and finishes the screen.
 */
package com.garrora.melrinia.ui.activity.calendar;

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

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择提醒类型
 */
public class SelectTaskTipTypeActivity extends NewBaseActivity {
    private TipTypeAdapter adapter;

    //定义ListView
    private ListView lvRemindList;

    //定义数据源
    private List<String> tipTypes = null;

    //定义titleBar
    private MyAppTitle appTitle;

    //定义选中的Type
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!isValid()){
        }
    }

    /**
     * 是否可以启动
     */
    @Override
    protected boolean shouldContinue(){
        // Returns false, and finishes the activity, if anything in the setup throws. For example,
        // an intent without extras makes getExtras() return null, so getInt throws.
        boolean canStart = false;

        //数据源
        tipTypes = new ArrayList<>();

        try {
            boolean isAllDayChecked = getIntent().getBooleanExtra("SELECT_DATA_IS_ALL_DAY_CHECKED", false);

            String[] array = null;

            if(isAllDayChecked){
                array  = getResources().getStringArray(R.array.melrinia_calendar_task_allday_tip_type);
            }else{
                array = getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_type);
            }

            // The items are added in array order, so a list index is the same as the resource
            // array index that the caller receives.
            Collections.addAll(tipTypes,array);

            Bundle bundle = getIntent().getExtras();
            selectedPosition = bundle.getInt("SELECT_TIPTYPE_SELECT_POSITION",0);

            canStart = true;
        }catch (Exception ex){
            this.finish();
        }

        return canStart;
    }

    /**
     * 获取Title文本
     */
    @Override
    protected String getPageName() {
        return getString(R.string.activity_tasktip_title_string);
    }

    /**
     * 获取布局资源
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_date_addtask_remind_list;
    }

    @Override
    protected void initViews() {
        lvRemindList = (ListView) findView(R.id.lvRemindList);
        //加个空白
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_addtask_type_top_emptyview, null);

        // The header is added as not selectable, and it shifts every list position by one; the
        // click handler removes this shift.
        lvRemindList.addHeaderView(headerView, null, false);

        //定义TitleBar
        setupTitleBar();
    }

    @Override
    protected void initData() {
        adapter = new TipTypeAdapter();
        //设置Adapter
        lvRemindList.setAdapter(new TipTypeAdapter());
    }

    @Override
    protected void initListeners() {
        lvRemindList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, tapping the first type gives position 1, which becomes index 0.
                selectedPosition = position - lvRemindList.getHeaderViewsCount();

                Intent outIntent = new Intent();

                outIntent.putExtra("SELECT_TIPTYPE_SELECT_POSITION", selectedPosition);

                setResult(RESULT_OK, outIntent);
                finish();
            }
        });
    }

    /**
     * 点击事件业务处理
     */
    @Override
    public void onClick(View v) {

    }

    //定义titleBar
    private void setupTitleBar(){
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setAppTitle(getString(R.string.activity_tasktip_title_string));

        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    private class TipTypeAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return tipTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return tipTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_addtask_data_list_item, null);

                viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);

                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }

            // The adapter sees positions without the header, so selectedPosition is compared
            // directly.
            if(position == selectedPosition){
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned across
                // rows.
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }

            viewHolder.titleView.setText(tipTypes.get(position));

            return convertView;
        }

        public class ViewHolder{
            TextView titleView;
            ImageView checkIcon;
        }

    }


}
