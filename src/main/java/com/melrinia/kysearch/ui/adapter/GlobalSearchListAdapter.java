/*
 * Binds search results to ListView rows, choosing one row layout for the whole list from the
 * current GlobalSearchTypeEnum instead of from each item. getView dispatches on that type to a
 * binder method. The binder inflates a layout once, caches its children in a holder stored as the
 * view tag, and rebinds the recycled view on every call. Matched words are colored by
 * setHotWordShowStyle using the set given to setSearchWords. Items are read from the shared
 * GlobalSearchShowListModel and must be of the model class the current type expects.
 */
package com.melrinia.kysearch.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.model.GlobalSearchCourse;
import com.melrinia.kysearch.model.GlobalSearchDownloadModel;
import com.melrinia.kysearch.model.GlobalSearchForum;
import com.melrinia.kysearch.model.GlobalSearchModel;
import com.melrinia.kysearch.model.GlobalSearchNewsInfo;
import com.melrinia.kysearch.model.GlobalSearchShowListModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.util.SearchUtil;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;

import java.util.HashSet;
import java.util.Locale;

public class GlobalSearchListAdapter extends BaseAdapter {
    /**
     * Used to inflate and load images in the all, course, forum and news binders; the doc binder
     * uses the parent's context instead.
     */
    private Context mContext;
    /**
     * Held by reference, so getCount and getItem read mDataList as it stands at call time; neither
     * checks for null.
     */
    private GlobalSearchShowListModel globalSearchShowListModel;
    /**
     * Row layout for every position; the constructor sets it and setSearchWords replaces it.
     */
    private GlobalSearchTypeEnum mNowType;

    /**
     * Sets type and highlight words together; a null set turns highlighting off. The adapter does
     * not call notifyDataSetChanged here, so rows already shown keep their old binding until the
     * list refreshes.
     */
    public void setSearchWords(GlobalSearchTypeEnum typeEnum, HashSet<String> mSearchWords) {
        mNowType = typeEnum;
        this.mSearchWords = mSearchWords;
    }

    /**
     * Null until setSearchWords runs, so rows bound before then get no highlights.
     */
    private HashSet<String> mSearchWords;

    public GlobalSearchListAdapter(Context context, GlobalSearchShowListModel globalSearchShowListModel, GlobalSearchTypeEnum typeEnum) {
        super();
        this.mContext = context;
        this.globalSearchShowListModel = globalSearchShowListModel;
        mNowType = typeEnum;
    }

    @Override
    public int getCount() {
        // Counts only mDataList; a top header course kept in the model is not counted (see
        // isEmpty).
        return globalSearchShowListModel.mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return globalSearchShowListModel.mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant, so ListView keeps a separate recycle pool for each
        // result type.
        return GlobalSearchTypeEnum.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows report the same type; when mNowType changes, the new value stops ListView from
        // passing in a convertView built for the old layout, which the holder casts in the binders
        // depend on.
        return mNowType.getValue();
    }

    @Override
    public boolean isEmpty() {
        // With ALL selected, a top header course counts as content even when mDataList is empty,
        // so the list does not report itself empty; for other types, or with no header,
        // BaseAdapter's count-based check applies.
        if (mNowType == GlobalSearchTypeEnum.ALL) {
            if (globalSearchShowListModel != null && globalSearchShowListModel.mTopHeaderCourse != null) {
                return false;
            }
        }
        return super.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = null;
        // Dispatch goes by mNowType, not by the item's class: any type other than DOC and FORUM,
        // including ALL, uses the all-results layout, and an item of the wrong class throws
        // ClassCastException at the cast.
        switch (mNowType) {
            case DOC:
                currentView = setDocInfo((GlobalSearchDownloadModel) getItem(position), convertView, parent);
                break;
            case FORUM:
                currentView = setForumInfo((GlobalSearchForum) getItem(position), convertView, parent);
                break;
            default:
                currentView = setAllInfo((GlobalSearchModel) getItem(position), convertView, parent);
                break;
        }
        return currentView;
    }

    private View setAllInfo(GlobalSearchModel data, View convertView, ViewGroup parent) {
        // Children are looked up only for a freshly inflated row; attachToRoot false lets ListView
        // add the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_globalsearch_listitem_all, parent, false);
            ItemAllViewHolder itemAllViewHolden = new ItemAllViewHolder();
            itemAllViewHolden.mTitle = (TextView) convertView.findViewById(R.id.globalsearch_item_all_title);
            itemAllViewHolden.mContent = (TextView) convertView.findViewById(R.id.globalsearch_item_all_content);
            itemAllViewHolden.mType = (TextView) convertView.findViewById(R.id.globalsearch_item_all_type);
            itemAllViewHolden.mTime = (TextView) convertView.findViewById(R.id.globalsearch_item_all_time);
            convertView.setTag(itemAllViewHolden);
        }

        // Every field below is rewritten, because a recycled row still shows the previous item.
        ItemAllViewHolder itemAllViewHolden = (ItemAllViewHolder) convertView.getTag();
        setHotWordShowStyle(itemAllViewHolden.mTitle, data.title, mSearchWords);
        // Empty content hides the line; setHotWordShowStyle then sets empty text on it.
        itemAllViewHolden.mContent.setVisibility(TextUtils.isEmpty(data.content) ? View.GONE : View.VISIBLE);
        setHotWordShowStyle(itemAllViewHolden.mContent, data.content, mSearchWords);
        itemAllViewHolden.mType
                .setText(SearchUtil.getTypeTitle(GlobalSearchTypeEnum.getTypeEnum(data.type)));
        itemAllViewHolden.mTime
                .setText(TimeUtil.getThreadTimeFormat(data.ctime * 1000L, System.currentTimeMillis()));
        return convertView;
    }

    /**
     * Child views of one all-results row, stored as the row's tag so lookups happen once per
     * inflated view.
     */
    private static class ItemAllViewHolder {
        public TextView mTitle;
        public TextView mContent;
        public TextView mType;
        public TextView mTime;
    }

    /**
     * Binds a course row: highlighted name, optional category label, teacher line and price.
     */
    private View setCourseInfo(GlobalSearchCourse data, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_globalsearch_listitem_course, parent, false);
            ItemCourseViewHolder itemCourseViewHolder = new ItemCourseViewHolder();
            itemCourseViewHolder.mCourseTitle = (TextView) convertView.findViewById(R.id.globalsearch_item_course_title);
            itemCourseViewHolder.mCourseType = (TextView) convertView.findViewById(R.id.globalsearch_item_course_coursetype);
            itemCourseViewHolder.mTeacher = (TextView) convertView.findViewById(R.id.globalsearch_item_course_teacher);
            itemCourseViewHolder.mPrice = (TextView) convertView.findViewById(R.id.globalsearch_item_course_price);
            convertView.setTag(itemCourseViewHolder);
        }

        ItemCourseViewHolder itemCourseViewHolder = (ItemCourseViewHolder) convertView.getTag();
        setHotWordShowStyle(itemCourseViewHolder.mCourseTitle, data.name, mSearchWords);
        itemCourseViewHolder.mCourseType.setVisibility(TextUtils.isEmpty(data.gtypename) ? View.GONE : View.VISIBLE);
        itemCourseViewHolder.mCourseType.setText(data.gtypename);
        // The teacher line is hidden with INVISIBLE, which keeps its space, whereas the category
        // label above uses GONE and collapses.
        itemCourseViewHolder.mTeacher.setVisibility(TextUtils.isEmpty(data.tnames) ? View.INVISIBLE : View.VISIBLE);
        itemCourseViewHolder.mTeacher.setText(mContext.getString(R.string.global_search_course_teacher) + data.tnames);
        // Price is shown as received after a yen sign, with no formatting or rounding.
        itemCourseViewHolder.mPrice.setText("￥" + data.price);

        return convertView;
    }

    private static class ItemCourseViewHolder {
        public TextView mCourseTitle;
        public TextView mCourseType;
        public TextView mTeacher;
        public TextView mPrice;
    }

    /**
     * Binds a forum post row: avatar, author, relative time, highlighted subject and message, and
     * source board.
     */
    private View setForumInfo(GlobalSearchForum data, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_globalsearch_listitem_forum, parent, false);
            ItemForumViewHolder holder = new ItemForumViewHolder();
            holder.mUserHeader = (ImageView) convertView.findViewById(R.id.globalsearch_item_forum_header);
            holder.mUserName = (TextView) convertView.findViewById(R.id.globalsearch_item_forum_uname);
            holder.mTime = (TextView) convertView.findViewById(R.id.globalsearch_item_forum_time);
            holder.mTitle = (TextView) convertView.findViewById(R.id.globalsearch_item_forum_title);
            holder.mContent = (TextView) convertView.findViewById(R.id.globalsearch_item_forum_content);
            holder.mFrom = (TextView) convertView.findViewById(R.id.globalsearch_item_forum_from);
            convertView.setTag(holder);
        }

        ItemForumViewHolder itemForumViewHolder = (ItemForumViewHolder) convertView.getTag();
        // Author and board name are plain text; only subject and message get highlights.
        itemForumViewHolder.mUserName.setText(data.author);
        itemForumViewHolder.mTime
                .setText(TimeUtil.getThreadTimeFormat(data.ctime * 1000L, System.currentTimeMillis()));
        setHotWordShowStyle(itemForumViewHolder.mTitle, data.subject, mSearchWords);
        setHotWordShowStyle(itemForumViewHolder.mContent, data.message, mSearchWords);
        itemForumViewHolder.mFrom.setText(mContext.getString(R.string.global_search_forum_from) + data.fname);
        // Loads the avatar as a circular bitmap through ImageManager with Glide bound to mContext;
        // the same header drawable is passed for both drawable arguments.
        ImageManager.loadCircleBitmap(Glide.with(mContext), itemForumViewHolder.mUserHeader, data.icon,
                R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, false);

        return convertView;
    }

    private static class ItemForumViewHolder {
        public ImageView mUserHeader;
        public TextView mUserName;
        public TextView mTime;
        public TextView mTitle;
        public TextView mContent;
        private TextView mFrom;
    }

    /**
     * Child views of one document row, created once in setDocInfo and kept as the row's tag.
     */
    private static class ItemDocViewHolder {
        public TextView title;
        public TextView price;
        public TextView purchasePrice;
        public TextView downLoadCount;
        public TextView mCollege;
        public RatingBar mScoreRating;
        public TextView mScore;
        public ImageView img;
    }

    /**
     * Binds a downloadable-document row. Prices, rating and image each choose visibility per item,
     * and every branch sets visibility explicitly because the view may be recycled from a row that
     * was in another state.
     */
    private View setDocInfo(GlobalSearchDownloadModel data, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ItemDocViewHolder holder = new ItemDocViewHolder();
            // Inflation and string lookups in this row use the parent's context rather than
            // mContext.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_searchdoc_item,
                    parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.doc_item_title);
            holder.price = (TextView) convertView.findViewById(R.id.doc_item_price);
            holder.purchasePrice = (TextView) convertView.findViewById(R.id.doc_item_purchase_price);
            holder.downLoadCount = (TextView) convertView.findViewById(R.id.doc_item_downloadcount);
            holder.mScoreRating = (RatingBar) convertView.findViewById(R.id.doc_item_download_ratingbar);
            holder.mScore = (TextView) convertView.findViewById(R.id.doc_item_downlod_score);
            holder.img = (ImageView) convertView.findViewById(R.id.doc_item_image);
            holder.mCollege = (TextView) convertView.findViewById(R.id.doc_item_college);
            // The line limit only needs setting once, when the row is created, because nothing
            // below changes it.
            holder.title.setMaxLines(2);
            convertView.setTag(holder);
        }

        ItemDocViewHolder holder = (ItemDocViewHolder) convertView.getTag();
        setHotWordShowStyle(holder.title, data.title, mSearchWords);
        setHotWordShowStyle(holder.mCollege, data.college, mSearchWords);
        holder.mCollege.setVisibility(TextUtils.isEmpty(data.college) ? View.GONE : View.VISIBLE);
        // realprice has three cases: empty hides the price; the exact string "0" shows the free
        // label; anything else is formatted into doc_list_price. For example, "12" is shown with
        // 12 filled in, while "0.0" is not equal to "0" and is shown as a price.
        if (TextUtils.isEmpty(data.realprice)) {
            holder.price.setVisibility(View.GONE);
        } else if (TextUtils.equals(data.realprice, "0")) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(parent.getContext().getString(R.string.doc_list_free));
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(parent.getContext().getString(R.string.doc_list_price, data.realprice));
        }

        // vipprice follows the same three cases, but a non-zero value is shown raw with no format
        // string.
        if (TextUtils.isEmpty(data.vipprice)) {
            holder.purchasePrice.setVisibility(View.GONE);
        } else if (TextUtils.equals(data.vipprice, "0")) {
            holder.purchasePrice.setText(parent.getContext().getString(R.string.doc_list_free));
            holder.purchasePrice.setVisibility(View.VISIBLE);
        } else {
            holder.purchasePrice.setVisibility(View.VISIBLE);
            holder.purchasePrice.setText(String.valueOf(data.vipprice));
        }

        holder.downLoadCount
                .setText(parent.getContext().getString(R.string.doc_list_download_count, String.valueOf(data.hits)));
        // 评分只在 (0, 5] 范围内显示
        if (!(data.star <= 0.0F) && !(data.star > 5.0F)) {
            holder.mScoreRating.setVisibility(View.VISIBLE);
            holder.mScore.setVisibility(View.VISIBLE);
            holder.mScoreRating.setRating(data.star);
            holder.mScore.setText(String.valueOf(data.star));
        } else {
            holder.mScoreRating.setVisibility(View.GONE);
            holder.mScore.setVisibility(View.GONE);
        }

        // Each branch sets the image view's visibility, so a recycled row never keeps the previous
        // item's image shown or hidden.
        if (!TextUtils.isEmpty(data.img)) {
            holder.img.setVisibility(View.VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(parent.getContext()), holder.img, data.img,
                    R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true);
        } else {
            holder.img.setVisibility(View.GONE);
            ImageManager.cancelLoad(mContext, holder.img);
        }
        return convertView;
    }

    /**
     * Binds a news or book row. It first clears the texts, hides the image and reapplies the three
     * text styles, so nothing from a recycled row survives. Then isbook decides what the summary
     * and time show: the author and the publish field, or the intro and a date from ctime.
     */
    private View setNewsInfo(GlobalSearchNewsInfo data, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ItemNewsViewHolder holder = new ItemNewsViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_globalsearch_listitem_news, parent, false);
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.news_item_layout_newstitle_textview);
            holder.summaryTextView = (TextView) convertView
                    .findViewById(R.id.news_item_layout_summary_textview);
            holder.timeTextView = (TextView) convertView
                    .findViewById(R.id.news_item_layout_time_textview);
            holder.newsImageView = (ImageView) convertView.findViewById(R.id.news_item_layout_imageview);
            holder.titleTextView.setMaxLines(2);//设置最大显示两行
            holder.summaryTextView.setMaxLines(2);
            convertView.setTag(holder);
        }

        ItemNewsViewHolder holder = (ItemNewsViewHolder) convertView.getTag();
        holder.newsImageView.setVisibility(View.GONE);
        holder.titleTextView.setText("");
        holder.timeTextView.setText("");
        holder.summaryTextView.setText("");

        // Appearances are reapplied on every bind, before the highlighted title is set.
        TextViewCompat.setTextAppearance(holder.titleTextView, R.style.newsitem_title_style);
        TextViewCompat.setTextAppearance(holder.summaryTextView, R.style.newsitem_summary_style);
        TextViewCompat.setTextAppearance(holder.timeTextView, R.style.newsitem_from_style);
        setHotWordShowStyle(holder.titleTextView, data.title, mSearchWords);
        String timeText = "";
        // If there is a picture, the image is shown and the summary hidden; the book branch below
        // turns the summary back on, so a book row with a picture shows both.
        if (!TextUtils.isEmpty(data.onpic)) {
            holder.newsImageView.setVisibility(View.VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(mContext), holder.newsImageView, data.onpic,
                    R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true);
            holder.summaryTextView.setVisibility(View.GONE);
        } else {
            holder.summaryTextView.setVisibility(View.VISIBLE);
            holder.newsImageView.setVisibility(View.GONE);
            ImageManager.cancelLoad(mContext, holder.newsImageView);
        }
        // Only the exact string "1" counts as a book.
        if (TextUtils.equals(data.isbook, "1")) {
            holder.summaryTextView.setVisibility(View.VISIBLE);
            // Highlighting runs over the whole string, so a search word that matches the fixed
            // prefix is colored too.
            setHotWordShowStyle(holder.summaryTextView, "编著 " + data.author, mSearchWords);
            // publish is shown as is, with no date formatting.
            timeText = data.publish;
            holder.summaryTextView.setMaxLines(1);
        } else {
            // The time text stays empty, and the time view hidden, when ctime is empty or "0".
            // Otherwise ctime is read as seconds, e.g. "1000" becomes 1,000,000 ms, then formatted
            // as yyyy-MM-dd. A non-numeric ctime falls back to the current time, so the current
            // date is shown.
            long time = System.currentTimeMillis();
            if (!TextUtils.isEmpty(data.ctime) && !"0".equals(data.ctime)) {
                try {
                    time = Long.parseLong(data.ctime) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                    time = System.currentTimeMillis();
                }
                timeText = TimeUtil.formateMillis(time, "yyyy-MM-dd");
            }
            setHotWordShowStyle(holder.summaryTextView, data.intro, mSearchWords);
            // Reset here because the book branch may have set one line on this recycled view.
            holder.summaryTextView.setMaxLines(2);
        }
        // The time view shows only when one of the branches above produced text.
        if (TextUtils.isEmpty(timeText)) {
            holder.timeTextView.setVisibility(View.GONE);
        } else {
            holder.timeTextView.setText(timeText);
            holder.timeTextView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Colors the first case-insensitive match of each word in the set, then sets the result on
     * textView. Empty or null content clears the view, and a null set leaves the text uncolored.
     * Example: for "Java basics" with {"java", "sic"}, offsets 0 to 4 and 7 to 10 are colored;
     * later occurrences stay plain, and overlapping matches each get their own span.
     */
    public static void setHotWordShowStyle(TextView textView, String content, HashSet<String> hotWordList) {
        if (TextUtils.isEmpty(content)) {
            textView.setText("");
            return;
        }
        // Spans are attached to this copy; content itself is left unchanged.
        SpannableString spannableString = new SpannableString(content);
        if (hotWordList != null) {
            for (String hotWordName : hotWordList) {
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(hotWordName)) {
                    // Any exception while matching or coloring one word is caught; that word stays
                    // uncolored and the loop goes on with the rest.
                    try{
                        // Both sides are lowercased with Locale.US so matching does not depend on
                        // the device locale; the index refers to the lowercased string.
                        int start = content.toLowerCase(Locale.US)
                                .indexOf(hotWordName.toLowerCase(Locale.US));
                        // Lowercasing can change the length of some characters, so start and end
                        // are checked against the original content before a span is set.
                        if (start >= 0 && start < content.length()
                                && (hotWordName.length() + start <= content.length())) {
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from
                            // taking the color.
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), start,
                                    start + hotWordName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        textView.setText(spannableString);
    }

    /**
     * Child views of one news row, kept as the row's tag by setNewsInfo.
     */
    private static class ItemNewsViewHolder {
        private TextView titleTextView;
        private TextView summaryTextView;
        private TextView timeTextView;
        private ImageView newsImageView;
    }
}
