/*
 * Presents an exam answer card. It shares the ExamPagerDataSupport registered under
 * ExamPagerController.TAG, builds its answer-card list from the sheet's qlist and listens on the
 * event bus between attach and detach. Card entries are section headers (type 1) or answer cells
 * (type 0) carrying a state. Submission is a chain: clickCommitResult counts unanswered cells,
 * then in-progress uploads and then failed uploads are checked. Each step can stop with a tip, and
 * the view continues by calling the next click method. commitSheet builds the result string and
 * submits it; setCommitResponse then opens the report and posts completion events.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.AnswerCardStateType;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.datacallback.AnswerCardDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.manager.SubjectiveAnserUploadManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.AnswerCardAction;
import com.tortavex.xue.presenter.viewcallback.AnswerCardCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.listener.OnAnswerCardClick;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Map;

public class AnswerCardController extends BaseController<AnswerCardCallBack> implements AnswerCardAction,AnswerCardDataCallBack, OnAnswerCardClick {

    private AnswerCardCallBack mAnswerCardCallBack;

    private ExamPagerDataSupport mExamPagerDataSupport;

    public AnswerCardController()
    {

    }

    /**
     * The data support must already be registered under that tag. The callback is set before
     * building the card so commit responses arrive here, and bus registration comes last.
     */
    @Override
    public void attachView(AnswerCardCallBack view) {
        this.mAnswerCardCallBack = view;
        mExamPagerDataSupport= (ExamPagerDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(ExamPagerController.TAG);
        mExamPagerDataSupport.setDataCallBack(this,"");
        setViewData();
        TBusManager.getBus().register(this);
    }

    /**
     * Response callbacks check for the null view set here; setViewData and handleEvent do not.
     */
    @Override
    public void detachView(AnswerCardCallBack view) {
        TBusManager.getBus().unregister(this);
        this.mAnswerCardCallBack = null;
    }

    @Override
    public void attachDisplay(AndroidDisplay d) {
        display = d;
    }

    /**
     * Requires an attached view; rebuilds the list, then hands the same list object to the view.
     */
    void setViewData()
    {
        updateAnswerList();
        mAnswerCardCallBack.setAnswerData(mExamPagerDataSupport.getAnswerCardNumBeans());
    }

    /**
     * True when every option with state 1 is selected and no other option is; an empty list gives
     * true. Example: states [1,0] with selections [true,false] gives true, and [true,true] gives
     * false.
     */
    public boolean getIsAnswerIsRight(ArrayList<AnswerBean> answerdata)
    {
        boolean  needselect=true;
        for (AnswerBean d1:answerdata)
        {
            if(d1.state==1)
            {
                if(!d1.isSelect)
                {
                    needselect=false;
                    break;
                }
            }
            else
            {
                if(d1.isSelect)
                {
                    needselect=false;
                    break;
                }
            }
        }
        return  needselect;
    }

    @Override
    public void clickCommitOnUnDoTip() {
        // Upload managers are looked up by the sheet id as a string.
        SubjectiveAnserUploadManager uploadManager=SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager((mExamPagerDataSupport.getSheetBean().sheet.id)+"");
        if(uploadManager.getUploadingQuestion()!=null) //有正在上传的提醒
        {
            mAnswerCardCallBack.showHaveUnFinishTip();
            return;
        }
        clickCommitOnUnFinishTip();
    }

    @Override
    public void clickCommitOnUnFinishTip() {
        SubjectiveAnserUploadManager uploadManager=SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager((mExamPagerDataSupport.getSheetBean().sheet.id)+"");
        if(uploadManager.getUploadErrorQuestion()!=null) //有上传失败的提醒
        {
            mAnswerCardCallBack.showHaveErrorTip();
            return;
        }
        clickCommitOnErrorTip();
    }

    @Override
    public void clickCommitOnErrorTip() {
        commitSheet();
    }

    @Override
    public void clickCommitResult() {
        // nums[0] counts answer cells (type 0) and nums[1] counts the unanswered ones.
        int[] nums=new int[]{0,0,};
        // 题目总数
        // 未作答数目
        if(mExamPagerDataSupport.getAnswerCardNumBeans()==null)
            return ;
        for (AnswerCardNumBean r:mExamPagerDataSupport.getAnswerCardNumBeans())
        {
            if(r.type==0)
            {
                nums[0]++;
                // A cell with null content ends the whole commit with no tip shown.
                if(r.content==null)
                    return;
                if(r.content.equals(AnswerCardStateType.UNCOMPLETE))
                    nums[1]++;
            }
        }
        // With nothing unanswered, skip the count tip and go straight to the pending-upload check.
        if(nums[1]==0)
        {
            clickCommitOnUnDoTip();
        }
        else
        {
            // The view shows the total and unanswered counts; confirming is expected to call
            // clickCommitOnUnDoTip.
            mAnswerCardCallBack.showCommitSheetTips(nums[0],nums[1]);
        }
    }

    /**
     * In countdown mode (countdown 1) the timer value is taken as seconds remaining, so a
     * 30-minute sheet with 420 left gives 1800 − 420 = 1380 used. Otherwise the timer value is
     * used as it is.
     */
    public void commitSheet()
    {
        int sheetid=mExamPagerDataSupport.getSheetBean().sheet.id;
        int sid=mExamPagerDataSupport.getSheetBean().sheet.sid;
        long usedSeconds=mExamPagerDataSupport.getTimerCount();
        if(mExamPagerDataSupport.getSheetBean().sheet.countdown==1)
        {
            int totalSeconds=mExamPagerDataSupport.getSheetBean().sheet.timers*60;
            usedSeconds=totalSeconds-usedSeconds;
        }
        SubjectiveAnserUploadManager uploadManager=SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(sheetid+"");
        // 如果本地还存在未完成的上传的话 删除掉它们
        uploadManager.deleteAllUnFinishUploads();
        // Built after unfinished uploads are removed, so only locally recorded answers are
        // included.
        String result=getCommitResult();
        // 记录考试用时
        DBManager.setExamTime(String.valueOf(sheetid),(int)mExamPagerDataSupport.getTimerCount());
        String options=uploadManager.getCommitOptions();
        mExamPagerDataSupport.commitResult(sheetid,sid,usedSeconds,result,options,0);
    }

    @Override
    public void updateAnswerList() {
        // Cleared first, so a missing sheet or qlist leaves an empty card.
        mExamPagerDataSupport.getAnswerCardNumBeans().clear();
        if(mExamPagerDataSupport.getSheetBean()==null ||mExamPagerDataSupport.getSheetBean().qlist==null)
            return;
        for( QuestionBean d1:mExamPagerDataSupport.getSheetBean().qlist )
        {
            // Split 0 or 1 produces answer cells and split 3 produces a header; any other split
            // adds nothing.
            if(d1.split==0||d1.split==1)
            {
                // A question without answer data still gets one unanswered cell, with no index
                // set.
                if(d1.answerdata==null)
                {
                    AnswerCardNumBean d=new AnswerCardNumBean();
                    d.type=0;
                    d.content= AnswerCardStateType.UNCOMPLETE;
                    mExamPagerDataSupport.getAnswerCardNumBeans().add(d);
                    continue;
                }
                for(AnswerDataBean d2:d1.answerdata)
                {
                    AnswerCardNumBean d=new AnswerCardNumBean();
                    d.type=0;
                    d.title="";
                    d.index=d2.num;
                    if(mExamPagerDataSupport.isShowExplain())
                    {
                        // Values outside 0 to 4 leave content null, which later makes
                        // clickCommitResult return early.
                        switch (d2.isright)
                        {
                            case 0:
                                d.content= AnswerCardStateType.WRONG;
                                break;
                            case 1:
                                d.content= AnswerCardStateType.RIGHT;
                                break;
                            case 2:
                                d.content= AnswerCardStateType.UNCOMPLETE;
                                break;
                            case 3:
                                d.content= AnswerCardStateType.UNCORRECT;
                                break;
                            case 4:
                            {
                                d.content= AnswerCardStateType.CORRECTED;
                            }break;
                        }
                    }
                    else
                    {
                        // Outside explain mode, a cell counts as done if any option is selected
                        // or, for a subjective entry, if its answerinfo reports it done.
                        boolean haveDo=false;
                        if(d2.answer!=null)
                            for(AnswerBean d3:d2.answer)
                            {
                                if(d3.isSelect)
                                {
                                    haveDo=true;
                                }
                            }
                        boolean isSelect=haveDo;
                        if(!isSelect && d2.isSubjective())
                        {
                            if(d2.answerinfo!=null)
                                isSelect=d2.answerinfo.isHaveDo();
                        }
                        if(isSelect)
                            d.content= AnswerCardStateType.COMPLETE;
                        else
                        {
                            d.content= AnswerCardStateType.UNCOMPLETE;
                        }
                    }
                    mExamPagerDataSupport.getAnswerCardNumBeans().add(d);
                }
            }
            else if(d1.split==3)
            {
                AnswerCardNumBean d=new AnswerCardNumBean();
                d.type=1;
                d.title=d1.typename;
                mExamPagerDataSupport.getAnswerCardNumBeans().add(d);
            }
        }
    }

    /**
     * Otto delivers every posted Message; code 5 rebuilds the card and 63 switches the theme, and
     * other codes are ignored.
     */
    @Subscribe
    public void handleEvent(Message msg)
    {
        switch (msg.what)
        {
            case 5: {//刷新答题卡
                updateAnswerList();
                mAnswerCardCallBack.setAnswerData(mExamPagerDataSupport.getAnswerCardNumBeans());
            } break;
            case 63: {
                mAnswerCardCallBack.changeTheme();
            } break;
            default:
                break;
        }
    }

    /**
     * Groups selected option ids by question id in the shared result map and joins them as
     * "qid_id|id" pairs separated by commas. Example: qid 7 with ids 3 and 5 and qid 9 with id 2
     * gives "7_3|5,9_2", in map order; no selections gives "".
     */
    private String getAnswerResult()
    {
        mExamPagerDataSupport.getResultMap().clear();
        for (QuestionBean q:mExamPagerDataSupport.getSheetBean().qlist)
        {
            if(q.answerdata==null)
                continue;
            for(AnswerDataBean j:q.answerdata)
            {
                if(j.answer==null)
                    continue;
                for(AnswerBean n:j.answer)
                {
                    if(n.isSelect)
                    {
                        ArrayList<Integer> rec=mExamPagerDataSupport.getResultMap().get(n.qid);
                        if(rec!=null)
                        {
                            rec.add(n.id);
                        }
                        else
                        {
                            rec=new ArrayList<>();
                            rec.add(n.id);
                            mExamPagerDataSupport.getResultMap().put(n.qid,rec);
                        }
                    }
                }
            }
        }
        String ret="";
        for (Map.Entry<Integer,ArrayList<Integer>> n:mExamPagerDataSupport.getResultMap().entrySet())
        {
            String a="";
            for(Integer ik:n.getValue())
                a+=ik+"|";
            a=a.substring(0,a.length()-1);
            ret+=n.getKey()+"_"+a+",";
        }
        if(ret.length()==0)
            return ret;
        ret=ret.substring(0,ret.length()-1);
        return ret;
    }

    /**
     * Each selected option adds "entryId_optionId|title_typeId,". For example, entry 12 with
     * option 40 titled A and typeid 1 adds "12_40|A_1,". The trailing comma is removed at the end.
     */
    public String getCommitResult()
    {
        String ret="";
        // 拼接已作答题目的提交结果
        for (QuestionBean q:mExamPagerDataSupport.getSheetBean().qlist)
        {
            if(q.answerdata==null)
                continue;

            for(AnswerDataBean j:q.answerdata)
            {
                boolean hasDo=false;
                if(j.answer!=null)
                    for(AnswerBean n:j.answer)
                    {
                        if(n.isSelect)
                        {
                            hasDo=true;
                            ret+=j.id+"_"+n.id+"|"+n.title+"_"+j.typeid+",";
                        }
                    }
                if(!hasDo && j.isSubjective())
                {
                    if(j.answerinfo!=null)
                        if(j.answerinfo.isHaveDo())
                        {
                            // A subjective entry done without selected options is sent as option 0
                            // with title 0.
                            ret+=j.id+"_0|0_"+j.typeid+",";
                        }
                }
            }
        }
        if(TextUtils.isEmpty(ret))
            return ret ;
        return ret.substring(0,ret.length()-1);
    }

    @Override
    public void setCommitResponse(BaseResponseBean op) {
        if(mAnswerCardCallBack==null)
            return ;
        // A null response is treated as a network error.
        if(op==null)
        {
            mAnswerCardCallBack.showMessage(display.getString(R.string.net_error));
            return ;
        }
        if(op.state<=0)
        {
            mAnswerCardCallBack.showMessage(op.errmsg);
        } else if(op.state>0){
            // 1.跳转考试报告
            Bundle bx=new Bundle();
            bx.putInt(ExamPagerController.SHEETID,mExamPagerDataSupport.getSheetBean().sheet.id);
            // 删除考试记录
            DBManager.deleteAnswerList(String.valueOf(mExamPagerDataSupport.getSheetBean().sheet.id));
            DBManager.deleteAnswerInfoList(String.valueOf(mExamPagerDataSupport.getSheetBean().sheet.id));
            // The report receives the sheet id and the countdown flag as "type".
            bx.putInt("type",mExamPagerDataSupport.getSheetBean().sheet.countdown); //计时方式标记
            display.gotoExamReportActivity(bx);
            // 2.发送提交完成事件
            Message bp= Message.obtain();
            bp.what=1009;
            TBusManager.getBus().post(bp);
            // 3.发送试卷更新事件
            Message bx1=Message.obtain();
            // Event 1011 carries both sheetid and sid so listeners can refresh that sheet.
            bx1.what=1011;
            Bundle bz=new Bundle();
            bz.putInt("sheetid",mExamPagerDataSupport.getSheetBean().sheet.id);
            bz.putInt("sid",mExamPagerDataSupport.getSheetBean().sheet.sid);
            bx1.setData(bz);
            TBusManager.getBus().post(bx1);
        }
    }

    @Override
    public void netError(int ...nums) {
        if(mAnswerCardCallBack!=null)
        {
            mAnswerCardCallBack.showMessage(display.getString(R.string.net_error));
        }
    }

    @Override
    public void onItemClick(int index) {
        Message msg = Message.obtain();
        msg.what=1004;

        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        msg.setData(bundle);
        TBusManager.getBus().post(msg);
    }

    @Override
    public void onCommitClick() {

    }

}
