/*
 * Shows one question in a bottom dialog and lets the user pick one option and submit it, or review
 * an answered question. onCreate reads the question and its number from the arguments. onStart
 * sizes the window, and onCreateView builds the views and calls initView. initView draws one of
 * two modes, chosen by the entity's done flag. Tapping an option marks one ChooseBean as checked.
 * Submit marks the entity done, works out whether it is correct, redraws the dialog and reports
 * the choice through OnQuestionListener. The host pushes countdown text through setCountDown and
 * ends the question through showTimeout.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.torlevo;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.VideoInfoEntity.QuestionsBean;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.util.TorlevoScreenUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.DisplayUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题列表-试题详情
 */

public class VideoQuestionDetailsDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnQuestionListener mListener;
    /**
     * True only between onResume and onPause, so setCountDown ignores ticks while the dialog is
     * not in the foreground.
     */
    private boolean isShow = false;//是否显示
    private DialogInterface.OnDismissListener mDismissListener;

    /**
     * Shown in the title exactly as it was passed to newInstance.
     */
    private int questionNum;
    /**
     * Required: onStart and initView read it without a null check. showAnswer and showTimeout
     * change its done and correct flags, and the done flag decides which mode the dialog shows.
     */
    private QuestionsBean entity;
    private ImageView ivClose;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivIsCorrect;
    private TextView tvNoCorrect;
    private TextView tvCountDown;
    private Button btnSubmit;
    private RecyclerView rvChoose;
    /**
     * Holds one bean per option, in the same order as the question's choose list, so a bean's
     * number is the option index that is reported on submit.
     */
    private List<ChooseBean> chooseList;
    private ChooseAdapter mAdapter;
    private TextView tvContent;//试题内容
    /**
     * Set by showTimeout. Once it is set, submit reports -2 and closes the dialog instead of
     * checking the chosen option.
     */
    private boolean timeout = false;//是否超时

    /**
     * The question and its number go into the arguments, so they survive recreation. The two
     * listeners are plain fields and are not saved in the bundle.
     */
    public static VideoQuestionDetailsDialogFragment newInstance(OnQuestionListener clickListener, int num,
                                                                 QuestionsBean entity, DialogInterface.OnDismissListener dismissListener) {
        VideoQuestionDetailsDialogFragment fragment = new VideoQuestionDetailsDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme_BottomDialog);
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putSerializable("questionEntity", entity);
        fragment.setArguments(args);
        fragment.setOnQuestionListener(clickListener);
        fragment.setOnDismissListener(dismissListener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments lack this key, entity stays null and the later lifecycle calls fail
            // on it.
            entity = (QuestionsBean) bundle.getSerializable("questionEntity");
            questionNum = bundle.getInt("num");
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
        // The products are taken before the integer division. On a 1080x1920 portrait screen the
        // window is 1080x1440. On a 1920x1080 landscape screen it is 1536x972.
        if (TorlevoScreenUtils.isPortrait(getActivity())) {
            attributes.width = displaymetrics.widthPixels;
            attributes.height = displaymetrics.heightPixels * 3 / 4;
        } else {
            attributes.width = displaymetrics.widthPixels * 4 / 5;
            attributes.height = displaymetrics.heightPixels * 9 / 10;
        }
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);

        // Only an unanswered question locks the dialog, so the user has to submit or wait for the
        // timeout. An answered question keeps the default cancel behaviour.
        if (!entity.isIs_done()) {
            //点击空白处不可关闭
            setCancelable(false);
            //按返回键不可关闭
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes both the down and the up BACK event; every other key passes
                    // through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_question_details, container);
        ivClose = view.findViewById(R.id.iv_close);
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.tv_title);
        ivIsCorrect = view.findViewById(R.id.iv_is_correct);
        tvNoCorrect = view.findViewById(R.id.tv_no_correct);
        tvCountDown = view.findViewById(R.id.tv_count_down);
        btnSubmit = view.findViewById(R.id.btn_submit);
        rvChoose = view.findViewById(R.id.rv_choose);

        // The question text is built in code and added as the adapter's header, so it scrolls
        // together with the options.
        tvContent = new TextView(getActivity());
        // Sets 24dp horizontal and 16dp vertical padding, converted to pixels for the current
        // display.
        int paddingLeft = DisplayUtils.dip2px(getActivity(), 24);
        int paddingTop = DisplayUtils.dip2px(getActivity(), 16);
        tvContent.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        tvContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvContent.setLayoutParams(layoutParams);

        chooseList = new ArrayList<>();
        mAdapter = new ChooseAdapter(chooseList);
        mAdapter.addHeaderView(tvContent);
        rvChoose.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvChoose.setAdapter(mAdapter);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Runs last because it needs every view, the list and the adapter to exist already.
        initView();
        return view;
    }

    /**
     * Rebuilds the option beans from the entity on each call, so any earlier checked flag is
     * dropped. It runs once when the view is created and again after an answer.
     */
    private void initView() {
        chooseList.clear();
        for (int i = 0; i < entity.getQuestion().getChoose().size(); i++) {
            ChooseBean data = new ChooseBean();
            data.number = i;
            data.content = entity.getQuestion().getChoose().get(i);
            chooseList.add(data);
        }
        tvTitle.setText("第 " + questionNum + " 题");
        tvContent.setText(entity.getQuestion().getContent());
        mAdapter.notifyDataSetChanged();

        tvNoCorrect.setVisibility(View.GONE);

        // An unanswered question shows only submit and the countdown. An answered one hides them
        // and shows the result icon plus the close and back controls.
        if (!entity.isIs_done()) {
            ivClose.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            ivIsCorrect.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
            tvCountDown.setVisibility(View.VISIBLE);
        } else {
            ivIsCorrect.setVisibility(View.VISIBLE);
            if (entity.isCorrect()) {
                ivIsCorrect.setImageResource(R.mipmap.ic_true);
            } else {
                ivIsCorrect.setImageResource(R.mipmap.ic_false);
            }
            ivClose.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
        }
    }

    //设置倒计时
    public void setCountDown(int questionId, int duration) {
        if (entity.getQuestion_id() == questionId && isShow) {
            int minute = duration / 60;
            int second = duration % 60;
            StringBuffer sb = new StringBuffer();
            sb.append(String.format("%02d", minute)).append(":").append(String.format("%02d", second));
            tvCountDown.setText(sb);
        }
    }

    //显示试题答案
    private void showAnswer(ChooseBean data) {
        entity.setIs_done(true);
        if (TextUtils.isEmpty(entity.getQuestion().getAnswer()) || "null".equals(entity.getQuestion().getAnswer())) {
            entity.setCorrect(true);
        } else {
            entity.setCorrect(data.number == Integer.parseInt(entity.getQuestion().getAnswer()));
        }
        // Redraws the dialog in answered mode. Submit disappears, close and back appear, and the
        // adapter marks the correct option.
        initView();
    }

    //显示超时
    public void showTimeout() {
        entity.setIs_done(true);
        if (entity.getQuestion().getAnswer() == null) {
            entity.setCorrect(true);
        } else {
            entity.setCorrect(false);
        }
        btnSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_ff2196f3));
        btnSubmit.setTextColor(Color.WHITE);
        btnSubmit.setText("答题超时");
        timeout = true;
    }

    public void setOnQuestionListener(OnQuestionListener clickListener) {
        mListener = clickListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss listener is optional and may be missing after the fragment is recreated.
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_back) {
            if (mListener != null) {
                mListener.onBack();
            }
            dismiss();
        }

        if (id == R.id.btn_submit) {
            if (timeout) {
                mListener.onSubmit(entity.getQuestion_id(), -2);
                dismiss();
            } else {
                for (ChooseBean data : chooseList) {
                    if (data.checked) {
                        if (mListener != null) {
                            // showAnswer runs before onSubmit, so the listener sees the entity
                            // already marked done with its correct flag set. After a normal submit
                            // the dialog stays open in answered mode.
                            showAnswer(data);
                            mListener.onSubmit(entity.getQuestion_id(), data.number);
                        }
                        break;
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //数字转字母
    private String numToLetter(int num) {
        //65对应的是大写字母A,递增
        char temp = (char) (65 + num);
        StringBuffer sb = new StringBuffer().append(temp);
        return sb.toString();
    }

    /**
     * Builds the same mm:ss text by padding by hand: 65 becomes "01:05".
     */
    private String getTime(int duration) {
        StringBuilder sb = new StringBuilder();
        int minute = duration / 60;
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        int second = duration % 60;
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * Keeps a single selection: it clears every flag and then checks the tapped option. It is
     * ignored once the question is done, which includes after a timeout.
     */
    private void handleItemClick(int position) {
        if (!entity.isIs_done()) {
            for (ChooseBean data : chooseList) {
                data.checked = false;
            }
            ChooseBean data = chooseList.get(position);
            data.checked = true;
            btnSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_ff2196f3));
            btnSubmit.setTextColor(Color.WHITE);
            mAdapter.notifyDataSetChanged();
        }
    }

    class ChooseAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public ChooseAdapter(@Nullable List<ChooseBean> data) {
            super(R.layout.item_question_choose, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item, final int position) {
            helper.setText(R.id.tv_number, numToLetter(item.number) + ". ");
            helper.setText(R.id.tv_content, item.content);
            helper.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.color_ff666666));
            helper.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.color_ff666666));
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            helper.setGone(R.id.tv_all, false);
            helper.setGone(R.id.tv_is_true, false);

            // Before the answer, only the checked row gets a grey background. After it, only the
            // row matching the answer index is drawn green with tv_is_true. The user's own wrong
            // pick gets no mark here, and with an empty or "null" answer no row is marked.
            if (!entity.isIs_done()) {
                if (item.checked) {
                    helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_fff2f2f2));
                }
            } else {
                //已经做过
                String answer = entity.getQuestion().getAnswer();
                if (!TextUtils.isEmpty(answer)) {
                    if (!answer.equals("null")) {
                        if (item.number == Integer.parseInt(answer)) {
                            //是答案
                            helper.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.color_ff00b38a));
                            helper.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.color_ff00b38a));
                            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1f00b38a));
                            helper.setGone(R.id.tv_is_true, true);
                        }
                    }
                }
            }

            // The click listener is set again on each bind and captures this bind's position,
            // which handleItemClick uses as an index into chooseList.
            helper.getView(R.id.rl_parent).setOnClickListener(view -> {
                handleItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * The answer is the chosen option index, or -2 when the question timed out.
     */
    public interface OnQuestionListener {
        void onSubmit(int questionId, int answer);

        void onBack();
    }

    class ChooseBean {
        int number;
        String content;
        boolean checked;//是否选中
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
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
