/*
 * Shows a review panel with today's word totals summed over every word book, a row of radio
 * buttons built from a list of class models, and the title and training text of the checked model.
 * setData drives it: it fills the counts, installs the checked-change listener, rebuilds the
 * buttons, then checks the first visible one so that the listener runs and selectModel fills in
 * the panel. The field selected links that choice to the click handlers, which pass it to the
 * registered OnReviewClickListener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DatePubClassreViewModel;
import com.garrora.melrinia.bean.EnglishWordBookBean;
import com.garrora.melrinia.bean.EnglishWordLearnInfo;
import com.garrora.melrinia.ui.activity.englishword.EnglishWord;
import com.garrora.melrinia.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class DatePublicClassReviewLayout extends FrameLayout {
    private LinearLayout neededLayout;
    private View neededLine;
    private RadioGroup classGroup;
    private LinearLayout wordCountsLayout;
    private TextView neededCountView;
    private TextView learnedCountView;
    private TextView testedCountView;
    private LinearLayout lastTimeLayout;
    private TextView titleView;
    private LinearLayout trainLayout;
    private TextView trainView;
    /**
     * Kept so the checked-change listener can map a button's position back to its model; the
     * button order matches this list's order.
     */
    List<DatePubClassreViewModel> models;
    private OnReviewClickListener listener;
    public DatePubClassreViewModel firstModel = null;
    public DatePubClassreViewModel secondModel = null;
    public DatePubClassreViewModel thirdModel = null;

    public DatePublicClassReviewLayout(Context context) {
        super(context);
        initViews();
    }

    public DatePublicClassReviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DatePublicClassReviewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflating with this layout as root and attach set to true puts the layout's views inside
     * this FrameLayout, so looking them up here or on this gives the same result.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_date_publicclassreview_layout, this, true);
        neededLayout = (LinearLayout) view.findViewById(R.id.rlEnglishwordNeeded);
        neededLine = view.findViewById(R.id.viewLineEnglishwordNeeded);
        wordCountsLayout = (LinearLayout) view.findViewById(R.id.englishword_numbers_layout);
        neededCountView = (TextView) view.findViewById(R.id.tvPubclassreviewEnglishWordNeededCouns);
        learnedCountView = (TextView) view.findViewById(R.id.tvPubclassreviewEnglishWordLearnedCouns);
        testedCountView = (TextView) view.findViewById(R.id.tvPubclassreviewEnglishWordTestedCouns);
        neededCountView.getPaint().setFakeBoldText(true);
        learnedCountView.getPaint().setFakeBoldText(true);
        testedCountView.getPaint().setFakeBoldText(true);
        classGroup = (RadioGroup) findViewById(R.id.llrevieiwclass_container);
        lastTimeLayout = (LinearLayout) view.findViewById(R.id.llPubclassreviewLastTime);
        titleView = (TextView) view.findViewById(R.id.tvPubclassreviewTitle);
        trainLayout = (LinearLayout) view.findViewById(R.id.llPubclassreviewTrainEveryday);
        trainView = (TextView) view.findViewById(R.id.tvPubclassreviewTrain);
    }

    /**
     * Null until a button is checked. The last-time and train click handlers pass it as is, so
     * listeners can receive null.
     */
    public DatePubClassreViewModel selected;

    /**
     * The listener is set before the buttons are added and checked, so the check near the end of
     * this method already fires it and fills in the title and training text.
     */
    public void setData(List<DatePubClassreViewModel> models) {
        this.models = models;
        loadWordCounts();
        classGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every button is first reset to the default colour, and then only the checked one
                // is recoloured, so exactly one button stands out.
                int childCount = classGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    RadioButton rbutton = (RadioButton) classGroup.getChildAt(i);
                    if (rbutton != null) {
                        rbutton.setTextColor(getContext().getResources().getColor(R.color.activity_date_pubclassreview_englishword_default_type_textcolor));
                    }
                }
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                if (button != null) {
                    button.setTextColor(getContext().getResources().getColor(R.color.activity_date_pubclassreview_englishword_select_type_textcolor));
                    int index = group.indexOfChild(button);
                    // If models is null or the index is out of range, the exception is printed and
                    // selected keeps whatever value it had before.
                    try {
                        selected = DatePublicClassReviewLayout.this.models.get(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (selected != null) {
                        selectModel(selected);
                    }
                }
            }
        });

        // With a null list the old buttons are not removed, so the group keeps the buttons from
        // the previous call.
        if (models != null) {
            int count = models.size();
            classGroup.removeAllViews();
            for (int i = 0; i < count; i++) {
                DatePubClassreViewModel model = models.get(i);
                RadioButton button = new RadioButton(getContext(), null, R.style.radiobutton_style);
                button.setGravity(Gravity.CENTER);
                // Height is fixed at 25dp and weight at 0, so each button is as wide as its text
                // plus 10dp of margin on each side.
                RadioGroup.LayoutParams lprams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, FormatUtil.dpToPx(getContext(), 25), 0);
                lprams.leftMargin = FormatUtil.dpToPx(getContext(), 10);
                lprams.rightMargin = FormatUtil.dpToPx(getContext(), 10);
                lprams.gravity = Gravity.CENTER;
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                button.setTextColor(getContext().getResources().getColor(R.color.activity_date_pubclassreview_englishword_default_type_textcolor));
                button.setBackgroundResource(R.drawable.background_reviewclass_selector);
                button.setText(model.bname);
                button.setLayoutParams(lprams);
                classGroup.addView(button);
                classGroup.setClickable(true);
                classGroup.setEnabled(true);
                button.setClickable(true);
                button.setEnabled(true);
            }
        }
        // Buttons created above are visible, so this checks the first one; for an empty list
        // nothing gets checked and selected is left unchanged.
        int childCount = classGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton rbutton = (RadioButton) classGroup.getChildAt(i);
            if (rbutton != null) {
                if (rbutton.getVisibility() == View.VISIBLE) {
                    rbutton.setChecked(true);
                    break;
                }
            }
        }
        // Called on every setData. Each call replaces the previous handlers on the same three rows
        // rather than adding more.
        setClickListeners();
    }

    private void setClickListeners() {
        wordCountsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNeededClick();
                }
            }
        });
        lastTimeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLastTimeClick(selected);
                }
            }
        });
        trainLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTrainClick(selected);
                }
            }
        });
    }

    /**
     * An empty or null train string hides the whole training row instead of showing a blank label.
     */
    private void selectModel(DatePubClassreViewModel model) {
        if (model != null) {
            if (TextUtils.isEmpty(model.train)) {
                trainLayout.setVisibility(View.GONE);
            } else {
                trainLayout.setVisibility(View.VISIBLE);
                trainView.setText(model.train);
            }
            titleView.setText(model.title);
            selected = model;
        }
    }

    /**
     * The row and its divider line are always shown or hidden together.
     */
    public void setNeededVisible(boolean state) {
        if (state) {
            neededLayout.setVisibility(View.VISIBLE);
            neededLine.setVisibility(View.VISIBLE);
        } else {
            neededLayout.setVisibility(View.GONE);
            neededLine.setVisibility(View.GONE);
        }
    }

    /**
     * Totals are summed over all books returned by EnglishWord: the plan number, today's learned
     * count and today's tested count. A null or empty book list shows 0 for each.
     */
    private void loadWordCounts() {
        EnglishWord word = new EnglishWord(getContext());
        ArrayList<EnglishWordBookBean> wordBooks = word.getAllBooks();
        int totalneededCount = 0;
        int totallearnedCount = 0;
        int totaltestedCount = 0;
        if (wordBooks != null) {
            for (EnglishWordBookBean book : wordBooks) {
                EnglishWordLearnInfo info = word.getLearnInfo(book.id);
                totalneededCount += info.planNum;
                totallearnedCount += info.todayLearn;
                totaltestedCount += info.todayTest;
            }
        }
        // Appending "" makes the total a String, so setText shows the number instead of treating
        // the int as a resource id.
        neededCountView.setText(totalneededCount + "");
        learnedCountView.setText(totallearnedCount + "");
        testedCountView.setText(totaltestedCount + "");
    }

    public void setOnLayoutClickListener(OnReviewClickListener listener) {
        this.listener = listener;
    }

    /**
     * onNeededClick fires from the word-count row and takes no model. The other two callbacks
     * receive the currently selected model, which may be null.
     */
    public interface OnReviewClickListener {
        void onNeededClick();

        void onTrainClick(DatePubClassreViewModel model);

        void onLastTimeClick(DatePubClassreViewModel model);
    }
}
