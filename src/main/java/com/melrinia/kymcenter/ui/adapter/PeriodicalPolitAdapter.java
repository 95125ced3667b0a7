/*
 * Shows a periodical detail page as a RecyclerView list of typed rows: a title header, HTML body
 * text, images, an action button, tips, and a list of recommended periodicals. Each model's
 * showEnum value becomes the row's view type. onCreateViewHolder turns that value back into a
 * holder and layout, and onBindViewHolder fills the holder from the model's PeriodicalDetailModel
 * or mContent. Image and button taps go to the optional click listener after a fast double-click
 * check. Recommendation taps open the chosen periodical directly and send an analytics event.
 */
package com.melrinia.kymcenter.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.PeriodicalDetailContent;
import com.melrinia.kymcenter.model.PolitPeriodicalShowEnum;
import com.melrinia.kymcenter.model.PolitPeriodicalShowModel;
import com.melrinia.kymcenter.ui.view.PeriodicalHeaderView;
import com.melrinia.kymcenter.util.MCenterUtility;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class PeriodicalPolitAdapter extends RecyclerView.Adapter {

    /**
     * Activity used to inflate every row, to start Glide loads and to navigate from recommendation
     * taps.
     */
    private Activity mContext;
    /**
     * Held by reference, not copied, so the caller's later changes to this list show up after a
     * notify call.
     */
    private ArrayList<PolitPeriodicalShowModel> mDataList;
    /**
     * Optional; while it is null, image and button taps are only passed to tracking.
     */
    private PolitPeriodicalAdapterClickListener mPolitPeriodicalAdapterClickListener;

    public void setPolitPeriodicalAdapterClickListener(PolitPeriodicalAdapterClickListener mPolitPeriodicalAdapterClickListener) {
        this.mPolitPeriodicalAdapterClickListener = mPolitPeriodicalAdapterClickListener;
    }

    public PeriodicalPolitAdapter(Activity context, ArrayList<PolitPeriodicalShowModel> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is the integer that getItemViewType took from the model's showEnum. The default
        // branch builds the recommendation holder for MORELAYOUT and for any value the other cases
        // do not match.
        PolitPeriodicalShowEnum enumResult = PolitPeriodicalShowEnum.getStyleEnum(viewType);
        switch (enumResult) {
            case TITLE:
                holder = new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.view_periodical_title_layout, parent, false));
                break;
            case BODYTEXT:
                holder = new ContentTextHolder(LayoutInflater.from(mContext).inflate(R.layout.view_polit_periodical_content, parent, false));
                break;
            case BODYIMG:
                holder = new ContentImgHolder(LayoutInflater.from(mContext).inflate(R.layout.view_polit_periodical_img, parent, false));
                break;
            case BODYGOBTN:
                holder = new ContentGoHolder(LayoutInflater.from(mContext).inflate(R.layout.view_polit_periodical_go, parent, false));
                break;
            case TIPS:
                holder = new TipsHolder(LayoutInflater.from(mContext).inflate(R.layout.view_polit_periodical_tips, parent, false));
                break;
            default:
                holder = new MoreItemHolder(LayoutInflater.from(mContext).inflate(R.layout.view_english_periodical_more, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row type is worked out again from the model at this position, so the holder casts
        // below rely on it matching the type used in onCreateViewHolder.
        PolitPeriodicalShowEnum enumResult = PolitPeriodicalShowEnum.getStyleEnum(getItemViewType(position));
        final PolitPeriodicalShowModel dataModel = mDataList.get(position);
        // A new listener is made on each bind and captures this row's model and bind-time
        // position, which are what onItemClick receives.
        final View.OnClickListener onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Taps rejected by the double-click guard, or made with no listener set, still
                // reach trackViewOnClick, so every tap is recorded once.
                if (TimeUtil.isFastDoubleClick() == false && mPolitPeriodicalAdapterClickListener != null) {
                    mPolitPeriodicalAdapterClickListener.onItemClick(dataModel, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        };
        switch (enumResult) {
            case TITLE:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // Title and tips rows read PeriodicalDetailModel without a null check, so those
                // rows need it filled.
                headerHolder.mHeaderView.setPeriodicalInfo(dataModel.PeriodicalDetailModel);
                break;
            case TIPS:
                TipsHolder tipsHolder = (TipsHolder) holder;
                tipsHolder.mTips.setText(dataModel.PeriodicalDetailModel.tips);
                // TextUtils.isEmpty is true for null as well as "", so a missing tips title hides
                // its view instead of leaving an empty gap.
                tipsHolder.mTipsTitle.setVisibility(!TextUtils.isEmpty(dataModel.PeriodicalDetailModel.tipstitle) ? View.VISIBLE : View.GONE);
                tipsHolder.mTipsTitle.setText(dataModel.PeriodicalDetailModel.tipstitle);
                break;
            case BODYTEXT:
                ContentTextHolder contentTextHolder = (ContentTextHolder) holder;
                // Parsed HTML keeps the trailing line breaks that block tags add; these are
                // trimmed so the text ends flush with its content.
                CharSequence html = Html.fromHtml(dataModel.mContent.content);
                contentTextHolder.mContent.setText(removeHtmlBottomPadding(html));
                break;
            case BODYIMG:
                ContentImgHolder contentImgHolder = (ContentImgHolder) holder;
                // loadImage sizes the view and starts the Glide request before the listener is
                // attached.
                contentImgHolder.loadImage(dataModel.mContent);
                contentImgHolder.mImage.setOnClickListener(onclickListener);
                break;
            case BODYGOBTN:
                ContentGoHolder contentGoHolder = (ContentGoHolder) holder;
                contentGoHolder.mGo.setText(dataModel.PeriodicalDetailModel.sheettxt);
                contentGoHolder.mGo.setOnClickListener(onclickListener);
                break;
            case MORELAYOUT:
                final MoreItemHolder mHolder = (MoreItemHolder) holder;
                // With no recommendations the whole row is hidden and none of its child views are
                // built.
                if (dataModel.PeriodicalDetailModel == null || dataModel.PeriodicalDetailModel.recommendlist == null || dataModel.PeriodicalDetailModel.recommendlist.size() == 0) {
                    mHolder.itemView.setVisibility(View.GONE);
                    break;
                }
                mHolder.itemView.setVisibility(View.VISIBLE);
                // Holders are recycled, so old recommendation views must be cleared; without this
                // each rebind would add another copy of the titles.
                mHolder.mMoreLayout.removeAllViews();
                for (int i = 0; i < dataModel.PeriodicalDetailModel.recommendlist.size(); i++) {
                    View singleView = LayoutInflater.from(mContext).inflate(R.layout.view_periodical_more_item, mHolder.mMoreLayout, false);

                    // The cast requires view_periodical_more_item to have a TextView as its root
                    // view.
                    TextView mTextContent = (TextView) singleView;
                    mTextContent.setText(dataModel.PeriodicalDetailModel.recommendlist.get(i).title);
                    // The loop index is copied into a final local so the click listener opens the
                    // entry shown on this view.
                    final int finalI = i;
                    mTextContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TimeUtil.isFastDoubleClick()) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            MCenterUtility.periodicalDetailTurn(mContext, dataModel.PeriodicalDetailModel.recommendlist.get(finalI), true);
                            // Only taps that pass the double-click guard open the periodical and
                            // send this analytics event; every tap is still tracked below.
                            GAHelper.sendEvent(GAHelper.ga_event_category_periodical, GAHelper.ga_event_action_periodical_recommend, "polit_yes");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    mHolder.mMoreLayout.addView(singleView);
                    singleView.setBackgroundResource(R.drawable.kymc_periodical_polit_more_itembg);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView binds nothing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Guards against a null list even though getItemCount already returns 0 in that case.
        if (mDataList == null) {
            return PolitPeriodicalShowEnum.MORELAYOUT.getValue();
        }
        PolitPeriodicalShowModel dataModel = mDataList.get(position);
        return dataModel.showEnum.getValue();
    }

    /**
     * Strips only trailing '\n' characters, one per pass: "Hi\n\n" becomes "Hi", "\n\n" becomes an
     * empty sequence, and null becomes "". Spans that come before the cut are kept because
     * subSequence is used.
     */
    private CharSequence removeHtmlBottomPadding(CharSequence text) {
        if (text == null) return "";
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }


    private class HeaderHolder extends RecyclerView.ViewHolder {
        private PeriodicalHeaderView mHeaderView;

        public HeaderHolder(View itemView) {
            super(itemView);
            mHeaderView = (PeriodicalHeaderView) itemView.findViewById(R.id.kymc_periodical_title);
        }
    }

    private class ContentTextHolder extends RecyclerView.ViewHolder {

        public TextView mContent;

        public ContentTextHolder(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.kymc_politperiodical_content);
            mContent.setMovementMethod(LinkMovementMethod.getInstance());        //为要生效的控件设置上MovementMethod
        }

    }

    private class ContentImgHolder extends RecyclerView.ViewHolder {
        public ImageView mImage;

        /**
         * Widest size, in pixels, that an image may take: screen width minus 80dp.
         */
        private int mMaxWidth;

        private CustomViewTarget<ImageView, Bitmap> mCustomTarget;

        public ContentImgHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.kymc_politperiodical_img);
            // 80dp converted to pixels; at density 3 this is 240px, so on a 1080px screen
            // mMaxWidth is 840.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, Utility.getSystemDisplayMetrics());
            mMaxWidth = Utility.getSystemDisplayMetrics().widthPixels - width;
            // There is one target per holder. Reusing it lets loadImage cancel the holder's
            // previous request, and it sends the bitmap through setImageBitmap for a second sizing
            // pass.
            mCustomTarget = new CustomViewTarget<ImageView, Bitmap>(mImage) {
                @Override
                protected void onResourceCleared(Drawable placeholder) {
                    mImage.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    mImage.setImageDrawable(errorDrawable);
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    setImageBitmap(resource);
                }
            };
        }

        public void loadImage(PeriodicalDetailContent data) {
            // Cancelling first stops a recycled holder from showing a bitmap that an earlier row
            // asked for.
            ImageManager.cancelLoad(mContext, mCustomTarget);
            int selectWidth = 0;
            int selectHeight = 0;
            // With known dimensions the view is sized before loading, so the row holds its height.
            // For example, with mMaxWidth 840 an image of 1680x1000 gets 840x500, while 600x400
            // stays as it is. If either dimension is not positive, the layout params are left
            // alone and 0x0 is passed as the requested size.
            if (data.width > 0 && data.height > 0) {
                if (mMaxWidth >= data.width) {
                    selectWidth = data.width;
                    selectHeight = data.height;
                } else {
                    selectWidth = mMaxWidth;
                    // The multiplication comes before the division so integer math keeps the
                    // aspect ratio, for example 840*1000/1680 = 500.
                    selectHeight = selectWidth * data.height / data.width;
                }
                mImage.getLayoutParams().width = selectWidth;
                mImage.getLayoutParams().height = selectHeight;
            }

            // The request asks Glide for a Bitmap and passes the common default drawable twice,
            // along with the size chosen above.
            ImageManager.loadImageBitmap(Glide.with(mContext), mCustomTarget, data.content,
                    R.drawable.melrinia_common_default, R.drawable.melrinia_common_default,
                    true, selectWidth, selectHeight, null);
        }

        private void setImageBitmap(Bitmap resource) {
            // A null or recycled bitmap is ignored, so the view keeps whatever drawable it already
            // shows.
            if (resource != null && !resource.isRecycled() && mContext != null) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // The view is sized again from the decoded bitmap, because the server size may be
                // missing or differ: 600x400 is kept, and 1200x900 becomes 840x630.
                if (mMaxWidth >= width) {
                    mImage.getLayoutParams().width = width;
                    mImage.getLayoutParams().height = height;
                } else {
                    mImage.getLayoutParams().width = mMaxWidth;
                    mImage.getLayoutParams().height = mMaxWidth * height / width;
                }
                mImage.setImageBitmap(resource);
            }
        }
    }

    /**
     * Holds the action button; its label comes from sheettxt, and its tap goes through the
     * adapter's shared click listener.
     */
    private class ContentGoHolder extends RecyclerView.ViewHolder {
        public TextView mGo;

        public ContentGoHolder(View itemView) {
            super(itemView);
            mGo = (TextView) itemView.findViewById(R.id.kymc_politperiodical_gosheet);
        }

    }

    /**
     * Holds the tips text and its optional title, which onBindViewHolder hides when empty.
     */
    private class TipsHolder extends RecyclerView.ViewHolder {
        public TextView mTips;
        public TextView mTipsTitle;

        public TipsHolder(View itemView) {
            super(itemView);
            mTips = (TextView) itemView.findViewById(R.id.kymc_politperiodical_tips);
            mTipsTitle = (TextView) itemView.findViewById(R.id.kymc_politperiodical_tipstitle);
        }
    }

    /**
     * Holds the container that each bind refills with one view per recommended periodical.
     */
    private class MoreItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout mMoreLayout;

        public MoreItemHolder(View itemView) {
            super(itemView);
            mMoreLayout = (LinearLayout) itemView.findViewById(R.id.kymc_politperiodical_morecontent);

        }
    }

    /**
     * Receives taps on image and action-button rows, with the bound model and its bind-time
     * position.
     */
    public interface PolitPeriodicalAdapterClickListener {
        public void onItemClick(PolitPeriodicalShowModel model, int position);
    }
}
