/*
 * Drives a RecyclerView that lays out one English periodical as rows of different kinds: a header,
 * a two-way toggle, event background with tips, body paragraphs with optional translations,
 * explanation sentences, vocabulary entries, and a recommendation list. Each
 * EnglishPeriodicalShowModel carries a showEnum whose int value serves as the view type.
 * onCreateViewHolder turns that value back into the enum to pick a layout and holder, and
 * onBindViewHolder switches on it again to fill the row. The toggle's state lives in one
 * adapter-wide flag, which row taps and setTypeBtnSelectedChange both write. Row taps also report
 * the change through OnEnglishPeriodicalTypeBtnChange.
 */
package com.melrinia.kymcenter.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.EnglishPeriodicalShowEnum;
import com.melrinia.kymcenter.model.EnglishPeriodicalShowModel;
import com.melrinia.kymcenter.ui.view.PeriodicalHeaderView;
import com.melrinia.kymcenter.util.MCenterUtility;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class PeriodicalEnglishAdapter extends RecyclerView.Adapter {

    private Activity mContext;
    /**
     * Which side of the toggle is active: true means the left event button, false the right
     * body-read button. It starts on the left. Every toggle row reads this one flag, so it is
     * adapter state rather than per-item state.
     */
    private boolean mIsEventBGSelected = true;

    /**
     * Backing list, used as given and not copied. A null list gives a count of zero, so the
     * position-based lookups are never reached.
     */
    private ArrayList<EnglishPeriodicalShowModel> mDataList;

    /**
     * Optional; each notify call checks it for null first, so toggle taps still work when nothing
     * is registered.
     */
    private OnEnglishPeriodicalTypeBtnChange mOnEnglishPeriodicalTypeBtnChange;

    public void setOnEnglishPeriodicalTypeBtnChange(OnEnglishPeriodicalTypeBtnChange onEnglishPeriodicalTypeBtnChange) {
        mOnEnglishPeriodicalTypeBtnChange = onEnglishPeriodicalTypeBtnChange;
    }

    public PeriodicalEnglishAdapter(Activity context, ArrayList<EnglishPeriodicalShowModel> periodicalList) {
        this.mContext = context;
        this.mDataList = periodicalList;
    }

    /**
     * Works only if getStyleEnum maps each value from getItemViewType back to its enum. Any enum
     * not listed in this switch falls to the default branch and gets the recommendation holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        EnglishPeriodicalShowEnum showEnum = EnglishPeriodicalShowEnum.getStyleEnum(viewType);
        switch (showEnum) {
            case TITLE:
                viewHolder = new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.view_periodical_title_layout, parent, false));
                break;

            case TYPEBTN:
                viewHolder = new TypeBtnHolder(LayoutInflater.from(mContext).inflate(R.layout.view_english_periodical_type_btn, parent, false));
                break;
            case EVENTBG:
                viewHolder = new EventBgHolder(LayoutInflater.from(mContext).inflate(R.layout.view_english_periodical_eventbg, parent, false));
                break;

            case BODYITEM:
                viewHolder = new BodyItemHolder(LayoutInflater.from(mContext).inflate(R.layout.view_english_periodical_bodyitem, parent, false));
                break;
            case EXPLAINITEM:
                viewHolder = new ExplainItemHolder(LayoutInflater.from(mContext).inflate(R.layout.view_english_periodical_explain, parent, false));
                break;
            case WORDITEM:
                viewHolder = new WordItemHolder(LayoutInflater.from(mContext).inflate(R.layout.view_english_periodical_word, parent, false));
                break;

            // This catch-all must stay in step with the default branch of onBindViewHolder, which
            // casts the holder to MoreItemHolder.
            default:
                viewHolder = new MoreItemHolder(LayoutInflater.from(mContext).inflate(R.layout.view_english_periodical_more, parent, false));
                break;
        }

        return viewHolder;
    }

    /**
     * Resolves the row kind the same way onCreateViewHolder does, so each cast below matches the
     * holder type created for that view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EnglishPeriodicalShowEnum showEnum = EnglishPeriodicalShowEnum.getStyleEnum(getItemViewType(position));
        final EnglishPeriodicalShowModel periodicalShowModel = mDataList.get(position);
        switch (showEnum) {
            case TITLE:
                ((HeaderHolder)holder).mHeaderView.setPeriodicalInfo(periodicalShowModel.PeriodicalDetailModel);
                break;

            case TYPEBTN:
                final TypeBtnHolder typeBtnHolder = (TypeBtnHolder) holder;
                setTypeBtnInfo(typeBtnHolder);
                // Both listeners are replaced on each bind. They capture this bind's position and
                // holder, and they share the adapter-wide flag.
                typeBtnHolder.mEventBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the side that is already active changes nothing and is only
                        // reported to click tracking.
                        if (mIsEventBGSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        mIsEventBGSelected = true;
                        if (mOnEnglishPeriodicalTypeBtnChange != null) {
                            mOnEnglishPeriodicalTypeBtnChange.onBtnCheckChange(mIsEventBGSelected, position);
                        }
                        // Only this holder is restyled, with no notifyDataSetChanged. Other toggle
                        // rows pick up the new flag when they are next bound.
                        setTypeBtnInfo(typeBtnHolder);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Mirror of the left handler. It switches the flag to false only when the left
                // side was active.
                typeBtnHolder.mBodyRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mIsEventBGSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        mIsEventBGSelected = false;
                        if (mOnEnglishPeriodicalTypeBtnChange != null) {
                            mOnEnglishPeriodicalTypeBtnChange.onBtnCheckChange(mIsEventBGSelected, position);
                        }
                        setTypeBtnInfo(typeBtnHolder);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                break;
            case EVENTBG:
                EventBgHolder eventBgHolder = (EventBgHolder) holder;
                eventBgHolder.mContent.setText(periodicalShowModel.PeriodicalDetailModel.event);

                eventBgHolder.mTipContent.setText(periodicalShowModel.PeriodicalDetailModel.tips);
                eventBgHolder.mTipsTitle.setText(periodicalShowModel.PeriodicalDetailModel.tipstitle);

                // An empty or null tips title collapses its view. A missing tips body hides the
                // whole tips block on the next line.
                eventBgHolder.mTipsTitle.setVisibility(TextUtils.isEmpty(periodicalShowModel.PeriodicalDetailModel.tipstitle) ? View.GONE : View.VISIBLE);
                eventBgHolder.mTipsLayout.setVisibility(TextUtils.isEmpty(periodicalShowModel.PeriodicalDetailModel.tips) ?
                        View.GONE : View.VISIBLE);

                break;

            case BODYITEM:
                final BodyItemHolder bodyItemHolder = (BodyItemHolder) holder;
                // isFirst shows the section title only on the row that starts a run of body items.
                bodyItemHolder.mTitleView.setVisibility(periodicalShowModel.isFirst ? View.VISIBLE : View.GONE);
                bodyItemHolder.mTranslateBtn.setVisibility(TextUtils.isEmpty(periodicalShowModel.mDetailPart.translate) ? View.GONE : View.VISIBLE);
                // An empty translation hides both the toggle and its text. For a non-empty one,
                // the visibility of the text is narrowed below to the saved check state.
                bodyItemHolder.mTranslateContent.setVisibility(TextUtils.isEmpty(periodicalShowModel.mDetailPart.translate) ? View.GONE : View.VISIBLE);

                if (!TextUtils.isEmpty(periodicalShowModel.mDetailPart.translate)) {
                    // The listener writes the check state back into the model, so the choice
                    // survives recycling and rebinding. It is attached before setChecked, so when
                    // a recycled box differs, setChecked fires it with the model's own value,
                    // which leaves the model unchanged.
                    bodyItemHolder.mTranslateBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            periodicalShowModel.mDetailPart.isCheck = isChecked;
                            bodyItemHolder.mTranslateContent.setVisibility(periodicalShowModel.mDetailPart.isCheck ? View.VISIBLE : View.GONE);
                            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                        }
                    });

                    bodyItemHolder.mTranslateContent.setText(periodicalShowModel.mDetailPart.translate);
                    bodyItemHolder.mTranslateBtn.setChecked(periodicalShowModel.mDetailPart.isCheck);
                    bodyItemHolder.mTranslateContent.setVisibility(periodicalShowModel.mDetailPart.isCheck ? View.VISIBLE : View.GONE);
                }

                // A null span builder becomes an empty string, so a recycled row never keeps the
                // previous body text.
                bodyItemHolder.mBodyContent.setText(periodicalShowModel.mDetailPart.spannableStringBuilder == null ?
                        "" : periodicalShowModel.mDetailPart.spannableStringBuilder);

                break;
            case EXPLAINITEM:

                ExplainItemHolder explainItemHolder = (ExplainItemHolder) holder;
                // The title and the hiding of an empty explanation follow the same isFirst and
                // emptiness rules as the body rows.
                explainItemHolder.mTitleView.setVisibility(periodicalShowModel.isFirst ? View.VISIBLE : View.GONE);
                explainItemHolder.mExplainContent.setText(periodicalShowModel.mExplain.sentence);
                explainItemHolder.mExplainText.setText(periodicalShowModel.mExplain.explain);
                explainItemHolder.mExplainText.setVisibility(TextUtils.isEmpty(periodicalShowModel.mExplain.explain) ? View.GONE : View.VISIBLE);
                break;
            case WORDITEM:
                WordItemHolder wordItemHolder = (WordItemHolder) holder;
                wordItemHolder.mTitleView.setVisibility(periodicalShowModel.isFirst ? View.VISIBLE : View.GONE);
                wordItemHolder.mWordContent.setText(periodicalShowModel.mWord.word);
                wordItemHolder.mWordIntro.setText(periodicalShowModel.mWord.intro);
                wordItemHolder.mWordExplain.setText(periodicalShowModel.mWord.explain);

                wordItemHolder.mWordExplain.setVisibility(TextUtils.isEmpty(periodicalShowModel.mWord.explain) ? View.GONE : View.VISIBLE);
                wordItemHolder.mWordIntro.setVisibility(TextUtils.isEmpty(periodicalShowModel.mWord.intro) ? View.GONE : View.VISIBLE);
                // The intro block collapses only when both the explanation and the intro are
                // empty. If either has text, the block stays and only the empty view inside it is
                // hidden.
                wordItemHolder.mIntroLayout.setVisibility(TextUtils.isEmpty(periodicalShowModel.mWord.explain) && TextUtils.isEmpty(periodicalShowModel.mWord.intro) ?
                         View.GONE : View.VISIBLE);

                break;
            default:
                MoreItemHolder moreItemHolder = (MoreItemHolder) holder;
                // With no detail model, a null list, or an empty list, the whole row is hidden
                // instead of showing an empty block.
                if(periodicalShowModel.PeriodicalDetailModel == null || periodicalShowModel.PeriodicalDetailModel.recommendlist == null ||
                        periodicalShowModel.PeriodicalDetailModel.recommendlist.size() == 0 ){
                    moreItemHolder.itemView.setVisibility(View.GONE);
                }else {
                    moreItemHolder.itemView.setVisibility(View.VISIBLE);
                    // Recycled holders still hold the rows from their last bind, so they are
                    // cleared first. Without this, recommendation entries would pile up.
                    moreItemHolder.mMoreLayout.removeAllViews();
                    for (int i = 0; i < periodicalShowModel.PeriodicalDetailModel.recommendlist.size(); i++) {
                        // Each entry is inflated with attachToRoot false so it can be configured
                        // and given its listener before addView.
                        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_periodical_more_item, moreItemHolder.mMoreLayout, false);
                        textView.setText(periodicalShowModel.PeriodicalDetailModel.recommendlist.get(i).title);
                        // The click handler needs a final copy of the loop index to pick its own
                        // recommendation.
                        final int finalI = i;
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A second tap within TimeUtil's fast-click window is only tracked
                                // and does not open a detail page again.
                                if(TimeUtil.isFastDoubleClick()){
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                MCenterUtility.periodicalDetailTurn(mContext,
                                        periodicalShowModel.PeriodicalDetailModel.recommendlist.get(finalI), true);
                                GAHelper.sendEvent(GAHelper.ga_event_category_periodical, GAHelper.ga_event_action_periodical_recommend, "english_yes");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        moreItemHolder.mMoreLayout.addView(textView);
                        textView.setBackgroundResource(R.drawable.kymc_periodical_polit_more_itembg);
                    }
                }
                break;
        }
    }

    /**
     * The enum's int value is the view type. onCreateViewHolder and onBindViewHolder both decode
     * it with getStyleEnum.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).showEnum.getValue();
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    /**
     * Sets the toggle from outside, without calling the listener. Passing the current value
     * returns early. Otherwise the full list is redrawn so that every toggle row shows the new
     * side.
     */
    public void setTypeBtnSelectedChange(boolean isSelectedEventBG) {
        if (mIsEventBGSelected == isSelectedEventBG) {
            return;
        }
        mIsEventBGSelected = isSelectedEventBG;
        notifyDataSetChanged();
    }

    /**
     * The active side gets white text and the other side gets grey. The right button's background
     * switches between its selected and unselected drawables depending on the flag.
     */
    private void setTypeBtnInfo(TypeBtnHolder typeBtnHolder) {
        typeBtnHolder.mEventBg.setBackgroundResource(R.drawable.kymc_english_periodical_type_selected_left);
        typeBtnHolder.mBodyRead.setBackgroundResource(mIsEventBGSelected ?
                R.drawable.kymc_english_periodical_type_unselected_right : R.drawable.kymc_english_periodical_type_selected_right);
        typeBtnHolder.mEventBg.setTextColor(ContextCompat.getColor(mContext, mIsEventBGSelected ? R.color.kymc_white : R.color.kymc_999999));
        typeBtnHolder.mBodyRead.setTextColor(ContextCompat.getColor(mContext, mIsEventBGSelected ? R.color.kymc_999999 : R.color.kymc_white));
    }

    /**
     * Holds the header view, which draws the title row from the periodical's detail model.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        private PeriodicalHeaderView mHeaderView;
        public HeaderHolder(View itemView) {
            super(itemView);
            mHeaderView = itemView.findViewById(R.id.kymc_periodical_title);
        }
    }
    /**
     * Holds the two tappable text views that make up the toggle. They are restyled by
     * setTypeBtnInfo.
     */
    private class TypeBtnHolder extends RecyclerView.ViewHolder {
        public TextView mEventBg;
        public TextView mBodyRead;
        public TypeBtnHolder(View itemView) {
            super(itemView);
            mEventBg = itemView.findViewById(R.id.english_periodical_type_eventbg);
            mBodyRead = itemView.findViewById(R.id.english_periodical_type_content);
        }
    }
    /**
     * mTipsLayout wraps the tips title and content, so hiding it removes both.
     */
    private class EventBgHolder extends RecyclerView.ViewHolder {
        public View mTipsLayout;
        public TextView mTipsTitle;
        public TextView mTipContent;
        public TextView mContent;
        public EventBgHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.english_periodical_eventbg_content);
            mTipsLayout = itemView.findViewById(R.id.english_periodical_eventbg_tipslayout);
            mTipsTitle = itemView.findViewById(R.id.english_periodical_eventbg_tipstitle);
            mTipContent = itemView.findViewById(R.id.english_periodical_eventbg_tipscontent);
        }
    }

    private class BodyItemHolder extends RecyclerView.ViewHolder {
        public TextView mTitleView;

        public TextView mBodyContent;

        public CheckBox mTranslateBtn;
        public TextView mTranslateContent;

        public BodyItemHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.english_periodical_body_title);
            mBodyContent = itemView.findViewById(R.id.english_periodical_body_content);

            mTranslateBtn = itemView.findViewById(R.id.english_periodical_body_translate_btn);
            mTranslateContent = itemView.findViewById(R.id.english_periodical_body_translate_content);
            // The body text is set from a span builder. LinkMovementMethod is needed for any
            // clickable spans in it to react to taps.
            mBodyContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private class ExplainItemHolder extends RecyclerView.ViewHolder {
        public View mTitleView;
        public TextView mExplainContent;
        public TextView mExplainText;

        public ExplainItemHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.english_periodical_explain_titlelayout);
            mExplainContent = itemView.findViewById(R.id.english_periodical_explain_content);
            mExplainText = itemView.findViewById(R.id.english_periodical_explain_text);
            // setFlags replaces the paint's whole flag set, so the sentence is drawn with only
            // underline and anti-aliasing. This happens once, when the holder is created.
            mExplainContent.getPaint().setFlags((Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
        }
    }

    /**
     * mIntroLayout wraps the intro and explanation views, and onBindViewHolder hides it when both
     * are empty.
     */
    private class WordItemHolder extends RecyclerView.ViewHolder {
        public View mTitleView;
        public TextView mWordContent;
        public TextView mWordExplain;
        public TextView mWordIntro;
        public View mIntroLayout;

        public WordItemHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.english_periodical_word_titlelayout);
            mWordContent = itemView.findViewById(R.id.english_periodical_word_content);
            mWordExplain = itemView.findViewById(R.id.english_periodical_word_explain);
            mWordIntro = itemView.findViewById(R.id.english_periodical_word_intro);
            mIntroLayout = itemView.findViewById(R.id.english_periodical_word_introlayout);
        }
    }

    /**
     * The recommendation entries are added to mMoreLayout at bind time, and it is cleared before
     * each refill.
     */
    private class MoreItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout mMoreLayout;

        public MoreItemHolder(View itemView) {
            super(itemView);
            mMoreLayout = itemView.findViewById(R.id.kymc_politperiodical_morecontent);
        }
    }

    /**
     * Called only from toggle taps, after the flag has changed. It receives the new side and the
     * adapter position of the toggle row that was tapped.
     */
    public interface OnEnglishPeriodicalTypeBtnChange {
        public void onBtnCheckChange(boolean isEventBgSelected, int position);
    }
}
