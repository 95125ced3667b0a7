/*
 * Maps a controller's tag to the data support that controller should use, through one eagerly
 * created singleton.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.tortavex.xue.presenter.controller.PracticeController;
import com.tortavex.xue.presenter.controller.SpeedVideoPlayController;
import com.tortavex.xue.presenter.controller.VideoInfoController;

/**
 * 工厂
 */
public class DataSupportFactory {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static DataSupportFactory mDataSupportFactory = new DataSupportFactory();
    private PracticeDataSupport mPracticeDataSupport = null;
    private ExamPagerDataSupport mExamPagerDataSupport = null;

    private DataSupportFactory() {

    }

    /**
     * 获取单例
     */
    public static DataSupportFactory getInstance() {
        return mDataSupportFactory;
    }


    /**
     * Practice and exam-pager supports are created lazily once and then shared, so all callers
     * using those tags see the same state. Both video tags get a fresh VideoInfoDataSupport on
     * each call. An unrecognised tag returns null, and a null tag throws NullPointerException at
     * the first equals.
     */
    public BaseDataSupport getDataSupportByTag(String tag) {
        if (tag.equals(VideoInfoController.TAG)) {
            return new VideoInfoDataSupport();
        } else if (tag.equals(PracticeController.TAG)) {
            if (null == mPracticeDataSupport) {
                mPracticeDataSupport = new PracticeDataSupport();
            }
            return mPracticeDataSupport;
        } else if (tag.equals(ExamPagerController.TAG)) {
            if (null == mExamPagerDataSupport) {
                mExamPagerDataSupport = new ExamPagerDataSupport();
            }
            return mExamPagerDataSupport;
        } else if (tag.equals(SpeedVideoPlayController.TAG)) {
            return new VideoInfoDataSupport();
        }
        return null;
    }

    /**
     * Has no effect; the cached instances stay in place.
     */
    public void clearDataSupportByTag(String tag) {
    }


}
