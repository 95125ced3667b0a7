/*
 * Renders a list of mixed text, image and link items as one spannable string in a TextView.
 * setDataList (or initTestData) hands the items to AnalysisString. It joins the text, inserts a
 * one-character "#" per image and records the character ranges of images and links. It then puts a
 * CenteredImageSpan with a blank bitmap on each "#" and a LinkClickSpan on each link range. Each
 * image is then fetched through TImgManager; on arrival it is scaled to the screen, inverted in
 * night mode and set as a new span on the same character, while the shared builder field lets late
 * callbacks detect stale text.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ImageTextMixBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.TImgManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.view.AndroidDisplay;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 图文混排文本
 */

public class PicTextView extends TextView {


    /**
     * Screen width in pixels, read once at construction; downloaded images wider than this minus
     * 100 are scaled down.
     */
    private int mScreenWidth = 0;
    private ArrayList<ImageTextMixBean> mItemList = new ArrayList<>();
    /**
     * Image records collected by AnalysisString, each holding the character offset of its "#" and
     * the url to fetch. Only setDataList clears it.
     */
    private ArrayList<BitmapModel> mIndexList = new ArrayList<BitmapModel>();
    /**
     * The text currently shown. AnalysisString replaces it with a new instance on every build, and
     * download callbacks compare against it to drop results meant for older text.
     */
    SpannableStringBuilder builder = null;
    /**
     * Link ranges [start, end) in the built string, cleared by setDataList before rebuilding.
     */
    private ArrayList<LinkModel> mLink = new ArrayList<>();

    public PicTextView(Context context) {
        super(context);
        initWidth();
    }


    public PicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidth();

    }


    private void initWidth() {
        mScreenWidth = Utility.getSystemDisplayMetrics().widthPixels;
    }


    /**
     * Fills the view with sample data: only the first four array entries (text, image, text,
     * image) are used, then the text is built as for real data.
     */
    public void initTestData() {
        mItemList.clear();
        String[] strTypes = {"txt", "img", "txt", "img", "txt", "img", "txt", "img"};
        String[] strValues = {
                "本题考查基本初等函数的定义域与值域以及集合的基本运算 ",
                "1fc33c3db245cf2d27900c148fa87438dg.png#124*30",
                "本题考查基本初等函数的定义域与值域以及集合的基本运算 ",
                "b49c03126f298bc20e1e71064564a160dg.png#162*36",
                "本题考查基本初等函数的定义域与值域以及集合的基本运算 ",
                "6641132abe2e8b439a2b9b484156f18bdg.png#258*70",
                "本题考查基本初等函数的定义域与值域以及集合的基本云水电费水 ",
                "bad980c1be4ce2b8a372e15cbb385177dg.png#210*36"
        };
        for (int i = 0; i < 4; i++) {
            ImageTextMixBean bean = new ImageTextMixBean();
            bean.type = strTypes[i];
            bean.value = strValues[i];
            mItemList.add(bean);
        }
        AnalysisString();
    }

    /**
     * Previous images and links are cleared before rebuilding; a null list leaves the current text
     * on screen unchanged.
     */
    public void setDataList(ArrayList<ImageTextMixBean> picTextBaseModelArrayList) {
        mLink.clear();
        mIndexList.clear();
        mItemList = picTextBaseModelArrayList;
        if (null == picTextBaseModelArrayList)
            return;
        AnalysisString();
        // LinkMovementMethod is what routes taps to ClickableSpan instances, so it is installed
        // only when at least one link range was produced.
        if (mLink.size() > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * index tracks the length of str as it grows, so each recorded offset points into the final
     * string. Types other than "img", "txt" and "link" are skipped and add nothing.
     */
    private void AnalysisString() {
        builder = new SpannableStringBuilder();
        String str = "";
        int index = 0;
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).type.equals("img")) {
                // Unless the image comes first, a space goes before its "#" and the offset is
                // index + 1. Example: after text "abc" (index 3) str becomes "abc #", the image
                // sits at 4 and index moves to 5. A leading image gives "#" at 0 and index 1.
                if (str.length() != 0) {
                    str = str + " #";
                    BitmapModel model = createBitmapByString(mItemList.get(i));
                    model.index = index + 1;
                    model.width = mItemList.get(i).w;
                    model.height = mItemList.get(i).h;
                    mIndexList.add(model);
                    index = index + 2;
                } else {
                    str = str + "#";
                    BitmapModel model = createBitmapByString(mItemList.get(i));
                    model.index = index;
                    model.width = mItemList.get(i).w;
                    model.height = mItemList.get(i).h;
                    mIndexList.add(model);
                    index = index + 1;
                }
            } else if (mItemList.get(i).type.equals("txt")) {
                // Text is trimmed both when appended and when counted, so the offset stays equal
                // to the appended length.
                str = str + mItemList.get(i).value.trim();
                index = index + mItemList.get(i).value.trim().length();
            } else if (mItemList.get(i).type.equals("link")) {
                // For links the shown text comes from txt while the target comes from value; start
                // and end bracket the trimmed text, e.g. "see" appended at 5 gives the range 5..8.
                String linkText = mItemList.get(i).txt;
                LinkModel linkModel = createLinkByString(mItemList.get(i));
                linkModel.start = index;
                str = str + linkText.trim();
                index = index + linkText.trim().length();
                linkModel.end = index;
                mLink.add(linkModel);
            }
        }
        // ToDBC swaps characters one for one, so the length and every recorded offset stay valid.
        str = ToDBC(str);
        builder = new SpannableStringBuilder(str);
        for (BitmapModel model : mIndexList) {
            //设置样式
            CenteredImageSpan span;
            //大于等于android 4.1使用动态行间距
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                span = new CenteredImageSpan(getContext(), model.bitmap, getLineSpacingExtra());
            } else {
                span = new CenteredImageSpan(getContext(), model.bitmap,
                        CommonUtils.dp2px(10.0F, getContext()));
            }
            // Each span covers exactly the one "#" character, which the image replaces on screen.
            builder.setSpan(span, model.index, model.index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The blank span is set first so layout has something to draw while the real bitmap
            // loads.
            DownLoadImage(model);
        }
        if (mLink.size() > 0) {
            for (LinkModel link : mLink) {
                builder.setSpan(new LinkClickSpan(getContext(), link), link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }

    /**
     * Converts full-width characters to narrow ones in place: 12288 becomes a plain space, and any
     * char from 65281 to 65374 drops by 65248, e.g. 65281 becomes 33 ('!'). All other characters
     * are kept.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    private void DownLoadImage(final BitmapModel model) {
        // Captures the builder current when the request starts; if AnalysisString has since made a
        // new one, the callback returns without touching the text.
        final SpannableStringBuilder target = builder;
        TImgManager.getInstance().getImage(model.url, new TImgManager.ImageCallBack() {
            @Override
            public void succeed(Bitmap bitmap) {
                if (builder != target)
                    return;
                // Images are fitted to 100 px less than the screen width with one scale factor,
                // keeping their aspect. Example: on a 1080 px screen the limit is 980, so a 1960
                // px wide bitmap is scaled by 0.5. Narrower images are left as they are.
                int AfterScaleWidth = mScreenWidth - 100;
                if (bitmap.getWidth() > AfterScaleWidth) {
                    float scale = (float) AfterScaleWidth / bitmap.getWidth();
                    bitmap = CommonUtils.BitmapResize(bitmap, scale);
                }
                //反相
                if (SettingManager.getInstance().isNightModel()) {
                    // In night mode the bitmap's colors are inverted to match the dark background.
                    bitmap = chageToInvert(bitmap);
                }
                //设置样式
                CenteredImageSpan span;
                //大于等于android 4.1使用动态行间距
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    span = new CenteredImageSpan(getContext(), bitmap, getLineSpacingExtra());
                } else {
                    span = new CenteredImageSpan(getContext(), bitmap, CommonUtils.dp2px(10.0F, getContext()));
                }
                // The new span goes on the same single "#" character, and setText is called again
                // so the view redraws with the downloaded image. failure does nothing, so the
                // blank bitmap stays.
                builder.setSpan(span, model.index, model.index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(builder);
            }

            @Override
            public void failure() {

            }
        });

    }

    /**
     * Inverts each color channel as 255 minus its value and copies the alpha byte, e.g. 0xFF102030
     * becomes 0xFFEFDFCF. The new bitmap uses RGB_565, which stores no alpha channel, so
     * transparency is not carried into the result.
     */
    public static Bitmap chageToInvert(Bitmap bitmap) {
        int picw = bitmap.getWidth();
        int pich = bitmap.getHeight();
        int[] pix = new int[picw * pich];
        bitmap.getPixels(pix, 0, picw, 0, 0, picw, pich);
        for (int y = 0; y < pich; y++) {
            for (int x = 0; x < picw; x++) {
                int index = y * picw + x;
                int a = (pix[index] >> 24) & 0xff;
                int r = 255 - ((pix[index] >> 16) & 0xff);
                int g = 255 - ((pix[index] >> 8) & 0xff);
                int b = 255 - (pix[index] & 0xff);
                pix[index] = (a << 24) + (r << 16) + (g << 8) + b;
            }
        }
        Bitmap result_bitmap = Bitmap.createBitmap(picw, pich, Bitmap.Config.RGB_565);
        result_bitmap.setPixels(pix, 0, picw, 0, 0, picw, pich);
        return result_bitmap;
    }


    /**
     * The link target is the item's value; start and end are filled in later by AnalysisString.
     */
    private LinkModel createLinkByString(ImageTextMixBean model) {
        LinkModel link = new LinkModel();
        link.url = model.value;
        return link;
    }

    private BitmapModel createBitmapByString(ImageTextMixBean picmodel) {
        BitmapModel model = new BitmapModel();
        // A blank 100 by 40 bitmap is shown in the span until the download completes; width and
        // height are also set again by AnalysisString.
        model.bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        model.url = picmodel.value;
        model.width = picmodel.w;
        model.height = picmodel.h;
        return model;
    }

    /**
     * Per-image record: the bitmap for the span, the offset of its "#" in the text, the item's w
     * and h, and the url passed to TImgManager.
     */
    public class BitmapModel {
        Bitmap bitmap;
        int index;
        int width;
        int height;
        String url;
    }

    /**
     * Per-link record: character range in the built text and the url handed to UrlHandle on tap.
     */
    public class LinkModel {
        int start;
        int end;
        String url;
    }

    /**
     * Click span for link ranges; it keeps the context it was built with to open the url and to
     * resolve its color.
     */
    public static class LinkClickSpan extends ClickableSpan {
        private LinkModel mLinkModel;

        private Context mContext;

        public LinkClickSpan(Context context, LinkModel model) {
            super();
            mContext = context;
            mLinkModel = model;
        }

        @Override
        public void onClick(View widget) {

            // The url is opened through UrlHandle with an AndroidDisplay wrapping the stored
            // context, then the click is reported to the analytics tracker.
            UrlHandle.handleUrl(new AndroidDisplay(mContext), mLinkModel.url);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are drawn without underline, in the blue_3494e8 color.
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(mContext, R.color.blue_3494e8));
        }
    }

}
