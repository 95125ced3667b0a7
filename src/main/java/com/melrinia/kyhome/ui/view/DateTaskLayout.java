/*
 * Shows a task card: a finished/total counter, a task list whose height is set by hand from a
 * fixed row height, an expand/collapse toggle, an empty-state image and a badge that fades in when
 * every task is finished. updateView stores the list, recounts states and rebinds the adapter.
 * reSetTaskHeight then picks the list height and badge state from those counts, and each caller
 * copies lvTashHeight into the ListView's layout params itself. Toggling animates the height from
 * a background thread that posts 2px steps to mHandler, which drops steps tagged with an older
 * heightGeneration. Row clicks go to HomeDateTaskListener, and taskAnimation slides rows after a
 * state change before re-measuring the list and asking the listener to refresh.
 */
package com.melrinia.kyhome.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.melrinia.kyhome.R;
import com.melrinia.kyhome.listener.HomeDateTaskListener;
import com.melrinia.kyhome.model.DateMyTasksModel;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 任务nest
 *
 */
public class DateTaskLayout extends RelativeLayout {

    //任务事件监听
    public interface OnTaskEventListener {
        /**
         * Called when the add button or the empty-state image is tapped.
         */
        void onAddClick();
        void onEmptyLayoutClick();
    }

    /**
     * May be null; add taps then only reach trackViewOnClick.
     */
    private OnTaskEventListener listener;

    /**
     * Receives row events (state toggle, detail, close for today) and refresh requests; every use
     * below checks it for null first.
     */
    private HomeDateTaskListener mHomeTaskListener;

    public void setmHomeTaskListener(HomeDateTaskListener mHomeTaskListener) {
        this.mHomeTaskListener = mHomeTaskListener;
    }

    private TextView mTitle;
    private TextView mAddTask;
    private ImageView mNoTask;
    private ImageView mAllFinishImg;
    private ListView mTaskList;
    private TextView mTaskNumInfo;
    private TextView mShowAllTaskOperText;
    private boolean isShowAll;
    /**
     * List height in pixels from the last reSetTaskHeight call. showAll reads it before and after
     * recomputing so it can animate between the two values.
     */
    int lvTashHeight = 0;
    /**
     * Raised on the main thread each time lvTashHeight is recomputed; height messages carrying an
     * older value are ignored.
     */
    int heightGeneration = 0;
    /**
     * The same list object passed to updateView; the adapter and the counters read it directly, so
     * state flips made on its items are seen by the next recount.
     */
    private List<DateMyTasksModel> myTasksOrderby;

    /**
     * Message code for one animated height step handled by mHandler.
     */
    final int UPDATE_TASK_DATA = 2;

    private NewTaskAdapter newTasksAdapter; //列表adapter

    /**
     * Shared by all three constructors: inflates the layout into this view, caches the child
     * views, starts expanded and converts the 54dp row height to pixels with the display metrics
     * Utility returns. List heights are computed as rows times this value, not measured.
     */
    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_date_task_layout,this,true);
        // Requests full width and a height that wraps the card's content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitle = view.findViewById(R.id.tvMyTask);
        mNoTask = view.findViewById(R.id.task_no_task);
        mTaskList = view.findViewById(R.id.task_info_tasklist);
        mTaskNumInfo = view.findViewById(R.id.task_info_tasknum);
        mAddTask = view.findViewById(R.id.ivAddTask);
        mShowAllTaskOperText = view.findViewById(R.id.task_info_showall_text);
        mAllFinishImg = view.findViewById(R.id.task_info_allfinish);
        isShowAll = true;
        mTaskItemHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, Utility.getSystemDisplayMetrics());
    }

    public DateTaskLayout(Context context) {
        super(context);
        init();
    }

    public DateTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateTaskLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Totals from the last countTaskStateCounts call; all three stay zero until a non-null list is
     * set.
     */
    private int mTaskCounts = 0;
    private int mUnFinshCounts = 0;
    private int mFinshCounts = 0;

    /**
     * Recounts from scratch, so repeated calls are harmless; a null list leaves every count at
     * zero. Each task lands in exactly one bucket, so finished plus unfinished always equals the
     * total.
     */
    private void countTaskStateCounts(){
        mTaskCounts = 0;
        mFinshCounts = 0;
        mUnFinshCounts = 0;
        if(null!= myTasksOrderby) {
            mTaskCounts = myTasksOrderby.size();
            for (DateMyTasksModel item : myTasksOrderby) {
                if (item.isStateFinish()) {
                    mFinshCounts++;
                } else {
                    mUnFinshCounts++;
                }
            }
        }
    }
    /**
     * 更新视图
     * @param tasks 任务列表
     */
    public void updateView(List<DateMyTasksModel> tasks) {
        myTasksOrderby = tasks;

        countTaskStateCounts();

        // Counter shows finished over total, e.g. 2 of 5 done gives "(2/5)".
        String str = String.format("(%1$s/%2$s)",mFinshCounts,mTaskCounts);
        mTaskNumInfo.setText(str);
        // Hidden without animation so that reSetTaskHeight sees GONE and fades it in again if
        // every task is finished.
        mAllFinishImg.setVisibility(View.GONE);

        // An empty list shows only the no-task image; the adapter and list height are left as they
        // were.
        if (0 == mTaskCounts) {
            //任务列表为空
            mNoTask.setVisibility(View.VISIBLE);
            mTaskList.setVisibility(View.GONE);
            mShowAllTaskOperText.setVisibility(View.GONE);
            mTaskNumInfo.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mAddTask.setVisibility(View.GONE);
        } else {
            mNoTask.setVisibility(View.GONE);
            mTaskNumInfo.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mAddTask.setVisibility(View.VISIBLE);
            mTaskList.setVisibility(View.VISIBLE);
            mShowAllTaskOperText.setVisibility(View.VISIBLE);
            // A new adapter on every update rather than a notify; taskAnimation sets this same
            // adapter again to rebuild the rows.
            this.newTasksAdapter = new NewTaskAdapter(myTasksOrderby);
            mTaskList.setAdapter(newTasksAdapter);
            // false lets a fully finished list collapse to zero height; see reSetTaskHeight.
            reSetTaskHeight(false);
            ViewGroup.LayoutParams params   = mTaskList.getLayoutParams();
            params.height = lvTashHeight;
            mTaskList.setLayoutParams(params);
        }
        // Listeners are set again on each update; each setter replaces the previous listener, so
        // they never stack.
        setListener();
    }

    /**
     * Rows shown while collapsed; more tasks than this make the toggle visible.
     */
    private final int TASK_SHOW_CLOSE_LIMIT = 3;

    /**
     * Pixel height of one row, set in init from 54dp.
     */
    private int mTaskItemHeight = 0;

    /**
     * 设置监听内容
     */
    private void setListener(){
        // The toggle flips expanded/collapsed through showAll, which animates the list height.
        mShowAllTaskOperText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAll();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mAddTask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=listener){
                    listener.onAddClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Tapping the empty-state image is treated like the add button.
        mNoTask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=listener){

                    listener.onAddClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 重新设置高度
     * @param isClickorAdd 是否由点击展开/收起触发
     */
    private void reSetTaskHeight(boolean isClickorAdd) {
        // Recounts first because a row's state may have been flipped in place since the last
        // update.
        countTaskStateCounts();
        // Any height steps still queued from an earlier showAll carry the old number and are
        // discarded by mHandler, so an old animation cannot overwrite the height set now.
        heightGeneration++;

        // Every task finished (also true with zero tasks): the fade starts only from GONE. The
        // badge stays INVISIBLE while fading, so a second call during the fade does not restart
        // it.
        if (mTaskCounts == mFinshCounts) {
            if (mAllFinishImg.getVisibility() == View.GONE) {
                mAllFinishImg.setVisibility(View.INVISIBLE);
                // 渐变显示全部完成图标
                AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
                anim.setDuration(500);// 设置动画显示时间
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mAllFinishImg.setVisibility(View.VISIBLE);
                    }
                });
                mAllFinishImg.startAnimation(anim);
            }
        } else {
            // Some task unfinished: fade out only a showing badge, then set it GONE so a later
            // all-finished state can fade it in again.
            if (mAllFinishImg.getVisibility() == View.VISIBLE) {
                mAllFinishImg.setVisibility(View.VISIBLE);
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.1f);
                anim.setDuration(500);// 设置动画显示时间
                mAllFinishImg.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mAllFinishImg.setVisibility(View.GONE);
                    }
                });
            }
        }
        // The toggle shows only above the limit, e.g. 4 tasks show it, 3 do not.
        boolean isOverLimit = mTaskCounts > TASK_SHOW_CLOSE_LIMIT;
        if (isOverLimit) {
            mShowAllTaskOperText.setVisibility(View.VISIBLE);

        } else {
            mShowAllTaskOperText.setVisibility(View.GONE);
        }// 如果超过3个显示展开
        // Expanded shows every row, collapsed at most three; with 5 tasks expanded gives 5 × 54dp
        // and collapsed 3 × 54dp.
        if (isShowAll) {
            setShowAllText(isShowAll);
            lvTashHeight = mTaskItemHeight * mTaskCounts;
        } else {
            setShowAllText(isShowAll);
            if (isOverLimit) {
                lvTashHeight = mTaskItemHeight * TASK_SHOW_CLOSE_LIMIT;
            } else {
                lvTashHeight = mTaskItemHeight *  mTaskCounts;
            }
        }
        // On a data refresh (not a toggle tap) a fully finished list collapses to zero height and
        // the toggle shows even for three or fewer tasks, so the user can open it. That tap comes
        // through showAll with true and skips this, e.g. 2 finished tasks expand to 2 × 54dp.
        if((!isClickorAdd)&&mTaskCounts == mFinshCounts) {
            setShowAllText(false);
            lvTashHeight = mTaskItemHeight * 0;
            isShowAll = false;
            mShowAllTaskOperText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置显示全部文字
     */
    private void setShowAllText(boolean isShowAll){
        int resId;

        // Label and arrow describe the next action: expanded shows the close-list text and icon,
        // collapsed the open-list ones.
        if (isShowAll) {
            mShowAllTaskOperText.setText(R.string.home_task_closelist);
            resId = R.drawable.melrinia_home_task_close;
        } else {
            mShowAllTaskOperText.setText(R.string.home_task_openlist);

            resId = R.drawable.melrinia_home_task_expand;
        }
        // If loading or sizing the drawable throws, the text is still updated and the previous
        // icon stays.
        try{
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            mShowAllTaskOperText.setCompoundDrawables(null, null, drawable, null);
        }catch (Exception ex){

        }
    }

    /**
     * 设置事件监听
     * @param listener 任务事件监听
     */
    public void setOnTaskEventListener(OnTaskEventListener listener){
        this.listener = listener;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this view; steps from the showAll thread are applied there. Messages with another
     * code or an older generation are ignored.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==UPDATE_TASK_DATA && msg.arg2 == heightGeneration){
                ViewGroup.LayoutParams params   = mTaskList.getLayoutParams();
                params.height = msg.arg1;
                mTaskList.setLayoutParams(params);
            }
        }
    };
    /**
     * Flips the mode, recomputes the target height and animates from the old one. generation and
     * targetHeight are captured after reSetTaskHeight so every step carries the current
     * generation.
     */
    private void showAll(){
        int lasTaskHeight = lvTashHeight;
        isShowAll = !isShowAll;
        reSetTaskHeight(true);
        final int generation = heightGeneration;
        final int targetHeight = lvTashHeight;
        // Same height in both modes, e.g. three or fewer unfinished-mixed tasks, leaves nothing to
        // animate.
        if(lasTaskHeight==lvTashHeight){
            return;
        }
        // The thread posts every 2px step at once with no delay, and mHandler applies them in
        // order. Each step is clamped so the last lands on the target, e.g. growing from 100 to
        // 105 sends 100, 102, 104, 105.
        new Thread(){
            @Override
            public void run() {
                Message.obtain();
                if (lasTaskHeight < targetHeight) {
                    for (int i = lasTaskHeight; i < targetHeight + 2; i = i + 2) {
                        try {
                            Message msgx = Message.obtain();
                            msgx.what = UPDATE_TASK_DATA;
                            msgx.arg1 = Math.min(i, targetHeight);
                            msgx.arg2 = generation;
                            mHandler.sendMessage(msgx);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Shrinking mirrors this, e.g. 106 to 100 sends 106, 104, 102, 100.
                    for (int i = lasTaskHeight; i > targetHeight - 2; i = i - 2) {
                        try {
                            Message msgx = Message.obtain();
                            msgx.what = UPDATE_TASK_DATA;
                            msgx.arg1 = Math.max(i, targetHeight);
                            msgx.arg2 = generation;
                            mHandler.sendMessage(msgx);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Binds each task to a row with a status icon, title, time and close button, reading the list
     * it was given directly; item ids are just positions.
     */
    public class NewTaskAdapter extends BaseAdapter {

        private List<DateMyTasksModel> adapterTasksOrderby;

        /**
         * Child views kept in the row's tag so recycled rows skip findViewById.
         */
        class MyTasksViewholder{
            ImageView mSelector;
            TextView mTitle;
            TextView mTime;
            ImageView mClose;
        }

        public NewTaskAdapter(List<DateMyTasksModel> list){
                adapterTasksOrderby=list;
        }

        @Override
        public int getCount() {
            return adapterTasksOrderby.size();
        }

        @Override
        public Object getItem(int i) {
            return adapterTasksOrderby.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            final MyTasksViewholder mholder;
            View v;
            // A null convertView needs a new row; otherwise the holder comes from the recycled
            // row's tag.
            if(view==null){
                mholder = new MyTasksViewholder();
                v =  LayoutInflater.from(getContext()).inflate(R.layout.activity_date_mytasks, parent, false);
                mholder.mSelector = v.findViewById(R.id.home_task_select);
                mholder.mTitle = v.findViewById(R.id.home_task_title);
                mholder.mTime = v.findViewById(R.id.home_task_time);
                mholder.mClose = v.findViewById(R.id.home_task_close);
                v.setTag(mholder);
            }else{
                v = view;
                mholder = (MyTasksViewholder) view.getTag();
            }

            final  DateMyTasksModel dateMyTasksModel = adapterTasksOrderby.get(i);

            // Close starts hidden on every bind because a recycled row may still show it; it is
            // shown below only for unfinished, not overdue system tasks.
            if (dateMyTasksModel.isSystemTask()) {
                mholder.mClose.setVisibility(View.GONE);
            }
            else {
                mholder.mClose.setVisibility(View.GONE);
            }
            // System tasks show no time.
            if (dateMyTasksModel.isSystemTask()) {
                mholder.mTime.setVisibility(View.GONE);//系统任务没有时间
            }
            else {
                mholder.mTime.setVisibility(View.VISIBLE);
            }
            // Title style: finished or overdue tasks use the finish style, other unfinished tasks
            // the system or common style.
            if (!dateMyTasksModel.isStateFinish()){
                mholder.mSelector.setImageResource(R.drawable.melrinia_date_mytask_item_icon_unfinsh);
                if (dateMyTasksModel.isOverDue()) {
                    TextViewCompat.setTextAppearance(mholder.mTitle,R.style.task_finish_content_style);
                } else {
                    if (dateMyTasksModel.isSystemTask()) {
                        TextViewCompat.setTextAppearance(mholder.mTitle,R.style.task_system_content_style);
                        mholder.mClose.setVisibility(View.VISIBLE);
                    }
                    else{
                        TextViewCompat.setTextAppearance(mholder.mTitle,R.style.task_common_content_style);
                    }
                }
            }
            else {
                mholder.mSelector.setImageResource(R.drawable.melrinia_date_mytask_item_icon_finsh);
                TextViewCompat.setTextAppearance(mholder.mTitle,R.style.task_finish_content_style);
            }

            mholder.mTitle.setText(dateMyTasksModel.title);
            mholder.mTime.setText(dateMyTasksModel.time_frame);


            // Captured by the click listeners below, which are set again on every bind so a
            // recycled row acts on its current task and position.
            ImageView tempIvStatIcon = mholder.mSelector;
            TextView tempTvTitle = mholder.mTitle;

            // Close acts only on system tasks: it closes the task for today and asks the listener
            // to refresh.
            mholder.mClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dateMyTasksModel.isSystemTask()){
                        dateMyTasksModel.closeToday();
                        if(null!= mHomeTaskListener){
                            mHomeTaskListener.setTaskUpdate();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Restyles the row to the opposite of its current state, then flips the model and
            // reports the task with its position.
            mholder.mSelector.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!dateMyTasksModel.isStateFinish()){
                        tempIvStatIcon.setImageResource(R.drawable.melrinia_date_mytask_item_icon_finsh);
                        TextViewCompat.setTextAppearance(tempTvTitle,R.style.task_finish_content_style);
                    } else {
                        tempIvStatIcon.setImageResource(R.drawable.melrinia_date_mytask_item_icon_unfinsh);
                        if (dateMyTasksModel.isOverDue()){
                            TextViewCompat.setTextAppearance(tempTvTitle,R.style.task_finish_content_style);
                        }else{
                            if (dateMyTasksModel.isSystemTask()) {
                                TextViewCompat.setTextAppearance(tempTvTitle,R.style.task_system_content_style);
                            }
                            else{
                                TextViewCompat.setTextAppearance(tempTvTitle,R.style.task_common_content_style);
                            }
                        }

                    }
                    // A task that reports finished gets "0", any other gets "1".
                    dateMyTasksModel.state = dateMyTasksModel.isStateFinish() ? "0":"1";
                    if(null!=mHomeTaskListener){
                        mHomeTaskListener.changeTasksStat(dateMyTasksModel,i);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Title and time taps both open the task detail through the listener.
            mholder.mTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null!=mHomeTaskListener){
                        mHomeTaskListener.showDetailTask(dateMyTasksModel);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            mholder.mTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null!=mHomeTaskListener){
                        mHomeTaskListener.showDetailTask(dateMyTasksModel);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            return v;
        }
    }

    /**
     * 任务状态变化动画
     * @param index 索引
     * @param state 状态
     */
    public void taskAnimation(final int index,String state){
        // Nothing to animate without rows. The slide distance is the first child's measured
        // height, not mTaskItemHeight.
        if (mTaskList == null || mTaskList.getChildCount() == 0)
            return;
        View firstCh = mTaskList.getChildAt(0);
        final int deltaY = firstCh.getHeight();

        // 当前可见的最后一个任务的索引
        final int taskCounts = myTasksOrderby.size()<=TASK_SHOW_CLOSE_LIMIT ? (myTasksOrderby.size()-1) : (isShowAll ? (myTasksOrderby.size() - 1) : TASK_SHOW_CLOSE_LIMIT-1);
        // taskCounts is the child index of the last visible row: size-1 when expanded or with at
        // most three tasks, else 2, e.g. 5 tasks collapsed give 2.
        AnimatorSet bouncer_next = new AnimatorSet();
        final List<ObjectAnimator> animators = new ArrayList<>();
        // When the changed row is not the last visible one, every row below it slides up one
        // row, each delayed by 100 ms per index (index 1 starts at 200 ms). Otherwise the rows
        // above slide down, nearest first.
        if (index != taskCounts) {
            for (int i = index + 1; i <= taskCounts; i++) {
                // Absent children are skipped, so fewer animators than rows may be built.
                View delView = mTaskList.getChildAt(i);
                if(null==delView){
                    continue;
                }
                ObjectAnimator  mAnimator   = ObjectAnimator.ofFloat(delView, "translationY", 0, -deltaY).setDuration(100);
                mAnimator.setInterpolator(new DecelerateInterpolator());
                mAnimator.setStartDelay(100*(i+1));
                animators.add(mAnimator);
            }
        } else {
            // Rows above are staggered by 100 ms each, nearest first: index-1 starts at 100 ms,
            // the next at 200 ms.
            int sequence = 1;
            for (int i = taskCounts-1; i >= 0; i--) {
                View delView = mTaskList.getChildAt(i);
                if(null==delView){
                    continue;
                }
                ObjectAnimator mAnimator = ObjectAnimator.ofFloat(delView, "translationY", 0, deltaY).setDuration(100);
                mAnimator.setInterpolator(new DecelerateInterpolator());
                mAnimator.setStartDelay(100*sequence);
                animators.add(mAnimator);
                sequence++;
            }
        }

        // The end listener is added only when follower rows exist; it re-measures the list, sets
        // the adapter again to rebuild rows at rest, and asks the listener to refresh.
        if (animators.size() > 0)
        {
            bouncer_next.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // false lets the list collapse to zero if every task is now finished.
                    reSetTaskHeight(false);
                    ViewGroup.LayoutParams params   = mTaskList.getLayoutParams();
                    params.height = lvTashHeight;
                    mTaskList.setLayoutParams(params);
                    mTaskList.setAdapter(newTasksAdapter);

                    if(null!= mHomeTaskListener){
                        mHomeTaskListener.setTaskUpdate();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }


        ObjectAnimator bouncer ;
        // "0" slides the changed row up one row, any other state slides it down; either way it
        // fades out over the same 300 ms after a 200 ms delay.
        if("0".equals(state)) {
            bouncer = ObjectAnimator.ofFloat(mTaskList.getChildAt(index), "translationY", 0, -deltaY).setDuration(300);
        }else{
            bouncer = ObjectAnimator.ofFloat(mTaskList.getChildAt(index), "translationY", 0, deltaY).setDuration(300);
        }
        bouncer.setStartDelay(200);

        bouncer.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator bouncer_back = ObjectAnimator.ofFloat(mTaskList.getChildAt(index), "alpha", 1.0f, 0).setDuration(300);
        bouncer_back.setStartDelay(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Followers start only after the changed row ends, so their delays add to its 500
                // ms; with no followers the list is re-measured and refreshed here instead.
                if (animators.size() < 1) {
                    reSetTaskHeight(false);
                    ViewGroup.LayoutParams params   = mTaskList.getLayoutParams();
                    params.height = lvTashHeight;
                    mTaskList.setLayoutParams(params);
                    mTaskList.setAdapter(newTasksAdapter);

                    if(null!= mHomeTaskListener){
                        mHomeTaskListener.setTaskUpdate();
                    }
                } else {
                    bouncer_next.playTogether(animators.toArray(new ObjectAnimator[animators.size()]));
                    bouncer_next.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(bouncer).with(bouncer_back);
        animatorSet.start();
    }


}
