/*
 * Shows a full-screen answer-card popup: a grid with one card per question, built from the paper's
 * sheets, plus a commit bar that submits the selected answers. setSheetData stores the sheets and
 * calls rebuildItems, which turns each question into a card state in items and, in the same pass,
 * gathers the selected option ids by question id in answerMap. The commit button runs
 * confirmSubmit, then submitAnswers, then handleSubmitResult. On success that sets showResult so
 * the cards are rebuilt as right or wrong, and 1500 ms later it calls the submit callback and
 * opens the report screen. Callers must set the sheets, the loading callback and the submit
 * callback before submitting, because all three are used without null checks.
 */
package com.garrora.melrinia.ui.view;

import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.widget.ToastUtils;
import com.daldaza.widget.loading.LoadingLayout;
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
import com.garrora.melrinia.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnswerCardPopup extends PopupWindow {
    private GridView gridView;
    private AnswerGrideAdapter adapter;
    private LinearLayout container;
    private Context context;
    private RelativeLayout contentView;
    private String sheetId = "";
    /**
     * Set only by setSheetData; rebuildItems and setShowResult iterate it directly, so it must be
     * non-null before either is called.
     */
    private ArrayList<SheetModel> sheets;
    private String bid = "";
    /**
     * Handed to the adapter in the constructor, so it is cleared and refilled in place rather than
     * replaced; the grid sees each rebuild through notifyDataSetChanged.
     */
    private ArrayList<MultiTypeBean> items = new ArrayList<MultiTypeBean>();
    /**
     * Supplied only by the caller through setUnansweredCount and shown in the reminder dialog; it
     * is not counted from items, so it can differ from the number of UNCOMPLETE cards.
     */
    private int unansweredCount = 0;
    /**
     * When true, answered cards become RIGHT or WRONG instead of COMPLETE; it only takes effect
     * after the next rebuildItems.
     */
    private boolean showResult = false;
    /**
     * Maps a question id to the option ids selected for it; rebuilt from scratch on every
     * rebuildItems and read only by buildAnswerString.
     */
    private Map<String, ArrayList<String>> answerMap = new HashMap<String, ArrayList<String>>();
    private IndexListener listener;
    private LinearLayout commitView;
    private SubmitCallback submitCallback;
    private LoadingLayout loadingLayout;
    private Orientation orientation = Orientation.HORIZONCAL;
    public enum Orientation {
        VERTICAL, HORIZONCAL
    }
    private MyAppTitle titleBar;

    public interface SubmitCallback {
        void onSubmitted();
    }

    public interface LoadingCallback {
        void show();
        void hide();
    }

    private LoadingCallback loadingCallback;

    /**
     * The count parameter is not used; the popup fills its parent with a transparent background
     * and the horizontal animation style.
     */
    public AnswerCardPopup(Context context, int count, String bid, String sheetId) {
        super(context);
        this.context = context;
        this.sheetId = sheetId;
        this.bid = bid;
        contentView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_answercard, null);
        gridView = (GridView) contentView.findViewById(R.id.view_answercard_gridview);
        container = (LinearLayout) contentView.findViewById(R.id.container);
        adapter = new AnswerGrideAdapter(this.context, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        commitView = (LinearLayout) contentView.findViewById(R.id.view_answercard_commitresult);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubmit();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOrientation(Orientation.HORIZONCAL);
        initTitle();
    }

    private void initTitle() {
        titleBar = (MyAppTitle) contentView.findViewById(R.id.myNewAppTitle);
        titleBar.initViewsVisible(true, false, true, false, true);
        titleBar.setLeftButton(R.drawable.melrinia_back_x, context.getString(R.string.info_title_blank_string));
        titleBar.setAppTitle(context.getString(R.string.activity_everydaytest_answercard_string));
        titleBar.setOnLeftButtonClickListener(new
                                                      MyAppTitle.OnLeftButtonClickListener() {
                                                          @Override
                                                          public void onLeftButtonClick(View v) {
                                                              if (!TimeUtil.isFastClick()) {
                                                                  // 防止快速点击
                                                                  dismiss();
                                                              }

                                                          }
                                                      }
        );
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setCommitVisibility(int flag) {
        commitView.setVisibility(flag);
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        // Built from answerMap as left by the last rebuildItems, so selections changed in the
        // sheets after that rebuild are not sent.
        String answerString = buildAnswerString();
        // 1. 创建参数集合
        SimpleArrayMap<String, Object> arrayMap = new SimpleArrayMap<String, Object>();
        arrayMap.put("sheetid", sheetId);
        arrayMap.put("bid", bid);
        arrayMap.put("type", "1");
        arrayMap.put("answers", answerString);
        TikuUrls addr = new TikuUrls();
        // 2. 提交答案
        Http.post(this.toString(),
                addr.tikuSheetSubmitUrl,
                arrayMap, new ResultCallback<InterfaceResponseBase>() {
                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBase responseBody) {
                        onResult(statusCode, responseBody);
                    }

                    // Not an override; it is a helper called from onSuccess, and a null response
                    // body is ignored without any message.
                    public void onResult(int statusCode, InterfaceResponseBase resultVo) {
                        if (resultVo != null) {
                            handleSubmitResult(resultVo);
                        }
                    }

                    @Override
                    public void onStart() {
                        // The external callback and the popup's own loading layout are both shown;
                        // onFinish hides both, so the two stay in step for every request.
                        loadingCallback.show();
                        getLoadingLayout().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        loadingCallback.hide();
                        getLoadingLayout().hideProgress();
                    }
                });
    }

    /**
     * Creates the loading layout on first use, full size, and adds it on top of the content view;
     * later calls return the same instance, so it is added only once.
     */
    public LoadingLayout getLoadingLayout() {
        if (loadingLayout == null) {
            loadingLayout = new LoadingLayout(context);
            loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.addView(loadingLayout);
        }
        return loadingLayout;
    }


    /**
     * 处理答案提交的结果
     */
    private void handleSubmitResult(InterfaceResponseBase resultVo) {
        if (resultVo != null) {
            // A state of "1" means success; any other value, including a missing code, takes the
            // failure branch, but state itself must be non-null for equals to run.
            if (resultVo.state.equals("1")) {
                // 显示提交成功
                ToastUtils.showToast(context.getString(R.string.answercardview_submmit_succed_string), 1000);
                OnExamCompleteEvent completeEvent = new OnExamCompleteEvent();
                completeEvent.setId(sheetId);
                EventBus.getDefault().post(completeEvent);
                EventBus.getDefault().post(new EveryDayListRefreshEvent());
                // Rebuilds the cards with showResult on, so each answered question now shows RIGHT
                // or WRONG from allCorrect.
                setShowResult(true);
                // The delayed task runs 1500 ms later, after the 1000 ms toast; it needs
                // submitCallback to have been set.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitCallback.onSubmitted();
                        EveryDayTestReportActivity.start(context, sheetId, bid);
                    }
                }, 1500);
            } else {
                // 显示提交失败
                setShowResult(false);
                EventBus.getDefault().post(new EveryDayListRefreshEvent());
                ToastUtils.showToast(context.getString(R.string.answercardview_submmit_failture_string), 1000);
            }
        }
    }

    /**
     * 确认提交试卷
     */
    private void confirmSubmit() {
        // Submits at once only when no card is UNCOMPLETE; otherwise the dialog asks first, and
        // only its positive button submits.
        if (allAnswered()) {
            // 直接进行提交
            submitAnswers();
        } else {
            // 显示弹窗提醒用户进行提交
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(String.format(
                    context.getString(R.string.view_answercar_uncompletetips_string), unansweredCount));
            builder.setTitle(
                    context.getString(R.string.activity_everydaytest_tips_string));
            // 提交
            builder.setPositiveButton(context.getString(R.string.info_btn_commit_string),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitAnswers();
                        }
                    });
            // 取消
            builder.setNegativeButton(context.getString(R.string.info_btn_cancle_string),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            builder.create().show();
        }
    }

    /**
     * Only chooses the popup's enter and exit animation style; a null argument leaves the current
     * style unchanged.
     */
    public void setOrientation(Orientation orientation) {

        if (orientation == Orientation.HORIZONCAL) {
            setAnimationStyle(R.style.popwin_anim_style);
        } else if (orientation == Orientation.VERTICAL) {
            setAnimationStyle(R.style.popwin_anim_vertical_style);
        }
    }

    /**
     * Joins each question's option ids with "|" after "qid_", then joins the questions with ",";
     * for example {q1:[a,b], q2:[c]} gives "q1_a|b,q2_c". Question order follows HashMap iteration
     * and is not fixed. An empty map gives "".
     */
    private String buildAnswerString() {
        String answerString = "";
        for (Map.Entry<String, ArrayList<String>> entry : answerMap.entrySet()) {
            String subAnswerString = "";
            ArrayList<String> value = entry.getValue();
            Iterator iterator = value.iterator();
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                subAnswerString += item + "|";
            }
            // Drops the trailing "|"; every list holds at least one id because rebuildItems
            // creates a list only when adding an id.
            subAnswerString = subAnswerString.substring(0, subAnswerString.length() - 1);
            answerString += entry.getKey() + "_" + subAnswerString + ",";
        }
        if (answerString.length() != 0) {
            // Drops the trailing ","; the check keeps substring from getting -1 when the map is
            // empty.
            answerString = answerString.substring(0, answerString.length() - 1);
        }
        return answerString;
    }

    /**
     * items中，所有卡片全不为UNCOMPLETE则表示已回答了所有题目
     *
     * @return
     */
    private boolean allAnswered() {
        // Casts every card's content to CARDITEMTYPE, which holds because rebuildItems here
        // creates only question cards with enum content; an empty items list counts as all
        // answered.
        boolean flag = true;
        for (MultiTypeBean bean : items) {
            CARDITEMTYPE type = (CARDITEMTYPE) bean.getContent();
            if (type.equals(CARDITEMTYPE.UNCOMPLETE)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public void setOnAnswerClickListener(IndexListener listener) {
        this.listener = listener;
    }

    public void setSubmitCallback(SubmitCallback callback) {
        submitCallback = callback;
    }

    public void setLoadingCallback(LoadingCallback callback) {
        loadingCallback = callback;
    }

    /**
     * 设置单份试卷数据
     *
     * @param sheetId
     * @param sheets
     */
    public void setSheetData(String sheetId, ArrayList<SheetModel> sheets) {
        this.sheets = sheets;
        rebuildItems();
    }

    /**
     * 根据sheets数组重新组织items数组，刷新数据
     */
    public void rebuildItems() {
        // 重新遍历sheets创建items
        items.clear();
        answerMap.clear();
        for (SheetModel sheet : sheets) {
            if (!sheet.isintroduce) {
                for (AnswerAndExplainModel model : sheet.sdata) {
                    boolean answered = false;
                    boolean allCorrect = true;
                    // Selections are read only for questions whose kid is in subjectCodesA; other
                    // questions stay unanswered, get an UNCOMPLETE card and add nothing to
                    // answerMap.
                    if (AppUtil.containsString(model.kid, new TikuUrls().subjectCodesA)) {
                        if (model.answer != null) {
                            for (AnswerModel answerModel : model.answer) {
                                if (answerModel.isSelect) {
                                    answered = true;
                                    // 拼装要提交的答案
                                    if (answerMap.get(answerModel.qid) != null) {
                                        ArrayList<String> subAnswer = answerMap.get(answerModel.qid);
                                        subAnswer.add(answerModel.id);
                                    } else {
                                        ArrayList<String> subAnswer = new ArrayList<String>();
                                        subAnswer.add(answerModel.id);
                                        answerMap.put(answerModel.qid, subAnswer);
                                    }
                                }
                            }
                            // Correctness is only worked out when something is selected; an
                            // unselected question keeps allCorrect true but is UNCOMPLETE anyway.
                            if (answered) {
                                allCorrect = allCorrect(model.answer);
                            }
                        }
                    }

                    MultiTypeBean bean = new MultiTypeBean();
                    bean.setType("1");
                    // The card shows the question's own num, not its position in items.
                    bean.setIndex(model.num);
                    if (answered) {
                        if (showResult) {
                            if (allCorrect) {
                                bean.setContent(CARDITEMTYPE.RIGHT);
                                items.add(bean);
                            } else {
                                bean.setContent(CARDITEMTYPE.WRONG);
                                items.add(bean);
                            }
                        } else {
                            // 只显示已选
                            bean.setContent(CARDITEMTYPE.COMPLETE);
                            items.add(bean);
                        }
                    } else {
                        bean.setContent(CARDITEMTYPE.UNCOMPLETE);
                        items.add(bean);
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 判断一道题的所有question是否全对
     *
     * @param answers
     * @return
     */
    public boolean allCorrect(ArrayList<AnswerModel> answers) {
        boolean allCorrect = true;
        for (AnswerModel answerModel : answers) {
            if (answerModel.state.equals("1")) {
                if (!answerModel.isSelect) {
                    allCorrect = false;
                    break;
                }
            } else {
                if (answerModel.isSelect) {
                    allCorrect = false;
                    break;
                }
            }
        }
        return allCorrect;
    }

    /**
     * Rebuilds immediately, so the sheets must already be set.
     */
    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
        rebuildItems();
    }

    /**
     * Shown at the bottom of the anchor view's window; calling it while the popup is showing does
     * nothing.
     */
    public void showAt(View container2) {
        if (!isShowing()) {
            showAtLocation(container2, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setUnansweredCount(int unansweredCount) {
        this.unansweredCount = unansweredCount;
    }

    /**
     * The grid position is also the position in items, which is passed to the listener before the
     * popup closes.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            if (listener != null) {
                listener.onIndexChanged(index);
            }
            dismiss();
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) { // 在这个回调函数中实现手势识别
            if (e1.getX() - e2.getX() < -120) {
                dismiss();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };
}
