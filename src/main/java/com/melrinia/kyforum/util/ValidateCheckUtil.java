/*
 * Wraps a captcha session for an activity. The constructor configures it and installs a listener
 * that forwards each callback to the caller's listener when one was given. doValide starts a
 * background parameter check and the captcha together. When the check passes, Validate is called
 * from the task's completion; otherwise a toast reports the bad setup. Cancelling the captcha also
 * cancels a check that is still running.
 */
package com.melrinia.kyforum.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.melrinia.kywidgetlib.CustomToast;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;

public class ValidateCheckUtil {

    /**
     * The most recent check task; it is replaced on each doValide and cleared when cancelled.
     */
    private UserLoginTask mLoginTask = null;
    private CaptchaListener mCaptchaListener;
    
    Captcha captcha = null;
    
    public ValidateCheckUtil(Activity context,CaptchaListener listener){
        mCaptchaListener=listener;
        captcha = new Captcha(context);
        captcha.setCaptchaId("YOUR_CAPTCHA_ID");
        captcha.setCaListener(new CaptchaListener() {

            @Override
            public void onReady(boolean ret) {
                if(mCaptchaListener!=null){
                    mCaptchaListener.onReady(ret);
                }
            }

            @Override
            public void closeWindow() {
                if(mCaptchaListener!=null){
                    mCaptchaListener.closeWindow();
                }
            }

            @Override
            public void onError(String s) {
                if(mCaptchaListener!=null){
                    mCaptchaListener.onError(s);
                }
            }

            @Override
            public void onValidate(String result,String validate,String msg) {
                if(mCaptchaListener!=null){
                    mCaptchaListener.onValidate(result, validate, msg);
                }
            }
            
            @Override
            public void onCancel() {
                // 取消时停止仍在运行的参数检查任务
                if (mLoginTask != null
                        && mLoginTask.getStatus() == AsyncTask.Status.RUNNING) {

                    mLoginTask.cancel(true);

                }
                if(mCaptchaListener!=null){
                    mCaptchaListener.onCancel();
                }
            }
        });

        captcha.setDebug(false);
        captcha.setTimeout(10000);
    }
    
    public void doValide(){
        // Creates a new task on each call; the previous reference is dropped without being
        // cancelled.
        mLoginTask = new UserLoginTask();
        mLoginTask.execute(new Void[0]);
        
        captcha.start();
    }
    
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        UserLoginTask() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread; its result decides in onPostExecute whether Validate runs.
            return captcha.checkParams();
        }

        @Override
        protected void onPostExecute(final Boolean status) {
            if (status) {
                // 参数正确，开始验证
                captcha.Validate();
            } else {
                CustomToast.makeText("验证码SDK参数设置错误,请检查配置", 1000);
            }
        }

        @Override
        protected void onCancelled() {
            // Cleared so that a later onCancel finds no task to cancel.
            mLoginTask = null;
        }
    }
    
    
}
