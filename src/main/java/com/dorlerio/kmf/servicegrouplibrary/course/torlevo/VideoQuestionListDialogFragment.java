/*
 * Shows every question of a video as a list in a bottom dialog. Each row shows the question's
 * number and either a not-answered label or a correct or incorrect icon. The list arrives in the
 * arguments. The listener comes from newInstance or, when it is missing after recreation, from the
 * host in onCreate. Tapping an answered row sends its position and entity to the listener and
 * closes the dialog; tapping an unanswered row does nothing.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.torlevo;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.VideoInfoEntity.QuestionsBean;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.util.TorlevoScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频试题-列表
 */

public class VideoQuestionListDialogFragment extends DialogFragment {

    /**
     * May be null when neither newInstance nor the host supplied one. Taps on rows are then
     * ignored.
     */
    private OnQuestionListItemClickListener itemClickListener;
    /**
     * Read from the arguments. If it is null, the RecyclerView gets no adapter and the list stays
     * empty.
     */
    private List<QuestionsBean> mQuestionList;
    private ImageView ivClose;
    private RecyclerView rvQuestionList;
    private QuestionListAdapter mAdapter;

    /**
     * Takes an ArrayList because putSerializable needs a Serializable value.
     */
    public static VideoQuestionListDialogFragment newInstance(OnQuestionListItemClickListener clickListener,
                                                              ArrayList<QuestionsBean> mQuestionList) {
        VideoQuestionListDialogFragment fragment = new VideoQuestionListDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme_BottomDialog);
        Bundle args = new Bundle();
        args.putSerializable("questionlist", mQuestionList);
        fragment.setArguments(args);
        fragment.setOnQuestionListItemClickListener(clickListener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment is checked before the activity, so a fragment host wins when both
        // implement the interface.
        if (itemClickListener == null) {
            // After recreation the listener is gone; take it from the host when the host provides it.
            if (getParentFragment() instanceof OnQuestionListItemClickListener) {
                itemClickListener = (OnQuestionListItemClickListener) getParentFragment();
            } else if (getActivity() instanceof OnQuestionListItemClickListener) {
                itemClickListener = (OnQuestionListItemClickListener) getActivity();
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuestionList = (List<QuestionsBean>) bundle.getSerializable("questionlist");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置Dialog的宽高
        Window window = getDialog().getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Uses the same sizing as the question detail dialog: full width and 3/4 height in
        // portrait, 4/5 width and 9/10 height in landscape.
        if (TorlevoScreenUtils.isPortrait(getActivity())) {
            attributes.width = displaymetrics.widthPixels;
            attributes.height = displaymetrics.heightPixels * 3 / 4;
        } else {
            attributes.width = displaymetrics.widthPixels * 4 / 5;
            attributes.height = displaymetrics.heightPixels * 9 / 10;
        }
        // In landscape the window is narrower than the screen, so this keeps it centred
        // horizontally along the bottom edge.
        attributes.gravity = Gravity.CENTER | Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_question_list, container);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rvQuestionList = view.findViewById(R.id.rv_question_list);
        if (mQuestionList != null) {
            mAdapter = new QuestionListAdapter(mQuestionList);
            rvQuestionList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvQuestionList.setAdapter(mAdapter);
        }
        return view;
    }

    public void setOnQuestionListItemClickListener(OnQuestionListItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public interface OnQuestionListItemClickListener {
        void onQuestionListItemClick(int position, QuestionsBean entity);
    }

    /**
     * Acts only on answered questions that have a listener. The dialog is dismissed only after the
     * listener is notified, so with no listener it stays open.
     */
    private void handleItemClick(int position) {
        QuestionsBean entity = mQuestionList.get(position);
        if (entity.isIs_done()) {
            if (itemClickListener != null) {
                itemClickListener.onQuestionListItemClick(position, entity);
                dismiss();
            }
        }
    }


    class QuestionListAdapter extends BaseQuickAdapter<QuestionsBean, BaseViewHolder> {

        public QuestionListAdapter(@Nullable List<QuestionsBean> data) {
            super(R.layout.item_question_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionsBean item, final int position) {
            // The number is the item's index plus one, so the third entry shows 第3题. indexOf
            // compares with equals, so equal entries would all show the first one's number.
            helper.setText(R.id.tv_num, "第" + (mData.indexOf(item) + 1) + "题");
            // The done flag toggles tv_wait and iv_is_correct in opposite senses, so a row shows
            // either the waiting label or the result icon.
            helper.setGone(R.id.tv_wait, !item.isIs_done());
            helper.setText(R.id.tv_wait, "未作答");
            helper.setGone(R.id.tv_take_time, false);
            helper.setGone(R.id.iv_is_correct, item.isIs_done());
            // The icon is set whether or not the question is done, but it is only relevant when
            // iv_is_correct is shown.
            if (item.isCorrect()) {
                helper.setImageResource(R.id.iv_is_correct, R.mipmap.ic_true);
            } else {
                helper.setImageResource(R.id.iv_is_correct, R.mipmap.ic_false);
            }

            // The listener is set again on each bind and captures the position used to look up
            // mQuestionList.
            helper.getView(R.id.rl_parent).setOnClickListener(view -> {
                handleItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * This and the lifecycle overrides below only forward the fragment's state to the analytics
     * helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
