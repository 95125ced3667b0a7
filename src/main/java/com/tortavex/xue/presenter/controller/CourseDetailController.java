/*
 * Runs a course detail screen. It keeps the goods id, lesson type and year, asks a
 * CourseDetailSupport for the detail, and gets the answer back through setCourseDetailResponse or
 * netError. setInfo then formats the stored response into the view callback. Click handlers read
 * that stored response and return quietly while it is absent. A CountDownTimer counts down to the
 * activity end time and swaps the displayed prices when it runs out; detachView cancels it.
 * Analytics events are sent once per buried-point bean on browse, consult and buy.
 */
package com.tortavex.xue.presenter.controller;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseBuriedPointBean;
import com.tortavex.xue.model.bean.CourseDetailResponse;
import com.tortavex.xue.model.bean.CourseLessonTypeEnum;
import com.tortavex.xue.model.bean.CourseSkuBean;
import com.tortavex.xue.model.datacallback.CourseDetailDataCallBack;
import com.tortavex.xue.model.datasupport.CourseDetailSupport;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.presenter.viewaction.CourseDetailAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseDetailCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.daldaza.BaseApplication;
import com.garrora.statistics.GAHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseDetailController extends BaseController<CourseDetailCallBack> implements
        CourseDetailAction, CourseDetailDataCallBack {

    /**
     * Set only in attachView and used with no null check by most methods, so attachView must run
     * before any click, scroll or data callback.
     */
    private CourseDetailCallBack mCourseDetailCallBack;
    private CourseDetailSupport mCourseDetailSupport;
    /**
     * Last response that had a non-null res. A later failed load leaves it in place, so click
     * handlers keep working on the old data.
     */
    private CourseDetailResponse mCourseDetailResponse;
    /**
     * Stops overlapping requests. getCourseDetailInfo sets it, and both setCourseDetailResponse
     * and netError clear it.
     */
    private boolean mIsLoading;
    /**
     * Never reset, so a second attachView, even with a different callback, is ignored.
     */
    private boolean mHaveLoadingInit;

    private String mGid;
    private String mLType;
    private String mYear;
    /**
     * Starts at -1, meaning not yet known. onRootScrolled only ever raises it to the largest limit
     * the view has reported.
     */
    private int mScrollYLimit = -1;

    /**
     * Parsed from JSON in initParams. Gson gives null for null input, so each loop over it checks
     * for null and empty first.
     */
    private ArrayList<CourseBuriedPointBean> buriedPointBeans;

    private CountDownTimer mCountDownTimer;

    /**
     * Share URL of the sku matched in onFormatClose. An empty value makes onShareClick fall back
     * to the response-level share_url.
     */
    private String mNowShareUrl;

    /**
     * Must run before attachView, because attachView starts the request with mGid, mLType and
     * mYear.
     */
    @Override
    public void initParams(String gid, String ltype, String year, String customBuriedPointData) {
        mGid = gid;
        mLType = ltype;
        mYear = year;
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
        // CourseBuriedPointBean objects and not untyped maps.
        Type type = new TypeToken<ArrayList<CourseBuriedPointBean>>() {
        }.getType();
        buriedPointBeans = BaseApplication.getApplication().getGson().fromJson(customBuriedPointData, type);
        if (buriedPointBeans != null && !buriedPointBeans.isEmpty()) {
            // One browse event per bean, so a list of three beans sends three events.
            for (CourseBuriedPointBean bp : buriedPointBeans) {
                Map<String, Object> map = new HashMap<>();
                map.put("good_id", bp.good_id);
                map.put("good_name", bp.good_name);
                map.put("subject", bp.subject);
                map.put("good_type", bp.good_type);
                map.put("activity_id", bp.activity_id);
                map.put("activity_id_desc", bp.activity_id_desc);
                GAHelper.sendEvent(GAHelper.ga_event_action_course_browse_event, map);
            }
        }
    }

    @Override
    public void attachView(CourseDetailCallBack courseDetailCallBack) {
        if (mHaveLoadingInit) {
            return;
        }
        mHaveLoadingInit = true;
        mCourseDetailCallBack = courseDetailCallBack;
        // The support is given this object as its data callback, so results arrive in
        // setCourseDetailResponse or netError.
        mCourseDetailSupport = new CourseDetailSupport(this);
        // The title starts fully opaque until onRootScrolled reports a scroll limit.
        mCourseDetailCallBack.setTitleAlphaValue(1);
        getCourseDetailInfo();
    }

    @Override
    public void detachView(CourseDetailCallBack courseDetailCallBack) {
        // Cancelling keeps pending ticks from reaching the view after detach. Nulling the field
        // lets startCountdown create a fresh timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onReload() {
        getCourseDetailInfo();
    }

    @Override
    public void onSingleBuyClick() {
        // A null sku makes a one-by-one course show the selection prompt, while other types go
        // straight to submiturl.
        onGoBuyClick(null);
    }

    @Override
    public void onFormatClick() {
        mCourseDetailCallBack.setSkuViewVisiable(true);
    }

    @Override
    public void onFormatClose(CourseSkuBean courseSku) {
        if (mCourseDetailResponse == null || mCourseDetailResponse.res == null || mCourseDetailResponse.res.pricelist == null) {
            return;
        }
        // Label and price are reset to the defaults first, so a sku that cannot be found leaves
        // the prompt and the class-hour price showing.
        mCourseDetailCallBack.setFormateSkuText(mCourseDetailResponse.res.selectdesc);
        mCourseDetailCallBack.setCoursePrice(display.getContext().getString(R.string.bangxue_course_detail_onebyone_coursehours, mCourseDetailResponse.res.info.classhour));
        if (!mCourseDetailResponse.res.pricelist.containsValue(courseSku)) {
            mNowShareUrl = "";
            return;
        }
        // The loop matches by reference. The map key of the matched entry becomes the shown label,
        // and the sku's price is shown with a yuan sign.
        for (Map.Entry<String, CourseSkuBean> entry : mCourseDetailResponse.res.pricelist.entrySet()) {
            if (entry.getValue() == courseSku) {
                mCourseDetailCallBack.setFormateSkuText(entry.getKey());
                mCourseDetailCallBack.setCoursePrice("￥" + courseSku.price);
                break;
            }
        }
        // This may be empty, in which case sharing falls back to the course-wide URL.
        mNowShareUrl = courseSku.share_url;
    }

    @Override
    public void onUnionBuyClick() {
        if (mCourseDetailResponse == null || mCourseDetailResponse.res == null || mCourseDetailResponse.res.act_list == null || mCourseDetailResponse.res.act_list.isEmpty()) {
            return;
        }
        mCourseDetailCallBack.showUnionListDialog(mCourseDetailResponse.res.act_list);
    }

    @Override
    public void onUnionInfoClick() {
        if (mCourseDetailResponse == null || mCourseDetailResponse.res == null || mCourseDetailResponse.res.act_list == null || mCourseDetailResponse.res.act_list.isEmpty()) {
            return;
        }
        mCourseDetailCallBack.showUnionListDialog(mCourseDetailResponse.res.act_list);
    }

    @Override
    public void onUnionListClick(int position) {
        if (mCourseDetailResponse == null || mCourseDetailResponse.res == null || mCourseDetailResponse.res.act_list == null
                || mCourseDetailResponse.res.act_list.isEmpty()) {
            return;
        }

        // Out-of-range positions, negative or past the list end, are dropped without any feedback.
        if (position >= 0 && mCourseDetailResponse.res.act_list.size() > position) {
            ArouterTurn.getAppService().analysisUrl(display.getContext(), mCourseDetailResponse.res.act_list.get(position).url);
        }
    }

    @Override
    public void onShareClick() {
        if (mCourseDetailResponse == null || mCourseDetailResponse.res == null) {
            return;
        }
        // The sku URL wins when set. For example, after a sku with share_url "a" is chosen, "a" is
        // shared; after an unmatched sku clears it, res.share_url is used.
        String shareUrl = TextUtils.isEmpty(mNowShareUrl) ? mCourseDetailResponse.res.share_url : mNowShareUrl;
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        ArouterTurn.goToShare(mCourseDetailResponse.res.info.subtitle, mCourseDetailResponse.res.info.name, shareUrl, "", ShearEnum
                .ShareContentTypeEnum.COURSE, null);
    }

    @Override
    public void onEmptyClick() {
        getCourseDetailInfo();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sku panel, and only a second press closes the screen.
        if (mCourseDetailCallBack.isSkuViewVisiable()) {
            mCourseDetailCallBack.setSkuViewVisiable(false);
            return;
        }
        mCourseDetailCallBack.closeView();
    }

    @Override
    public void onGoConsultClick() {
        if (mCourseDetailResponse == null || mCourseDetailResponse.res == null || TextUtils.isEmpty(mCourseDetailResponse.res.consult)) {
            return;
        }
        UrlHandle.handleUrl(display, mCourseDetailResponse.res.consult);
        // Consult events carry the same bean fields as browse events except good_type. They are
        // sent only after a non-empty consult URL has been handled.
        if (buriedPointBeans != null && !buriedPointBeans.isEmpty()) {
            for (CourseBuriedPointBean bp : buriedPointBeans) {
                Map<String, Object> map = new HashMap<>();
                map.put("good_id", bp.good_id);
                map.put("good_name", bp.good_name);
                map.put("subject", bp.subject);
                map.put("activity_id", bp.activity_id);
                map.put("activity_id_desc", bp.activity_id_desc);
                GAHelper.sendEvent(GAHelper.ga_event_action_consultation_click, map);
            }
        }
    }

    @Override
    public void onGoBuyClick(CourseSkuBean courseSku) {
        if (mCourseDetailResponse == null || mCourseDetailResponse.res == null || mCourseDetailResponse.res.info == null) {
            return;
        }
        // Analytics is sent before the routing checks, so a click that ends in a tip message still
        // records sign-up events.
        handleBuyClassBuriedPoint();
        // One-by-one courses always route through the sku URL. Other types use submiturl, and when
        // submiturl is empty the outer branch is entered but the inner test fails, so nothing
        // happens.
        if (String.valueOf(CourseLessonTypeEnum.ONE_BY_ONE.getValue()).equals(mLType) || TextUtils.isEmpty(mCourseDetailResponse.res
                .submiturl)) {
            if (String.valueOf(CourseLessonTypeEnum.ONE_BY_ONE.getValue()).equals(mLType)) {
                if (courseSku == null) {
                    mCourseDetailCallBack.tipMassage(TextUtils.isEmpty(mCourseDetailResponse.res.selectdesc) ?
                            "请选择课时和专业类型" : mCourseDetailResponse.res.selectdesc);
                    return;
                }
                if (TextUtils.isEmpty(courseSku.url)) {
                    mCourseDetailCallBack.tipMassage("没有可用购买地址");
                } else {
                    UrlHandle.handleUrl(display, courseSku.url);
                }
            }
            return;
        }
        UrlHandle.handleUrl(display, mCourseDetailResponse.res.submiturl);
    }

    /**
     * Reads res.info.advisory, so it is called only after onGoBuyClick has checked that info is
     * not null.
     */
    private void handleBuyClassBuriedPoint() {
        if (buriedPointBeans != null && !buriedPointBeans.isEmpty()) {
            for (CourseBuriedPointBean bp : buriedPointBeans) {
                Map<String, Object> map = new HashMap<>();
                map.put("good_id", bp.good_id);
                map.put("good_name", bp.good_name);
                map.put("good_type", bp.good_type);
                map.put("subject", bp.subject);
                map.put("activity_id", bp.activity_id);
                map.put("activity_id_desc", bp.activity_id_desc);
                map.put("group_id", mCourseDetailResponse.res.info.advisory);
                // Advert and topic fields are always sent as 0 or empty strings, so every sign-up
                // event has the same keys.
                map.put("advertise_id", 0);
                map.put("advertise_id_desc", "");
                map.put("good_topic_id", 0);
                map.put("good_topic_desc", "");
                GAHelper.sendEvent(GAHelper.ga_event_action_sign_up_click_event, map);
            }
        }
    }

    @Override
    public void onH5Finish() {

    }

    @Override
    public void onRootScrolled(int yScrolled) {
        // The limit can only grow. A smaller value reported later does not shrink it.
        if (mScrollYLimit < mCourseDetailCallBack.getRootScrollLimit()) {
            mScrollYLimit = mCourseDetailCallBack.getRootScrollLimit();
        }
        // A limit of zero or less keeps the title opaque and avoids dividing by zero below.
        if (mScrollYLimit <= 0) {
            mCourseDetailCallBack.setTitleAlphaValue(1);
            return;
        }
        // Clamped ratio. With a limit of 400, yScrolled 100 gives 0.25 and yScrolled 600 clamps to
        // 400, giving 1.0.
        int alphaValueBase = yScrolled > mScrollYLimit ? mScrollYLimit : yScrolled;
        mCourseDetailCallBack.setTitleAlphaValue(alphaValueBase * 1.0f / mScrollYLimit);
    }

    @Override
    public void setCourseDetailResponse(CourseDetailResponse result) {
        // Progress is hidden on both success and failure.
        mCourseDetailCallBack.showProgress(false);
        if (result != null && result.res != null) {
            mCourseDetailResponse = result;
            setInfo();
            mIsLoading = false;
        } else {
            mCourseDetailCallBack.changePageStatus(BaseCallBack.State.Error);
            mIsLoading = false;
        }
    }

    private void setInfo() {
        // A missing banner list becomes a single empty entry, so the banner view always gets at
        // least one item.
        if (mCourseDetailResponse.res.banner == null) {
            mCourseDetailResponse.res.banner = new ArrayList<>();
            mCourseDetailResponse.res.banner.add("");
        }
        mCourseDetailCallBack.showBannerImgs(mCourseDetailResponse.res.banner);

        mCourseDetailCallBack.setCourseTitle(mCourseDetailResponse.res.info.name);
        mCourseDetailCallBack.setCourseSubTitle(mCourseDetailResponse.res.info.subtitle);
        mCourseDetailCallBack.setCoursePrice(display.getContext().getString(R.string.bangxue_course_detail_priceflag) +
                mCourseDetailResponse.res.info.price);
        // An empty or "0" original price hides the struck price. Otherwise it gets the same
        // price-flag prefix as the current price.
        if (TextUtils.isEmpty(mCourseDetailResponse.res.info.oprice) || "0".equals(mCourseDetailResponse.res.info.oprice)) {
            mCourseDetailCallBack.setCourseOldPrice("");
        } else {
            mCourseDetailCallBack.setCourseOldPrice(display.getContext().getString(R.string.bangxue_course_detail_priceflag) +
                    mCourseDetailResponse.res.info.oprice);
        }

        if (TextUtils.isEmpty(mCourseDetailResponse.res.info.unums) || "0".equals(mCourseDetailResponse.res.info.unums)) {
            mCourseDetailCallBack.setNums("");
        } else {
            mCourseDetailCallBack.setNums(mCourseDetailResponse.res.info.unums);
        }
        if (TextUtils.isEmpty(mCourseDetailResponse.res.info.classhour)) {
            mCourseDetailCallBack.setCourseHours("");
        } else {
            mCourseDetailCallBack.setCourseHours(display.getContext().getString(R.string.bangxue_course_detail_coursehours,
                    mCourseDetailResponse.res.info.classhour));
        }

        if (mCourseDetailResponse.res.info.starttime == 0 || mCourseDetailResponse.res.info.endtime == 0) {
            mCourseDetailCallBack.setTimeRegion("");
        } else {
            // Times are in seconds. Multiplying by 1000L gives milliseconds as a long before
            // formatting, so 1700000000 becomes 1700000000000.
            String startTime = TimeUtils.getFormatTime(mCourseDetailResponse.res.info.starttime * 1000L, "yyyy.MM.dd");
            String endTime = TimeUtils.getFormatTime(mCourseDetailResponse.res.info.endtime * 1000L, "yyyy.MM.dd");
            mCourseDetailCallBack.setTimeRegion(startTime + "~" + endTime);
        }
        // A non-numeric mLType, including null, leaves ltype at 0 for getTypeEnum.
        int ltype = 0;
        try {
            ltype = Integer.parseInt(mLType);
        } catch (Exception e) {

        }
        mCourseDetailCallBack.setCountDownText(null);
        CourseLessonTypeEnum lessonType = CourseLessonTypeEnum.getTypeEnum(ltype);
        mCourseDetailCallBack.showFormateSkuLayout(false);
        // Only ONE_BY_ONE overrides the generic values set above. It swaps the price for class
        // hours, clears the hours and old-price lines, and shows the sku layout only when both
        // selectlist and pricelist exist.
        switch (lessonType) {
            case ONE_BY_ONE:
                mCourseDetailCallBack.setCourseHours("");
                mCourseDetailCallBack.setCoursePrice(display.getContext().getString(R.string.bangxue_course_detail_onebyone_coursehours,
                        mCourseDetailResponse.res.info.classhour));
                mCourseDetailCallBack.setCourseOldPrice("");
                mCourseDetailCallBack.showFormateSkuLayout(true);
                mCourseDetailCallBack.setFormateSkuText(mCourseDetailResponse.res.selectdesc);
                if (mCourseDetailResponse.res.selectlist != null && mCourseDetailResponse.res.pricelist != null) {
                    mCourseDetailCallBack.setSkuInfo(mCourseDetailResponse.res.selectdesc, mCourseDetailResponse.res
                            .selectlist, mCourseDetailResponse.res.pricelist, mCourseDetailResponse.res.selectdesclist);
                } else {
                    mCourseDetailCallBack.showFormateSkuLayout(false);
                }
                break;
        }
        mCourseDetailCallBack.setCountDownText(null);
        // Both fields are in seconds. With activityetime 1000 and ctime 940, the countdown runs
        // for 60000 ms.
        if (mCourseDetailResponse.res.info.activityetime > 0 && mCourseDetailResponse.res.info.activityetime > mCourseDetailResponse.res
                .info.ctime) {
            startCountdown((mCourseDetailResponse.res.info.activityetime - mCourseDetailResponse.res.info.ctime) * 1000L);
        }

        if (mCourseDetailResponse.res.act_list == null || mCourseDetailResponse.res.act_list.isEmpty()) {
            mCourseDetailCallBack.showUnionLayout(false, "");
            mCourseDetailCallBack.setBottomBuyInfo(false);
        } else {
            // The number of union activities is passed to the view as text, and the bottom bar
            // switches to its union-buy form.
            mCourseDetailCallBack.showUnionLayout(true, mCourseDetailResponse.res.act_list.size() + "");
            mCourseDetailCallBack.setBottomBuyInfo(true);
        }

        mCourseDetailCallBack.changePageStatus(BaseCallBack.State.Success);
        mCourseDetailCallBack.setDetailUrl(mCourseDetailResponse.res.h5url);
    }

    @Override
    public void netError(int... what) {
        mCourseDetailCallBack.changePageStatus(BaseCallBack.State.Error);
        mCourseDetailCallBack.showProgress(false);
        mIsLoading = false;
    }

    /**
     * Page status is set to Success before the request so an earlier error view is hidden while
     * loading. A call made while a load is in flight is ignored.
     */
    private void getCourseDetailInfo() {
        if (mIsLoading) return;
        mIsLoading = true;
        mCourseDetailCallBack.showProgress(true);
        mCourseDetailCallBack.changePageStatus(BaseCallBack.State.Success);
        mCourseDetailSupport.getCourseDetail(mGid, mLType, mYear);
    }

    private void startCountdown(long millis) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // One second or less goes straight to the ended state without starting a timer.
        if (millis <= 1000L) {
            handleCountTime(millis);
            return;
        }
        // Ticks every second with the remaining milliseconds. onFinish passes 0 so the ended state
        // is always applied.
        mCountDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long mys) {
                handleCountTime(mys);
            }

            @Override
            public void onFinish() {
                handleCountTime(0);
            }
        };
        mCountDownTimer.start();
    }

    private void handleCountTime(long mys) {
        // One second or less counts as ended. The countdown is hidden, the old-price line is
        // cleared, and the main price shows oprice with the price flag.
        if (mys <= 1000L) {
            mCourseDetailCallBack.setCountDownText(null);
            mCourseDetailCallBack.setCourseOldPrice(null);
            mCourseDetailCallBack.setCoursePrice(display.getContext().getString(R.string.bangxue_course_detail_priceflag) +
                    mCourseDetailResponse.res.info.oprice);
            return;
        }
        // Builds "days hours minutes seconds" text, colouring each number part
        StringBuilder sb = new StringBuilder();
        sb.append(display.getContext().getString(R.string.bangxue_course_detail_countdown)).append(" ");
        // Each unit records where its number starts (ds, hs, ms, ss) and how many digits it has
        // (dl, hl, ml, sl), so the spans below colour only the digits.
        int ds = sb.length();
        int dl = 0;
        // Every unit uses a strict greater-than. For mys 90,061,000 this gives 1 day, 1 hour and 1
        // minute; the remainder 61,000 mod 60,000 is 1,000, which is not above 1000, so seconds
        // are left out.
        if (mys > 24 * 3600 * 1000) {
            sb.append(String.valueOf(mys / (24 * 3600 * 1000)));
            dl = sb.length() - ds;
            sb.append(display.getContext().getString(R.string.bangxue_course_detail_countdown_day));
        }
        int hs = sb.length();
        int hl = 0;
        if ((mys % (24 * 3600 * 1000)) > 1 * 3600 * 1000) {
            sb.append(String.valueOf((mys % (24 * 3600 * 1000)) / (1 * 3600 * 1000)));
            hl = sb.length() - hs;
            sb.append(display.getContext().getString(R.string.bangxue_course_detail_countdown_hour));
        }
        int ms = sb.length();
        int ml = 0;
        if ((mys % (3600 * 1000)) > 60 * 1000) {
            sb.append(String.valueOf((mys % (3600 * 1000)) / (60 * 1000)));
            ml = sb.length() - ms;
            sb.append(display.getContext().getString(R.string.bangxue_course_detail_countdown_min));
        }
        int ss = sb.length();
        int sl = 0;
        if ((mys % (60 * 1000)) > 1000) {
            sb.append(String.valueOf((mys % (60 * 1000)) / (1000)));
            sl = sb.length() - ss;
            sb.append(display.getContext().getString(R.string.bangxue_course_detail_countdown_second));
        }
        // A unit whose length is zero was not appended and gets no span. The unit words stay in
        // the default colour.
        SpannableString timeRefPriceText = new SpannableString(sb.toString());
        if (dl > 0) {
            timeRefPriceText.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")), ds, ds + dl, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (hl > 0) {
            timeRefPriceText.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")), hs, hs + hl, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (ml > 0) {
            timeRefPriceText.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")), ms, ms + ml, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (sl > 0) {
            timeRefPriceText.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")), ss, ss + sl, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCourseDetailCallBack.setCountDownText(timeRefPriceText);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        // setInfo, onFormatClose, handleCountTime, onUnionListClick and the URL handlers all use
        // this display, so it must be set before the response arrives or those handlers run.
        this.display = display;
    }
}
