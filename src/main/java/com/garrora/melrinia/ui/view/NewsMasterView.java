/*
 * Shows a horizontal list of tutors, or a styled empty-state message when there are none.
 * initViews sets up the RecyclerView with a NewsTypeAdapter that starts with no data. bind wires
 * header and item taps to the ItemClickListener, then either passes the list to the adapter or
 * builds the empty text. setSuggestListener tags the empty text and the suggest button with a
 * group id and attaches the given listener to the button.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.NewsTypeAdapter;
import com.garrora.melrinia.bean.NewsTutorModel;
import com.garrora.melrinia.iInterface.ItemClickListener;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.garrora.melrinia.receiver.ClickText;

import java.util.List;

public class NewsMasterView extends RelativeLayout{

    private TextView emptyText;

    private RecyclerView teacherList;
    private ImageView suggestButton;
    /**
     * Created once in initViews and refilled by each non-empty bind.
     */
    private NewsTypeAdapter<NewsTutorModel> adapter;
    private ItemClickListener clickListener;

    public NewsMasterView(Context context) {
        this(context,null);
    }

    public NewsMasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_news_master_layout,this);
        teacherList = (RecyclerView) findViewById(R.id.view_news_master_teacher);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherList.setLayoutManager(layoutManager);
        // Starts with no items; bind supplies them through updataView.
        adapter = new NewsTypeAdapter<>(getContext(),null);
        teacherList.setAdapter(adapter);
        emptyText = (TextView) findViewById(R.id.view_news_master_empty);
        suggestButton = (ImageView) findViewById(R.id.view_news_master_suggest);
    }

    public void bind(final List<NewsTutorModel> tutors){

        // A header tap goes to onClick with null data, while an item tap goes to onItemClick with
        // the tutor at that position.
        OnClickListener mincreatedatesort = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onClick(v,null);
                }
            }
        };
        findViewById(R.id.view_news_master_header).setOnClickListener(mincreatedatesort);
        // The closure captures this bind's list, and adapter positions index into it, so the
        // adapter must hold the same list.
        adapter.setItemListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (clickListener!=null){
                    clickListener.onItemClick(view,position,tutors.get(position));
                }
            }
        });
        // A null list and an empty list both show the empty state and hide the list.
        if (tutors==null || tutors.size() == 0){
            String top = getContext().getResources().getString(R.string.none_master);
            String clickNot = getContext().getResources().getString(R.string.none_master_clicktext);
            // Both spans run from top.length() to the end, so only the clickNot part is colored
            // and tappable. For example, a 5-character top and a 4-character clickNot give spans
            // over 5..9.
            String allText = top + clickNot;
            SpannableString mSpannableString = new SpannableString(allText);
            ForegroundColorSpan mColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.select_major_type_select_color));
            mSpannableString.setSpan(mColorSpan, top.length(), mSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new ClickText(), top.length(), mSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyText.setText(mSpannableString);
            // LinkMovementMethod is what lets the TextView pass taps to the ClickText span.
            emptyText.setMovementMethod(LinkMovementMethod.getInstance());
            emptyText.setVisibility(View.VISIBLE);
            teacherList.setVisibility(View.GONE);
        }else {
            emptyText.setVisibility(View.GONE);
            teacherList.setVisibility(View.VISIBLE);
            adapter.updataView(tutors);
        }
    }

    public void setSuggestListener(String gid,OnClickListener click){
        // The group id is stored as a tag on both views, so the given listener can read it from
        // the tapped view with getTag. Only suggestButton receives the listener here.
        emptyText.setTag(gid);
        suggestButton.setTag(gid);
        suggestButton.setOnClickListener(click);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
