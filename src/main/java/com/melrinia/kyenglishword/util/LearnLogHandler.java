/*
 * Uploads the logged-in user's stored English word study logs to the server one date at a time.
 * checkAndHandleEnglishWordLog checks login, UID and database state, then queues the dates the
 * database returns for upload. sendEnglishWordLog takes the next date, reads that day's log and
 * posts it. It calls itself again from the request callback, so uploads run one after another
 * until the queue is empty. A day's local log is deleted only when the server reports a positive
 * state.
 */
package com.melrinia.kyenglishword.util;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.google.gson.JsonSyntaxException;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.db.EnglishWordDbOperate;
import com.melrinia.kyenglishword.model.EnglishWordStudyLogBean;
import com.melrinia.kyenglishword.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LearnLogHandler {

    private EnglishWord mEnglishWord;
    /**
     * Replaced on each check call; only the send chain removes entries from it.
     */
    private ConcurrentLinkedQueue<String> mLogDateForSend;

    public void checkAndHandleEnglishWordLog(){

        if (!ArouterTurn.getLoginService().isUserLogin()){

            return;
        }

        if (TextUtils.isEmpty(ArouterTurn.getLoginService().getUID())){

            return;
        }

        mEnglishWord = new EnglishWord(BaseApplication.getContext());
        if(mEnglishWord.isDBError()) {

            return;
        }

        ArrayList<String> forUploadDates = mEnglishWord.getEnglishWordLogForUploadDate();
        if (forUploadDates == null || forUploadDates.size() == 0){

            return;
        }

        // A fresh queue, so dates from an earlier check are not carried over.
        mLogDateForSend = new ConcurrentLinkedQueue<>();
        mLogDateForSend.addAll(forUploadDates);
        sendEnglishWordLog();

    }

    private void sendEnglishWordLog() {

        if (mLogDateForSend == null || mLogDateForSend.size() == 0){

            return;
        }

        // poll removes the head date before sending, so a failed upload is not retried in this
        // run.
        final String forSendDate = mLogDateForSend.poll();

        Date date = null;
        try {
            date = EnglishWordDbOperate.dateFormat.parse(forSendDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A date string that cannot be parsed is skipped, and the chain moves to the next date.
        if (date == null){

            sendEnglishWordLog();
            return;
        }

        EnglishWordStudyLogBean learnLogBean = mEnglishWord.getEnglishWordLearnLogInfo(date);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("days", learnLogBean.days);
        params.put("ens", learnLogBean.ens);
        params.put("errors", learnLogBean.errors);
        params.put("hours", learnLogBean.hours);
        params.put("tests", learnLogBean.tests);
        params.put("times", learnLogBean.times);

        // The request is tagged with this handler's toString value.
        BaseHttpClient.post(toString(), new Constant().INTERFACE_URL_ENGLISHWORD_UPLOADLOG, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase response) {

                if (response == null){

                    return;
                }

                try {
                    int state = Integer.parseInt(response.state);
                    // Only a positive state clears that day's log; zero or negative leaves it
                    // stored for a later run.
                    if (state > 0) {
                        //刪除當前日期
                        mEnglishWord.clearStudayLogInfo(EnglishWordDbOperate.dateFormat.parse(forSendDate));
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                sendEnglishWordLog();
            }

            @Override
            public void onFailure(String code, String err) {
                // A failed request also moves on to the next date, keeping the chain going.
                sendEnglishWordLog();
            }
        });
    }
}
