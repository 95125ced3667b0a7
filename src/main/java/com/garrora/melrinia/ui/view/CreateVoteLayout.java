/*
 * Keeps up to five vote-option rows in a vertical container, with an add button below them.
 * initData creates the first row with its own hint. Each add click appends a row whose hint
 * carries its 1-based position, focuses that row, and hides the add button once five rows exist.
 * setItems rebuilds the rows from a list, and getVoteItem collects the non-empty texts in order.
 * Every row gets the focus listener passed to the constructor.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateVoteLayout extends BaseDataLayout {
	private LinearLayout itemContainer;
	private ImageView addButton;
	private CreateVoteItemView.VoteItemFocusListener itemFocusListener;
	private List<CreateVoteItemView.VoteItemFocusListener> itemListeners;

	public CreateVoteLayout(Context context, BaseDataProvider provider,
			CreateVoteItemView.VoteItemFocusListener l) {
		super(context, provider);
		this.itemFocusListener = l;
		this.itemListeners = new ArrayList<CreateVoteItemView.VoteItemFocusListener>();
	}

	@Override
	public void initViews() {
		LayoutInflater.from(this.context).inflate(
				R.layout.view_create_vote_layout, this);
		this.itemContainer = (LinearLayout) this
				.findViewById(R.id.createvote_layout_itemlayout);
		this.addButton = (ImageView) this
				.findViewById(R.id.createvote_layout_add);
	}

	@Override
	public void initData() {
		// The first row uses its own hint string, not the numbered one that later rows get.
		CreateVoteItemView firstView = new CreateVoteItemView(this.context, null);
		firstView.addFocusListener(this.itemFocusListener);
		firstView.setHint(this.context
				.getString(R.string.create_thread_voteitem0_tip_string));
		this.itemContainer.addView(firstView);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click is skipped when TimeUtil.isFastClick reports it, so a quick double tap
				// adds one row instead of two.
				if (!TimeUtil.isFastClick()) {
					CreateVoteItemView itemView = new CreateVoteItemView(
							CreateVoteLayout.this.context, null);
					itemView.addFocusListener(CreateVoteLayout.this.itemFocusListener);
					// The number is the child count before the add plus one. With two rows
					// present, the new row's hint shows 3.
					itemView.setHint(String.format(CreateVoteLayout.this.context
							.getString(R.string.create_thread_voteitem_tip_string),
							CreateVoteLayout.this.itemContainer.getChildCount() + 1));
					CreateVoteLayout.this.itemContainer.addView(itemView);
					// The check runs after the add, so the fifth row hides the button and no sixth
					// row can be added through it.
					if (CreateVoteLayout.this.itemContainer.getChildCount() >= 5) {
						CreateVoteLayout.this.addButton.setVisibility(View.GONE);
					}
					itemView.requestInputFocus();
				}
			}
		});
	}

	/**
	 * 获取addButton
	 * 
	 * @return addButton
	 */
	public View getAddView() {
		return addButton;
	}

	/**
	 * Blank rows are dropped and the others keep their order. If every row is blank, this returns
	 * null, not an empty array.
	 */
	public String[] getVoteItem() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View childAt = itemContainer.getChildAt(i);
			// Any child that is not a CreateVoteItemView is skipped.
			if (childAt instanceof CreateVoteItemView && childAt != null) {
				String content = ((CreateVoteItemView) childAt).getContent();
				if (!TextUtils.isEmpty(content)) {
					list.add(content);
				}
			}
		}
		return list.size() == 0 ? null : list.toArray(new String[list.size()]);
	}

	/**
	 * A null list leaves the current rows alone. Otherwise every row is removed, including the
	 * first one with its special hint. Each new row gets the numbered hint, so the first shows 1.
	 * An empty list leaves no rows and the add button visible. Entries after the fifth are dropped
	 * by the break.
	 */
	public void setItems(ArrayList<String> items) {
		if (items != null) {
			this.itemContainer.removeAllViews();
			this.addButton.setVisibility(View.VISIBLE);
			for (int i = 0; i < items.size(); i++) {
				CreateVoteItemView itemView = new CreateVoteItemView(
						this.context, null);
				itemView.addFocusListener(this.itemFocusListener);
				itemView.setHint(String.format(
						this.context
								.getString(R.string.create_thread_voteitem_tip_string),
						this.itemContainer.getChildCount() + 1));
				itemView.setContentStr(items.get(i));
				this.itemContainer.addView(itemView);
				if (this.itemContainer.getChildCount() >= 5) {
					this.addButton.setVisibility(View.GONE);
					// Focus moves only when the fifth item is reached. With fewer items, no input
					// is focused and the add button stays shown.
					itemView.requestInputFocus();
					break;
				}
			}
		}
	}
}
