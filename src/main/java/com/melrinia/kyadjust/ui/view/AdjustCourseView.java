/*
 * A course name with an editable score field, bound to a CourseSubModel passed as the data
 * provider. initLayout inflates the views and attaches a watcher that writes each edit back to the
 * model's score. Input with two or more digits after the last dot is cut down to one decimal
 * place. initViewsDate then fills both fields from the model, and setIsCanEdit turns score editing
 * on or off.
 */
package com.melrinia.kyadjust.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.BaseDataProvider;
import com.melrinia.kyadjust.model.CourseSubModel;

/**
 * Des:课程成绩录入
 */
public class AdjustCourseView extends BaseCustomView {
    private TextView mCourseName;
    private EditText mCourseScore;
    private CourseSubModel mCourse;

    public AdjustCourseView(Context context, BaseDataProvider baseDataProvider) {
        super(context, baseDataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_adjust_course_layout, this);

        mCourseName = findViewById(R.id.adjust_setting_course_name);
        mCourseScore = (EditText) findViewById(R.id.adjust_setting_course_score);
        mCourseScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before any check, so input of only spaces counts as empty.
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    // Clearing writes an empty score without calling setText, so the watcher does
                    // not fire again.
                    mCourse.score = "";
                } else {
                    // setText below fires this watcher again; the text then equals the stored
                    // score, and this return ends the loop.
                    if (text.equals(mCourse.score)) {
                        return;
                    }
                    int dotPos = text.lastIndexOf(".");
                    // True only when at least two characters follow the last dot: "85.67" has its
                    // dot at index 2 with length 5, so it is cut; "85.6" is kept as typed.
                    if (dotPos >= 0 && dotPos <= (text.length() - 3)) {
                        // Truncates rather than rounds: 85.67 × 10 = 856.7 → 856 → "85.6"; "0.05"
                        // gives 0 and clears the field. If parsing fails, the text stays as typed.
                        try {
                            int filterData = (int) (Double.parseDouble(text) * 10);
                            if (filterData == 0) {
                                text = "";
                            } else {
                                text = String.valueOf(filterData * 1.0 / 10);
                            }
                        } catch (Exception e) {

                        }
                    }
                    mCourse.score = text;
                    mCourseScore.setText(text);
                    // Moves the cursor to the end, since replacing the text would otherwise reset
                    // it.
                    mCourseScore.setSelection(text.length());
                }

            }
        });

    }

    @Override
    public void initViewsDate() {
        // A null provider leaves both fields as inflated.
        mCourse = (CourseSubModel) mDataProvider;
        if (mCourse == null) {
            return;
        }
        mCourseName.setText(mCourse.name);
        // This fires the watcher, which returns early when the stored score is already trimmed.
        mCourseScore.setText(mCourse.score);

    }

    public CourseSubModel getCourse() {
        return mCourse;
    }

    public void setIsCanEdit(boolean isCanEdit) {
        if (isCanEdit) {
            mCourseScore.setEnabled(true);
            mCourseScore.setClickable(true);
        } else {
            mCourseScore.setEnabled(false);
            mCourseScore.setClickable(false);
        }
    }
}
