/*
 * Shows a multiple-option exam question: type name, title, option list, explanation, core points
 * and comments, filled by bindData from a SheetModel and an AnswerAndExplainModel.
 * setExplainVisible then toggles the explanation, the option answers, the comments and, when
 * present, the core points together. getOptionView exposes the option widget. The comment methods
 * forward to the comment list and skip the call if the list was not found in the layout.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.bean.SheetModel;

public class NormalExamView extends FrameLayout {
    private OptionView optionView;
    private ExplainView explainView;
    private ExamCorePointView corePointView;
    /**
     * Set by bindData and false before any bind, so setExplainVisible leaves the core points
     * untouched until then.
     */
    private boolean hasCorePoints;
    private PicTextView titleView;
    private TextView typeNameText;
    private ExamCommentListView commentListView;
    public NormalExamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NormalExamView(Context context) {
        super(context);
        initViews();
    }
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_normal_exam, this, true);
        titleView = (PicTextView) rootView.findViewById(R.id.view_normal_exam_title);
        optionView = (OptionView) rootView.findViewById(R.id.view_normal_exam_options);
        explainView = (ExplainView) rootView.findViewById(R.id.view_normal_exam_explain);
        typeNameText = (TextView) rootView.findViewById(R.id.view_normal_exam_typename);
        corePointView = (ExamCorePointView) rootView.findViewById(R.id.view_normal_exam_corepoint);
        commentListView = (ExamCommentListView) rootView.findViewById(R.id.view_normal_exam_comment);
    }
    public void bindData(SheetModel sheetModel, AnswerAndExplainModel model) {
        if (sheetModel != null && model != null) {
            // The option type comes from model.kid and is set before the option list is supplied.
            optionView.setOptionType(OptionView.OptionType.fromValue(model.kid));
            typeNameText.setText(sheetModel.kname);
            titleView.setDataList(sheetModel.appcontent);
            // A null answer or explain keeps whatever the option and explanation views last
            // showed.
            if(model.answer != null){
                optionView.setOptionList(model.answer);
            }
            if(model.explain != null){
                explainView.setExplainText(model.explain);
            }
            // Comments are loaded with the answer model's id and the sheet's id.
            commentListView.loadComments(model.id, sheetModel.id);
            // With no book points, the view is hidden and flagged as empty, so setExplainVisible
            // no longer touches it.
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
    public OptionView getOptionView(){
        return optionView;
    }
    public void setExplainVisible(int visible) {
        explainView.setVisibility(visible);
        // The option view gets the same visibility value for its answers, so they are shown or
        // hidden along with the explanation.
        optionView.setAnswerVisibility(visible);
        commentListView.setVisibility(visible);
        if(hasCorePoints){
            corePointView.setVisibility(visible);
        }
    }
    public void loadComments() {
        if(commentListView != null){
            commentListView.reload();
        }
    }
    public void releaseComments() {
        if(commentListView != null){
            commentListView.refresh();
        }
    }
    /**
     * Passes the praise count and the collected flag through when the comment list exists.
     */
    public void loadCommentsFor(String sums, boolean hasCollected) {
        if(commentListView != null){
            commentListView.adjustPraiseCount(sums, hasCollected);
        }
    }
}
