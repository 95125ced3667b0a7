/*
 * Shows a date's task list with a finished/total counter, an all-finished badge and a toggle that
 * grows or shrinks the list by one row height per task. setTasks must run first: it stores the
 * list, counts tasks, builds the adapter and sizes the list through updateAllFinishState.
 * updateAllFinishState recomputes listHeight and the expanded flag, which toggleExpanded and
 * animateTaskAt share. A toggle animates the height from a worker thread that posts step heights
 * to animHandler, and animGeneration lets a newer recomputation discard stale steps. Row clicks
 * flip a task's state in place and report to DateTasksListener; animateTaskAt slides the changed
 * row out and its neighbours over, then recomputes the height, rebinds the adapter and asks for a
 * reload.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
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

import com.garrora.melrinia.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garrora.melrinia.bean.DateMyTasksModel;
import com.garrora.melrinia.iInterface.DateTasksListener;
import com.garrora.melrinia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor inflates the same layout, so the view works from XML or code; data and
 * listeners arrive only through the setters.
 */
public class DateTaskLayout extends RelativeLayout {

    private ListView taskListView;
    private TextView taskNumText;
    private ImageView allFinishImage;
    private TextView showAllText;

    // 是否展开任务列表
    private boolean expanded;

    /**
     * Target list height in pixels: rowHeight times the shown row count, or zero when every task
     * is finished and the list is collapsed. updateAllFinishState sets it, and it is applied to
     * the ListView either at once or through the step animation.
     */
    int listHeight = 0;
    /**
     * Raised on the main thread each time listHeight is recomputed; height messages carrying an
     * older value are ignored.
     */
    int animGeneration = 0;
    private AppUtils animHelper = new AppUtils();

    //向上展开的高度拆分值
    final int animStep = 2;
    /**
     * Runs on the Looper of the thread that constructs the view. Message 2 sets the list height to
     * arg1 only when arg2 equals the current animGeneration, so steps from a superseded toggle are
     * dropped instead of fighting the newer height.
     */
    Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (msg.arg2 != animGeneration) {
                        break;
                    }
                    ViewGroup.LayoutParams lp = taskListView.getLayoutParams();
                    lp.height = msg.arg1;
                    taskListView.setLayoutParams(lp);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Same list instance the adapter reads, so state changes made by row clicks are seen by
     * countTasks.
     */
    private List<DateMyTasksModel> tasks;
    private TaskListAdapter listAdapter;
    private OnTaskEventListener eventListener;
    /**
     * taskCount, unfinishedCount and finishedCount are recomputed together by countTasks;
     * finishedCount plus unfinishedCount always equals taskCount.
     */
    private int taskCount=0;

    private int unfinishedCount = 0;

    private int finishedCount = 0;

    /**
     * 折叠的时候，展示的任务条数
     */
    private final int collapsedCount = 3;


    public DateTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public DateTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DateTaskLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Height of one row in pixels (54dp), fixed in initViews; every list height is a multiple of
     * it.
     */
    private int rowHeight = 0;

    /**
     * 刷新时，设置监听
     */
    private DateTasksListener homeTaskListener;


    /**
     * Receives row checks, row selections and reload requests; each call is skipped while this is
     * null.
     */
    public void setmHomeTaskListener(DateTasksListener mHomeTasksListener) {
        this.homeTaskListener = mHomeTasksListener;
    }

    private void initViews() {
        // The inflated layout is attached to this view, so root is this and later findViewById
        // calls on either see the same children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_date_task_layout, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        taskListView = (ListView) root.findViewById(R.id.task_info_tasklist);
        taskNumText = (TextView) root.findViewById(R.id.task_info_tasknum);
        showAllText = (TextView) root.findViewById(R.id.task_info_showall_text);
        allFinishImage = (ImageView) root.findViewById(R.id.task_info_allfinish);
        // Starts expanded, so the first setTasks sizes the list for all rows unless every task is
        // already finished.
        expanded = true;

        // 设置 列高度，方便展开折叠计算
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 计算任务总数、完成数、未完成数
     */
    private void countTasks() {
        // Reset first so that a null list yields zero for all three counts.
        taskCount = 0;
        finishedCount = 0;
        unfinishedCount = 0;
        if (tasks != null) {
            taskCount = tasks.size();
            for (DateMyTasksModel task : tasks) {
                if (task.isStateFinish()) {
                    finishedCount++;
                } else {
                    unfinishedCount++;
                }
            }
        }
    }

    /**
     * 设置所有的任务列表
     */
    public void setTasks(List<DateMyTasksModel> allTasks) {
        tasks = allTasks;
        countTasks();
        // Finished over total, e.g. 2 of 5 done gives (2/5).
        String taskCountStr = String.format("(%1$s/%2$s)", finishedCount, taskCount);
        taskNumText.setText(taskCountStr);
        allFinishImage.setVisibility(View.GONE);
        // An empty list hides the list, toggle and counter; updateAllFinishState does not run, so
        // listHeight keeps its previous value.
        if (taskCount == 0) {
            taskListView.setVisibility(View.GONE);
            showAllText.setVisibility(GONE);
            taskNumText.setText("");
        } else {
            taskListView.setVisibility(View.VISIBLE);
            showAllText.setVisibility(View.VISIBLE);
            // A new adapter on every call, sharing the caller's list rather than copying it.
            listAdapter = new TaskListAdapter(allTasks);
            taskListView.setAdapter(listAdapter);
            // With animation false, a fully finished list collapses to zero height and expanded
            // becomes false.
            updateAllFinishState(false);
            // Applied directly here, without the step animation.
            ViewGroup.LayoutParams lp = taskListView.getLayoutParams();
            lp.height = listHeight;
            taskListView.setLayoutParams(lp);
        }
        // Re-run on each call; setOnClickListener replaces the previous listener, so listeners
        // never stack.
        bindListeners();
    }

    private void bindListeners() {
        showAllText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });

        findViewById(R.id.ivAddTask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onAddTaskClick();
                }
            }
        });
    }

    /**
     * 检查是否完成所有任务
     *
     * @param animation 为 false 时，若任务全部完成则收起列表
     */
    private void updateAllFinishState(boolean animation) {
        // Counts again because row clicks change task state after setTasks.
        countTasks();
        // Invalidates height steps still queued from an earlier toggle.
        animGeneration++;
        // 更新所有任务已完成标志
        if (taskCount == finishedCount) {
            // Because of the GONE check the fade-in starts once: the badge is INVISIBLE while it
            // runs and VISIBLE after, so neither branch restarts it.
            if (allFinishImage.getVisibility() == View.GONE) {
                allFinishImage.setVisibility(View.INVISIBLE);
                AlphaAnimation ailAnimation = new AlphaAnimation(0.1f, 1f);
                ailAnimation.setDuration(500);
                ailAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        allFinishImage.setVisibility(View.VISIBLE);
                    }
                });
                allFinishImage.startAnimation(ailAnimation);

            }

        } else {
            // Only a fully shown badge fades out; it stays VISIBLE during the fade and becomes
            // GONE when the fade ends.
            if (allFinishImage.getVisibility() == View.VISIBLE) {
                allFinishImage.setVisibility(View.VISIBLE);
                AlphaAnimation alAnimation = new AlphaAnimation(1f, 0.1f);
                alAnimation.setDuration(500);
                allFinishImage.startAnimation(alAnimation);
                alAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        allFinishImage.setVisibility(View.GONE);
                    }
                });

            }
        }

        // 更新“显示全部”区域
        boolean hasMask = (taskCount > 3);
        // The toggle shows only when there are more tasks than the collapsed list shows.
        showAllText.setVisibility(hasMask ? View.VISIBLE : View.GONE);

        //根据展开与闭合情况，动态调整高度
        if (expanded) {
            setShowAllText(expanded);
            listHeight = rowHeight * taskCount;
        } else {
            setShowAllText(expanded);
            listHeight = hasMask ? rowHeight * collapsedCount : rowHeight * taskCount;
        }
        // Only non-interactive refreshes force the collapse, so a user toggle (animation true) can
        // still expand a fully finished list. The toggle is shown even for three or fewer tasks so
        // that the zero-height list can be reopened.
        if (!animation && taskCount == finishedCount) {
            //如果任务全部完成，收起列表
            setShowAllText(false);
            listHeight = rowHeight * 0;
            expanded = false;
            showAllText.setVisibility(VISIBLE);
        }
    }

    /**
     * Switches the label and the right-hand arrow between the close and open forms.
     */
    private void setShowAllText(boolean isExpand) {
        int imageId;
        if (isExpand) {
            showAllText.setText(R.string.home_task_closelist);
            imageId = R.drawable.melrinia_home_task_close;
        } else {
            showAllText.setText(R.string.home_task_openlist);
            imageId = R.drawable.melrinia_home_task_expand;
        }
        try {
            Drawable drawable = ContextCompat.getDrawable(getContext(), imageId);
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // minimum size first. Any failure is swallowed, leaving the new text without an icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            showAllText.setCompoundDrawables(null, null, drawable, null);
        } catch (Exception e) {
        }
    }

    public void setOnTaskEventListener(OnTaskEventListener onTaskEventListener) {
        this.eventListener = onTaskEventListener;
    }

    /**
     * 折叠展开调用
     */
    private void toggleExpanded() {
        // Height before the flip; the animation starts here.
        final int previousHeight = listHeight;
        expanded = !expanded;
        // Recomputes listHeight for the new state; bumping animGeneration here cancels the steps
        // of a toggle still in progress.
        updateAllFinishState(true);
        // Read on the calling thread, so the worker tags its messages with this toggle's
        // generation.
        final int generation = animGeneration;
        final int targetHeight = listHeight;

        //折叠展开动画
        if (previousHeight != listHeight) {
            // The worker only produces messages, sent back to back without delay; the height
            // itself changes in animHandler.
            new Thread() {
                public void run() {
                    Message message = Message.obtain();
                    if (previousHeight < targetHeight) {//扩展
                        // The loop runs one step past the target and clamps, so the last message
                        // is exactly targetHeight: from 0 to 11 it sends 0, 2, …, 10, then 12
                        // clamped to 11.
                        for (int i = previousHeight; i < targetHeight + animStep; i = i + animStep) {
                            try {
                                message = Message.obtain();
                                message.what = 2;
                                message.arg1 = Math.min(i, targetHeight);
                                message.arg2 = generation;
                                animHandler.sendMessage(message);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {//收缩
                        // Mirror of the expanding loop: from 11 down to 0 it sends 11, 9, …, 1,
                        // then -1 clamped to 0.
                        for (int i = previousHeight; i > targetHeight - animStep; i = i - animStep) {
                            try {
                                message = Message.obtain();
                                message.what = 2;
                                message.arg1 = Math.max(i, targetHeight);
                                message.arg2 = generation;
                                animHandler.sendMessage(message);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }.start();

        }
    }


    /**
     * 当前任务状态更新
     */
    public void animateTaskAt(final int index, String state) {
        // Works on the laid-out child views, so nothing happens while there are none.
        if (taskListView == null || taskListView.getChildCount() == 0) {
            return;
        }

        // The first child's height is the distance the rows slide.
        int itemHeight = taskListView.getChildAt(0).getHeight();
        final AnimatorSet itemAnimSet = new AnimatorSet();
        final List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();

        // endIndex is the child index of the last shown row: the last task when all tasks fit or
        // the list is expanded, otherwise 2 (the third row). Example: 5 tasks give 2 collapsed and
        // 4 expanded.
        int endIndex;
        if (tasks.size() <= collapsedCount) {//小于或者等于3个条目时直接刷新
            endIndex = tasks.size() - 1;
        } else {
            if (expanded) {
                //当前状态是扩展状态
                //刷新全部
                endIndex = tasks.size() - 1;
            } else {
                endIndex = 2;
            }
        }

        // 动画结束后统一更新其它未动对象的位置
        if (index != endIndex) {
            // Rows below the changed one slide up one row, starting 100ms apart: index 0 with
            // endIndex 2 starts row 1 after 200ms and row 2 after 300ms.
            for (int i = index + 1; i <= endIndex; i++) {
                View child = taskListView.getChildAt(i);
                if (child != null) {
                    ObjectAnimator transAnim1 = ObjectAnimator.ofFloat(child, "translationY", new float[]{0, -itemHeight})
                            .setDuration(100L);
                    transAnim1.setInterpolator(new DecelerateInterpolator());
                    transAnim1.setStartDelay((i + 1) * 100);
                    animators.add(transAnim1);
                }
            }
        } else {
            // 只有实际存在的条目才增加延迟步数
            for (int i = endIndex - 1, delayStep = 1; i >= 0; i--) {
                // When the last shown row changed, the rows above it slide down instead. delayStep
                // counts only rows that exist, so the nearest starts after 100ms and the next
                // after 200ms.
                View child = taskListView.getChildAt(i);
                if (child != null) {
                    ObjectAnimator transAnim1 = ObjectAnimator.ofFloat(child, "translationY", new float[]{0, itemHeight})
                            .setDuration(100L);
                    transAnim1.setInterpolator(new DecelerateInterpolator());
                    transAnim1.setStartDelay(delayStep * 100);
                    delayStep++;
                    animators.add(transAnim1);
                }
            }
        }
        // The refresh listener goes on the neighbour set only when it has animators; otherwise
        // finalSet's end handler refreshes, so the refresh runs once either way.
        if (animators.size() > 0) {
            itemAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Recomputes with animation false (collapsing if all are done), applies the
                    // height at once, rebinds the adapter so rows are redrawn from the model, then
                    // requests a reload.
                    updateAllFinishState(false);
                    ViewGroup.LayoutParams lp = taskListView.getLayoutParams();
                    lp.height = listHeight;
                    taskListView.setLayoutParams(lp);
                    taskListView.setAdapter(listAdapter);
                    if (homeTaskListener != null) {
                        homeTaskListener.onLoadTasks();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }

        ObjectAnimator disappearAnimator = null;
        // State "0" slides the changed row up; any other value, null included, slides it down.
        // Either way it also fades out over the same 300ms after a 200ms delay.
        if ("0".equals(state)) {
            disappearAnimator = ObjectAnimator.ofFloat(taskListView.getChildAt(index), "translationY", new float[]{0, -itemHeight}).setDuration(300L);
        } else {
            disappearAnimator = ObjectAnimator.ofFloat(taskListView.getChildAt(index), "translationY", new float[]{0, itemHeight}).setDuration(300L);
        }

        disappearAnimator.setStartDelay(200L);
        disappearAnimator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator selectedAlphaAnim = ObjectAnimator.ofFloat(taskListView.getChildAt(index), "alpha", new float[]{1, 0})
                .setDuration(300L);
        selectedAlphaAnim.setStartDelay(200L);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animators.size() < 1) {
                    updateAllFinishState(false);
                    ViewGroup.LayoutParams lp = taskListView.getLayoutParams();
                    lp.height = listHeight;
                    taskListView.setLayoutParams(lp);
                    taskListView.setAdapter(listAdapter);
                    if (homeTaskListener != null) {
                        homeTaskListener.onLoadTasks();
                    }
                } else {
                    // Neighbours start only after the changed row has finished its move and fade.
                    itemAnimSet.playTogether(animators.toArray(new ObjectAnimator[animators.size()]));
                    itemAnimSet.start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        finalSet.play(disappearAnimator).with(selectedAlphaAnim);
        finalSet.start();

    }

    /**
     * 任务列表适配器
     */
    public class TaskListAdapter extends BaseAdapter {
        /**
         * Holds the list passed in, not a copy, so state changes made here show up in the layout's
         * counts.
         */
        private List<DateMyTasksModel> tasks;

        public TaskListAdapter(List<DateMyTasksModel> tasks) {
            this.tasks = tasks;
        }


        public int getCount() {

            return tasks.size();
        }

        public Object getItem(int position) {

            return tasks.get(position);
        }

        public long getItemId(int position) {

            // The position doubles as the id.
            return position;
        }

        class TaskViewHolder {
            ImageView icon;
            TextView title;
            TextView time;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            TaskViewHolder viewHolder;
            final DateMyTasksModel task;
            // Views are looked up once per inflated row and cached in its tag; recycled rows reuse
            // the holder.
            if (convertView == null) {
                viewHolder = new TaskViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_date_mytasks, parent, false);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.home_task_select);
                viewHolder.title = (TextView) convertView.findViewById(R.id.home_task_title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.home_task_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TaskViewHolder) convertView.getTag();
            }

            task = tasks.get(position);


            //已完成的任务
            if (task.isStateFinish() == false) {
                viewHolder.icon.setImageResource(R.drawable.melrinia_date_mytask_item_icon_unfinsh);

                if (task.isOverDue() == false) {
                    if (task.isSystemTask()) {
                        TextViewCompat.setTextAppearance(viewHolder.title, R.style.task_system_content_style);
                    } else {
                        TextViewCompat.setTextAppearance(viewHolder.title, R.style.task_common_content_style);
                    }
                } else {
                    TextViewCompat.setTextAppearance(viewHolder.title, R.style.task_finish_content_style);
                }
            } else {
                viewHolder.icon.setImageResource(R.drawable.melrinia_date_mytask_item_icon_finsh);
                TextViewCompat.setTextAppearance(viewHolder.title, R.style.task_finish_content_style);
            }
            viewHolder.title.setText(task.title);
            viewHolder.time.setText(task.time_frame);
            final ImageView icon = viewHolder.icon;
            final TextView titleView = viewHolder.title;
            // Set on every bind, so a recycled row acts on the task and position it now shows.
            viewHolder.icon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Visuals are switched from the state before the tap, and then the state
                    // string is flipped, so view and model agree afterwards.
                    if (task.isStateFinish() == false) {
                        icon.setImageResource(R.drawable.melrinia_date_mytask_item_icon_finsh);
                        TextViewCompat.setTextAppearance(titleView, R.style.task_finish_content_style);

                    } else {
                        icon.setImageResource(R.drawable.melrinia_date_mytask_item_icon_unfinsh);
                        if (task.isOverDue() == false) {
                            if (task.isSystemTask()) {
                                TextViewCompat.setTextAppearance(titleView, R.style.task_system_content_style);
                            } else {
                                TextViewCompat.setTextAppearance(titleView, R.style.task_common_content_style);
                            }
                        } else {
                            TextViewCompat.setTextAppearance(titleView, R.style.task_finish_content_style);
                        }

                    }
                    // The model is changed in place; the listener gets this same task object and
                    // its adapter position.
                    task.state = task.isStateFinish() ? "0" : "1";

                    if (homeTaskListener != null) {
                        homeTaskListener.onTaskChecked(task, position);
                    }

                }
            });
            //点击事件
            viewHolder.title.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (homeTaskListener != null) {
                        homeTaskListener.onTaskSelected(task);
                    }
                }
            });
            // The title and the time both open the task.
            viewHolder.time.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (homeTaskListener != null) {
                        homeTaskListener.onTaskSelected(task);
                    }
                }
            });

            return convertView;
        }
    }


    /**
     * 任务事件监听接口
     */
    public static interface OnTaskEventListener {
        /**
         * Only the add-task button reports through this interface; task events go through
         * DateTasksListener.
         */
        public void onAddTaskClick();
    }

}
