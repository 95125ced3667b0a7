/*
 * Builds an answer-sheet grid with one cell per question in the supplied sheets, and submits the
 * chosen options to the server. setDataList stores the sheets and calls refreshCardItems, which
 * rebuilds the grid cells and the question-to-options map together. buildAnswersString turns that
 * map into the string that submitAnswers posts. The commit area goes through onCommitClick, which
 * asks for confirmation while any cell is unanswered. A successful response posts completion
 * events, marks the card as committed so cells show right or wrong, then after a delay calls the
 * jump listener and opens the report screen.
 */
package com.garrora.melrinia.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.adapter.AnswerGrideAdapter;
import com.garrora.melrinia.adapter.AnswerGrideAdapter.CARDITEMTYPE;
import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.bean.AnswerModel;
import com.garrora.melrinia.bean.EveryDayListRefreshEvent;
import com.garrora.melrinia.bean.MultiTypeBean;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.SheetModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.iInterface.IndexListener;
import com.garrora.melrinia.ui.activity.school.EveryDayTestReportActivity;
import com.garrora.melrinia.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提炼出的答题卡组件
 */
public class AnswerCardView extends LinearLayout {

    /**
     * Set only through setDataList; refreshCardItems iterates it directly, so it must be set
     * before any refresh, including the one setIsCommited triggers.
     */
    private ArrayList<SheetModel> sheetList;
    private AnswerGrideAdapter adapter;//答题卡的适配器
    /**
     * bid and sheetId are sent with the submission and passed on to the report screen.
     */
    private String bid = "";
    private String sheetId = "";
    private IndexListener answerSelectListener;
    private LinearLayout commitLayout;
    private NetRequestListener netRequestListener;
    /**
     * Shown only in the unfinished-answers dialog; it comes from setLeftNum and is not computed
     * from the cells.
     */
    private int leftNum = 0;
    /**
     * Chooses how answered cells render: COMPLETE before a successful commit, RIGHT or WRONG after
     * it.
     */
    private boolean isCommited = false;
    private JumpListener jumpListener;

    private GridView gridView;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<MultiTypeBean> cardItems = new ArrayList<>();
    /**
     * Keyed by each selected option's qid, with the ids of that question's selected options in
     * selection order.
     */
    private Map<String, ArrayList<String>> selectedAnswers = new HashMap<String, ArrayList<String>>();

    public AnswerCardView(Context context, String bid, String sheetId) {
        super(context);
        this.sheetId = sheetId;
        this.bid = bid;
        initView();
    }


    /**
     * 界面初始化
     */
    private void initView() {
        // Inflates into this view, so the grid and commit area can be found on it directly.
        LayoutInflater.from(getContext()).inflate(R.layout.view_answercard_inner, this, true);
        gridView = (GridView) findViewById(R.id.view_answercard_inner_gridview);
        adapter = new AnswerGrideAdapter(getContext(), cardItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onItemClickListener);

        commitLayout = (LinearLayout) findViewById(R.id.view_answercard_inner_commitresult);
        commitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommitClick();
            }
        });
    }

    /**
     * 设置提交按钮可见 GONE VISIBEL
     *
     * @param visibel
     */
    public void setCommitButtonVisible(int visibel) {
        commitLayout.setVisibility(visibel);
    }

    public void setOnJumpListener(JumpListener listener) {
        this.jumpListener = listener;
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        String answerParams = buildAnswersString();

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("sheetid", sheetId);
        params.put("bid", bid);
        params.put("type", "1");
        params.put("answers", answerParams);
        // On success, non-null responses go to handleSubmitResult; on failure only a toast appears
        // and the committed state is left unchanged.
        Http.post(toString(), new TikuUrls().tikuSheetSubmitUrl, params, new ResultCallback<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                if (netRequestListener != null) {
                    netRequestListener.onStart4();
                }
            }

            @Override
            public void onFinish() {
                if (netRequestListener != null) {
                    netRequestListener.onFinish4();
                }
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                if (response != null) {
                    handleSubmitResult(response);
                }
            }

            @Override
            public void onFailure(String message, String errorCode) {
                ToastUtils.showToast(AnswerCardView.this.getContext().getString(R.string.inf_connect_server_fail), 1000);
            }
        });
    }

    /**
     * 提交获取结果之后的处理，包括设置状态啊，等等
     *
     * @param response
     */
    private void handleSubmitResult(final InterfaceResponseBase response) {
        if (response != null) {
            // A state of "1" is treated as accepted; any other state keeps the card uncommitted
            // and still refreshes the daily list.
            if (response.state.equals("1")) {
                ToastUtils.showToast(getContext().getString(R.string.answercardview_submmit_succed_string),
                        1000);
                OnExamCompleteEvent event = new OnExamCompleteEvent();
                event.setId(sheetId);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EveryDayListRefreshEvent());
                // Rebuilds the cells so answered questions now show RIGHT or WRONG.
                setIsCommited(true);

                // After 1500 ms, jumpListener is called before the report activity starts; it has
                // no null check, so setOnJumpListener must be called before a submit succeeds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpListener.onJump();

                        EveryDayTestReportActivity.start(getContext(), sheetId, bid);

                    }
                }, 1500);

            } else {
                setIsCommited(false);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EveryDayListRefreshEvent());
                ToastUtils.showToast(getContext().getString(R.string.answercardview_submmit_failture_string),
                        1000);
            }
        }
    }


    /**
     * 构建并设置GridView的状态
     */
    public void refreshCardItems() {
        // Both collections are rebuilt from scratch, so selections removed in the sheet data also
        // disappear from the submission.
        cardItems.clear();
        selectedAnswers.clear();
        MultiTypeBean multiTypeBeanItem = null;
        // Sheets flagged isintroduce contribute no cells.
        for (SheetModel sheet : sheetList) {
            if (!sheet.isintroduce) {//选项不是简介题
                for (AnswerAndExplainModel question : sheet.sdata) {//遍历每一个试题
                    boolean selected = false;
                    // isCorrect stays true unless the question was answered, and it is only read
                    // for answered questions.
                    boolean isCorrect = true;
                    // Questions whose kid is outside subjectCodesA, or that have no options, are
                    // never marked selected. They always become UNCOMPLETE cells, so
                    // isAllCompleted stays false while they exist.
                    if (AppUtil.containsString(question.kid, new TikuUrls().subjectCodesA) && question.answer != null) {//题型在可作答列表中且有选项
                        for (AnswerModel answer : question.answer) {//遍历每一项选择
                            if (answer.isSelect) {
                                selected = true;
                                if (selectedAnswers.get(answer.qid) != null) {
                                    selectedAnswers.get(answer.qid).add(answer.id);
                                } else {
                                    ArrayList<String> selectItems = new ArrayList<String>();
                                    selectItems.add(answer.id);
                                    selectedAnswers.put(answer.qid, selectItems);
                                }
                            }
                        }
                        if (selected) {
                            isCorrect = checkAnswersCorrect(question.answer);
                        }
                    }
                    multiTypeBeanItem = new MultiTypeBean();
                    multiTypeBeanItem.setType("1");
                    // The cell carries question.num, but a grid tap reports the list position
                    // instead.
                    multiTypeBeanItem.setIndex(question.num);
                    if (selected) {   //回答过
                        if (isCommited) {
                            if (isCorrect) {
                                multiTypeBeanItem.setContent(CARDITEMTYPE.RIGHT);
                                cardItems.add(multiTypeBeanItem);
                            } else {
                                multiTypeBeanItem.setContent(CARDITEMTYPE.WRONG);
                                cardItems.add(multiTypeBeanItem);
                            }
                        } else {
                            multiTypeBeanItem.setContent(CARDITEMTYPE.COMPLETE);
                            cardItems.add(multiTypeBeanItem);
                        }
                    } else {
                        multiTypeBeanItem.setContent(CARDITEMTYPE.UNCOMPLETE);
                        cardItems.add(multiTypeBeanItem);
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Describe 判断选择是否正确
     */
    public boolean checkAnswersCorrect(ArrayList<AnswerModel> answers) {
        // An option is wrong when its selection does not match its state. Example: option A has
        // state "1" and is selected; option B has another state and is selected. The loop stops at
        // B and returns false. An empty list returns true.
        boolean isCorrect = true;
        for (AnswerModel answer : answers) {
            if (answer.state.equals("1")) {//正确选项
                if (!answer.isSelect) {
                    isCorrect = false;
                }
            } else {//错误选项
                if (answer.isSelect) {
                    isCorrect = false;
                }
            }
            if (!isCorrect) {
                break;
            }
        }
        return isCorrect;
    }

    /**
     * 构建提交的答案字符串  格式 qid_id|id,qid_id
     */
    private String buildAnswersString() {
        // For the map {q1:[a,b], q2:[c]} this yields "q1_a|b,q2_c". HashMap order is not fixed, so
        // the question order may vary.
        String answerParams = "";
        for (Map.Entry<String, ArrayList<String>> entry : selectedAnswers.entrySet()) {
            String answerItems = "";
            for (String value : entry.getValue()) {
                answerItems += value + "|";
            }
            // Safe because every list is created holding one id, so at least one trailing "|"
            // exists to strip.
            answerItems = answerItems.substring(0, answerItems.length() - 1);
            answerParams += entry.getKey() + "_" + answerItems + ",";
        }
        // With nothing selected the result is an empty string and is still submitted.
        if (answerParams.length() != 0) {
            answerParams = answerParams.substring(0, answerParams.length() - 1);
        }
        return answerParams;
    }

    public interface JumpListener {
        void onJump();
    }

    /**
     * 判断是否已经完成
     */
    private boolean isAllCompleted() {
        // Reads the cells from the last refresh, so it reflects sheet data only as of the latest
        // setDataList or commit.
        for (MultiTypeBean cardItem : cardItems) {
            if (cardItem.getContent().equals(CARDITEMTYPE.UNCOMPLETE)) {
                return false;
            }
        }
        return true;
    }

    private void onCommitClick() {
        if (!isAllCompleted()) {//没有答完
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The number in the message is leftNum as last set by the caller, which may differ
            // from the count of UNCOMPLETE cells.
            builder.setMessage(String.format(getContext().getString(R.string.view_answercar_uncompletetips_string),
                    leftNum));
            builder.setTitle(getContext().getString(R.string.activity_everydaytest_tips_string));
            builder.setPositiveButton(getContext().getString(R.string.info_btn_commit_string),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitAnswers();
                        }
                    });
            builder.setNegativeButton(getContext().getString(R.string.info_btn_cancle_string),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {//答完了
            submitAnswers();
        }
    }

    /**
     * 条目点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the grid position, which matches the order cells were added in
            // refreshCardItems.
            if (answerSelectListener != null) {
                answerSelectListener.onIndexChanged(position);
            }
        }
    };

    /**
     * 设置答题卡条目点击回调
     */
    public void setOnAnswerSelect(IndexListener answerSelectListener) {
        this.answerSelectListener = answerSelectListener;
    }

    /**
     * 设置网络请求监听
     *
     * @param netRequestListener
     */
    public void setOnNetrequest(NetRequestListener netRequestListener) {
        this.netRequestListener = netRequestListener;
    }

    /**
     * Callbacks bracket the submit request: onStart4 runs when it begins and onFinish4 when it
     * ends.
     */
    public interface NetRequestListener {
        //===============提交
        abstract void onStart4();

        abstract void onFinish4();
    }

    /**
     * 设置数据源
     *
     * @param sheetList
     */
    public void setDataList(ArrayList<SheetModel> sheetList) {
        // Stores the list reference itself; later changes to the sheets appear only after another
        // refresh.
        this.sheetList = sheetList;
        refreshCardItems();
    }

    /**
     * 设置是否提交了
     *
     * @param isCommited
     */
    private void setIsCommited(boolean isCommited) {
        // Every change of commit state immediately rebuilds the grid.
        this.isCommited = isCommited;
        refreshCardItems();
    }

    /**
     * 设置答题卡还需完成项数量
     *
     * @param leftNum
     */
    public void setLeftNum(int leftNum) {
        // Only stored; it takes effect the next time the commit area is pressed with unanswered
        // questions.
        this.leftNum = leftNum;
    }
}
