/*
 * Wraps the word database and the reminder alarms for the word-learning feature, with every call
 * keyed by an int book type. The constructor resolves the database path and opens the operator.
 * When that fails the operator stays null and isDBError() turns true, so callers check it before
 * using the instance methods, which delegate directly. The static helpers each build their own
 * instance from the application context. They sync learning records with the server through a pair
 * of timestamps kept in EnglishWordSettings, where [0] is the local upload time and [1] is the
 * server time. Alarm request codes are also saved in settings, so setEnglishWordClockInfo can
 * cancel every earlier alarm before it schedules one per cached book.
 */
package com.melrinia.kyenglishword.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.db.EnglishWordDbOperate;
import com.melrinia.kyenglishword.db.UserDbUtil;
import com.melrinia.kyenglishword.model.EnglishDayModel;
import com.melrinia.kyenglishword.model.EnglishFlashSetting;
import com.melrinia.kyenglishword.model.EnglishSettingModel;
import com.melrinia.kyenglishword.model.EnglishSyncModel;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.EnglishWordLearnInfo;
import com.melrinia.kyenglishword.model.EnglishWordStudyLogBean;
import com.melrinia.kyenglishword.model.httpinterface.EnglishWordSyncInfoResponse;
import com.melrinia.kyenglishword.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyenglishword.util.EnglishWordSettings;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class EnglishWord{
    public static final String HTTP_TAG="SYNC_ENGLISH_WORD";
    /**
     * Null whenever the path lookup or the open failed; every delegating method dereferences it.
     */
    private EnglishWordDbOperate mDBOperate;
    private Context mContext;

    public EnglishWord(Context context){
        mContext=context;
        initDBOperate();
        // A failed open only shows a toast here; the object is still built, and isDBError()
        // reports the failure.
        if(isDBError()){
            CustomToast.makeText("单词DB初始化失败", Toast.LENGTH_SHORT);
        }
    }

    public boolean isDBError(){
        return mDBOperate == null;
    }

    /**
     * A FileNotFoundException from the path lookup leaves path empty, and an exception from
     * getInstance is caught too, so both failures end with mDBOperate null instead of propagating.
     */
    private void initDBOperate() {
        String path = "";
        try {
            path = UserDbUtil.getEnglishWordDbPath(mContext);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            mDBOperate = null;
            return;
        }
        try {
            mDBOperate = EnglishWordDbOperate.getInstance(mContext, "englishword.db", path);
        } catch (Exception e) {
            mDBOperate = null;
        }
    }

    /**
     * This and the delegating methods below call mDBOperate directly, so each needs isDBError() to
     * be false or it throws a NullPointerException.
     */
    public ArrayList<EnglishWordBean> getEnglishWordBeanList(int type,int limit){
        return mDBOperate.getEnglishWordList(type,limit);
    }

    public ArrayList<EnglishWordBean> getRoundomEnglishWordBeanList(int type,int limit){
        return mDBOperate.getRoundomEnglishWordList(type,limit);
    }

    public int getAlreadyLearnNum(int type){
        return mDBOperate.getAlreadyLearnNum(type);
    }

    public ArrayList<EnglishWordBean> getEnglishWordBeanListByIDS(int type,String[] ids){
        return mDBOperate.getWordByIDs(type, ids);
    }

    /**
     * Fills counts, percentages and the daily plan for one book from several separate queries.
     */
    public EnglishWordLearnInfo getWordLearnInfo(int type){
        EnglishWordLearnInfo englishWordLearnInfo=new EnglishWordLearnInfo();
        englishWordLearnInfo.totalNum=mDBOperate.getEnglishWordsTotalNum(type);
        // Returning early with only totalNum set keeps the percentage divisions below from
        // dividing by zero.
        if(englishWordLearnInfo.totalNum==0){
            return englishWordLearnInfo;
        }
        Date now=new Date();
        englishWordLearnInfo.learnNum=mDBOperate.getAlreadyLearnNum(type);
        englishWordLearnInfo.todayLearn=mDBOperate.getDayLearnNum(type, now);
        englishWordLearnInfo.testNum=mDBOperate.getAlreadyTestNum(type);
        englishWordLearnInfo.todayTest=mDBOperate.getDayTestNum(type, now);
        // Multiplying by 100 before the double division keeps precision. For example, 150 learned
        // of 600 gives 15000/600.0 = 25, and the cast truncates any fraction.
        englishWordLearnInfo.progressLearn=(int)((englishWordLearnInfo.learnNum*100)/(englishWordLearnInfo.totalNum*1.00));
        englishWordLearnInfo.progressTest=(int)((englishWordLearnInfo.testNum*100)/(englishWordLearnInfo.totalNum*1.00));
        englishWordLearnInfo.planEndDate= getEnglishPlan(type);
        englishWordLearnInfo.planNum=0;
        // Without a stored plan end date, planNum stays 0.
        if(englishWordLearnInfo.planEndDate!=null){
            englishWordLearnInfo.planNum=countEnglishPlan(englishWordLearnInfo.totalNum,englishWordLearnInfo.learnNum,englishWordLearnInfo.todayLearn,englishWordLearnInfo.planEndDate);
        }
        return englishWordLearnInfo;
    }

    public Date getEnglishPlan(int type){
        return mDBOperate.getEnglishPlanEndDate(type);
    }

    /**
     * Both dates are reduced to yyyyMMdd strings and parsed back, so times of day are ignored. The
     * start point is today passed through getDaysAfter with -1, which lets today count toward the
     * days left. Today's words are added back to the remaining total so that today's quota does
     * not drop as the user studies. For example, with 1000 total, 400 learned (20 of them today)
     * and a day count of 10, the plan is ceil(620/10) = 62.
     */
    public int countEnglishPlan(int totalNum,int alreadyLearn,int todayLearn,Date endTime){
        if(endTime==null){
            return 0;
        }
        String nowTime=EnglishWordDbOperate.dateFormat.format(new Date());
        String endTimeStr=EnglishWordDbOperate.dateFormat.format(endTime);
        int days=(int)TimeUtil.countMillisDay(TimeUtil.getDaysAfter(TimeUtil.getMillisFromFormateString(nowTime,"yyyyMMdd"),-1), TimeUtil.getMillisFromFormateString(endTimeStr,"yyyyMMdd"));
        // Clamps a past or same-day end date to one day, so the division never uses zero or a
        // negative.
        days=days<1?1:days;
        int plan=(int)Math.ceil((totalNum-alreadyLearn+todayLearn)/(days*1.00));
        // The plan is at least 1 even when nothing remains to learn.
        return plan>=1?plan:1;
    }

    public void execEnglisWordsSQL(ArrayList<String>sql,int type){
        mDBOperate.execEnglisWordsSQL(sql,type);
    }

    public void resetEnglishPlan(int type){
        resetEnglishPlan(type,0);
    }

    /**
     * Both sync timestamps for the type are zeroed first. The next upload therefore sends every
     * record with a learn time after 0, and the next download asks the server from 0, matching the
     * cleared study info.
     */
    public void resetEnglishPlan(int type,long day){
        EnglishWordSettings.getInstance().setEnglishBookLastSyncTime(String.valueOf(type),0,0);
        mDBOperate.clearStudyInfo(type,day);
    }

    public ArrayList<EnglishWordBookBean> getCacheBookList(){
        return mDBOperate.getWordBooks();
    }

    public void setCacheBookList(ArrayList<EnglishWordBookBean> list){
        mDBOperate.insertWordBooks(list);
    }

    public EnglishWordBookBean getCacheBook(int bookid){
        return mDBOperate.getWordBook(bookid);
    }

    public void setCacheBook(EnglishWordBookBean bean){
        mDBOperate.insertWordBook(bean);
    }

    public int getEnglishWordBookWordItems(int type){
        return mDBOperate.getEnglishWordsTotalNum(type);
    }

    public void setWordPlanDate(int type,EnglishSettingModel settingModel){
        mDBOperate.setEnglishPlanEndDate(type, settingModel);
    }

    public EnglishSettingModel getEnglishWordSetting(int type){
        return mDBOperate.getEnglishWordSetting(type);
    }

    public void setEnglishWordLearn(EnglishWordBean bean){
        mDBOperate.setEnglishWordLearn(bean);
    }

    public ArrayList<EnglishWordBean> getEnglishLeanListByDay(int type, Date day){
        return mDBOperate.getDayLearnList(type,day);
    }

    public ArrayList<EnglishWordBean> getCollectionForTest(int type){
        return mDBOperate.getAllCollectionCanTest(type);
    }

    public void resetCollectionForTest(int type){
        mDBOperate.resetCollectionWordTest(type);
    }

    public void setEnglishWordTest(EnglishWordBean bean){
        mDBOperate.setEnglishWordTest(bean);
    }

    public void setCollectionWordTest(EnglishWordBean bean){mDBOperate.setCollectionWordTest(bean);}

    public void setAllEnglishWordFinish(int type){
        mDBOperate.setAllEnglishWordFinish(type);
    }

    public int getLearnDays(int type){
        return mDBOperate.getLearnDays(type);
    }

    public ArrayList<EnglishDayModel> getDaysLearnInfo(int type){
        return mDBOperate.getDaysLearnInfo(type);
    }

    public void setEnglishWordCollection(EnglishWordBean bean){
        mDBOperate.setEnglishWordIsCollection(bean);
    }

    public int getAllCollectionNum(int type){
        return mDBOperate.getCollectionNum(type);
    }

    public ArrayList<EnglishWordBean> getCollectionWordList(int type){
        return mDBOperate.getCollectionWordList(type);
    }

    public ArrayList<EnglishWordBean> getLastLearnWordList(int type,long ctime){
        return mDBOperate.getLearnListAfterTime(type,ctime);
    }

    public void restCTime(int type){
        mDBOperate.setEnglishWordCtime(type);
    }

    public void setWordsLearnInfoFromServer(ArrayList<EnglishWordBean> list){
        mDBOperate.setWordsLearnInfoFromServer(list);
    }

    //设置英语单词学习日志
    public void setEnglishWordLearnLog(EnglishWordBean bean, Date time){
        mDBOperate.setEnglishWordLearnLog(bean,time);
    }

    //设置英语单词测试日志
    public void setEnglishWordTestLog(EnglishWordBean bean,Date time,boolean addNewDay){
        mDBOperate.setEnglishWordTestLog(bean,time,addNewDay);
    }

    //添加单词学习时间信息
    public void addLogLearnHour(Date day,String hour){
        mDBOperate.addLogLearnHour(day,hour);
    }

    //添加学习时长给服务器使用
    public void addLogLearnTime(Date day,long time){
        mDBOperate.addLogLearnTime(day,time);
    }

    public ArrayList<String> getEnglishWordLogForUploadDate(){
        return mDBOperate.getLogDateList();
    }

    public EnglishWordStudyLogBean getEnglishWordLearnLogInfo(Date day){
        return mDBOperate.getEnglishWordLearnLogInfo(day);
    }

    public void clearStudayLogInfo(Date uploadDate){
        mDBOperate.clearStudayLogInfo(uploadDate);
    }

    /**
     * Runs restCTime at most once per book type, guarded by a flag in settings; if the database
     * cannot be opened the flag stays unset, so it retries on a later start.
     */
    public static void checkCtimeOnStart(int type){
        if(EnglishWordSettings.getInstance().getEnglishBookIsHaveResetCtime(type+"")==false){
            EnglishWord englishWord = new EnglishWord(BaseApplication.getContext());
            if(englishWord.isDBError()){
                return;
            }
            englishWord.restCTime(type);
            EnglishWordSettings.getInstance().setEnglishBookHaveResetCtime(type+"");
        }
    }

    /**
     * Uploads the records of one book learned since the last upload time in slot [0]. It skips the
     * upload while the last download sync for this type is flagged as failed, when the database
     * cannot be opened, or when nothing new exists. The request runs asynchronously, and only a
     * success updates the stored times.
     */
    public static void doEnglishSyncToServer(final int type){
        if(EnglishWordSettings.getInstance().getEnglishBookLastDownSyncIsError(String.valueOf(type))){
            return ;
        }
        long lastSyncTime = EnglishWordSettings.getInstance().getEnglishBookLastSyncTime(type+"")[0];
        EnglishWord englishWord = new EnglishWord(BaseApplication.getContext());
        if(englishWord.isDBError()){
            return;
        }
        ArrayList<EnglishWordBean> result = englishWord.getLastLearnWordList(type,lastSyncTime);
        if(result==null||result.size()==0){
            return;
        }
        ArrayList<EnglishSyncModel> list = new ArrayList<EnglishSyncModel>();
        for(EnglishWordBean item:result){
            // Records with a state below 1 are not sent.
            if(item==null||item.state<1){
                continue;
            }
            EnglishSyncModel eItem = new EnglishSyncModel();
            eItem.id=item.id;
            eItem.state=item.state;
            // A record without a ctime borrows its learn date from the yyyyMMdd tday string, at
            // that day's start, so the server still gets a learn time.
            if(!TextUtils.isEmpty(item.tday)&&item.ctime==0){
                item.ctime = TimeUtil.getMillisFromFormateString(item.tday,"yyyyMMdd");
            }
            // Times go to the server in seconds, and a test time is added only for state 2.
            eItem.learntime=item.ctime/1000;
            if(item.state==2){
                eItem.testtime=item.utime/1000;
            }
            list.add(eItem);
        }
        String record = BaseApplication.getApplication().getGson().toJson(list);
        SimpleArrayMap<String, Object> mapParams = new SimpleArrayMap<String, Object>();
        mapParams.put("type", type);
        mapParams.put("record", record);
        BaseHttpClient.post(HTTP_TAG, new Constant().INTERFACE_URL_ENGLISHWORD_POSTSYNC, mapParams, new HttpLoadListener<EnglishWordSyncInfoResponse>() {
            @Override
            public void onSuccess(int statusCode, EnglishWordSyncInfoResponse response) {
                // Both slots are written only on a non-null result whose state is not "0". Slot
                // [0] gets the local upload time, and slot [1] gets the server timestamp,
                // converted from seconds to milliseconds.
                if(response!=null&& response.res!=null&&!"0".equals(response.state)) {
                    EnglishWordSettings.getInstance().setEnglishBookLastSyncTime(type + "", System.currentTimeMillis(), 1000L * response.res.timestamp);
                }
            }
        });
    }
    //从服务器获取同步信息
    public static void updateSyncInfoFromServer(int type,HttpLoadListener<EnglishWordSyncInfoResponse> listener){
        // Slot [1] holds the server timestamp in milliseconds; it is turned back into seconds for
        // the query, so 0 after a reset requests everything.
        long lastDownSyncTime = EnglishWordSettings.getInstance().getEnglishBookLastSyncTime(type+"")[1];
        BaseHttpClient.get(HTTP_TAG, String.format(new Constant().INTERFACE_URL_ENGLISHWORD_GETSYNC, type, lastDownSyncTime/1000), listener);
    }

    public static void resetPlanToServer(int type,HttpLoadListener<InterfaceResponseBase> listener){
        SimpleArrayMap<String, Object> mapParams = new SimpleArrayMap<String, Object>();
        mapParams.put("type", type);
        BaseHttpClient.post(HTTP_TAG, new Constant().INTERFACE_URL_ENGLISHWORD_RESETSETTING, mapParams, listener);
    }

    /**
     * EnglishClockReceiver compares incoming intents to this action, and every alarm and cancel
     * here uses it together with the app package.
     */
    public static String ENGLISH_CLOCK_BROADCAST_ACTION="com.garrora.melrinia.action.english_clock";
    /**
     * Cancels every request code saved in settings, plus the code for type 0, and then
     * re-evaluates each cached book. Books with an active reminder are scheduled again, while the
     * others have their code dropped from the saved set. An unparsable saved code is skipped.
     */
    public void setEnglishWordClockInfo(){
        Set<String> codes= EnglishWordSettings.getInstance().getEnglishClockRequestCode();
        if(codes!=null){
            for(String item:codes){
                try{
                    int code=Integer.parseInt(item);
                    cancleEnglishColck(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        cancleEnglishColck(getEnglishClockRequestCode(0));
        ArrayList<EnglishWordBookBean> books= getCacheBookList();
        if(books!=null){
            for(EnglishWordBookBean item:books){
                checkEnglishClock(item.id);
            }
        }

    }
    /**
     * 检查单词闹钟提醒
     */
    public void checkEnglishClock(int type){
        EnglishSettingModel setting = getEnglishWordSetting(type);
        // A reminder is scheduled only for a non-default setting with reminding on. If the remind
        // time is empty, the method returns without saving or removing the code.
        if(setting!=null&&!setting.isdefault&&setting.isremind!=0){
            if(!TextUtils.isEmpty(setting.remindtime)){
                try {
                    // Today's date as yyyyMMdd is joined with remindtime, for example "07:30", and
                    // parsed as yyyyMMddHH:mm to give today's reminder instant.
                    String time = TimeUtil.formateMillis(System.currentTimeMillis(), "yyyyMMdd")+setting.remindtime;
                    long init_time = TimeUtil.getMillisFromFormateString(time, "yyyyMMddHH:mm");
                    // 今天的提醒时间已过则从明天开始
                    long clockTime=init_time<=System.currentTimeMillis()?init_time+86400000L:init_time;
                    // The code is saved after scheduling, so the next setEnglishWordClockInfo call
                    // can cancel this alarm.
                    int requestCode=getEnglishClockRequestCode(type);
                    setEnglishColck(requestCode,clockTime,Constant.ENGLISH_CLOCK_INTERVAIL);
                    saveClockRequestCode(requestCode);
                }catch (Exception e){
                }
            }
            return;
        }
        // Reached when reminding is off or no setting exists; the caller has already cancelled the
        // alarm, so only the saved code is dropped.
        delClockRequestCode(getEnglishClockRequestCode(type));
    }

    /**
     * Reads the saved set, adds the code and writes the set back, so a repeated code stays a
     * single entry.
     */
    private  void saveClockRequestCode(int requestCode){
        Set<String> codes= EnglishWordSettings.getInstance().getEnglishClockRequestCode();
        if(codes==null){
            codes=new HashSet<>();
        }
        codes.add(String.valueOf(requestCode));
        EnglishWordSettings.getInstance().setEnglishClockRequestCode(codes);
    }

    /**
     * 删除不再使用的闹钟ID
     */
    private void delClockRequestCode(int requestCode){
        Set<String> codes= EnglishWordSettings.getInstance().getEnglishClockRequestCode();
        if(codes==null){
            return;
        }
        codes.remove(String.valueOf(requestCode));
        EnglishWordSettings.getInstance().setEnglishClockRequestCode(codes);
    }

    /**
     * Only bookType modulo 100 matters. Type 5 gives 5+3736 = 3741, and type 105 gives the same
     * code.
     */
    private int getEnglishClockRequestCode(int bookType){
        return bookType%100+3636+100;
    }

    /**
     * 设置单词闹钟提醒
     * @param type 闹钟请求码
     * @param localTime 首次提醒时间（毫秒）
     * @param intervalMillis 提醒时间间隔
     */
    private void setEnglishColck(int type, long localTime, long intervalMillis) {
        try {
            Intent intent = new Intent();
            intent.setAction(ENGLISH_CLOCK_BROADCAST_ACTION);
            intent.setPackage(BaseApplication.getApplication().getPackageName());
            Context mContext = BaseApplication.getContext();
            PushAutoTrackHelper.hookIntentGetBroadcast(mContext, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pi = PendingIntent.getBroadcast(mContext, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pi, mContext, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, localTime, intervalMillis, pi);
        } catch (Exception e){

        }
    }

    /**
     * 取消闹钟提醒
     * @param type 闹钟请求码
     */
    private void cancleEnglishColck(int type) {
        try {
            Intent intent = new Intent();
            intent.setAction(ENGLISH_CLOCK_BROADCAST_ACTION);
            intent.setPackage(BaseApplication.getApplication().getPackageName());
            Context mContext = BaseApplication.getContext();
            PushAutoTrackHelper.hookIntentGetBroadcast(mContext, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pi = PendingIntent.getBroadcast(mContext, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pi, mContext, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pi);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when there is no setting, auto-speak is off or the network is unavailable.
     * Otherwise it returns the stored audio rate, with a rate of 0 mapped to 1.
     */
    public int isAutoSpeakEnglish(int type){
        EnglishSettingModel setting = getEnglishWordSetting(type);
        if(setting==null){
            return 0;
        }
        return (setting.isauto==1&&new Utility().isNetWorkEnabled(BaseApplication.getContext()))?(setting.audiorate!=0?setting.audiorate:1):0;
    }

    public EnglishFlashSetting getFlashLearnSetting(){
        return mDBOperate.getFlashLearnSetting();
    }

    public void setFlashLearnSetting(EnglishFlashSetting setting){
        mDBOperate.setFlashLearnSetting(setting);
    }

    /**
     * 设置单词闪学信息
     */
    public void setFlashLearnInfo(EnglishWordBean bean){
        mDBOperate.setFlashLearnInfo(bean);
    }

    /**
     * 设置单词闪学信息(收藏本)
     */
    public void setCollectionFlashLearnInfo(EnglishWordBean bean){
        mDBOperate.setCollectionFlashLearnInfo(bean);
    }

    public int getFlashLearnWordCount(int type){
        return mDBOperate.getFlashLearnWordCount(type);
    }

    public int getCollectionFlashLearnWordCount(int type){
        return mDBOperate.getCollectionFlashLearnWordCount(type);
    }

    public ArrayList<EnglishWordBean> getFlashWordList(int type){
        return mDBOperate.getFlashWordList(type);
    }

    public ArrayList<EnglishWordBean> getCollectionFlashWordList(int type){
        return mDBOperate.getCollectionFlashWordList(type);
    }

    /**
     * Clears flash-learn info for the ordinary word list of this type;
     * deleteCollectionWordFlashInfo clears the collection's counterpart.
     */
    public void deleteWordFlashInfo(int type){
        mDBOperate.deleteWordFlashInfo(type);
    }

    public void deleteCollectionWordFlashInfo(int type){
        mDBOperate.deleteCollectionWordFlashInfo(type);
    }
}
