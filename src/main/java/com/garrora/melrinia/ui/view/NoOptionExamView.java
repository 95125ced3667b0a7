/*
 * Shows an exam question that has no answer options: type name, title, the user's own answer,
 * explanation, core points and comments. bindData fills these from a SheetModel and an
 * AnswerAndExplainModel. setExplainVisible later switches the answer-related parts as a group and
 * shows a not-supported panel whenever they are hidden. The remaining public methods forward
 * comment actions to the comment list.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.bean.SheetModel;

public class NoOptionExamView extends LinearLayout {
    private TextView typeNameText;
    private PicTextView titleView;
    private ExamCorePointView corePointView;
    /**
     * Set only by bindData and false until then, so setExplainVisible leaves the core points alone
     * before a bind.
     */
    private boolean hasCorePoints;
    private ExplainView explainView;
    private ExamCommentListView commentListView;
    private MyAnswerView myAnswerView;
    private RelativeLayout notSupportLayout;

    public NoOptionExamView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_nooption_exam, this, true);
        typeNameText = (TextView) findViewById(R.id.view_nooption_exam_typename);
        titleView = (PicTextView) findViewById(R.id.view_nooption_exam_title);
        myAnswerView = (MyAnswerView) findViewById(R.id.view_nooption_exam_myanswer);
        explainView = (ExplainView) findViewById(R.id.view_nooption_exam_explain);
        corePointView = (ExamCorePointView) findViewById(R.id.view_nooption_exam_corepoint);
        notSupportLayout = (RelativeLayout) findViewById(R.id.view_nooption_exam_notsupport_layout);
        commentListView = (ExamCommentListView) findViewById(R.id.view_nooption_exam_comment);
    }

    public void bindData(SheetModel sheetModel, AnswerAndExplainModel model) {
        // A null argument skips the whole bind and leaves earlier content in place.
        if (sheetModel != null && model != null) {
            typeNameText.setText(sheetModel.kname);
            titleView.setDataList(sheetModel.appcontent);
            if(model.explain != null){
                explainView.setExplainText(model.explain);
            }
            // The answer view is hidden only when both the text and the picture are empty; either
            // one is enough to show it.
            if(TextUtils.isEmpty(model.content) && TextUtils.isEmpty(model.pic)){
                myAnswerView.setVisibility(GONE);
            }else{
                myAnswerView.setAnswer(model.content, model.pic);
            }
            // Comments are keyed by the answer model's id and the sheet's id.
            commentListView.loadComments(model.id, sheetModel.id);
            // With no book points, the view is hidden and flagged as empty. setExplainVisible then
            // skips it and cannot show it again.
            if (model.book != null && model.book.size() != 0) {
                corePointView.setExamPoints(model.book, 0);
                corePointView.setVisibility(VISIBLE);
                hasCorePoints = true;
            } else {
                corePointView.setVisibility(GONE);
                hasCorePoints = false;
            }
        }
    }

    public void setExplainVisible(int visible) {
        explainView.setVisibility(visible);
        myAnswerView.setVisibility(visible);
        if(hasCorePoints){
            corePointView.setVisibility(visible);
        }
        // The not-supported panel is the inverse of the rest: passing GONE or INVISIBLE shows it,
        // and passing VISIBLE hides it.
        notSupportLayout.setVisibility(visible == VISIBLE ? GONE : VISIBLE);
        commentListView.setVisibility(visible);
    }

    public void loadComments() {
        commentListView.reload();
    }

    public void releaseComments() {
        commentListView.refresh();
    }

    /**
     * Forwards the praise count and the collected flag to the comment list.
     */
    public void loadCommentsFor(String sums, boolean hasCollected) {
        commentListView.adjustPraiseCount(sums, hasCollected);
    }
}
