/*
 * Turns img tags met while Android's Html parser builds an Editable into placeholder slots, then
 * fills each slot with an image fetched by Glide and scaled to a fixed width. When an img tag
 * closes, each object-replacement character in the output becomes the index text, and the source
 * of every ImageSpan is stored under the span's start position. Glide loads each source. Its
 * callback finds the slot by that position and lays a new ImageSpan over it. The callbacks write
 * into the same Editable, share downloadUrlList and imgStartIndex with handleTag, and call setText
 * on the TextView, so setTextView must run before any load completes.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorlerio.kmf.servicegrouplibrary.R;

import org.xml.sax.XMLReader;

/**
 * 处理富文本HTML的Util，使用特定的Span代替图片占位，有图片链接，替换成url，异步拿到bitmap后，再做处理
 */
public class HtmlTagHandler implements Html.TagHandler {
    /**
     * HTML中的图片
     */
    private static final String KMF_IMAGE_SPAN_STRING = "\ufffc";
    /**
     * 替换KMF_IMAGE_SPAN_STRING成另外一个字符
     */
    private static final String KMF_IMAGE_INDEX_STRING = "kmf_img_index";
    /**
     * Length of the text that stands in for each image in the output: 13 characters, so each
     * image slot covers 13 characters from its downloadUrlList key.
     */
    private static final int INDEX_LENGTH = KMF_IMAGE_INDEX_STRING.length();
    /**
     * Used for every Glide request and, in the constructor, for measuring the screen.
     */
    private Context context;
    /**
     * Written by the opening img tag, then overwritten by each load callback with its slot start;
     * the no-span path adds one to it after its load.
     */
    private int imgStartIndex = 0;
    private TextView textView;
    /**
     * Target pixel width for every loaded image: the screen width from SGUtils less
     * SGUtils.dp2px(context, 32.0F), computed once.
     */
    private int screenWidth = 0;
    /**
     * 图片地址列表，key为图片在文本中的起始位置
     */
    private SparseArray<String> downloadUrlList;

    /**
     * The list starts empty and screenWidth is fixed here, so a handler made before a rotation
     * keeps the old width.
     */
    public HtmlTagHandler(Context context) {
        this.context = context;
        downloadUrlList = new SparseArray<>();
        screenWidth = SGUtils.getScreenWidth(context) - SGUtils.dp2px(context, 32.0F);
    }

    /**
     * Must be called before any image finishes loading, because each callback calls setText on
     * this view.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    //在遇上html中的tag时会调用到，包括开始标签和结束标签
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only img is acted on; every other tag falls through and leaves the output unchanged.
        switch (tag) {
            case "img":
                // On the opening tag, the current end of the output marks where this image begins.
                if (opening) {
                    // 开始标签，第一次出现标签
                    imgStartIndex = output.length();
                } else {
                    // 结束标签
                    showImageTagPath(output);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on each closing img tag, so it sees the whole output built so far, including images
     * handled earlier.
     */
    private void showImageTagPath(final Editable output) {
        final String outputString = output.toString().trim();
        // Output that is empty or only whitespace starts no loads.
        if (TextUtils.isEmpty(outputString)) {
            return;
        }
        //包含链接时不处理
        if (!outputString.contains("https://")) {
            //此时传过来的标签字符串是连续的，基本上和图片数对应
            int matcherIndex = output.toString().indexOf(KMF_IMAGE_SPAN_STRING);
            while (matcherIndex >= 0) {
                output.replace(matcherIndex, matcherIndex + KMF_IMAGE_SPAN_STRING.length(), KMF_IMAGE_INDEX_STRING);
                // 再次匹配
                matcherIndex = output.toString().indexOf(KMF_IMAGE_SPAN_STRING, matcherIndex + KMF_IMAGE_INDEX_STRING.length());
            }
            outputString.replace(KMF_IMAGE_SPAN_STRING, KMF_IMAGE_INDEX_STRING);
            int length = output.length();
            //获取图片的链接
            ImageSpan[] imgUrls = output.getSpans(0, length, ImageSpan.class);
            // When spans exist, one load runs per span; otherwise a single load fills the whole
            // output.
            if (imgUrls != null && imgUrls.length > 0) {
                for (ImageSpan span : imgUrls) {
                    final String source = span.getSource();
                    // Each image span gets its own key: its start position in the output, so a
                    // repeated URL still resolves to a separate slot per occurrence.
                    if (downloadUrlList.indexOfKey(output.getSpanStart(span)) < 0) {
                        //判断key
                        downloadUrlList.put(output.getSpanStart(span), source);
                    }
                }
                // spanKey is taken before the request starts, so each callback uses the position
                // the span had when its load began.
                for (final ImageSpan imageSpan : imgUrls) {
                    final int spanKey = output.getSpanStart(imageSpan);
                    // Only onResourceReady is overridden, so the placeholder and error drawables
                    // given here never reach the text through this target.
                    Glide.with(context).load(imageSpan.getSource()).placeholder(R.mipmap.se_icon_load_failed).error(R.mipmap.se_icon_load_failed).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The slot is looked up by the span's position when the load finishes,
                            // so the order in which loads complete does not matter.
                            int indexOfValue = downloadUrlList.indexOfKey(spanKey);
                            // A position with no stored entry is skipped, and the text is left
                            // unchanged.
                            if (indexOfValue > -1) {
                                imgStartIndex = downloadUrlList.keyAt(indexOfValue);
                                if (imgStartIndex > -1) {
                                    // Scales the height by the same ratio as the width. For
                                    // example, screenWidth 984 and a 328×200 drawable give d = 3.0
                                    // and realHeight 600.
                                    double d = (screenWidth) / (double) resource.getMinimumWidth();
                                    int realHeight = (int) (d * resource.getMinimumHeight());//计算图片对应的高度
                                    resource.setBounds(0, 0, screenWidth, realHeight);
                                    ImageSpan imageSpan = new ImageSpan(resource);
                                    // The new span covers INDEX_LENGTH characters from the slot
                                    // start, and exclusive ends keep text inserted at either edge
                                    // outside it.
                                    output.setSpan(imageSpan, imgStartIndex, imgStartIndex + INDEX_LENGTH, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // The whole output is set again after each image arrives, so
                                    // the view redraws once per completed load.
                                    textView.setText(output);
                                }
                            }
                        }
                    });
                }
            } else {
                // With no ImageSpan found, one request is made with an empty source.
                Glide.with(context).load("").placeholder(R.mipmap.se_icon_load_failed).error(R.mipmap.se_icon_load_failed).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        double d = (screenWidth) / (double) resource.getMinimumWidth();
                        int realHeight = (int) (d * resource.getMinimumHeight());//计算图片对应的高度
                        resource.setBounds(0, 0, screenWidth, realHeight);
                        ImageSpan imageSpan = new ImageSpan(resource);
                        // This span runs from 0 to the current output length and is inclusive at
                        // both ends, so it covers all the text and grows with text added at its
                        // edges.
                        output.setSpan(imageSpan, 0, output.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        textView.setText(output);
                        imgStartIndex++;
                    }
                });
            }
        }
    }
}
