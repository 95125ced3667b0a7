/*
 * Declares the view calls for a divided exam page: title content, pager answer data, page
 * selection and paging, a theme change and a refresh.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.ImageTextMixBean;

import java.util.ArrayList;

public interface DivideExamCallBack extends BaseCallBack{
    void setTitleData(ArrayList<ImageTextMixBean> titleData);
    /**
     * Takes the answer data and the position of the right answer.
     */
    void setViewPagerData(ArrayList<AnswerDataBean> answerData, int rightPosition);
    int getCurrentSelectPage();
    void selectPager(int position);
    void nextPage();
    void changeTheme();
    void flushView();

    void setTypeName(String typeName);
}
