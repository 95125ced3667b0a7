/*
 * Shows a thread's header: a bold title, the forum name and the post count, with the forum name
 * opening that forum's thread list. initData fills the three text views from the post item's
 * thread info and then calls updateTitle. For reward threads, updateTitle prefixes the title with
 * a coloured solved or unsolved label. It writes that label back into the thread info's
 * rewardSolveState, so later bindings of the same model reuse it instead of formatting it again.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.ThreadInfoModel;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.ui.activity.forum.ForumThreadListActivity;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.TimeUtil;

public class ThreadTitleItemView extends BaseDataLayout implements
		View.OnClickListener {

	private TextView forumView;

	private TextView postsView;

	private TextView nameView;
	
	private PostItemModel postItem;

	public ThreadTitleItemView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void initViews() {
		LayoutInflater
				.from(context).inflate(R.layout.view_post_item_title, this);
		nameView = (TextView) findViewById(R.id.post_item_title_name);
		forumView = (TextView) findViewById(R.id.post_item_title_forum);
		postsView = (TextView) findViewById(R.id.post_item_title_posts);
		
		forumView.setOnClickListener(this);

	}

	@Override
	public void initData() {
		postItem = (PostItemModel) dataProvider;

		nameView.setText("");
		forumView.setText(postItem.theradInfoModel.fname);
		postsView.setText(String.valueOf(postItem.theradInfoModel.posts));
		
		updateTitle();
	}

	private void updateTitle() {
		if (postItem == null || postItem.theradInfoModel == null) {
			return;
		}

		// An empty title is replaced in the model by two spaces, because SpannableStringBuilder
		// rejects a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span and the bold span below would
		// otherwise have one in the default case.
		if (TextUtils.isEmpty(postItem.theradInfoModel.title)) {
			postItem.theradInfoModel.title = "  ";
		}

		SpannableStringBuilder stringBuilder = null;

		int boldStartIndex = 0;
		int boldEndIndex = 0;
		ThreadInfoModel.PostThreadTypeEnum type = postItem.theradInfoModel
				.getThreadTypeEnum();
		switch (type) {
		case REWARD:
			// The solve state is built on first use from the price and then stays cached on the
			// model.
			if (postItem.theradInfoModel.rewardSolveState == null) {
				postItem.theradInfoModel.rewardSolveState = new ThreadModel.RewardSolveState(
						postItem.theradInfoModel.price);
			}

			// solveStr is computed once: the solved string resource, or the unsolved resource
			// formatted with the price.
			if (TextUtils.isEmpty(postItem.theradInfoModel.rewardSolveState.solveStr)) {
				if (postItem.theradInfoModel.rewardSolveState.isSolve) {
					postItem.theradInfoModel.rewardSolveState.solveStr = context
							.getString(R.string.threadlist_reward_solve);
				} else {
					postItem.theradInfoModel.rewardSolveState.solveStr = String
							.format(context
									.getString(R.string.threadlist_reward_unsolve),
									postItem.theradInfoModel.price);
				}
			}

			// With a 5-character label and the title "Help", str is 10 characters long; the label
			// colour covers 0 to 5 and the bold span covers 5 to 10, so the separating space is
			// bold as well.
			String str = postItem.theradInfoModel.rewardSolveState.solveStr
					+ " " + postItem.theradInfoModel.title;

			stringBuilder = new SpannableStringBuilder(str);

			// One colour marks a solved reward label and the other an unsolved one; only the
			// label's characters are coloured.
			if (postItem.theradInfoModel.rewardSolveState.isSolve) {
				stringBuilder.setSpan(new ForegroundColorSpan(
						Color.parseColor("#3baa74")), 0,
						postItem.theradInfoModel.rewardSolveState.solveStr
								.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				stringBuilder.setSpan(new ForegroundColorSpan(
						Color.parseColor("#eda61c")), 0,
						postItem.theradInfoModel.rewardSolveState.solveStr
								.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// Only the title after the reward label is bold
			boldStartIndex = postItem.theradInfoModel.rewardSolveState.solveStr
					.length();

			break;

		default:

			stringBuilder = new SpannableStringBuilder(
					postItem.theradInfoModel.title);

			break;
		}

		// The bold span always runs to the end of the text, so in the default case, where the
		// start stays 0, it covers the whole title.
		boldEndIndex = stringBuilder.length();

		stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), boldStartIndex,
				boldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		nameView.setText(stringBuilder);
	}

	@Override
	public void onClick(View v) {
		// Clicks for which TimeUtil.isFastClick returns true are ignored.
		if (!TimeUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.post_item_title_forum:
				if (postItem != null && postItem.theradInfoModel != null) {
					AnalyticsUtils.sendEvent(AnalyticsUtils.keyForum,
							AnalyticsUtils.keyReplyBot,
							postItem.theradInfoModel.fname);

					Intent i = new Intent(context, ForumThreadListActivity.class);

					// Only the forum id and name are filled in before the model is passed to the
					// thread list activity as an extra.
					ForumModel forumModel = new ForumModel();
					forumModel.id = postItem.theradInfoModel.fid;
					forumModel.name = postItem.theradInfoModel.fname;

					i.putExtra("FORUM_INFO",
							forumModel);

					i.putExtra(
							"FORUM_INFO_IS_SET_NO_HIS_WHEN_GOTHREAD",
							true);
					// NO_HISTORY keeps the forum list off the back stack once the user leaves it,
					// and NO_ANIMATION suppresses the opening transition.
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_NO_ANIMATION);
					context.startActivity(i);
				}
				break;

			default:
				break;
			}

		}
	}

}
