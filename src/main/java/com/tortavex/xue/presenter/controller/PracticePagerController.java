/*
 * Controls one subject page in the practice pager, reading its entry from the PracticeDataSupport
 * shared under PracticeController.TAG at position mIndex. getArguments must run before attachView
 * so the right entry is shown. Each module click records a "lianxi" event and a statistics event,
 * then opens that module's url through UrlHandle. The view callback is cleared on detach, so bus
 * event 1017 redraws the page only while a view is attached.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.PracticeDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.presenter.viewaction.PracticePagerAction;
import com.tortavex.xue.presenter.viewcallback.PracticePagerCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.util.HashMap;
import java.util.Map;

public class PracticePagerController extends BaseController<PracticePagerCallBack> implements PracticePagerAction {

    private PracticePagerCallBack mPracticePagerCallBack;

    private PracticeDataSupport mPracticeDataSupport;

    /**
     * Page position in the support's page data, taken from the "index" argument; a missing key
     * gives 0.
     */
    private int mIndex;

    @Override
    public void attachView(PracticePagerCallBack view) {
        mPracticePagerCallBack = view;
        mPracticeDataSupport = (PracticeDataSupport) DataSupportFactory.getInstance()
                .getDataSupportByTag(PracticeController.TAG);
        if (mPracticePagerCallBack != null) {
            // setData receives whatever getPageData returns, null included; only the name lookup
            // below is guarded against null.
            mPracticePagerCallBack.setData(mPracticeDataSupport.getPageData(mIndex));
            if (mPracticeDataSupport.getPageData(mIndex) != null) {
                mPracticePagerCallBack.setUMString(mPracticeDataSupport.getPageData(mIndex).name);
            }
        }
        TBusManager.getBus().register(this);
    }

    @Override
    public void detachView(PracticePagerCallBack view) {
        TBusManager.getBus().unregister(this);
        mPracticePagerCallBack = null;
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void getArguments(Bundle arguments) {
        mIndex = arguments.getInt("index");
    }

    @Override
    public void clickItem(int position) {
        // Positions here are one-based: position 1 reads bmodule entry 0 and position 3 reads
        // entry 2. The subject value joins the module name and page id with an underscore, so name
        // "A" on page id 7 gives "A_7".
        Map<String, String> data = new HashMap();
        data.put("action", mPracticeDataSupport.getPageData(mIndex).bmodule.get(position - 1).name);
        data.put("subject", mPracticeDataSupport.getPageData(mIndex).bmodule.get(position - 1).name + "_" + mPracticeDataSupport.getPageData(mIndex).id);
        sendEvent("lianxi", data);
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_config_item, mPracticeDataSupport.getPageData(mIndex).bmodule.get(position - 1).name + "_" + mPracticeDataSupport.getPageData(mIndex).id);
        UrlHandle.handleUrl(display, mPracticeDataSupport.getPageData(mIndex).bmodule.get(position - 1).url);
    }

    @Override
    public void clickEveryDay() {
        // The daily-practice entry is always the first tmodule item, at index 0.
        Map<String, String> data = new HashMap();
        data.put("action", mPracticeDataSupport.getPageData(mIndex).tmodule.get(0).name);
        data.put("subject", mPracticeDataSupport.getPageData(mIndex).tmodule.get(0).name + "_" + mPracticeDataSupport.getPageData(mIndex).id);
        sendEvent("lianxi", data);
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_day_train, "");
        UrlHandle.handleUrl(display, mPracticeDataSupport.getPageData(mIndex).tmodule.get(0).url);
    }

    @Override
    public void clickSmart() {
        // The smart-practice entry is always the second tmodule item, at index 1.
        Map<String, String> data = new HashMap();
        data.put("action", mPracticeDataSupport.getPageData(mIndex).tmodule.get(1).name);
        data.put("subject", mPracticeDataSupport.getPageData(mIndex).tmodule.get(1).name + "_" + mPracticeDataSupport.getPageData(mIndex).id);
        sendEvent("lianxi", data);
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_random_train, "");
        UrlHandle.handleUrl(display, mPracticeDataSupport.getPageData(mIndex).tmodule.get(1).url);
    }

    // 1017: statistics refreshed
    @Subscribe
    public void onEvent(Message event) {
        switch (event.what) {
            case 1017:
                // The null check drops 1017 events that arrive once detachView has cleared the
                // callback.
                if (mPracticePagerCallBack != null) {
                    mPracticePagerCallBack.dataChanged();
                }
                break;
        }
    }
}
