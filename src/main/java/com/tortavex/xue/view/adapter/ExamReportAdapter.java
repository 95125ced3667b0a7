/*
 * Shows an exam report as one flat list whose rows all come from mCardNumBeans: each entry's type
 * picks a summary header, a numbered answer-card cell, a section separator or a footer of exam
 * points. The header scans the same list to choose its label image and to show or hide the grading
 * tip, so it depends on the cells' states. Cells style themselves by answer state and report
 * clicks with their question index. The footer's click listener is read only when a footer holder
 * is created, so setOnExamCorePointClick must come before the list is first laid out.
 */
package com.tortavex.xue.view.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AdsUrl;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.AnswerCardStateType;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.ExamReportBean;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.view.custom.ExamCorePointView;
import com.tortavex.xue.view.listener.OnItemClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class ExamReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter position is an index into this list, so header, separators and footer take positions
     * too; each entry's type decides the row kind (0 cell, 2 header, 3 footer, any other value
     * separator).
     */
    private ArrayList<AnswerCardNumBean> mCardNumBeans;
    private OnItemClick mOnItemClick;
    private ArrayList<ExamPointBean> mExamPointBeans;
    private AdsUrl mAdsUrl;
    private int mType;

    /**
     * examReportBean must be non-null because its book list is read here, and the header bind
     * later reads its info fields.
     */
    public ExamReportAdapter(ArrayList<AnswerCardNumBean> cardNumBeans, ExamReportBean examReportBean, int type) {
        mCardNumBeans = cardNumBeans;
        mExamPointBeans = examReportBean.book;
        mExamReportBean = examReportBean;
        mType = type;
    }

    /**
     * Only stores the value and does not notify the adapter, so the footer shows a new ad only
     * when it is next bound.
     */
    public void setAdsUrl(AdsUrl adsUrl) {
        mAdsUrl = adsUrl;
    }

    /**
     * These view-type codes differ from the entry type codes: entry type 0 maps to ITEM (1), 2 to
     * HEAD (2), 3 to FOOTER (3), and any other type to SEP (0).
     */
    final int ITEM_VIEW_TYPE_SEP = 0;
    final int ITEM_VIEW_TYPE_ITEM = 1;
    final int ITEM_VIEW_TYPE_HEAD = 2;
    final int ITEM_VIEW_TYPE_FOOTER = 3;
    private ExamReportBean mExamReportBean;
    /**
     * Handed to ExamCorePointView inside the FootViewHolder constructor; changing it later does
     * not reach a footer that already exists.
     */
    private ExamCorePointView.OnExamCorePointClick mOnExamCorePointClick;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_answercard_item, parent, false);
            NormalViewHolder holder = new NormalViewHolder(view);
            return holder;
        } else if (viewType == ITEM_VIEW_TYPE_SEP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_answercard_sep, parent, false);
            SepViewHolder holder = new SepViewHolder(view);
            return holder;
        } else if (viewType == ITEM_VIEW_TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_examreport_top, parent, false);
            HeadViewHolder holder = new HeadViewHolder(view);
            return holder;
        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            // The footer view is built in code rather than inflated, and FootViewHolder relies on
            // receiving an ExamCorePointView.
            return new FootViewHolder(new ExamCorePointView(parent.getContext()));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder viewHolder = (NormalViewHolder) holder;
            // Night mode is checked on every bind, so a theme switch shows after the next rebind;
            // setState below then replaces this text color for each state it handles.
            if (SettingManager.getInstance().isNightModel()) {
                viewHolder.mNum.setTextColor(Color.parseColor("#88ffffff"));
            } else {
                viewHolder.mNum.setTextColor(Color.parseColor("#333333"));
            }
            viewHolder.mNum.setText("" + mCardNumBeans.get(position).index);
            // The question index is kept apart from the adapter position because header and
            // separator rows shift positions; the click listener reports this value.
            viewHolder.mIndex = mCardNumBeans.get(position).index;
            // The cell's content must be an AnswerCardStateType for this cast and the switch in
            // setState.
            setState(viewHolder.mNum, (AnswerCardStateType) mCardNumBeans.get(position).content);
        } else if (holder instanceof SepViewHolder) {
            SepViewHolder viewHolder = (SepViewHolder) holder;
            if (SettingManager.getInstance().isNightModel()) {
                viewHolder.mTitle.setTextColor(ContextCompat.getColor(viewHolder.mLine.getContext(), R.color.white_88ffffff));
                viewHolder.mLine.setBackgroundResource(R.color.white_1Affffff);
            } else {
                viewHolder.mTitle.setTextColor(ContextCompat.getColor(viewHolder.mLine.getContext(), R.color.gray_333333));
                viewHolder.mLine.setBackgroundResource(R.color.gray_e5e5e5);
            }
            viewHolder.mTitle.setText(mCardNumBeans.get(position).title);
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder viewHolder = (HeadViewHolder) holder;
            // This typeid swaps participant count and rank for total and correct question counts;
            // both lines are filled in either case.
            if (mExamReportBean.info.typeid == 16) {
                viewHolder.mMyRate.setText(String.format("总题目数%1$s", mExamReportBean.info.qnums));
                viewHolder.mMyRank.setText(String.format("正确题目数%1$s", mExamReportBean.info.rqnums));
            } else {
                viewHolder.mMyRate.setText(String.format("做题人数%1$s人", mExamReportBean.info.utotal));
                viewHolder.mMyRank.setText(String.format("排名第%1$s名", String.valueOf(mExamReportBean.info.rank)));
            }
            // Any UNCORRECT or CORRECTED entry switches the label image; for example, one
            // CORRECTED entry and no UNCORRECT entry gives tip5 here, while the tip below stays
            // hidden.
            boolean hasCorrect = false;
            if (mCardNumBeans != null) {
                for (AnswerCardNumBean item : mCardNumBeans) {
                    if ((AnswerCardStateType) item.content == AnswerCardStateType.UNCORRECT
                            || (AnswerCardStateType) item.content == AnswerCardStateType.CORRECTED) {
                        hasCorrect = true;
                        break;
                    }
                }
            }
            viewHolder.mIvLable.setImageResource(hasCorrect ? R.mipmap.xuetang_exam_report_label_tip5 : R.mipmap.xuetang_exam_report_label_tip);
            //批改提示
            boolean isUncorrect = false;
            // A separate scan that counts only UNCORRECT, so the tip appears only while some
            // answer is still waiting to be graded.
            if (mCardNumBeans != null) {
                for (AnswerCardNumBean item : mCardNumBeans) {
                    if ((AnswerCardStateType) item.content == AnswerCardStateType.UNCORRECT) {
                        isUncorrect = true;
                        break;
                    }
                }
            }
            viewHolder.mUnCorrectTip.setVisibility(isUncorrect ? View.VISIBLE : View.GONE);
            // The rate replaces the score only when the score is zero or negative and a rate is
            // present; a score of 0 with an empty rate shows "0" under the score title.
            if (mExamReportBean.info.score <= 0 && !TextUtils.isEmpty(mExamReportBean.info.rate)) {
                viewHolder.mMyScoreTitle.setText(R.string.bangxue_examreport_rank);
                // For example, rate "85%" gives index 2, so only the "%" character (chars 2 to 3)
                // gets the 16sp size, and the digits keep the layout's size.
                int indexOfPercent = mExamReportBean.info.rate.indexOf("%");
                if (indexOfPercent == -1) {
                    viewHolder.mMyScore.setText(mExamReportBean.info.rate);
                } else {
                    String rateStr = mExamReportBean.info.rate;
                    SpannableString spannableString = new SpannableString(rateStr);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(CommonUtils.sp2px(16f, XAppContext.getInstance().getContext()));
                    spannableString.setSpan(absoluteSizeSpan, indexOfPercent, indexOfPercent + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.mMyScore.setText(spannableString);
                }
            } else {
                viewHolder.mMyScoreTitle.setText(R.string.bangxue_examreport_score);
                viewHolder.mMyScore.setText(String.valueOf(mExamReportBean.info.score));
            }

            // Every themed view is set in both branches so a recycled header does not keep colors
            // from the other mode.
            if (SettingManager.getInstance().isNightModel()) {//夜间模式
                viewHolder.mContainer.setBackgroundResource(R.color.black_191a1e);
                viewHolder.mRlContainer.setBackgroundResource(R.color.blue_3495E8_translucence);
                viewHolder.mLableLine.setBackgroundResource(R.color.white_1Affffff);
                viewHolder.mLine.setBackgroundResource(R.color.white_1Affffff);
                viewHolder.mContent.setBackgroundResource(R.color.black_1d1f23);
                viewHolder.mLLLable.setBackgroundResource(R.color.black_1d1f23);
                viewHolder.mLable.setTextColor(Color.parseColor("#b2ffffff"));
            } else {
                viewHolder.mContainer.setBackgroundResource(R.color.gray_eeeeee);
                viewHolder.mRlContainer.setBackgroundResource(R.color.blue_3495E8);
                viewHolder.mLableLine.setBackgroundResource(R.color.gray_e5e5e5);
                viewHolder.mLine.setBackgroundResource(R.color.gray_e5e5e5);
                viewHolder.mContent.setBackgroundResource(R.color.white_ffffff);
                viewHolder.mLLLable.setBackgroundResource(R.color.white_ffffff);
                viewHolder.mLable.setTextColor(Color.parseColor("#888888"));
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            // The footer refreshes data, theme and ad image on each bind, so a notify after
            // setAdsUrl updates the ad.
            viewHolder.mExamCorePointView.setData(mExamPointBeans, 0);
            viewHolder.mExamCorePointView.changeTheme();
            viewHolder.mExamCorePointView.setAdImage(mAdsUrl);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the same type field that isSep and the header scan rely on; see the mapping noted
        // at the view-type constants.
        if (mCardNumBeans.get(position).type == 0) {
            return ITEM_VIEW_TYPE_ITEM;
        } else if (mCardNumBeans.get(position).type == 2) {
            return ITEM_VIEW_TYPE_HEAD;
        } else if (mCardNumBeans.get(position).type == 3) {
            return ITEM_VIEW_TYPE_FOOTER;
        }
        return ITEM_VIEW_TYPE_SEP;
    }

    @Override
    public int getItemCount() {
        // The count includes header, separator and footer entries, not only question cells.
        return mCardNumBeans.size();
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView mNum;
        private int mIndex;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mNum = itemView.findViewById(R.id.tv_answercarditem_num);
            // The listener is attached once per holder and reads mIndex at click time, so it
            // always uses the index from the latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the click is dropped, but the analytics call below still
                    // runs.
                    if (mOnItemClick != null) {
                        mOnItemClick.onClick(mIndex);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    class SepViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private View mLine;

        public SepViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_answercard_sep);
            mLine = itemView.findViewById(R.id.v_answercard_sep);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        public ExamCorePointView mExamCorePointView;

        public FootViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder builds footer holders only around an
            // ExamCorePointView.
            mExamCorePointView = (ExamCorePointView) itemView;
            mExamCorePointView.setOnExamCorePointClick(mOnExamCorePointClick);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        private TextView mMyScoreTitle;
        public TextView mMyScore;
        public TextView mMyRate;
        public TextView mMyRank;
        public TextView mLable;
        public View mContainer;
        public View mRlContainer;
        public View mLine;
        public View mLableLine;
        public View mContent;
        public View mLLLable;
        public ImageView mIvLable;
        public TextView mUnCorrectTip;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mMyScoreTitle = itemView.findViewById(R.id.tv_exam_report_myscore_title);
            mMyScore = itemView.findViewById(R.id.tv_exam_report_myscore);
            mMyRate = itemView.findViewById(R.id.tv_exam_report_myrate);
            mMyRank = itemView.findViewById(R.id.tv_exam_report_myrank);
            mLable = itemView.findViewById(R.id.tv_exam_report_label);
            mContainer = itemView.findViewById(R.id.container);
            mRlContainer = itemView.findViewById(R.id.rl_exam_report_myscorelayout);
            mLine = itemView.findViewById(R.id.v_exam_report_myscorelayout);
            mLableLine = itemView.findViewById(R.id.v_exam_report_label);
            mContent = itemView.findViewById(R.id.fl_exam_report_index);
            mLLLable = itemView.findViewById(R.id.ll_exam_report_label);
            mIvLable = itemView.findViewById(R.id.iv_report_label);
            mUnCorrectTip = itemView.findViewById(R.id.tv_exam_report_uncorrect_tip);
        }
    }

    /**
     * Sets background and text color together for each state; for a state not matched here the
     * recycled view keeps whatever style it had before.
     */
    private void setState(TextView textView, AnswerCardStateType stateType) {
        switch (stateType) {
            case COMPLETE:
                textView.setBackgroundResource(R.drawable.selector_answercard_numstate_complete);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case UNCOMPLETE:
                textView.setBackgroundResource(R.drawable.selector_answercard_numstate_uncomplete);
                textView.setTextColor(Color.parseColor("#999999"));
                break;
            case RIGHT:
                textView.setBackgroundResource(R.drawable.selector_answercard_numstate_right);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case WRONG:
                textView.setBackgroundResource(R.drawable.selector_answercard_numstate_wrong);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case UNCORRECT:
                textView.setBackgroundResource(R.drawable.shape_answercard_state_uncorrect);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case CORRECTED:
                textView.setBackgroundResource(R.drawable.shape_answercard_state_corrected);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    /**
     * Returns true for separator (1), header (2) and footer (3) entries and false for question
     * cells (0).
     */
    public boolean isSep(int position) {
        return mCardNumBeans.get(position).type == 1 || mCardNumBeans.get(position).type == 2
                || mCardNumBeans.get(position).type == 3;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public void setOnExamCorePointClick(ExamCorePointView.OnExamCorePointClick onExamCorePointClick) {
        mOnExamCorePointClick = onExamCorePointClick;
    }
}
