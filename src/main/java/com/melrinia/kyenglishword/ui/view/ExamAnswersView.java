/*
 * Renders the answer choices of one exam question as a ListView and judges a single-choice pick
 * against the correct index. initViewsDate casts the data to ExamTestItemAnswersModel, creates
 * checkMap and the adapter, picks single or multiple choice mode and installs the click handler.
 * Each tap records its state in checkMap, and the adapter reads those entries to check and colour
 * rows. In single mode the first judged tap locks the list, marks the tapped row right or wrong,
 * and after a delay reports the outcome through OnExamAnswerSelectedListener; multiple mode only
 * records choices.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.BaseDataProvider;
import com.melrinia.kyenglishword.model.ExamTestItemAnswersModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

/**
 * 考试试题的答案选项列表界面
 */
public class ExamAnswersView extends BaseCustomView {

    /** 数据对象 */
    private ExamTestItemAnswersModel itemModel;

    /////////////////////////////////////////组件初始化 start/////////////////////////////////////////

    public ExamAnswersView(Context context, BaseDataProvider model, OnExamAnswerSelectedListener answersSelectedListener) {
        super(context, model, false);
        listener = answersSelectedListener;
        beginInit();
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_exam_test_question_answers_layout, this);
        mAnswerList = (ListView) findViewById(R.id.exam_answer_list);
    }

    @Override
    public void initViewsDate() {
        itemModel = (ExamTestItemAnswersModel) mDataProvider;
        if (itemModel == null) {
            return;
        }
        isSingleModel = itemModel.isSingleModel;
        // checkMap must exist before the adapter is set, because getView reads it for every row;
        // it maps row index to checked state, and a missing key means unchecked.
        checkMap = new HashMap<>();
        mAdapter = new AnswerAdapter();
        mAnswerList.setAdapter(mAdapter);
        if (isSingleModel) {
            // 单选
            mAnswerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            // 多选
            mAnswerList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        // 设置列表点击事件
        mAnswerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The ListView has already applied the tap to its own checked state when this
                // runs, so isCheck is the row's new state.
                boolean isCheck = mAnswerList.isItemChecked(i);
                if (isSingleModel) {    // 单选时只处理一次答案选择，避免重复选择
                    if (isSingleHaveAnswer) {
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                        return;
                    }
                    // In single mode only the latest tap is kept, so clearing first leaves at most
                    // one entry, e.g. {3=true}.
                    checkMap.clear();
                }
                checkMap.put(i, isCheck);
                // Rebinding the rows makes getView repaint checks and backgrounds from checkMap.
                mAdapter.notifyDataSetChanged();
                // Without a correct position the choice is only recorded and nothing is judged.
                if (TextUtils.isEmpty(itemModel.right_posiiton)) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                    return;
                }
                String[] rightarray = itemModel.right_posiiton.split(",");
                if (rightarray == null || rightarray.length < 1) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                    return;
                }

                if (isSingleModel) {
                    // 单选
                    isSingleHaveAnswer = true;
                    int position = -1;
                    try {
                        // Only the first comma-separated value counts in single mode, e.g. "2,4"
                        // gives row 2.
                        position = Integer.parseInt(rightarray[0]);
                    } catch (Exception e) {
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                        return;
                    }
                    // 禁止触发点击动作，使得在答案选择后点击选项时，不会再进行勾选动作
                    mAnswerList.setClickable(false);
                    mAnswerList.setChoiceMode(ListView.CHOICE_MODE_NONE);
                    // 设置对错的图片显示
                    ViewHolder holder = null;
                    // The holder comes from the tapped row's view, so the right or wrong icon is
                    // set on that row only.
                    if (view != null && view.getTag() != null && view.getTag() instanceof ViewHolder) {
                        holder = (ViewHolder) view.getTag();
                    }
                    // The pick is right when the correct row is checked in checkMap; e.g. with
                    // correct "2", a tap on row 2 leaves {2=true} and is right, while a tap on row
                    // 1 leaves {1=true} and is wrong.
                    if (checkMap.get(position) != null && checkMap.get(position)) {
                        // 答案正确时的处理
                        if (holder != null) {
                            holder.mWrongImg.setImageResource(R.drawable.exam_test_right);
                            holder.mWrongImg.setVisibility(VISIBLE);
                        }
                        if (listener != null) {
                            // The callback waits 400 ms, so the icon is visible before the
                            // listener acts.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSelectedRight();
                                }
                            }, 400);
                        }
                    } else {
                        // 答案错误时的处理
                        if (holder != null) {
                            holder.mWrongImg.setImageResource(R.drawable.exam_test_wrong);
                            holder.mWrongImg.setVisibility(VISIBLE);
                        }
                        if (listener != null) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSelectedWrong();
                                }
                            }, 400);
                        }
                    }
                }
                // Every path out of this handler, early returns included, reports the click to the
                // analytics helper.
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }

    /////////////////////////////////////////组件初始化 end/////////////////////////////////////////

    class ViewHolder {
        /** 根布局 */
        public LinearLayout mRootLayout;
        /** 题目文字控件 */
        public CheckedTextView mCheckedTextView;
        /** 对错的显示控件 */
        public ImageView mWrongImg;
    }

    /** 是否为单选题目 */
    private boolean isSingleModel = true;
    /** 判断单选题是否已经选过答案了，如果有则禁止再选下一条 */
    private boolean isSingleHaveAnswer = false;
    private ListView mAnswerList;
    private HashMap<Integer, Boolean> checkMap;
    private AnswerAdapter mAdapter;
    private OnExamAnswerSelectedListener listener;

    /** a-f 六个选项的左边选择框，顺序必须一致 */
    private static final int[] AnswerItemLeftDrawable = new int[]{
            R.drawable.exam_test_answer_a_selector,
            R.drawable.exam_test_answer_b_selector,
            R.drawable.exam_test_answer_c_selector,
            R.drawable.exam_test_answer_d_selector,
            R.drawable.exam_test_answer_e_selector,
            R.drawable.exam_test_answer_f_selector
    };

    /* 外部调用的监听接口 */
    public interface OnExamAnswerSelectedListener {
        void onSelectedRight();

        void onSelectedWrong();
    }

    /**
     * 列表适配器
     */
    class AnswerAdapter extends BaseAdapter {

        /**
         * 获取数量
         *
         * @see BaseAdapter#getCount()
         */
        @Override
        public int getCount() {
            // Relies on content being non-null; the adapter is only created after itemModel passed
            // its null check.
            return itemModel.content.size();
        }

        /**
         * 获取某一位置的数据
         *
         * @see BaseAdapter#getItem(int)
         */
        @Override
        public CharSequence getItem(int position) {
            return itemModel.content.get(position);
        }

        /**
         * 获取唯一标识
         *
         * @see BaseAdapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 获取每一项的样式
         *
         * @see BaseAdapter#getView(int, View, ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // A new row is inflated with a null parent and its holder stored as the tag; recycled
            // rows reuse the tag read just below.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_exam_anster_item_layout, null);
                holder = new ViewHolder();
                holder.mRootLayout = (LinearLayout) view.findViewById(R.id.exam_answer_item_rootlayout);
                holder.mCheckedTextView = (CheckedTextView) view.findViewById(R.id.exam_answer_item_checktextview);
                holder.mWrongImg = (ImageView) view.findViewById(R.id.exam_answer_item_wrongimg);
                view.setTag(holder);
            }

            holder = (ViewHolder) view.getTag();
            holder.mCheckedTextView.setText(getItem(position));
            // The bounds check keeps positions beyond six answers from indexing past the drawable
            // array.
            if (position < AnswerItemLeftDrawable.length && position >= 0) {
                // 设置单选/多选的左侧图片
                holder.mCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(AnswerItemLeftDrawable[position], 0, 0, 0);
            }
            // 根据选择状态设置选项的背景颜色
            if (checkMap.get(position) != null && checkMap.get(position)) {
                holder.mCheckedTextView.setChecked(true);
                holder.mRootLayout.setBackgroundResource(R.color.common_app_background_color);
            } else {
                holder.mCheckedTextView.setChecked(false);
                holder.mRootLayout.setBackgroundResource(R.color.white);
            }

            return view;
        }
    }
}
