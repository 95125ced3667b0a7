/*
 * Shows one reply post, fetched by the thread id and post id from the launching intent: avatar,
 * user name, friendly time, a text summary, and up to three image thumbnails plus a total count
 * when there are more. Tapping a thumbnail opens ShowImageActivity on all collected image URLs,
 * starting at that image. Tapping the avatar, name or summary opens ThreadDetailActivity at this
 * post. Tapping the reply text opens CreateThreadActivity in reply mode with the loaded post and
 * sets awaitingResult. That flag lets onEvent handle only the next non-thread CreateThreadEvent,
 * showing either a review dialog or the success view with the event's conin value.
 */
package com.garrora.melrinia.ui.activity.forum;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CreateThreadEvent;
import com.garrora.melrinia.bean.PostDetailModel;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.PostModel;
import com.garrora.melrinia.bean.ThreadInfoModel;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.httpinterface.ReplyRemindDetailResponse;
import com.garrora.melrinia.ui.activity.ShowImageActivity;
import com.garrora.melrinia.ui.view.CreateThreadSuccessView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.PicUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumThreadReplyActivity extends NewBaseActivity {

	private ImageView headerImage;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private TextView createTime;
	private TextView userName;
	private TextView summaryText;
	private TextView imageCountText;
	/**
	 * First post of the response; stays null until loaded, and the reply tap does nothing while it
	 * is null.
	 */
	private PostModel postModel;

	private MyAppTitle titleBar;

	/**
	 * Read as a string extra, while the thread id arrives as an int extra and is kept as a string.
	 */
	private String threadPid;
	private String threadTid;

	private DisplayImageOptions imageOptions;
	private DisplayImageOptions headerOptions;

	/**
	 * Every image URL in content order, even beyond the three thumbnails; null until a response
	 * with content arrives.
	 */
	private String[] imageUrls;

	private StatusView statusView;

	private LinearLayout createResultLayout;
	private CreateThreadSuccessView successView;
	/**
	 * True only between opening the reply editor and the first matching event, so later or
	 * unrelated events are ignored.
	 */
	private boolean awaitingResult = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_forumthread_reply;
	}

	public void onEvent(CreateThreadEvent createThreadEvent) {

		// Events with isCreateThread true are ignored, and the flag is cleared before any UI is
		// shown, so each reply is handled once.
		if (awaitingResult && createThreadEvent != null
				&& !createThreadEvent.isCreateThread) {
			awaitingResult = false;
			if (createThreadEvent.isDoCheck) {
				// 验证审核框
				AlertDialog.Builder checkAlert = new AlertDialog.Builder(this);
				checkAlert
						.setTitle(R.string.create_post_docheck_tiptitle_string);
				checkAlert.setMessage(R.string.create_post_docheck_tip_string);
				// A null listener means the positive button only dismisses the dialog.
				checkAlert.setPositiveButton(
						R.string.info_btn_commit_string,
						null);
				checkAlert.show();
			} else {
				successView.showSuccess("发表成功", "+" + createThreadEvent.conin);
			}
		}
	}

	@Override
	public void initViews() {

		createResultLayout = (LinearLayout) findView(R.id.activity_threaddetail_createresult_layout);
		
		headerImage = (ImageView) findView(R.id.activity_forumthread_reply_headerimage);
		image1 = (ImageView) findView(R.id.activity_forumthread_reply_image);
		image2 = (ImageView) findView(R.id.activity_forumthread_reply_image2);
		image3 = (ImageView) findView(R.id.activity_forumthread_reply_image3);
		createTime = (TextView) findView(R.id.activity_forumthread_reply_ctime);
		userName = (TextView) findView(R.id.activity_forumthread_reply_name);
		summaryText = (TextView) findView(R.id.activity_forumthread_reply_sumary);
		imageCountText = (TextView) findView(R.id.activity_forumthread_reply_imagecount);
		// Thumbnails and the count label stay hidden until the response fills them.
		image1.setVisibility(View.GONE);
		image2.setVisibility(View.GONE);
		image3.setVisibility(View.GONE);
		imageCountText.setVisibility(View.GONE);
		
		successView = new CreateThreadSuccessView(this);
		createResultLayout.addView(successView);
		statusView = (StatusView) findView(R.id.sv_answer_question_status);
		statusView.setLoadingBackgroundResource(R.color.transparent);
		
		initTitleBar();
	}

	private void initTitleBar() {
		titleBar = (MyAppTitle) findView(R.id.myNewAppTitle);
		titleBar.initViewsVisible(true, false, true, false, true);
		titleBar.setLeftButton(0, "");
		titleBar.setLeftButton(0, UrlConfig.blankPadding);

		titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View view) {

				onBackPressed();
			}
		});
		titleBar.setAppTitle(getString(R.string.activity_systemnotice_title_string));
	}

	@Override
	public String getPageName() {
		return getString(R.string.activity_systemnotice_title_string);
	}

	@Override
	public void initListeners() {

		findView(R.id.activity_forumthread_reply_text).setOnClickListener(this);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		findView(R.id.activity_forumthread_reply_sumary).setOnClickListener(
				this);
		findView(R.id.activity_forumthread_reply_headername).setOnClickListener(
				this);
		findView(R.id.activity_forumthread_reply_headerimage).setOnClickListener(
				this);
	}

	@Override
	public void initData() {

		threadPid = getIntent().getStringExtra("THREAD_REPLY_PID");

		// An absent extra gives the default 0, so threadTid becomes "0".
		threadTid = String.valueOf(getIntent().getIntExtra(
				"THREAD_REPLY_TID", 0));

		imageOptions = ImageOptionsFactory.create(
				R.drawable.melrinia_common_default,
				R.drawable.melrinia_common_loaderror,
				R.drawable.melrinia_common_loaderror);

		headerOptions = ImageOptionsFactory
				.create(R.drawable.melrinia_comment_header,
						R.drawable.melrinia_comment_header,
						R.drawable.melrinia_comment_header);

		statusView.setStatus(StatusView.StatusViewState.LOADING);
		String detailUrl = new UrlConfig().noticeDetailUrl;
		// The thread id fills the first placeholder and the post id the second.
		String url = String.format(detailUrl, threadTid, threadPid);
		HttpManager.getRequest(toString(), url,
				new RequestCallback() {

					@Override
					public void onSuccess(int statusCode, Object responseBean) {
						handleResponse(statusCode,
								(ReplyRemindDetailResponse) responseBean);
					}

					public void handleResponse(int statusCode,
							ReplyRemindDetailResponse response) {
						// The error state is set first and replaced with INVISIBLE only when the
						// first post has non-empty content, so an empty list, a null post or empty
						// content leave the error state shown.
						statusView.setStatus(StatusView.StatusViewState.ERROR);
						if (response != null && response != null
								&& response.res != null
								&& response.res.list != null
								&& response.res.list.size() > 0) {
							// Only the first post in the list is used.
							postModel = response.res.list.get(0);
							if (postModel != null) {
								if (!TextUtils.isEmpty(postModel.uid)) {
									ImageLoader.getInstance()
											.displayImage(
													new PicUtil(ForumThreadReplyActivity.this)
															.getThumbPath(
																	postModel.uid),
													headerImage, headerOptions);
								}
								userName.setText(postModel.uname);
								if (!TextUtils.isEmpty(postModel.ctime)) {
									try {
										long ctime = Long
												.valueOf(postModel.ctime);
										createTime.setText(TimeUtil
												.getFriendlyTimeOrDate(ctime * 1000, System.currentTimeMillis()));
									} catch (Exception e) {
									}
								}

								if (postModel.content != null
										&& postModel.content.size() > 0) {
									statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
									List<String> imageUrlArrays = new ArrayList<String>();
									int imgCount = 0;
									for (int j = 0; j < postModel.content
											.size(); j++) {
										PostDetailModel detailModel = postModel.content
												.get(j);
										// Entries that are null or have empty text are skipped for
										// both images and text.
										if (detailModel != null
												&& !TextUtils
														.isEmpty(detailModel.text)) {
											if (detailModel
													.getPostContentTypeEnum() == PostItemModel.PostItemTypeEnum.IMAGE) {
												// imgCount counts every image and each URL is
												// collected, but only counts 1 to 3 fill a
												// thumbnail.
												imgCount++;
												imageUrlArrays
														.add(detailModel
																.getImageUrl(threadTid));
												if (imgCount == 1) {
													image1.setVisibility(View.VISIBLE);
													ImageLoader
															.getInstance()
															.displayImage(
																	detailModel
																			.getImageUrl(threadTid),
																	image1,
																	imageOptions);

												}
												if (imgCount == 2) {
													image2.setVisibility(View.VISIBLE);
													ImageLoader
															.getInstance()
															.displayImage(
																	detailModel
																			.getImageUrl(threadTid),
																	image2,
																	imageOptions);
												}
												if (imgCount == 3) {
													image3.setVisibility(View.VISIBLE);
													ImageLoader
															.getInstance()
															.displayImage(
																	detailModel
																			.getImageUrl(threadTid),
																	image3,
																	imageOptions);
												}
											}
											// Each TEXT entry overwrites the summary, so the last
											// text entry in the content is the one shown.
											if (detailModel
													.getPostContentTypeEnum() == PostItemModel.PostItemTypeEnum.TEXT) {
												summaryText
														.setText(detailModel.text);
											}
										}

									}

									// The label appears only above three images; for example, five
									// images show three thumbnails and a label with 5.
									if (imgCount > 3) {
										imageCountText.setVisibility(View.VISIBLE);
										imageCountText
												.setText("共"
														+ String.valueOf(imgCount)
														+ "张图");
									}
									imageUrls = new String[imageUrlArrays
											.size()];
									imageUrlArrays.toArray(imageUrls);
								}
							}
						}
					}

					@Override
					public void onFailure(String statusCode,
							String responseBody) {
						super.onFailure(statusCode, responseBody);
						statusView.setStatus(StatusView.StatusViewState.ERROR);
					}
				});

	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent();
		// The URL array is attached before the switch, but only the three image cases use this
		// intent.
		intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_IMAGES, imageUrls);
		switch (view.getId()) {
		case R.id.activity_forumthread_reply_image:
			// The length checks ignore a tap on a thumbnail with no matching URL.
			if (imageUrls != null && imageUrls.length >= 1) {
				intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC,
						imageUrls[0]);
				intent.setClass(this, ShowImageActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.activity_forumthread_reply_image2:
			if (imageUrls != null && imageUrls.length >= 2) {
				intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC,
						imageUrls[1]);
				intent.setClass(this, ShowImageActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.activity_forumthread_reply_image3:
			if (imageUrls != null && imageUrls.length >= 3) {
				intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC,
						imageUrls[2]);
				intent.setClass(this, ShowImageActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.activity_forumthread_reply_headerimage:
		case R.id.activity_forumthread_reply_headername:
		case R.id.activity_forumthread_reply_sumary:
			Intent threadIntent = new Intent();
			threadIntent.setClass(this, ThreadDetailActivity.class);
			// Only the thread id is set on the model; the post id travels as a separate extra.
			ThreadModel model = new ThreadModel();
			model.id = threadTid;
			threadIntent.putExtra("THREAD_INFO", model);
			threadIntent.putExtra("THREAD_POST_ID", threadPid);

			startActivity(threadIntent);

			break;
		case R.id.activity_forumthread_reply_text:
			if (postModel == null) {
				break;
			}
			// Set before launching the editor, so the event it sends back is accepted by onEvent.
			awaitingResult = true;
			PostItemModel fromIntent = new PostItemModel();
			fromIntent.postModel = postModel;
			fromIntent.theradInfoModel = new ThreadInfoModel();
			fromIntent.theradInfoModel.fname = postModel.fname;
			fromIntent.theradInfoModel.fid = postModel.fid;
			Intent toCreate = new Intent(ForumThreadReplyActivity.this,
					CreateThreadActivity.class);
			// false marks a reply rather than a new thread; the payload carries the post and a
			// ThreadInfoModel holding only the forum name and id.
			toCreate.putExtra("IS_CREATE_THREAD", false);
			toCreate.putExtra("CREATE_POST_POSTENTITY",
					fromIntent);
			startActivity(toCreate);
			break;
		}
	}

}
