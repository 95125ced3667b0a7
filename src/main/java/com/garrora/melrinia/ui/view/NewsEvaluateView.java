/*
 * A banner that shows an EvaluateResponse title. It hides itself when there is no title or when
 * its cancel icon is tapped. bind decides whether the banner is visible and wires the title and
 * the extra text to pass taps, with the response, to the ItemClickListener from setClickListener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.EvaluateResponse;
import com.garrora.melrinia.iInterface.ItemClickListener;

public class NewsEvaluateView extends RelativeLayout{

    private TextView titleText;
    private TextView extraText;
    private ImageView cancelButton;
    private ItemClickListener clickListener;

    public NewsEvaluateView(Context context) {
        this(context,null);
    }

    public NewsEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_news_gufen_layout,this);
        cancelButton = (ImageView) findViewById(R.id.news_item_evaluate_extrance_cacel);
        titleText = (TextView) findViewById(R.id.news_item_evaluate_extrance);
        extraText = (TextView) findViewById(R.id.news_item_evaluate_extrance_text);
        // Cancel only hides this view and reports nothing to clickListener. A later bind with a
        // title shows the banner again.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void bind(final EvaluateResponse evaluate){
        // A null response, a null title or an empty title each hide the view.
        if (evaluate!=null && evaluate.title!=null && !"".equals(evaluate.title)){
            titleText.setText(evaluate.title);
            setVisibility(VISIBLE);
            OnClickListener click =new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it can be set after bind. While it is
                    // null, taps do nothing.
                    if (clickListener!=null){
                        clickListener.onClick(v,evaluate);
                    }
                }
            };
            // Both texts share one listener that captures this bind's response, and a later bind
            // replaces it.
            extraText.setOnClickListener(click);
            titleText.setOnClickListener(click);
        }else {
            setVisibility(GONE);
        }
    }


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
