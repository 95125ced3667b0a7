/*
 * Renders a post's HTML body as text whose links open through the app's own URL router, with
 * smiley expressions substituted, and offers a long-press dialog that copies the displayed text to
 * the clipboard. initViews must run before initData, because initData and setText write into the
 * TextView that initViews looks up. initData casts the data provider to a post item and hands its
 * detail text to setText, which rebuilds the HTML link spans as LinkSpan instances. A click on one
 * of those spans goes through the urlOpener created in initData.
 */
package com.garrora.melrinia.ui.view;

import android.annotation.TargetApi;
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
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldaza.log.AppLog;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.PostItemModel;
import com.daldaza.expression.ChatExprUtils;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;

public class LinkTextItemView extends BaseDataLayout implements View.OnLongClickListener {

	private UrlRouter urlOpener;

	private TextView textView;
 
	private PostItemModel postItem;
	
	public LinkTextItemView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_post_item_text,
				this);
		textView = (TextView) findViewById(R.id.post_item_text);
		// The highlight colour is what the text view draws behind a link while it is pressed, as
		// well as behind selected text.
		textView.setHighlightColor(context.getResources().getColor(R.color.post_info_text_hyperlink));
		// Without LinkMovementMethod, ClickableSpans in the text get no touch events, so
		// LinkSpan.onClick would never be called.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setOnLongClickListener(this);
	}

	@Override
	public void initData() {
		
		postItem = (PostItemModel) dataProvider;
		
		// Missing or empty detail text clears the view rather than leaving text from an earlier
		// binding.
		if(postItem!= null && postItem.postDetailModel!=null && !TextUtils.isEmpty(postItem.postDetailModel.text)){
			
			// The router is created only on this branch, and setText is only reached from here, so
			// every LinkSpan click uses a router that exists.
			urlOpener = new UrlRouter();
			
			setText(postItem.postDetailModel.text);
			
		}else{
			textView.setText("");
		}
		
	}

	private void setText(String str) {
		
		// Html.fromHtml turns anchor tags into URLSpans; they are read from sp below because the
		// builder's own copies are about to be cleared.
		CharSequence text = Html.fromHtml(str);
		
		if(TextUtils.isEmpty(text)){
			textView.setText("");
		}else{
			Spannable sp = new SpannableString(text);
			
			URLSpan[] spans = sp.getSpans(0, text.length(), URLSpan.class);
			
			// Replace the HTML link spans with clickable spans routed through the app
			SpannableStringBuilder spannable = new SpannableStringBuilder(text);
			// clearSpans drops every span copied from the HTML, styling included, so only the
			// LinkSpans added below remain before smiley processing.
			spannable.clearSpans();
			for (URLSpan url : spans) {
				LinkSpan myURLSpan = new LinkSpan(url.getURL());
				// Each replacement covers the same range as the URLSpan it replaces; a link over
				// characters 4 to 10 becomes a LinkSpan over 4 to 10.
				spannable.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			textView.setText(ChatExprUtils.getSmiledText(context, (CharSequence) spannable), TextView.BufferType.SPANNABLE);
		}
		
	}

	
	/**
	 * ClickableSpan holding one link target; as an inner class it uses the view's context and
	 * urlOpener.
	 */
	private class LinkSpan extends ClickableSpan {
		private String url;

		LinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			// Clicks for which TimeUtil.isFastClick returns true are ignored.
			if (!TimeUtil.isFastClick()) {
				AppLog.error(url);

				urlOpener.handleUrl(context, url);
			}

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Keeps the link colour set by the base ClickableSpan but turns off its default
			// underline.
			ds.setUnderlineText(false);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		showCopyDialog();
		return true;
	}
	
	protected void showCopyDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setItems(new String[] { "复制文字" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the only entry in the item array, the copy action.
						switch (which) {
						case 0:
							// getText().toString() yields only the plain characters, without spans
							// or link targets.
							String selection = textView.getText().toString();
							if (TextUtils.isEmpty(selection))
								selection = "";
							copyToClipboard(selection);
							break;
						}
					}
				}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	protected void copyToClipboard(String msg) {
		// Before Honeycomb only the deprecated android.text.ClipboardManager exists; later
		// versions use the ClipData-based manager, which is why the method carries TargetApi and
		// suppresses deprecation warnings.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cm = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(msg);
		} else {
			android.content.ClipboardManager cm = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("示例应用帖子内容", msg);
			cm.setPrimaryClip(clipData);
		}
	}
}
