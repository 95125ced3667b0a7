/*
 * Wraps a per-user EnglishWordDao so the activities can read and write word books, words, study
 * records and daily logs through one object. The constructor opens the DAO at once, so every
 * method can use db straight away. Most methods pass their arguments to a single DAO call.
 * getLearnInfo is the exception: it gathers several counts into one EnglishWordLearnInfo, turns
 * them into percentages, and uses calcDailyPlanNum to work out a daily target from the stored plan
 * end date.
 */
package com.garrora.melrinia.ui.activity.englishword;

import android.content.Context;

import com.garrora.melrinia.bean.EnglishDayModel;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.bean.EnglishWordBookBean;
import com.garrora.melrinia.bean.EnglishWordLearnInfo;
import com.garrora.melrinia.bean.EnglishWordStudyLogBean;
import com.garrora.melrinia.db.dao.EnglishWordDao;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

public class EnglishWord {
    private Context context;
    /**
     * Assigned once in initDb from EnglishWordDao.getInstance, using the file name "userinfo.db"
     * and a key built from the user's word directory.
     */
    private EnglishWordDao db;

    public EnglishWord(Context context) {
        this.context = context;
        initDb();
    }

    private void initDb() {
        EnglishWordDirs.getUserWordDir(context);
        // The user word directory path is the key passed to getInstance, so each user directory
        // gets its own DAO.
        String dbkey = EnglishWordDirs.getUserWordDir(context);
        db = EnglishWordDao.getInstance(context, "userinfo.db", dbkey);
    }

    public ArrayList<EnglishWordBean> getWordsInRange(int bookId, int startPosition, int pageSize) {
        return db.getWordsPage(bookId, startPosition, pageSize);
    }

    /**
     * When totalNum is 0, every other field keeps its default value, which also means the
     * percentages never divide by zero.
     */
    public EnglishWordLearnInfo getLearnInfo(int bookId) {
        EnglishWordLearnInfo ret = new EnglishWordLearnInfo();
        ret.totalNum = db.countTotal(bookId);
        if (ret.totalNum != 0) {
            Date date = new Date();
            //已学习数目
            ret.learnNum = db.countLearned(bookId);
            //今天学习数目
            ret.todayLearn = db.countLearnedOnDate(bookId, date);
            //已掌握数目
            ret.testNum = db.countTested(bookId);
            //今天掌握数目
            ret.todayTest = db.countTestedOnDate(bookId, date);
            //学习进度百分比
            ret.progressLearn = (int) (ret.learnNum * 100 / (1.0 * ret.totalNum));
            //掌握进度百分比
            ret.progressTest = (int) (ret.testNum * 100 / (1.0 * ret.totalNum));

            //学习计划到什么时候
            ret.planEndDate = getPlanEndDate(bookId);

            // planNum stays 0 when no plan end date is stored.
            ret.planNum = 0;
            //计算每天要学习的单词数目
            if (ret.planEndDate != null) {
                ret.planNum = calcDailyPlanNum(ret.totalNum, ret.learnNum, ret.todayLearn, ret.planEndDate);
            }
        }
        return ret;
    }


    /**
     * 获取计划结束时间
     */
    public Date getPlanEndDate(int bookId) {
        return db.getPlanEnd(bookId);
    }

    /**
     * 计算每天计划要背诵的数目
     */
    public int calcDailyPlanNum(int total, int learnNum, int todayLearn, Date planDate) {
        if (planDate == null) {
            return 0;
        } else {
            EnglishWordDao englishStudyDatabase = db;
            // Both dates go through the DAO's dateFormat and are then parsed with the pattern
            // yyyyMMdd, so the day count is taken between those parsed values and not between raw
            // timestamps.
            String nowStr = englishStudyDatabase.dateFormat.format(new Date());
            englishStudyDatabase = db;
            String planStr = englishStudyDatabase.dateFormat.format(planDate);
            long nowTime = TimeUtil.parseTime(nowStr, "yyyyMMdd");
            int peroid = (int) TimeUtil.daysBetween(nowTime, TimeUtil.parseTime(planStr, "yyyyMMdd"));
            // A plan end of today or earlier counts as one day, so the division below never uses
            // zero or a negative period and all remaining words fall due at once.
            if (peroid < 1) {
                peroid = 1;
            }
            // Today's learned words are added back so the quota stays fixed as the user learns
            // during the day: total 500, learned 120 (20 of them today), 10 days left gives 400 /
            // 10 = 40; 401 words would round up to 41.
            int dailyplan = (int) Math.ceil((total - learnNum + todayLearn) / (1.0 * peroid));
            // When everything is learned the numerator can be 0, and the target is then raised to
            // 1.
            if (dailyplan < 1) {
                dailyplan = 1;
            }
            return dailyplan;
        }
    }

    public void saveWordList(ArrayList<String> wordsqllist, int bookId) {
        // Each string is run by the DAO as SQL for the given book; the download task in the book
        // list fills this list from a zipped .sql file.
        db.execBatchSql(wordsqllist, bookId);
    }

    public void resetBook(int bookId) {
        db.resetType(bookId);
    }

    public ArrayList<EnglishWordBookBean> getAllBooks() {
        ArrayList<EnglishWordBookBean> bookinfos;
        bookinfos = db.getWordBooks();
        return bookinfos;
    }

    public EnglishWordBookBean getBook(int bookId) {
        return db.getWordBook(bookId);
    }

    public void saveBook(EnglishWordBookBean info) {
        db.saveWordBook(info);
    }

    public void updateLearnDate(int bookId, Date learnDate) {
        // Stores the plan end date that getPlanEndDate later reads back.
        db.setPlanEnd(bookId, learnDate);
    }

    public void saveWord(EnglishWordBean wordinfo) {
        db.markLearned(wordinfo);
    }

    public ArrayList<EnglishWordBean> getTodayLearnWords(int bookId, Date learnDate) {
        return db.getWordsLearnedOnDate(bookId, learnDate);
    }

    public void updateWord(EnglishWordBean wordinfo) {
        db.markTested(wordinfo);
    }

    public int getTodayWordCount(int bookId) {
        // Returns the DAO's learn-day count for the book.
        return db.countLearnDays(bookId);
    }

    public ArrayList<EnglishDayModel> getDayModels(int bookId) {
        return db.getDayModels(bookId);
    }

    public void deleteWord(EnglishWordBean wordInfo) {
        db.updateCollect(wordInfo);
    }

    public ArrayList<EnglishWordBean> getWordsByBook(int wordType) {
        // The parameter is passed on as the type of collected words to load.
        return db.getCollectedWords(wordType);
    }


    public void saveLearnRecord(EnglishWordBean wordInfo, Date today) {
        db.markStudied(wordInfo, today);
    }

    public void saveTestRecord(EnglishWordBean wordInfo, Date today, boolean isMastered) {
        db.updateTestRecord(wordInfo, today, isMastered);
    }

    public void saveStudyNote(Date today, String note) {
        db.addStudyHour(today, note);
    }

    public void saveStudyDuration(Date today, long secCount) {
        db.addStudySeconds(today, secCount);
    }


    public ArrayList<String> getBookIdStrings() {
        // Returns the dates that have study log entries.
        return db.getLogDates();
    }

    public EnglishWordStudyLogBean getStudyLog(Date day) {
        return db.getStudyLog(day);
    }

    public void deleteStudyLog(Date day) {
        db.deleteStudyDay(day);
    }


}
