/*
 * Loads one periodical's detail by its ID and turns it into a flat list of typed rows that the
 * view's adapter renders: title, type button, optional event block, body parts, explanations,
 * vocabulary words and optional recommendations. Vocabulary words in the body become clickable
 * spans that open a word popup, and explanation sentences are underlined and restyled. After each
 * build, the positions of key rows are recorded so that listScrollChange can toggle the floating
 * header controls. setInitParams must run before onStart, because the request URL is built from
 * the stored ID. Reading time is measured from resume, or from data arrival, to stop.
 */
package com.melrinia.kymcenter.ui.periodical;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.EnglishPeriodicalShowEnum;
import com.melrinia.kymcenter.model.EnglishPeriodicalShowModel;
import com.melrinia.kymcenter.model.PeriodicalDetailModel;
import com.melrinia.kymcenter.model.PeriodicalDetailPart;
import com.melrinia.kymcenter.model.PeriodicalDetailWord;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.model.httpinterface.PeriodicalDetailResponse;
import com.melrinia.kymcenter.util.MCenterUtility;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnglishPeriodicalPresenter implements EnglishPeriodicalConstract.Presenter {
    private EnglishPeriodicalConstract.View mView;

    /**
     * Row indexes found in showPeriodicalDetail, with -1 meaning not found; a type button index of
     * -1 turns off listScrollChange.
     */
    private int mTypeBtnPosition = -1;
    private int mFirstEventBGPosition = -1;
    private int mFirstBodyreadPosition = -1;

    /**
     * Blocks overlapping detail requests; it is set in the request's onStart callback and cleared
     * in onFinish.
     */
    private boolean mIsLoading;
    /**
     * Set by clickBuy so that the next onViewResume reloads the detail after the user comes back.
     */
    private boolean mIsWaitResume;
    /**
     * Start time of the current reading period; 0 means no period is being timed.
     */
    private long mTimeResume;

    /**
     * Maps a word's text to its entry. It is rebuilt on each load, and a later duplicate word
     * replaces an earlier one. Span clicks look words up here.
     */
    private HashMap<String, PeriodicalDetailWord> mWordsMap;
    private String mExplainFormat = "<i><u>%1$s</u></i>"; //页面正文中重点解释的格式   形如： <i><u>Dyson</u></i>
    /**
     * The word boundaries keep "art" from matching inside "start" while still matching "art." at
     * the end of a sentence.
     */
    private String mRegFormat = "\\b%1$s\\b"; //正则表达式的格式   形如：\\bDyson\\b
    private String mWordFormat = "<a href='%1$s'>%2$s</a>";

    private String mIDStr;
    private PeriodicalDetailModel mPeriodicalDetailModel;
    /**
     * The same list instance is handed to the adapter and refilled in place, so the adapter's
     * reference stays valid across reloads.
     */
    private ArrayList<EnglishPeriodicalShowModel> mDataList;

    public EnglishPeriodicalPresenter(EnglishPeriodicalConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        mWordsMap = new HashMap<>();
        mDataList = new ArrayList<>();
        // The collections must exist before this call because the adapter keeps the list it
        // receives.
        mView.createAdapter(mDataList);
        getDetailInfoFromServer();
    }

    @Override
    public boolean setInitParams(String iDStr) {
        mIDStr = iDStr;
        // A null or empty ID is rejected with a toast, and the caller gets false.
        if (TextUtils.isEmpty(mIDStr)) {
            mView.showToastTip("参数错误");
            return false;
        } else
            return true;
    }

    @Override
    public void checkTopBtn(boolean checkEventBG) {
        if (mDataList != null && mDataList.size() != 0) {
            int mAllSize = mDataList.size();
            for (int i = 0; i < mAllSize; i++) {
                // When checkEventBG is true, scrolls to the first EVENTBG row. Otherwise it
                // scrolls to the first row flagged isFirst, which is the first body part because
                // body rows come before explanation and word rows; with no body parts, it is the
                // first explanation row.
                if (checkEventBG && mDataList.get(i).showEnum == EnglishPeriodicalShowEnum.EVENTBG) {
                    mView.scrollListToPosition(i);
                    break;
                } else if (!checkEventBG && mDataList.get(i).isFirst) {
                    mView.scrollListToPosition(i);
                    break;
                }
            }
        }
    }


    @Override
    public void clickEmptyView() {
        getDetailInfoFromServer();
    }

    @Override
    public void listScrollChange() {
        // Does nothing until data has loaded and a usable type button position exists.
        if (mPeriodicalDetailModel == null || mTypeBtnPosition < 0) return;
        int FirstPosition = mView.getNowFirstPosition();
        // Example with rows [TITLE, TYPEBTN, EVENTBG, BODY]: the type button is at 1 and the first
        // body row is at 3. With the first visible row at 2, the top type bar shows (2 > 1) and
        // both body-dependent controls show (2 < 3). At 3, those two controls hide. With no body
        // rows the body index is -1, so they are always hidden.
        mView.setTopTypeBtnLayoutVisiable(FirstPosition > mTypeBtnPosition);
        mView.setTopBtnShowInfo(FirstPosition < mFirstBodyreadPosition);
        mView.setListTypeBtnShow(FirstPosition < mFirstBodyreadPosition);
    }

    @Override
    public void clickMoreItem(PeriodicalItem item) {
        if (item == null) return;
        MCenterUtility.periodicalDetailTurn(mView.getNowActivity(), item, true);
        // The label depends on whether the permission value isright is above 1.
        GAHelper.sendEvent(GAHelper.ga_event_category_periodical, GAHelper.ga_event_action_periodical_recommend, mPeriodicalDetailModel.isright > 1 ? "english_yes" : "english_no");
    }

    @Override
    public void clickBuy() {
        if (mPeriodicalDetailModel == null || TextUtils.isEmpty(mPeriodicalDetailModel.gourl))
            return;
        // Marks that a reload is wanted when the view resumes after the purchase page.
        mIsWaitResume = true;
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mPeriodicalDetailModel.gourl);
        GAHelper.sendEvent(GAHelper.ga_event_category_periodical, GAHelper.ga_event_action_periodical_buy, "english");
    }

    @Override
    public void onViewResume() {
        if (mIsWaitResume) {
            mIsWaitResume = false;
            // Clears the timer so that a stop before new data arrives sends no duration; if a
            // model is already loaded, the next step restarts timing at once.
            mTimeResume = 0;
            getDetailInfoFromServer();
        }
        if (mPeriodicalDetailModel != null) {
            mTimeResume = System.currentTimeMillis();
        }
    }

    @Override
    public void onViewStop() {
        // A duration is sent only when timing has started and data is loaded. mTimeResume is not
        // cleared here; the next resume or load overwrites it.
        if (mTimeResume > 0 && mPeriodicalDetailModel != null) {
            MCenterUtility.sendPeriodicalDuration(mIDStr, mTimeResume, System.currentTimeMillis());
        }
    }

    @Override
    public void onViewDestory() {
    }

    @Override
    public void onBackPress() {
        mView.finishView();
    }


    //获取详情信息
    private void getDetailInfoFromServer() {
        // A second call while a request is in flight is dropped.
        if (mIsLoading) return;
        String mUrl = String.format(new Constant().INTERFACE_URL_GET_PERIODICAL_DETAIL, mIDStr);
        BaseHttpClient.get(getClass().getSimpleName(), mUrl, new HttpLoadListener<PeriodicalDetailResponse>() {
            @Override
            public void onSuccess(int responseCode, PeriodicalDetailResponse responseData) {
                // Each callback returns early once the view is no longer valid, so no UI is
                // touched after teardown.
                if (!mView.isViewValid()) return;
                if (responseData == null || responseData.res == null) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, "", "");
                } else {
                    // Timing restarts when fresh data arrives.
                    mTimeResume = System.currentTimeMillis();
                    mPeriodicalDetailModel = responseData.res;
                    showPeriodicalDetail();
                }
            }

            @Override
            public void onStart() {
                if (!mView.isViewValid()) return;
                mIsLoading = true;
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid()) return;
                mView.hideProgress();
                mIsLoading = false;
            }

            @Override
            public void onFailure(String reason, String errorMsg) {
                if (!mView.isViewValid()) return;
                super.onFailure(reason, errorMsg);
                mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
            }
        });
    }

    //显示内容 与 设置渲染列表的数据
    private void showPeriodicalDetail() {
        if (!mView.isViewValid()) return;
        mView.setSubjectTitleStr(mPeriodicalDetailModel.subname);
        // The no-permission layer shows whenever isright is not exactly 1.
        mView.setNoPermissionVisiable(mPeriodicalDetailModel.isright != 1, mPeriodicalDetailModel);
        // Both collections are cleared so that a reload does not duplicate rows or keep stale
        // words.
        mDataList.clear();
        mWordsMap.clear();
        // Explanation sentences are collected as a set, so repeated sentences are highlighted once
        // per body part.
        HashSet<String> mExplaintext = new HashSet<>();

        mDataList.add(getShowModel(EnglishPeriodicalShowEnum.TITLE));
        mDataList.add(getShowModel(EnglishPeriodicalShowEnum.TYPEBTN));
        if (!TextUtils.isEmpty(mPeriodicalDetailModel.event) || !TextUtils.isEmpty(mPeriodicalDetailModel.tips))
            mDataList.add(getShowModel(EnglishPeriodicalShowEnum.EVENTBG));

        // Explanation and word rows go into side lists first. This fills mWordsMap before the body
        // parts are processed, which handleContentWord depends on, while still placing those rows
        // after the body in the final order.
        ArrayList<EnglishPeriodicalShowModel> mExplaindata = new ArrayList<>();
        if (mPeriodicalDetailModel.explains != null && mPeriodicalDetailModel.explains.size() > 0) {
            int mAllSize = mPeriodicalDetailModel.explains.size();
            for (int i = 0; i < mAllSize; i++) {
                EnglishPeriodicalShowModel mShowModel = getShowModel(EnglishPeriodicalShowEnum.EXPLAINITEM);
                mShowModel.mExplain = mPeriodicalDetailModel.explains.get(i);
                mShowModel.isFirst = i == 0;
                mExplaindata.add(mShowModel);
                mExplaintext.add(mShowModel.mExplain.sentence);
            }
        }

        ArrayList<EnglishPeriodicalShowModel> mWordsdata = new ArrayList<>();
        if (mPeriodicalDetailModel.words != null && mPeriodicalDetailModel.words.size() > 0) {
            int mAllSize = mPeriodicalDetailModel.words.size();
            for (int i = 0; i < mAllSize; i++) {
                EnglishPeriodicalShowModel mShowModel = getShowModel(EnglishPeriodicalShowEnum.WORDITEM);
                mShowModel.mWord = mPeriodicalDetailModel.words.get(i);
                mShowModel.isFirst = i == 0;
                mWordsdata.add(mShowModel);
                mWordsMap.put(mShowModel.mWord.word, mShowModel.mWord);
            }
        }

        if (mPeriodicalDetailModel.parts != null && mPeriodicalDetailModel.parts.size() > 0) {
            int mAllSize = mPeriodicalDetailModel.parts.size();
            for (int i = 0; i < mAllSize; i++) {
                EnglishPeriodicalShowModel mShowModel = getShowModel(EnglishPeriodicalShowEnum.BODYITEM);
                mShowModel.mDetailPart = mPeriodicalDetailModel.parts.get(i);
                mShowModel.isFirst = i == 0;
                // The builder starts from the plain part text. Both highlight passes then search
                // part and place spans at the same indexes in this builder.
                mShowModel.mDetailPart.spannableStringBuilder = new SpannableStringBuilder(mShowModel.mDetailPart.part);
                handleContentWord(mShowModel.mDetailPart);
                handleContentExplain(mShowModel.mDetailPart, mExplaintext);
                mDataList.add(mShowModel);
            }
        } //最后再添加 解析与单词数据

        mDataList.addAll(mExplaindata); //添加全部的 解析数据
        mDataList.addAll(mWordsdata); //添加全部的 单词数据

        if (mPeriodicalDetailModel.recommendlist != null && mPeriodicalDetailModel.recommendlist.size() > 0) {
            EnglishPeriodicalShowModel mShowModel = getShowModel(EnglishPeriodicalShowEnum.MORELAYOUT);
            mDataList.add(mShowModel);
        } //添加更多推荐

        // The indexes are reset before rescanning. The scan stops at the first BODYITEM, since the
        // type button and event rows come before it; with no body rows it runs to the end and the
        // body index stays -1.
        mTypeBtnPosition = -1;
        mFirstBodyreadPosition = -1;
        mFirstEventBGPosition = -1;
        int mAllSize = mDataList.size();
        for (int i = 0; i < mAllSize; i++) {
            if (mDataList.get(i).showEnum == EnglishPeriodicalShowEnum.TYPEBTN && mTypeBtnPosition < 0) {
                mTypeBtnPosition = i;
            } else if (mDataList.get(i).showEnum == EnglishPeriodicalShowEnum.EVENTBG && mFirstEventBGPosition < 0) {
                mFirstEventBGPosition = i;
            } else if (mDataList.get(i).showEnum == EnglishPeriodicalShowEnum.BODYITEM) {
                mFirstBodyreadPosition = i;
                break;
            }
        } //记一下是 第一个title 和 第一个元素开始 的共用的   一些位置信息，进行悬浮的控制

        // If the type button is the last row, floating control is disabled. For example, rows
        // [TITLE, TYPEBTN] give size 2 and index 1, so the index becomes -1 and listScrollChange
        // returns early.
        if (mTypeBtnPosition == mAllSize - 1) {
            mTypeBtnPosition = -1;
        }
        mView.notifyDataChange();
    }

    private EnglishPeriodicalShowModel getShowModel(EnglishPeriodicalShowEnum mShowEnum) {
        EnglishPeriodicalShowModel mShowModel = new EnglishPeriodicalShowModel();
        mShowModel.showEnum = mShowEnum;
        // Every row keeps a reference to the whole detail model, not just its own piece.
        mShowModel.PeriodicalDetailModel = mPeriodicalDetailModel;
        return mShowModel;
    }

    //把 正文和 详情解释里面的 解释词 变下色加下 下划线
    private void handleContentExplain(PeriodicalDetailPart mDetailPart, HashSet<String> mText) {
        if (mDetailPart == null || TextUtils.isEmpty(mDetailPart.part)) return;
        //SpannableStringBuilder 因为 本身的 spanned 是不能动态变化的 所以只能  转换成 SpannableStringBuilder 来修改
        for (String n : mText) {
            // Null or empty sentences get -1 and are skipped. Matching here is a plain substring
            // search with no word boundaries.
            int mStart = TextUtils.isEmpty(n) ? -1 : mDetailPart.part.indexOf(n);
            while (mStart >= 0) {
                mDetailPart.spannableStringBuilder.setSpan(new UnderlineSpan(), mStart, n.length() + mStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mDetailPart.spannableStringBuilder.setSpan(new TextAppearanceSpan(mView.getNowActivity(), R.style.kymc_periodical_english_body_expalin_style), mStart, n.length() + mStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//给文字针对性变颜色
                // The search resumes after the end of the last match, so matches never overlap;
                // "ab" in "ababab" is found at 0, 2 and 4.
                mStart = mDetailPart.part.indexOf(n, mStart + n.length());
            }
        }
    }

    //把 正文里面的 需要标绿的 单词词 点击进去显示出来，变下色加下 下划线
    private void handleContentWord(PeriodicalDetailPart mDetailPart) {
        if (mDetailPart == null || TextUtils.isEmpty(mDetailPart.part)) return;
        //SpannableStringBuilder 因为 本身的 spanned 是不能动态变化的 所以只能  转换成 SpannableStringBuilder 来修改
        //下面的正则就是将匹配的单词使用正则文本字符串完全匹配(在matcher一个目标源时，是用一个个正则去匹配)
        for (Map.Entry<String, PeriodicalDetailWord> n : mWordsMap.entrySet()) { //key 就是单词
            // Pattern.quote escapes regex characters in the word before the word boundaries are
            // added. Matching is case-sensitive.
            Pattern p = Pattern.compile(String.format(mRegFormat, Pattern.quote(n.getKey())));
            Matcher matcher = p.matcher(mDetailPart.part);
            while (matcher.find()) {
                // The span stores the word itself, which is the key the click uses to look up
                // mWordsMap.
                mDetailPart.spannableStringBuilder.setSpan(new MyURLSpan(n.getKey()), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    //把 正文  做下富文本处理 并设置点击事件   （目前已经没有这种逻辑了）
    private void handleContent(PeriodicalDetailPart mDetailPart) {
        if (mDetailPart == null || TextUtils.isEmpty(mDetailPart.part)) return;

        CharSequence mBodyContentChar = Html.fromHtml(mDetailPart.part);
        if (TextUtils.isEmpty(mBodyContentChar)) return;

        // 剪切掉html标记，剪切后的格式可参见Spanned类
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mBodyContentChar);
        int mLen = mBodyContentChar.length();
        // 将mBodyContentChar内的链接处加上一个下划线，且设置可点击
        for (URLSpan span : spanBuilder.getSpans(0, mLen, URLSpan.class)) {
            // Each HTML link is swapped for a MyURLSpan with the same range and flags, and the
            // original span is then removed.
            spanBuilder.setSpan(new MyURLSpan(span.getURL()), spanBuilder.getSpanStart(span), spanBuilder.getSpanEnd(span), spanBuilder.getSpanFlags(span));
            spanBuilder.removeSpan(span);
        }

        mDetailPart.spannableStringBuilder = spanBuilder;
    }


    // 自定义链接事件
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // A rapid repeat click is only tracked and does not open the popup.
            if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            GAHelper.sendEvent(GAHelper.ga_event_category_periodical, GAHelper.ga_event_action_periodical_wordclick, "");
            // The popup receives whatever entry mWordsMap holds for the stored key.
            mView.showWordPopWindow(mWordsMap.get(mUrl));
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        //删除下划线
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Clickable words are drawn without an underline; the underline on explanation text
            // comes from its own UnderlineSpan.
            ds.setUnderlineText(false);
        }
    }
}
