package com.tortavex.xue.view.listener;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;

/**
 * 推荐课程点击监听
 */
public interface OnCourseHomeRecommendClick {
    /**
     * 推荐课程Item点击事件
     */
    void onCommendItemClick(int position, CourseHomeLessonBean lessonBean);
}
