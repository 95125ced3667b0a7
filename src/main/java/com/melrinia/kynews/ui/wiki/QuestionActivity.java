/*
 * Shows a two-column question browser: a left list of top-level categories and a right list of the
 * entries under the selected category. The activity is a passive view. QuestionPresenter starts
 * loading in onCreate and pushes results back through createLeftAdapter, createRightAdapter and
 * reSetRightDate. A left tap highlights its row and asks the presenter to swap the right list. A
 * right tap is forwarded to the presenter, which opens QuestionSecondActivity through
 * goQuestionSecond. Leaving the screen goes through finish, which tells the presenter to cancel
 * its pending request.
 */
package com.melrinia.kynews.ui.wiki;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.httpinterface.QuestionResponseItem;
import com.melrinia.kynews.ui.adapter.CommonAdapter;
import com.melrinia.kynews.ui.adapter.CommonViewHolder;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/*
* 考研问题
* */
public class QuestionActivity extends KyBaseActivity implements QuestionConstract.View {

    /**
     * Assigned in onCreate only when init params succeed, so it can still be null when finish
     * runs; finish checks for that.
     */
    private QuestionConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle;
    private StatusLayout mStatusLayout;
    /**
     * The left list holds the top-level items and the right list holds the children of the
     * selected one.
     */
    private ListView leftListview, rightListview;
    /**
     * Both stay null until the presenter calls createLeftAdapter and createRightAdapter after a
     * successful load.
     */
    private CommonAdapter<QuestionResponseItem> leftAdapter, rightAdapter;

    @Override
    protected void initOthers() {

    }

    /**
     * Left empty because onCreate builds the presenter directly.
     */
    @Override
    public void setPresenter(QuestionConstract.Presenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On failed init params no presenter is built, so nothing loads and mPresenter stays null.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter = new QuestionPresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_question_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initViews() {
        leftListview = (ListView) findView(R.id.activity_question_listview1);
        rightListview = (ListView) findView(R.id.activity_question_listview2);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // Makes the loading overlay's background transparent so the two lists stay visible behind
        // it.
        getStatusTip().setLoadingBackground(R.color.transparent);
        setMyAppTitle();
    }

    @Override
    protected void initListener() {
        leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is set before the presenter is told, so that convert, which
                // compares selectItem with position, redraws the tapped row as selected.
                leftAdapter.setSelectItem(position);
                // The presenter looks up the right-hand children by this item's id.
                mPresenter.onLeftClick(leftAdapter.getItem(position));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        rightListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onRightClick(rightAdapter.getItem(position));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * 设置标题
     */
    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);//初始化部分View控件的显示与隐藏
        mNewAppTitle.setAppTitle(getString(R.string.activity_question_title));
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // Back goes through the presenter, which calls doFinish and then finish, so the
                // request cancellation in finish also runs on this path.
                mPresenter.onBackPress();
            }
        });
    }

    /**
     * 创建第一列Adapter
     */
    private CommonAdapter<QuestionResponseItem> getLeftAdapter(Context context, List<QuestionResponseItem> date, int layout) {
        // Rows are recycled, so both branches must set the visibility, background and text colour.
        // If either branch skipped one, a reused row would keep the previous row's selected or
        // unselected styling.
        return new CommonAdapter<QuestionResponseItem>(context, date, layout) {
            @Override
            public void convert(CommonViewHolder helper, QuestionResponseItem item, int position) {
                helper.setText(R.id.content_view, item.name);
                // selectItem comes from setSelectItem. For example, after a tap on row 2, only
                // position 2 shows show_view and white backgrounds, and every other row gets the
                // item background.
                if (selectItem == position) {
                    helper.getView(R.id.show_view).setVisibility(View.VISIBLE);
                    helper.getView(R.id.content_view).setBackgroundColor(QuestionActivity.this.getResources().getColor(R.color.white));
                    ((TextView) helper.getView(R.id.content_view)).setTextColor(QuestionActivity.this.getResources().getColor(R.color.activity_question_select_bg));
                    helper.getView(R.id.show_view).setBackgroundColor(QuestionActivity.this.getResources().getColor(R.color.activity_question_select_bg));
                    helper.getView(R.id.question_parent_item_layout).setBackgroundColor(QuestionActivity.this.getResources().getColor(R.color.white));
                } else {
                    helper.getView(R.id.show_view).setVisibility(View.GONE);
                    helper.getView(R.id.content_view).setBackgroundColor(QuestionActivity.this.getResources().getColor(R.color.activity_question_item_bg));
                    ((TextView) helper.getView(R.id.content_view)).setTextColor(QuestionActivity.this.getResources().getColor(R.color.activity_question_bg));
                    helper.getView(R.id.question_parent_item_layout).setBackgroundColor(QuestionActivity.this.getResources().getColor(R.color.activity_question_item_bg));
                }
            }
        };
    }


    /**
     * 创建第二列
     */
    private CommonAdapter<QuestionResponseItem> getRightAdapter(Context context, List<QuestionResponseItem> date, int layout) {
        // Right-hand rows have no selection state and only show the item name.
        return new CommonAdapter<QuestionResponseItem>(context, date, layout) {
            @Override
            public void convert(CommonViewHolder helper, QuestionResponseItem item, int position) {
                helper.setText(R.id.question_second_name, item.name);
            }
        };
    }


    @Override
    public void onClick(View v) {
        // Only the empty-state tip image triggers a reload; analytics tracking runs for every
        // click.
        if (v.getId() == R.id.common_load_empty_tipimg) {
            mPresenter.onEmptyClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Overridden so that leaving the screen cancels the presenter's request even before onDestroy.
     */
    @Override
    public void finish() {
        // finish不是destory
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The view counts as usable until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS style, String nothingTip, String errorTip) {
        // A null style is ignored. Any style other than the three handled cases falls to default
        // and leaves the status layout unchanged.
        if (style == null) {
            return;
        }
        switch (style) {
            case INVISIBLE:
                mStatusLayout.controlDiaplay(style);
                break;
            case NOTHING:
                mStatusLayout.controlDiaplay(style, nothingTip);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(style, errorTip);
                break;
            default:
                break;
        }
    }

    @Override
    public void createLeftAdapter(List<QuestionResponseItem> dates) {
        // Row 0 is marked selected right away, which matches the presenter showing the first
        // category's children on the right.
        leftAdapter = getLeftAdapter(this, dates, R.layout.question_list_item);
        leftListview.setAdapter(leftAdapter);
        leftAdapter.setSelectItem(0);
    }

    @Override
    public void createRightAdapter(List<QuestionResponseItem> dates) {
        // The adapter is created with no list and then filled through clearAddDate. dates is null
        // when the load produced no categories.
        rightAdapter = getRightAdapter(this, null, R.layout.question_second_item);
        rightListview.setAdapter(rightAdapter);
        rightAdapter.clearAddDate(dates);
    }

    @Override
    public void reSetRightDate(List<QuestionResponseItem> dates) {
        // Relies on createRightAdapter having run already. dates is null for a category that has
        // no children.
        rightAdapter.clearAddDate(dates);
    }

    @Override
    public void goQuestionSecond(String title, String idF) {
        // idF is the chosen item's numeric id passed as a string.
        QuestionSecondActivity.startQuestionSecondActivity(this, title, idF);
    }


}
