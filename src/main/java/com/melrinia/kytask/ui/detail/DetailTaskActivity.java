/*
 * Runs the task detail screen as the View half of a presenter pairing. The activity creates a
 * DetailTaskPresenter, hands it the intent's task id and two day strings through
 * checkIntentParams, then starts it. The presenter fills the screen through the setter methods,
 * asks for dialogs and status animations, and can close the screen with doFinish. Taps on the
 * title bar, the edit and delete icons, the status icons and the dialog buttons are all forwarded
 * back to the presenter. Calendar refresh events arrive through an EventBus subscriber on the main
 * thread.
 */
package com.melrinia.kytask.ui.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kybaseapp.model.event.OnDoRefreshCalendarEvent;
import com.melrinia.kytask.R;
import com.melrinia.kytask.model.TaskInfoModel;
import com.melrinia.kytask.ui.addtask.AddTaskActivity;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns the widgets and the dialogs; task state and decisions stay in mPresenter.
 */
public class DetailTaskActivity extends KyBaseActivity implements DetailTaskConstract.View {
    private DetailTaskConstract.Presenter mPresenter;
    public static String BUNDLE_NAME_DETAILTASK_ID = "BUNDLE_NAME_DETAILTASK_ID";//由INTENT传递的任务ID

    /**
     * Key for the second initParams argument, passed to it as sDay.
     */
    public static String BUNDLE_NAME_DETAILTASK_SDAY = "BUNDLE_NAME_DETAILTASK_SDAY";
    /**
     * Key for the third initParams argument, passed to it as currentClickDay.
     */
    public static String BUNDLE_NAME_DETAILTASK_SELECTDAY = "BUNDLE_NAME_DETAILTASK_SELECTDAY";

    private MyAppTitle mNewAppTitle;

    /**
     * Three finished-state icons that setStatusTrueVisiable always toggles together; only
     * ivStatTrue3 is animated.
     */
    ImageView ivStatTrue1 = null;
    ImageView ivStatTrue2 = null;
    ImageView ivStatTrue3 = null;

    /**
     * The unfinished-state counterparts of the icons above; only ivStatFalse3 is animated.
     */
    ImageView ivStatFalse1 = null;
    ImageView ivStatFalse2 = null;
    ImageView ivStatFalse3 = null;

    /**
     * Holds the most recent dialog of each kind so the button listeners can dismiss it; each show
     * call replaces the reference.
     */
    AlertDialog deleteAld = null;
    AlertDialog editAld = null;

    TextView tvTitle = null;
    TextView tvDateTime = null;
    TextView tvRemind = null;
    TextView tvRepeat = null;
    TextView tvRemark = null;


    /**
     * mPresenter is assigned before super.onCreate, so it is already set if the base class calls
     * an overridden hook such as checkIntentParams, which uses it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = new DetailTaskPresenter(this);
        super.onCreate(savedInstanceState);
        // When the params were rejected, checkIntentParams has already shown a toast and called
        // finish, so nothing more is set up.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        GAHelper.sendView(GAHelper.ga_view_mainpage + GAHelper.ga_screen_separator + GAHelper.getLabel("任务", "topic"));
        // Starts the presenter only after the views are bound, because its setter callbacks write
        // straight into those fields.
        mPresenter.onStart();
    }


    /**
     * Any exception counts as bad params. For example, an intent with no extras makes getExtras()
     * return null, the NullPointerException is caught, and the screen shows "参数错误" for 1000 ms and
     * finishes. A false result from initParams takes the same path.
     */
    protected boolean checkIntentParams() {
        boolean isParamsOK = true;
        try {

            isParamsOK = mPresenter.initParams(getIntent().getExtras().getString(BUNDLE_NAME_DETAILTASK_ID),
                    getIntent().getExtras().getString(BUNDLE_NAME_DETAILTASK_SDAY),
                    getIntent().getExtras().getString(BUNDLE_NAME_DETAILTASK_SELECTDAY));

        } catch (Exception ex) {
            isParamsOK = false;
        }
        if (!isParamsOK) {
            CustomToast.makeText("参数错误", 1000);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Returns the same title string that the app bar shows.
     */
    protected String setUmengAnalyze() {
        return getString(R.string.activity_task_detail_title_string);
    }

    protected int setLayoutId() {
        return R.layout.activity_taskdetail;
    }

    /**
     * Every widget field starts as null and must be bound here before any presenter setter or
     * animation call.
     */
    protected void initViews() {
        ivStatTrue1 = (ImageView) findViewById(R.id.ivStatTrue1);
        ivStatTrue2 = (ImageView) findViewById(R.id.ivStatTrue2);
        ivStatTrue3 = (ImageView) findViewById(R.id.ivStatTrue3);
        ivStatFalse1 = (ImageView) findViewById(R.id.ivStatFalse1);
        ivStatFalse2 = (ImageView) findViewById(R.id.ivStatFalse2);
        ivStatFalse3 = (ImageView) findViewById(R.id.ivStatFalse3);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        tvRemind = (TextView) findViewById(R.id.tvRemind);
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        setMyAppTitle();
        // Makes the loading overlay used by showProgress transparent.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    protected void initListener() {
    }

    @Override
    protected void initOthers() {

    }

    /**
     * Every close goes through here, including the rejected-params path and doFinish, so the
     * presenter is notified before the activity finishes.
     */
    @Override
    public void finish() {
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the presenter may update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDoRefreshCalendarEvent event) {
        mPresenter.onReceiveOnDoRefreshCalendarEvent(event);
    }

    /**
     * Only forwards the tap; the presenter answers by calling showDelDialog or another view
     * method.
     */
    public void ivDeleteOnClick(View v) {
        mPresenter.onDeleteClick();
    }

    /**
     * Does the same thing as the title bar's right button.
     */
    public void ivEditOnClick(View v) {
        mPresenter.onEditClick();
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // The five flags choose which title bar parts are shown.
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setAppTitle(getString(R.string.activity_task_detail_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // The left title button behaves exactly like the system back key.
                onBackPressed();
            }
        });
        // Turns the right button into an edit text label with no icon (0).
        mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.taskdetail_edit_info), 0);
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                mPresenter.onEditClick();
            }
        });
    }

    /**
     * The "end" icon marks the task finished through the presenter.
     */
    public void endTaskOnClick(View v) {
        mPresenter.onFinishStateIconClick();
    }

    /**
     * The "start" icon puts the task back to unfinished.
     */
    public void startTaskOnClick(View v) {
        mPresenter.onUnFinishStateIconClick();
    }

    /**
     * Only reports the click to analytics; it performs no action.
     */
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

    /**
     * Turns false once finishing has begun, which lets the presenter skip view updates after the
     * screen closes.
     */
    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    /**
     * Opens AddTaskActivity in modify mode. The model can go into the extras only because it is
     * Serializable or Parcelable. This screen stays on the back stack underneath.
     */
    @Override
    public void goModifyTask(TaskInfoModel taskInfoModel, String sDay,String fromWhatPage) {
        Intent intent = new Intent(DetailTaskActivity.this, AddTaskActivity.class);
        //传递需要修改的任务数据
        intent.putExtra("IS_MODIFY_TASK", true);
        intent.putExtra("MODIFY_TASK_INFO", taskInfoModel);
        intent.putExtra("MODIFY_TASK_DATE", sDay);
        intent.putExtra("MODIFY_TASK_TYPE",fromWhatPage);
        startActivity(intent);
    }

    @Override
    public void showDelDialog(boolean isRepeat) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DetailTaskActivity.this);
        View v = View.inflate(getApplicationContext(), R.layout.activity_date_detailtask_delete, null);
        if (!isRepeat) {
            deleteAld = builder.setTitle("确定删除该任务吗？").setPositiveButton("确定", diaDeleteOK).setNegativeButton("取消", diaDeleteCancel).create();
        } else {
            deleteAld = builder.setView(v).create();
            v.findViewById(R.id.btnDeleteThisTask).setOnClickListener(this.deleteOnClick);
            v.findViewById(R.id.btnDeleteThisAndAfterTask).setOnClickListener(this.deleteOnClick);
            v.findViewById(R.id.btnDeleteAllTask).setOnClickListener(this.deleteOnClick);
        }
        // Tapping outside the dialog closes it without calling the presenter.
        deleteAld.setCanceledOnTouchOutside(true);
        deleteAld.show();
    }

    @Override
    public void showEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DetailTaskActivity.this);
        View v = View.inflate(getApplicationContext(), R.layout.activity_date_detailtask_edit, null);
        editAld = builder.setView(v).create();
        v.findViewById(R.id.btnEditThisTask).setOnClickListener(this.editOnClick);
        v.findViewById(R.id.btnEditThisAndAfterTask).setOnClickListener(this.editOnClick);
        v.findViewById(R.id.btnEditAllTask).setOnClickListener(this.editOnClick);
        editAld.setCanceledOnTouchOutside(true);
        editAld.show();
    }

    @Override
    public void dismissEditOperateDialog() {

    }


    @Override
    public void setStatusTrueVisiable(boolean isVisiable) {
        // GONE removes the icons from layout instead of only hiding them.
        this.ivStatTrue1.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        this.ivStatTrue2.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        this.ivStatTrue3.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStatusFalseVisiable(boolean isVisiable) {
        this.ivStatFalse1.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        this.ivStatFalse2.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        this.ivStatFalse3.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleText(String titleText) {
        tvTitle.setText(titleText);
    }

    @Override
    public void setDateTime(String dateTimeText) {
        tvDateTime.setText(dateTimeText);
    }

    @Override
    public void setRemindText(String remindText) {
        tvRemind.setText(remindText);
    }

    @Override
    public void setRepeatText(String repeatText) {
        tvRepeat.setText(repeatText);
    }

    @Override
    public void setRemarkText(String remarkText) {
        tvRemark.setText(remarkText);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void setPresenter(DetailTaskConstract.Presenter presenter) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * Maps the three edit buttons to presenter calls. Note that btnEditThisAndAfterTask goes to
     * onEidtTaskAllClick, while btnEditAllTask goes to onEidtTaskAll.
     */
    View.OnClickListener editOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A second tap that comes too soon is ignored apart from the analytics call, so the
            // presenter is not triggered twice.
            if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v.getId() == R.id.btnEditThisTask) {
                mPresenter.onEidtTaskOnlyThisClick();

            } else if (v.getId() == R.id.btnEditThisAndAfterTask) {
                mPresenter.onEidtTaskAllClick();

            } else if (v.getId() == R.id.btnEditAllTask) {
                mPresenter.onEidtTaskAll();
            }
            // The dialog is closed after the presenter has been told, whichever button was
            // pressed.
            if(editAld!=null){
                editAld.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Maps the delete scope buttons to onDelTaskOnlyThisClick, onDelTaskAfterClick and
     * onDelTaskAllClick, with the same fast-tap guard and dismissal order as editOnClick.
     */
    View.OnClickListener deleteOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v.getId() == R.id.btnDeleteThisTask) {
                mPresenter.onDelTaskOnlyThisClick();

            } else if (v.getId() == R.id.btnDeleteThisAndAfterTask) {
                mPresenter.onDelTaskAfterClick();

            } else if (v.getId() == R.id.btnDeleteAllTask) {
                mPresenter.onDelTaskAllClick();
            }
            if(deleteAld!=null){
                deleteAld.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The positive button of the plain confirm dialog commits the delete through the presenter;
     * AlertDialog closes itself after a button click.
     */
    DialogInterface.OnClickListener diaDeleteOK = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            mPresenter.onDelCommitClick();
            if(editAld!=null){
                editAld.dismiss();
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
        }
    };
    /**
     * The negative button of the plain confirm dialog makes no presenter call; it only reaches the
     * analytics call.
     */
    DialogInterface.OnClickListener diaDeleteCancel = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            if(editAld!=null){
                editAld.dismiss();
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
        }
    };


    @Override
    public void showTrueStatusAnimation() {
        TranslateAnimation trueTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        trueTranslateAnimation.setDuration(200);
        trueTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation falseTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                falseTranslateAnimation.setDuration(200);
                ivStatFalse3.startAnimation(falseTranslateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivStatTrue3.startAnimation(trueTranslateAnimation);
    }

    @Override
    public void showFalseStatusAnimation() {
        TranslateAnimation falseTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        falseTranslateAnimation.setDuration(200);
        falseTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation trueTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                trueTranslateAnimation.setDuration(200);
                ivStatTrue3.startAnimation(trueTranslateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivStatFalse3.startAnimation(falseTranslateAnimation);
    }
}
