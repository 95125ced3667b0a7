package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.CourseExamPoint;

/** Loading and choosing an exam point (CourseExamPointView). */
public interface ExamPointListener {
    void onLoadStart();

    void onLoadEnd();

    void onExamPointSelected(CourseExamPoint examPoint);
}
