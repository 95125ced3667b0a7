/*
 * Shows a forum's detail page for the forum id passed in the launching intent. It fetches the
 * forum's details over HTTP, then fills the header image, the texts, the HTML rules, the follow
 * button and a horizontal list of masters from the result. initData creates the master list and
 * adapter before loadDetail starts the request, so bindData always has a list to refill. The
 * fetched model is kept in forumDetail, and the flag following mirrors its follow_state. Both are
 * read by the click handler and updated in place after a successful follow or unfollow request, so
 * the icon changes without a reload.
 */
package com.garrora.melrinia.ui.activity.forum;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.daldaza.widget.listview.HorizontalListView;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ForumDetailInfoModel;
import com.garrora.melrinia.bean.ForumMasterModel;
import com.garrora.melrinia.bean.UrlTurnModel;
import com.garrora.melrinia.bean.httpinterface.ForumDetailInfoResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.PicUtil;
import com.garrora.melrinia.utils.UrlRouter;

import java.util.ArrayList;

public class ForumDetailInfoActivity extends NewBaseActivity {

	private ImageView forumImage;
	private TextView forumTitle;
	private TextView forumIntro;
	private ImageView followButton;
	private TextView forumTypeText;
	private TextView forumThreadsText;
	private TextView forumFollowsText;
	private TextView forumRulesText;
	private HorizontalListView masterList;
	private TextView noMasterText;
	private MasterAdapter masterAdapter;

	/**
	 * Backing list for MasterAdapter; bindData refills it in place rather than replacing it, so
	 * the adapter keeps reading the same list.
	 */
	private ArrayList<ForumMasterModel> masters;

	/**
	 * Built lazily on the first bindData and reused afterwards; the same default forum drawable is
	 * passed for all three arguments.
	 */
	private DisplayImageOptions imageOptions;

	private MyAppTitle titleBar;

	/**
	 * Null until a request returns a non-null res; onClick ignores every click while it is still
	 * null.
	 */
	private ForumDetailInfoModel forumDetail;

	private String forumId;

	/**
	 * Chooses both the icon and which URL toggleFollow posts to; set from follow_state only for
	 * vip "0" forums and flipped after each successful toggle.
	 */
	private boolean following;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Title bar and loading background are set up only when isValid returns true.
		if (isValid()) {
			initTitleBar();
			getLoadingLayout().setLoadingBackground(
					android.R.color.transparent);
		}
	}

	@Override
	protected boolean shouldContinue() {

		boolean result = true;
		// The id must be non-empty; a missing or empty extra shows a toast, finishes the activity
		// and returns false.
		forumId = getIntent().getStringExtra("FORUM_DETAIL_INFO_ID");
		if (TextUtils.isEmpty(forumId)) {

			ToastUtil.show("数据错误", 1000);
			finish();
			result = false;
		}
		return result;
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_forumdetailinfo;
	}

	@Override
	protected void initViews() {

		forumImage = (ImageView) findView(R.id.activity_fourmdetailinfo_forumimg);
		forumTitle = (TextView) findView(R.id.activity_fourmdetailinfo_title);
		forumIntro = (TextView) findView(R.id.activity_fourmdetailinfo_intro);
		followButton = (ImageView) findView(R.id.activity_fourmdetailinfo_forumfollow);
		forumTypeText = (TextView) findView(R.id.activity_forumdetailinfo_forumtype);
		forumThreadsText = (TextView) findView(R.id.activity_forumdetailinfo_forumthreads);
		forumRulesText = (TextView) findView(R.id.activity_forumdetailinfo_forumruls);
		forumFollowsText = (TextView) findView(R.id.activity_forumdetailinfo_forumfollows);
		masterList = (HorizontalListView) findView(R.id.activity_forumdetailinfo_bmlist);
		noMasterText = (TextView) findView(R.id.activity_forumdetailinfo_nobmtext);
		// Starts hidden; bindData shows it only when the master list turns out empty.
		noMasterText.setVisibility(View.GONE);

	}

	@Override
	protected String getPageName() {

		return getString(R.string.forum_detail_info_title_string);
	}

	@Override
	protected void initListeners() {

		followButton.setOnClickListener(this);
		// The no-master text is clickable too: onClick opens the promo page from it.
		noMasterText.setOnClickListener(this);

	}

	@Override
	protected void initData() {

		// Must run before setAdapter and loadDetail, because getCount reads masters.size() and
		// bindData clears this list.
		masters = new ArrayList<ForumMasterModel>();
		masterAdapter = new MasterAdapter();
		masterList.setAdapter(masterAdapter);
		loadDetail();
	}

	private void initTitleBar() {

		titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		titleBar.initViewsVisible(true, false, true, false, true);
		titleBar.setLeftButton(0, UrlConfig.blankPadding);

		titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View view) {

				// Taps that TimeUtil.isFastClick reports as too quick are dropped, so one back
				// press is sent per burst.
				if (!TimeUtil.isFastClick()) {
					onBackPressed();
				}
			}
		});
		titleBar.setAppTitle(getString(R.string.forum_detail_info_title_string));
	}

	/**
	 * Caches a row's child views; stored as the row's tag on inflation and read back on every
	 * bind.
	 */
	class ViewHolder {
		public TextView nameText;
		public RoundedImageView header;
		public ImageView headerHolder;
	}

	class MasterAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {

			return getMaster(position);
		}

		@Override
		public int getCount() {

			return masters.size();
		}

		/**
		 * No bounds check; positions come from the adapter within 0 to getCount() minus one.
		 */
		public ForumMasterModel getMaster(int position) {

			return masters.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {

			View v = null;
			if (convertView == null) {
				v = LayoutInflater.from(ForumDetailInfoActivity.this).inflate(
						R.layout.view_forum_master_item_layout, null);
				ViewHolder holder = new ViewHolder();
				holder.nameText = (TextView) v
						.findViewById(R.id.forum_master_name);
				holder.header = (RoundedImageView) v
						.findViewById(R.id.forum_master_header);
				
				holder.headerHolder = (ImageView) v.findViewById(R.id.forum_master_header_holder);
				convertView = v;
				v.setTag(holder);
			} else {
				v = convertView;
			}

			final ViewHolder holder = (ViewHolder) v.getTag();
			LogUtil.print(getMaster(position).toString());
			holder.nameText.setText(getMaster(position).uname);
			// A recycled row may still have a load running for the previous master, so that task
			// is cancelled and the rounded header cleared before the new avatar is requested.
			ImageLoader.getInstance().cancelDisplayTask(holder.headerHolder);
			holder.header.setImageDrawable(null);
			String avatarUrl = new PicUtil(ForumDetailInfoActivity.this).getThumbPath(getMaster(position).uid);
			
			// 头像先加载到占位图上，成功后再设置到圆形头像
			ImageLoader.getInstance().displayImage(avatarUrl, holder.headerHolder, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// Only a loaded bitmap is copied to the rounded view. On failure, the header
					// stays empty.
					if (null != loadedImage) {
						holder.header.setImageBitmap(loadedImage);
					}

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {


				}
			});
			return v;
		}

	}

	/**
	 * Set in onStart and cleared in onFinish; while true, loadDetail returns at once, so only one
	 * detail request runs at a time.
	 */
	private boolean loading = false;

	private void bindData() {

		// Does nothing while no detail has been received.
		if (forumDetail != null) {

			// The image URL is built from the intent's forumId, not from forumDetail.id.
			String picUrl = new PicUtil(this).getForumImageUrl(forumId);
			ImageLoader.getInstance().cancelDisplayTask(forumImage);
			if (imageOptions == null) {
				imageOptions = ImageOptionsFactory.create(
						R.drawable.melrinia_forum_image_default,
						R.drawable.melrinia_forum_image_default,
						R.drawable.melrinia_forum_image_default);
			}
			ImageLoader.getInstance().displayImage(picUrl, forumImage,
					imageOptions);
			forumTitle.setText(forumDetail.name);
			forumIntro.setText(forumDetail.intro);
			forumTypeText.setText(forumDetail.pname);
			forumThreadsText.setText(forumDetail.threads);
			forumFollowsText.setText(forumDetail.favno);

			forumRulesText.setText(Html.fromHtml(forumDetail.forum_rules));

			// A vip value other than "0" or "1", including null, leaves the button's visibility,
			// icon and following unchanged, since equals is called on the literal.
			if ("0".equals(forumDetail.vip)) { // 非 vip 版块：按关注状态更新按钮

				if ("1".equals(forumDetail.follow_state)) { // 关注状态
					following = true;
				} else {
					following = false;
				}
				updateFollowIcon();
			} else if ("1".equals(forumDetail.vip)) { // vip 版块：隐藏关注按钮
				followButton.setVisibility(View.INVISIBLE);
			}

			// A null bm gives an empty list, which swaps the list for the no-master text; for
			// example, two entries in bm show the list and hide the text.
			masters.clear();
			if (forumDetail.bm != null) {

				masters.addAll(forumDetail.bm);
			}
			masterAdapter.notifyDataSetChanged();
			if (masters.size() < 1) {

				masterList.setVisibility(View.GONE);
				noMasterText.setVisibility(View.VISIBLE);
			} else {
				masterList.setVisibility(View.VISIBLE);
				noMasterText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A followed forum shows the remove icon and an unfollowed one shows the add icon.
	 */
	private void updateFollowIcon() {
		if (following) {
			followButton.setImageDrawable(getResources().getDrawable(
					R.drawable.melrinia_follow_del));
		} else {
			followButton.setImageDrawable(getResources().getDrawable(
					R.drawable.melrinia_follow_add));
		}
	}

	private void loadDetail() {

		if (loading) {
			return;
		}
		String forumDetailUrl = new UrlConfig().forumDetailUrl;
		// The forum id fills the placeholder in the detail URL format.
		String url = String.format(forumDetailUrl, forumId);

		HttpManager.getRequest(toString(), url, new RequestCallback() {
			@Override
			public void onSuccess(int statusCode, Object responseBean) {

				handleDetail(statusCode, (ForumDetailInfoResponse) responseBean);
			}

			@Override
			public void onStart() {

				super.onStart();
				loading = true;
				getLoadingLayout().showProgress();
			}

			@Override
			public void onFinish() {

				super.onFinish();
				loading = false;
				getLoadingLayout().hideProgress();
			}

			public void handleDetail(int statusCode,
					ForumDetailInfoResponse response) {

				// A null response or res keeps the previous data and screen as they are.
				if (response != null && response.res != null) {
					LogUtil.print(response.toString());
					forumDetail = response.res;
					bindData();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {

		if (TimeUtil.isFastClick()) {
			return;
		}

		if (forumDetail == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.activity_fourmdetailinfo_forumfollow:
			// Without login only the login check or dialog runs and no request is sent.
			if (!AppCommonUtil.isLoggedIn()) {
				new AppCommonUtil()
						.checkLoginOrShowDialog(this,
								getString(R.string.forum_dialog_follow_string));
				return;
			}

			toggleFollow();
			break;

		case R.id.activity_forumdetailinfo_nobmtext:
			// The promo URL is parsed into a UrlTurnModel and opened through urlTurnHelper.
			UrlTurnModel urlTurn = UrlRouter.parseUrl(new UrlConfig().promoPageUrl);
			urlTurnHelper.openModel(this, urlTurn);
			break;
		}
	}

	/**
	 * Created by a field initializer, so it exists before any click can reach onClick.
	 */
	private UrlRouter urlTurnHelper = new UrlRouter();

	private void toggleFollow() {

		String url;
		// The current flag picks the request: following posts to the delete URL, otherwise to the
		// add URL.
		if (following) {
			url = new UrlConfig().forumDelFollowUrl;
		} else {
			url = new UrlConfig().forumAddFollowUrl;
		}

		SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
		// The id from the fetched detail is sent as "fid".
		params.put("fid", forumDetail.id);
		// Shown here and hidden in onFinish, since this request has no onStart override.
		getLoadingLayout().showProgress();
		HttpManager.postWithParams(toString(), url, params,
				new RequestCallback() {
					@Override
					public void onSuccess(int statusCode, Object responseBean) {
						handleFollowResult(statusCode,
								(InterfaceResponseBase) responseBean);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						getLoadingLayout().hideProgress();
					}

					public void handleFollowResult(int statusCode,
							InterfaceResponseBase response) {
						if (response != null) {
							// state stays 0 when response.state is null or not a number, because
							// the parse exception is swallowed; "1" counts as success, while "0"
							// or "abc" show errmsg.
							int state = 0;
							try {
								state = Integer.parseInt(response.state);
							} catch (Exception e) {
							}
							if (state > 0) {
								// follow_state becomes "1" when the user was not following and "0"
								// otherwise, then the flag flips; for example following false with
								// state "1" gives follow_state "1", following true and the remove
								// icon.
								forumDetail.follow_state = "0";
								if (!following) {
									forumDetail.follow_state = "1";
								}
								following = !following ? true : false;
								updateFollowIcon();
							} else {
								ToastUtil.show(response.errmsg, 1000);
							}
						}
					}
				});
	}
}
