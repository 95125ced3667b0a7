/*
 * Inflates the reference-answer layout into itself and keeps its PicTextView; setExplainText sets
 * that view's text to an empty string.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ExplainModel;

public class ExamReferenceAnswerView extends LinearLayout {

	 private PicTextView answerText;

	    public ExamReferenceAnswerView(Context context) {
	        super(context);
	        init();
	    }

	    private void init() {
	        View layout = LayoutInflater.from(getContext()).inflate(                
	        		R.layout.activity_exam_reference_answerview, this, true);
	        answerText = (PicTextView) layout.findViewById(R.id.reference_picimgtext);
	    }

	    public void setExplainText(ExplainModel model) {
	    	answerText.setText("");
	    }

}
