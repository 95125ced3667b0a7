/*
 * Shows the answer card as a five-column grid of question numbers and turns user actions into
 * calls on AnswerCardController. The controller is created and attached in initOthers and detached
 * in onDestroyView. It pushes data back through setAnswerData and asks for one of three confirm
 * dialogs when the commit button is tapped. Each dialog's confirm button reports back to the
 * controller on a method matching that dialog, while cancel only closes the dialog. Only one tip
 * dialog exists at a time, because each show method first releases the previous one.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.presenter.controller.AnswerCardController;
import com.tortavex.xue.presenter.viewcallback.AnswerCardCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.AnswerCardAdapter;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.melrinia.kywidgetlib.CustomToast;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class AnswerCardFragment extends BaseFragment implements View.OnClickListener, AnswerCardCallBack {

    private RecyclerView mRecyclerView;
    private LinearLayout mCommitResult;
    private GridLayoutManager manager;
    private AnswerCardAdapter mAdapter;
    private AnswerCardController mAnswerCardController;
    private TwoButtonDialog mDialog;

    @Override
    public View setView(LayoutInflater inflater, FrameLayout hldContent, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_answercard, null, false);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findView(R.id.rv_answercard_grid);
        mCommitResult = (LinearLayout) findView(R.id.ll_answercard_commitresult);


        // Created here but attached to the RecyclerView only when the first data arrives in
        // setAnswerData, so setAnswerData relies on initView having run.
        manager = new GridLayoutManager(getContext(), 5);

    }

    @Override
    public void setListener() {
        mCommitResult.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detached before super so the controller stops being linked to this fragment before the
        // view hierarchy is torn down.
        mAnswerCardController.detachView(this);
        super.onDestroyView();
    }

    @Override
    public void initOthers() {
        mAnswerCardController = new AnswerCardController();
        // The controller gets the view callback and a display helper built on the current context,
        // which is used for on-screen sizes.
        mAnswerCardController.attachView(this);
        mAnswerCardController.attachDisplay(new AndroidDisplay(getContext()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_answercard_commitresult) {
            mAnswerCardController.clickCommitResult();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void setAnswerData(ArrayList<AnswerCardNumBean> dataList) {
        // Only the first call binds anything. Later calls refresh the existing adapter, which
        // keeps the list it was first given and ignores the new dataList. Changes must therefore
        // be made in that same list for them to show.
        if (mAdapter == null) {
            mAdapter = new AnswerCardAdapter(dataList);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Separator rows take all 5 spans, so each sits on a row of its own. Every
                    // other item takes 1 span, giving five question cells per row.
                    if (mAdapter.isSep(position)) {
                        return manager.getSpanCount();
                    }
                    return 1;
                }
            });
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
            // Taps on answer-card cells go straight to the controller, not through this fragment.
            mAdapter.setOnAnswerCardListener(mAnswerCardController);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String msg) {
        // The toast is skipped once the fragment is detached, when getContext can return null.
        if (getContext() != null && isAdded()) {
            CustomToast.makeText(msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Dismisses a showing dialog and drops the reference, so the next show method starts from a
     * fresh dialog.
     */
    private void releaseTipDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    @Override
    public void showCommitSheetTips(int totalNum, int unAnswerNum) {
        releaseTipDialog();
        mDialog = new TwoButtonDialog(getContext());
        mDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {

            @Override
            public void ok() {
                mAnswerCardController.clickCommitOnUnDoTip();
            }

            @Override
            public void cancel() {
                mDialog.dismiss();
            }
        });
        mDialog.setTitle(getString(R.string.tips_string));
        mDialog.setTopImageVisibale(false);
        // Zero answered picks the "none done" text: with 20 total and 20 unanswered, 20 minus 20
        // is 0. With 20 total and 3 unanswered, the text instead says 3 questions are still
        // undone.
        if (totalNum - unAnswerNum == 0) {
            mDialog.setContent("一道题都没做，是否提交");
        } else {
            mDialog.setContent("还有" + unAnswerNum + "题未做，是否提交");
        }
        mDialog.setLeftButtonText(getString(R.string.bangxue_examupload_tip_cancel));
        mDialog.setRightButtonText(getString(R.string.bangxue_examupload_tip_commit));
        mDialog.show();
    }

    @Override
    public void showHaveUnFinishTip() {
        releaseTipDialog();
        mDialog = new TwoButtonDialog(getContext());
        mDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {

            @Override
            public void ok() {
                mAnswerCardController.clickCommitOnUnFinishTip();
            }

            @Override
            public void cancel() {
                mDialog.dismiss();
            }
        });
        mDialog.setTitle(getString(R.string.tips_string));
        mDialog.setTopImageVisibale(false);
        mDialog.setContent(getString(R.string.bangxue_examupload_unfinish_tip));
        mDialog.setLeftButtonText(getString(R.string.bangxue_examupload_tip_unfinish_cancel));
        mDialog.setRightButtonText(getString(R.string.bangxue_examupload_tip_commit));
        mDialog.show();
    }

    @Override
    public void showHaveErrorTip() {
        releaseTipDialog();
        mDialog = new TwoButtonDialog(getContext());
        mDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {

            @Override
            public void ok() {
                mAnswerCardController.clickCommitOnErrorTip();
            }

            @Override
            public void cancel() {
                mDialog.dismiss();
            }
        });
        mDialog.setTitle(getString(R.string.tips_string));
        mDialog.setTopImageVisibale(false);
        mDialog.setContent(getString(R.string.bangxue_examupload_error_tip));
        mDialog.setLeftButtonText(getString(R.string.bangxue_examupload_tip_error_cancel));
        mDialog.setRightButtonText(getString(R.string.bangxue_examupload_tip_commit));
        mDialog.show();
    }

    @Override
    public void changeTheme() {
        // Does nothing while detached. Otherwise it rebinds every visible cell so the adapter can
        // redraw it in the current theme.
        if (!isAdded()) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void changePageStatus(BaseCallBack.State pageState) {

    }

    @Override
    public String setUmengAnalize() {
        // Page name passed to the analytics base class.
        return "答题卡";
    }
}
