/*
 * Shows a full-screen answer-card popup over a semi-transparent background. It uses a
 * MultiGridView whose items mix section headers (type "2", one per intro sheet, holding the
 * sheet's name) with question cards (type "1"). rebuildItems builds that list and the answerMap of
 * selected option ids per question id, then pushes the list to the grid. The commit bar runs
 * confirmSubmit, then submitAnswers, then handleSubmitResult. Success switches the cards to right
 * or wrong and, after 1500 ms, calls the submit callback and opens the exam report. Sheets, the
 * loading callback and the submit callback must be set before submitting, since none is
 * null-checked.
 */
package com.garrora.melrinia.ui.view;

import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.adapter.AnswerGrideAdapter.CARDITEMTYPE;
import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.bean.AnswerModel;
import com.garrora.melrinia.bean.EveryDayListRefreshEvent;
import com.garrora.melrinia.bean.MultiTypeBean;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.SheetModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.iInterface.IndexListener;
import com.garrora.melrinia.iInterface.OnGridItemClickListener;
import com.garrora.melrinia.ui.activity.school.ExamReportActivity;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiAnswerCardPopup extends PopupWindow {
    private SubmitCallback submitCallback;
    private LinearLayout container;
    private Context context;
    private RelativeLayout contentView;
    private TextView titleView;
    private MultiGridView gridView;
    private String sheetId = "";
    /**
     * Set only by setSheetData; rebuildItems iterates it directly, so it must be non-null before
     * rebuildItems or setShowResult.
     */
    private ArrayList<SheetModel> sheets;
    private String bid = "";
    /**
     * Holds header beans of type "2", whose content is the sheet name or null, and card beans of
     * type "1", whose content is a CARDITEMTYPE.
     */
    private ArrayList<MultiTypeBean> items = new ArrayList<MultiTypeBean>();
    /**
     * Set only by the caller and shown in the reminder dialog; it is not counted from items.
     */
    private int unansweredCount = 0;
    private boolean showResult = false;
    /**
     * Maps a question id to the option ids selected for it; refilled on every rebuildItems and
     * read by buildAnswerString.
     */
    private Map<String, ArrayList<String>> answerMap = new HashMap<String, ArrayList<String>>();
    private IndexListener listener;
    private LinearLayout commitView;
    private Orientation orientation = Orientation.HORIZONCAL;
    private MyAppTitle titleBar;
    private StatusView statusView;
    public static enum Orientation {
        VERTICAL, HORIZONCAL
    }
    public interface SubmitCallback {
        void onSubmitted();
    }

    public interface LoadingCallback {
        void show();
        void hide();
    }

    private LoadingCallback loadingCallback;

    /**
     * The count parameter is not used; the status view stays invisible until a submit request
     * starts.
     */
    public MultiAnswerCardPopup(Context context, int count, String bid, String sheetId) {
        super(context);
        this.context = context;
        this.sheetId = sheetId;
        this.bid = bid;
        contentView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_answercard_muti, null);
        titleView = (TextView) contentView.findViewById(R.id.view_answercard_multi_title);
        gridView = (MultiGridView) contentView.findViewById(R.id.view_answercard_multi_gridview);
        container = (LinearLayout) contentView.findViewById(R.id.container);

        commitView = (LinearLayout) contentView.findViewById(R.id.view_answercard_multi_commitresult);
        commitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmSubmit();
            }
        });
        setContentView(contentView);

        statusView = (StatusView) contentView.findViewById(R.id.sv_answercard_status);
        statusView.setStatus(StatusView.StatusViewState.INVISIBLE);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        update();
        setBackgroundDrawable(new ColorDrawable(0x90000000));

        setOrientation(Orientation.HORIZONCAL);
        gridView.setOnMultiGridItemClickListener(itemClickListener);
        initTitle();
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {

        String answerString = buildAnswerString();

        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        map.put("sheetid", sheetId);
        map.put("bid", bid);
        map.put("type", "1");
        map.put("answers", answerString);
        TikuUrls urls = new TikuUrls();
        // Sends the answers as they stood at the last rebuildItems; the status view shows LOADING
        // between onStart and onFinish.
        Http.post(this.toString(), urls.tikuSheetSubmitUrl, map, new ResultCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase responseBody) {
                onResult(statusCode, responseBody);
            }

            // Not an override; it is a helper called from onSuccess, and a null body is ignored.
            public void onResult(int statusCode, InterfaceResponseBase resultVo) {
                if (resultVo != null) {
                    handleSubmitResult(resultVo);
                }
            }

            @Override
            public void onStart() {
                // loadingCallback is used without a null check, so setLoadingCallback must come
                // before any submit.
                loadingCallback.show();
                statusView.setStatus(StatusView.StatusViewState.LOADING);
            }

            @Override
            public void onFinish() {
                loadingCallback.hide();
                statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
            }

            // A failed request only shows the connection toast; handleSubmitResult is not reached,
            // so the cards and showResult stay as they were.
            @Override
            public void onFailure(String description, String responseString) {
                ToastUtils.showToast(context.getString(R.string.inf_connect_server_fail), 1000);
            }
        });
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

    public void setCommitVisibility(int flag) {
        commitView.setVisibility(flag);
    }

    /**
     * Sets the separate title text view, not the title bar's title.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * 处理答案提交的结果
     */
    private void handleSubmitResult(InterfaceResponseBase resultVo) {
        if (resultVo != null) {
            // Any state other than "1" is treated as failure; state must be non-null for equals to
            // run.
            if (resultVo.state.equals("1")) {   //成功
                ToastUtils.showToast(context.getString(R.string.answercardview_submmit_succed_string), 1000);
                OnExamCompleteEvent completeEvent = new OnExamCompleteEvent();
                completeEvent.setId(sheetId);
                EventBus.getDefault().post(completeEvent);
                EventBus.getDefault().post(new EveryDayListRefreshEvent());
                // Rebuilds with showResult on, so answered cards show RIGHT or WRONG and the grid
                // is updated.
                setShowResult(true);
                Handler mHandler = new Handler();
                // Runs 1500 ms later, after the 1000 ms toast; submitCallback must be set by then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitCallback.onSubmitted();
                        ExamReportActivity.start(context, sheetId, bid);
                    }
                }, 1500);

            } else {
                // Cards go back to COMPLETE or UNCOMPLETE, and the refresh event is posted on
                // failure too.
                setShowResult(false);
                EventBus.getDefault().post(new EveryDayListRefreshEvent());
                ToastUtils.showToast(context.getString(R.string.answercardview_submmit_failture_string), 1000);
            }
        }
    }

    private void confirmSubmit() {
        // Submits straight away only when no question card is UNCOMPLETE; otherwise only the
        // dialog's positive button submits.
        if (allAnswered()) {
            submitAnswers();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(String.format(context.getString(R.string.view_answercar_uncompletetips_string), unansweredCount));
            builder.setTitle(context.getString(R.string.activity_everydaytest_tips_string));

            builder.setPositiveButton(context.getString(R.string.info_btn_commit_string), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitAnswers();
                }
            });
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
     * Only picks the animation style; a null argument leaves it unchanged.
     */
    public void setOrientation(Orientation orientation) {

        if (orientation == Orientation.HORIZONCAL) {
            setAnimationStyle(R.style.popwin_anim_style);
        } else if (orientation == Orientation.VERTICAL) {
            setAnimationStyle(R.style.popwin_anim_vertical_style);
        }
    }

    /**
     * Builds "qid_id1|id2" per question joined by commas; e.g. {q1:[a,b], q2:[c]} gives
     * "q1_a|b,q2_c". Order follows HashMap iteration, and an empty map gives "".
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
            // Drops the trailing "|"; each list has at least one id, so the length is never zero
            // here.
            subAnswerString = subAnswerString.substring(0, subAnswerString.length() - 1);
            answerString += entry.getKey() + "_" + subAnswerString + ",";
        }
        // Removes the final ","; skipped when empty so substring never gets -1.
        if (answerString.length() != 0) {
            answerString = answerString.substring(0, answerString.length() - 1);
        }
        return answerString;

    }

    /**
     * Skips type "2" header beans, whose content is a name rather than a card state; headers alone
     * or an empty list count as all answered.
     */
    private boolean allAnswered() {
        boolean flag = true;
        for (MultiTypeBean bean : items) {
            if (!bean.getType().equals("2")) {
                if (bean.getContent() == CARDITEMTYPE.UNCOMPLETE) {
                    flag = false;
                    break;
                }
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
     * Only the sheets are stored; the sheetId argument does not change the field. The rebuilt list
     * is handed to the grid inside rebuildItems and again through setGridData.
     */
    public void setSheetData(String sheetId, ArrayList<SheetModel> sheets) {
        this.sheets = sheets;
        rebuildItems();
        gridView.setGridData(items);
    }

    /**
     * Each intro sheet becomes one header bean; other sheets add one card per question in order,
     * and sheets with null sdata add nothing.
     */
    public void rebuildItems() {
        items.clear();
        answerMap.clear();
        for (SheetModel sheet : sheets) {
            if (sheet.isintroduce) {
                MultiTypeBean bean = new MultiTypeBean();
                bean.setType("2");
                // Without a sheet config the header's content stays null.
                if (sheet.sheetconfig != null) {
                    bean.setContent(sheet.sheetconfig.getKname());
                }
                items.add(bean);
            } else {
                if (sheet.sdata != null) {
                    for (AnswerAndExplainModel model : sheet.sdata) {
                        boolean answered = false;
                        boolean allCorrect = true;
                        // Only questions whose kid is in subjectCodesA are checked for selections;
                        // others always stay UNCOMPLETE and send nothing.
                        if (AppUtil.containsString(model.kid, new TikuUrls().subjectCodesA)) {
                            if (model.answer != null) {
                                for (AnswerModel answerModel : model.answer) {
                                    if (answerModel.isSelect) {
                                        answered = true;

                                        // Selections that share a qid gather into one list, e.g.
                                        // qid 7 with options 3 and 5 gives 7 -> [3, 5].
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

                                if (answered) {
                                    allCorrect = allCorrect(model.answer);
                                }
                            }
                        }

                        MultiTypeBean bean = new MultiTypeBean();
                        bean.setType("1");
                        // The card shows the question's num rather than its position in items.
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
        }
        // Runs on every rebuild, including those from setShowResult, so the grid always shows the
        // current card states.
        gridView.updateData(items);
    }


    /**
     * A question is right only if exactly the state "1" options are selected; e.g. A(state 1,
     * selected) and B(state 0, selected) returns false at B.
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
     * Rebuilds at once, so the sheets must already be set.
     */
    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
        rebuildItems();
    }

    /**
     * Anchored at the bottom of the given view's window; does nothing if already showing.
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
     * Passes the grid's index to the listener, then closes the popup.
     */
    private OnGridItemClickListener itemClickListener = new OnGridItemClickListener() {
        @Override
        public void onClick(int index) {
            if (listener != null) {
                listener.onIndexChanged(index);
            }
            dismiss();
        }
    };
}
