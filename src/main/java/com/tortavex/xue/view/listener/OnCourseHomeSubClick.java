package com.tortavex.xue.view.listener;

import com.tortavex.xue.model.bean.CourseHomeSubBean;

/**
 * 推荐课程点击监听
 */
public interface OnCourseHomeSubClick {
    /**
     * 推荐课程Item点击事件
     */
    void onSubClick(int position, CourseHomeSubBean lessonBean);
}
