/*
 * Shows the title and intro of one question group from a sheet that the exam pager has already
 * loaded. Nothing is fetched here: attachView takes the ExamPagerDataSupport stored in
 * DataSupportFactory under ExamPagerController.TAG and reads its sheet bean. getArguments has to
 * run before attachView, because setViewData reads mIndex during attach; otherwise index 0 is
 * used.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.SheetInfoAction;
import com.tortavex.xue.presenter.viewcallback.SheetInfoCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.squareup.otto.Subscribe;

/**
 * 类说明：试卷详情controller
 */
public class SheetInfoController extends BaseController<SheetInfoCallBack> implements SheetInfoAction {
    private SheetInfoCallBack mSheetInfoCallBack;
    private ExamPagerDataSupport mExamPagerDataSupport;// 试卷数据
    private int mIndex;// 要显示的试卷详情 所在的章节（科目）
    @Override
    public void attachView(SheetInfoCallBack v) {
        TBusManager.getBus().register(this); // 事务总线注册
        mSheetInfoCallBack = v; // 试卷详情callback
        mExamPagerDataSupport =
                (ExamPagerDataSupport) DataSupportFactory.getInstance()
                        .getDataSupportByTag(ExamPagerController.TAG);
        setViewData();
    }

    @Override
    public void detachView(SheetInfoCallBack v) {
        // 反注册
        TBusManager.getBus().unregister(this);
    }

    /**
     * 设置试卷数据
     */
    private void setViewData() {
        // A missing sheet, or a missing or empty question list, leaves the view untouched.
        if (mExamPagerDataSupport.getSheetBean() == null
                || mExamPagerDataSupport.getSheetBean().qlist == null
                || mExamPagerDataSupport.getSheetBean().qlist.size() == 0) {
            return;
        }
        // mIndex must be below the list size, or get throws IndexOutOfBoundsException.
        QuestionBean bean = mExamPagerDataSupport.getSheetBean().qlist.get(mIndex);
        if(bean != null) {
            mSheetInfoCallBack.setTitle(bean.typename); // 标题
            mSheetInfoCallBack.setIntro(bean.intro); // 测试卷详情
        }
    }

    @Override
    public void getArguments(Bundle arguments){
        // Bundle.getInt returns 0 when "index" is absent, which selects the first group.
        mIndex = arguments.getInt("index");
    }

    @Subscribe
    public void receiveEvent(Message msg) {
        switch (msg.what) {
            case 63:{// 切换主题
                mSheetInfoCallBack.changeTheme();
            }
            break;
            default:
                break;
        }
    }

    /**
     * The display is not stored, because this controller never navigates.
     */
    @Override
    public void attachDisplay(AndroidDisplay display) {

    }
}
