/*
 * A single vote-option input row: an EditText capped at 15 characters, plus a clear icon shown
 * only while the field has text and focus. initViews inflates the row and looks up both views, and
 * initData wires the clear click, the length cap and focus handling, so initData depends on the
 * fields initViews sets. Each focus change is first forwarded to every registered
 * VoteItemFocusListener, and only then is the icon's visibility worked out again.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class CreateVoteItemView extends BaseDataLayout {
	private EditText contentEdit;
	private ImageView clearButton;
	private List<VoteItemFocusListener> focusListeners = new ArrayList<CreateVoteItemView.VoteItemFocusListener>();

	/**
	 * Null listeners are ignored. Adding the same listener twice stores it twice, so it then gets
	 * each focus change twice.
	 */
	public  void addFocusListener(VoteItemFocusListener l) {
		if (l != null) {
			if (focusListeners == null) {
				focusListeners = new ArrayList<VoteItemFocusListener>();
			}
			focusListeners.add(l);
		}
	}

	public CreateVoteItemView(Context context, BaseDataProvider provider) {
		super(context, provider);
	}

	@Override
	public void initViews() {
		LayoutInflater.from(this.context).inflate(
				R.layout.view_create_vote_item, this);
		this.contentEdit = (EditText) this
				.findViewById(R.id.create_vote_item_content);
		this.clearButton = (ImageView) this
				.findViewById(R.id.create_vote_item_clear);
		this.clearButton.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires afterTextChanged, and that call hides this icon again.
				contentEdit.setText("");
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// The icon is hidden as soon as the text is empty, whether it was cleared by
				// typing, by the icon or by setContentStr.
				if (TextUtils.isEmpty(str)) {
					CreateVoteItemView.this.clearButton.setVisibility(View.GONE);
				} else {
					CreateVoteItemView.this.clearButton
							.setVisibility(View.VISIBLE);
					// Pasting 20 characters leaves only the first 15. The setText call fires
					// afterTextChanged once more with 15 characters, which fails this check, so
					// the handler does not loop; the cursor is then put at the end, index 15.
					if (str.length() > 15) {
						CreateVoteItemView.this.contentEdit.setText(str
								.substring(0, 15));
						CreateVoteItemView.this.contentEdit.setSelection(15);
					}
				}
			}
		});
		contentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 有多处监听器，所以需要循环所有添加
				if (CreateVoteItemView.this.focusListeners != null) {
					for (VoteItemFocusListener l : CreateVoteItemView.this.focusListeners) {
						l.onFocusChanged(v, hasFocus);
					}
				}
				// The icon is hidden first and shown again only when the field is focused and not
				// empty. Losing focus therefore always hides it, even when the field holds text.
				clearButton.setVisibility(View.GONE);
				if (hasFocus
						&& !TextUtils.isEmpty(contentEdit.getText().toString())) {
					clearButton.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	public void setHint(String hint) {
		this.contentEdit.setHint(hint);
	}

	public void setContentStr(String content) {
		contentEdit.setText(content);
	}

	public String getContent() {
		return contentEdit.getText().toString();
	}

	public void requestInputFocus() {
		contentEdit.requestFocus();
	}

	public static interface VoteItemFocusListener {
		public void onFocusChanged(View v, boolean hasFocus);
	}

}
