/*
 * Declares the view calls for a practice pager: set subject data, a UM string, and notify changes.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.PracticeSubjectBean;

public interface PracticePagerCallBack extends BaseCallBack{
    void setData(PracticeSubjectBean data);

    void setUMString(String umString);
    void dataChanged();
}
