/*
 * Renders a post's HTML text body with clickable links and smileys, and offers to copy it on long
 * press. setText parses the HTML and replaces each URLSpan with a MyURLSpan that sends clicks to
 * the app's URL analysis instead of the default link handling. It then converts smiley codes with
 * ChatExprUtils. A long press opens a one-item dialog that copies the displayed text to the
 * clipboard.
 */
package com.melrinia.kyforum.ui.view;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PostItemTextView extends BaseCustomView implements View.OnLongClickListener {

	private TextView mText;
	private PostItemModel postItemModel;

	public PostItemTextView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void initLayout() {
		LayoutInflater.from(mContext).inflate(R.layout.view_post_item_text, this);
		mText = (TextView) findViewById(R.id.post_item_text);
		mText.setHighlightColor(mContext.getResources().getColor(R.color.post_info_text_hyperlink));

		// LinkMovementMethod is required for ClickableSpan clicks; without it, taps on links do
		// nothing.
		mText.setMovementMethod(LinkMovementMethod.getInstance());

		mText.setOnLongClickListener(this);
	}

	@Override
	public void initViewsDate() {
		postItemModel = (PostItemModel) mDataProvider;
		// A missing model, missing detail, or empty text clears the view so that a rebound view
		// does not keep old text.
		if (postItemModel == null || postItemModel.postDetailModel == null || TextUtils.isEmpty(postItemModel.postDetailModel.text)) {
			mText.setText("");
			return;
		}
		setText(postItemModel.postDetailModel.text);

	}

	private void setText(String content) {
		Spanned spanned = Html.fromHtml(content);

		// HTML that yields no text, such as tags only, also clears the view.
		if (TextUtils.isEmpty(spanned)) {
			mText.setText("");
			return;
		}

		// This copy keeps the original URL spans and their positions, because style's spans are
		// cleared next.
		Spannable sp = new SpannableString(spanned);
		URLSpan urls[] = sp.getSpans(0, spanned.length(), URLSpan.class);
		SpannableStringBuilder style = new SpannableStringBuilder(spanned);
		// clearSpans drops every span the HTML produced, including any styling, so only the links
		// re-added below survive.
		style.clearSpans();// should clear old spans
		for (URLSpan url : urls) {
			MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
			style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		mText.setText(ChatExprUtils.getSmiledText(mContext, style), TextView.BufferType.SPANNABLE);
	}

	/**
	 * A link span with the underline removed, whose click goes through the double-click guard and
	 * then to the app's URL analysis.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			if (TimeUtil.isFastDoubleClick()) {
				SensorsDataAutoTrackHelper.trackViewOnClick(widget);
				return;
			}
			Logger.e(mUrl);
			ArouterTurn.getAppService().analysisUrl(mContext, mUrl);
			SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		createItemOptionsDialog();
		// Returning true consumes the long press.
		return true;
	}

	protected void createItemOptionsDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).setItems(new String[]{"复制文字"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int button) {
				switch (button) {
					case 0:
						// Copies the text as displayed after smiley conversion, not the raw HTML.
						String content = mText.getText().toString();
						if (TextUtils.isEmpty(content)) {
							content = "";
						}
						copyToClipbroad(content);
						break;
					default:
						break;
				}
				SensorsDataAutoTrackHelper.trackDialog(dialog, button);
			}
		}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	protected void copyToClipbroad(String content) {
		// Below HONEYCOMB the legacy text ClipboardManager is used. Newer versions set a labelled
		// plain-text ClipData.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("考研帮帖子内容", content);
			clipboard.setPrimaryClip(clip);
		}
	}

}
