/*
 * Plays one course section's video in an activity that holds a player surface, playback controls
 * and four tabbed fragments below them. onCreate reads the section and flags from the Intent,
 * builds the views and starts a one-second progress timer. It then either prepares playback right
 * away in full-screen mode, or fetches the section details from the server, and those details
 * choose local or online playback and gate it by membership level. Surface callbacks, onPrepared,
 * onPause, onResume and the definition popup share playerPrepared, lastPosition, resumeAfterPause
 * and surfaceRecreated to restore position and play state. Touch gestures on the surface seek or
 * change volume, and watch progress is posted to the server.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.EnglishClockManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.utils.AccountPreferences2;
import com.tortavex.xue.presenter.XAppContext;
import com.garrora.melrinia.listener.AnswerCallback;
import com.garrora.melrinia.listener.RefreshCallback;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.CourseVideoDetail;
import com.garrora.melrinia.bean.DownloadInfo;
import com.garrora.melrinia.bean.httpinterface.CourseExamPointResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.coach.TeacherInfoActivity;
import com.garrora.melrinia.ui.fragment.MediaPlayerAnwserFragment;
import com.garrora.melrinia.ui.fragment.MediaPlayerCommunityFragment;
import com.garrora.melrinia.ui.fragment.MediaPlayerMoreFragment;
import com.garrora.melrinia.ui.fragment.MediaPlayerSubjectFragment;
import com.garrora.melrinia.ui.view.CreateThreadSuccessView;
import com.garrora.melrinia.ui.view.DefinitionPopup;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.ui.view.VerticalSeekBar;
import com.garrora.melrinia.utils.DownloadDbUtils;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.ChineseNumberConverter;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.FormatUtil;
import com.daldaza.util.AppGuidUtil;
import com.garrora.melrinia.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程视频页
 */
public class CourseVideoActivity extends BaseActivity implements OnBufferingUpdateListener, OnPreparedListener, SurfaceHolder.Callback, OnClickListener, AnswerCallback, RefreshCallback
{
	
	/**
	 * Intent extra keys that sendTopicStat reads to build its page-view label; they are public so
	 * launching code can use the same keys.
	 */
	public static String gaSubNameKey = "GA_SUBNAME";
	public static String gaBookNameKey = "GA_BOOKNAME";
	
	/**
	 * Created in initMediaPlayer and released and nulled in onDestroy; most callbacks check
	 * playerPrepared before they touch it.
	 */
	private DWMediaPlayer player;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;

	private RelativeLayout playerSurfaceLayout;
	private ProgressBar bufferProgress;
	private SeekBar playProgressBar;
	private ImageView playButton;
	private ImageView playPauseButton;
	private TextView playDurationText;
	private TextView videoDurationText;
	private ImageView screenSizeButton;
	private Button definitionButton;

	/**
	 * Scheduled in initMediaPlayer with progressTask and cancelled in onDestroy, so it runs for
	 * the whole life of the activity.
	 */
	private Timer progressTimer = new Timer();
	private Handler progressHandler;
	private TimerTask progressTask;
	/**
	 * Stays true until the first definition popup is built; if more than one definition exists at
	 * that point, index 1 is preselected once and later rebuilds keep the user's choice.
	 */
	private boolean firstDefinitionPending = true;
	/**
	 * Boxed on purpose: null means no pause or quality switch has recorded a state yet. true or
	 * false records whether the player was playing at that moment, and onPrepared and onResume use
	 * it to restore that state.
	 */
	private Boolean resumeAfterPause;
	/**
	 * Set when onPause arrives before the player is prepared, so onPrepared will not auto-start;
	 * onResume clears it and starts the player if it is ready.
	 */
	private boolean pausedInBackground = false;
	/**
	 * Filled from player.getDefinitions() in onPrepared; definitionNames holds its keys in keySet
	 * order, so a popup index maps back to a code through definitionNames.
	 */
	private Map<String, Integer> definitionMap;
	private String[] definitionNames;
	private DefinitionPopup definitionPopup;

	private MyAppTitle titleBar;
	private View emptyView;
	private ImageView emptyImage;
	private TextView emptyText;
	private AccountPreferences2 settingsStore;
	/**
	 * True when the Intent says playback was opened from the recent-learning entry; onBackPressed
	 * then opens the section list instead of returning a result.
	 */
	private boolean fromLastLearn;
	private CourseChapterSection chapterSection;
	private String courseId;
	private CourseVideoDetail videoDetail;
	private ArrayList<CourseExamPoint> examPoints;

	private AppUtil pageState = new AppUtil();
	private ConnectivityUtil networkChecker = new ConnectivityUtil();
	/**
	 * Taken from videoDetail.vip; vipLevel stays -1 when the text is not a number, so it falls
	 * into the "not a member" branch of setCourseData.
	 */
	private String vipLevelText;
	private int vipLevel;

	private RelativeLayout contentLayout;
	private LinearLayout tabLayout;
	private TextView subjectTabText;
	private ImageView subjectIndicator;
	private TextView answerTabText;
	private ImageView answerIndicator;
	private TextView communityTabText;
	private ImageView communityIndicator;
	private TextView moreTabText;
	private ImageView moreIndicator;
	private Fragment currentFragment;

	private MediaPlayerSubjectFragment subjectFragment;
	private MediaPlayerAnwserFragment answerFragment;
	private MediaPlayerCommunityFragment communityFragment;
	private MediaPlayerMoreFragment moreFragment;

	/**
	 * findViews reads this before layout has run, so it is 0 then; onRefresh measures it again on
	 * first use.
	 */
	private int tabHeight;

	private ImageView vipButton;
	private TextView freeText;
	private TextView seekTipsText;

	private RelativeLayout bottomLayout;
	private LinearLayout topLayout;
	/**
	 * Read from "isOpenHalf" with a default of true. When false, playback starts at once in
	 * landscape without loading section details.
	 */
	private boolean halfScreenMode;

	private RelativeLayout playerContainer;

	/**
	 * True only between onPrepared and surfaceDestroyed; it gates progress updates, gestures,
	 * pause and position saving.
	 */
	private boolean playerPrepared;
	
	private CreateThreadSuccessView successView = null;
	private LinearLayout animationLayout = null;
	
	/**
	 * Copied from the loaded video detail and handed to the tab fragments as the pdf_* arguments.
	 */
	private String noteName = null;
    private String noteSize = null;
    private String noteUrl = null;
    
    /**
     * Read from "to_answer"; setupFragmentArgs switches to the answer tab once the fragments
     * exist.
     */
    private boolean openAnswerTab = false;

	/**
	 * Attached to the empty-state image and text, so tapping either one retries the detail
	 * request.
	 */
	private View.OnClickListener emptyClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			loadCourseDetail();
		};

	};

	// 播放页面点击事件
	private OnClickListener vipClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Free videos start playing from the overlay button; any other video opens the
			// membership purchase page in a browser activity.
			if (videoDetail != null && "1".equals(videoDetail.free_video))
			{ // 免费视频
				// Local files need no network, so the connectivity check applies only to online
				// playback.
				if (!localPlayback && !networkChecker.isNetworkAvailable(getApplicationContext()))
				{
					ToastUtil.showToast(getApplicationContext(), getString(R.string.info_no_net), 1000);
				}
				else
				{
					vipButton.setVisibility(View.GONE);
					freeText.setVisibility(View.GONE);
					bufferProgress.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.GONE);
					// Preparation is asynchronous; onPrepared starts playback and hides the
					// buffering spinner.
					player.prepareAsync();
				}
			}
			else
			{
				sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_course_detail_buy, "kaodian");
				// The purchase URL carries the course id and the subject channel id as query
				// parameters.
				String url = new UrlConfig().vipUrl + "?bid=" + courseId + "&channelid=" + TikuUrls.subjectIdB;
				Intent browserIntent = new Intent(CourseVideoActivity.this, BrowserActivity.class);
				browserIntent.putExtra("BROWSER_URL_INFO", url);
				startActivity(browserIntent);
			}
		}
	};

	Button.OnClickListener playClickListener = new OnClickListener()
	{

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v)
		{
			if (v.getId() == R.id.btnPlay)
			{
				// Taps are ignored until the player is prepared. The "play_" event is logged when
				// a tap pauses playback, not when it resumes.
				if (playerPrepared == true)
				{
					if (player.isPlaying() == true)
					{
						sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_play, "play_"+courseId);
						player.pause();
						playPauseButton.setImageResource(R.drawable.btn_play);
					}
					else
					{
						player.start();
						playPauseButton.setImageResource(R.drawable.btn_pause);
					}
				}
			}
			else if (v.getId() == R.id.playScreenSizeBtn)   //  控制视频横竖屏
			{
				// Only toggles the requested orientation; onConfigurationChanged then resizes the
				// surface and swaps the button icon.
				Configuration configuration = getResources().getConfiguration();
				if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			else if (v.getId() == R.id.definitionBtn)   // 显示视频清晰度
			{
				definitionPopup.show(v);
			}
			else if (v.getId() == R.id.playbtn)    // 视频播放
			{
				// The large play button starts preparation; a local file skips the network check.
				if (!localPlayback && !networkChecker.isNetworkAvailable(getApplicationContext()))
				{
					ToastUtil.showToast(getApplicationContext(), getString(R.string.info_no_net), 1000);
				}
				else
				{
					bufferProgress.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.GONE);
					sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_play, "yes_"+courseId);
					// An exception here is treated as a damaged download, and the activity closes
					// after a toast.
					try
					{
						player.prepareAsync();
					}
					catch (Exception e)
					{
						ToastUtil.showToast(getApplicationContext(), "文件已被损坏，请重新下载", 1000);
						finish();
					}
				}
			}
		};
	};

	/**
	 * seekPosition is kept between callbacks, so dragging only computes a target and the single
	 * seek happens when the finger lifts.
	 */
	OnSeekBarChangeListener progressChangeListener = new OnSeekBarChangeListener()
	{
		int seekPosition = 0;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// セクション移動処理
			player.seekTo(seekPosition);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Maps bar progress to milliseconds. With a 600000 ms duration and a bar max of 1000,
			// progress 250 gives 600000 * 250 / 1000 = 150000 ms. Timer-driven setProgress calls
			// also pass through here, but they never reach seekTo.
			this.seekPosition = player.getDuration() * progress / playProgressBar.getMax();
		}
	};

	/**
	 * Path of the downloaded file, set by startLocalPlayback and reused by surfaceCreated when the
	 * surface comes back.
	 */
	String localPath;
	private AudioManager audioManager;
	/**
	 * Mirror of the music stream volume, kept in step with volumeSeekBar by the bar listener and
	 * by dispatchKeyEvent.
	 */
	private float systemVolume;
	private int maxVolume;
	private boolean localPlayback;

	OnSeekBarChangeListener volumeChangeListener = new OnSeekBarChangeListener()
	{

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Flag 0 changes the music stream without showing the system volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			systemVolume = progress;
			volumeSeekBar.setProgress(progress);
		}
	};

	/**
	 * Millisecond position saved when the surface is destroyed or the quality changes; onPrepared
	 * seeks back to it.
	 */
	int lastPosition;
	private String videoId;
	private VerticalSeekBar volumeSeekBar;
	
	private boolean controlsShown = false;
	private LinearLayout volumeLayout;
	/**
	 * Gesture kinds used by touchListener; -1 in mCurrentTouchType means the current gesture is
	 * not classified yet.
	 */
	private static final int TOUCH_TYPE_FAST_FORWARD_AND_BACKFORWARD = 0;
	private static final int TOUCH_TYPE_VOLUME = 1;

	/**
	 * Target of a horizontal swipe seek in milliseconds, clamped to [0, duration] and applied on
	 * ACTION_UP.
	 */
	private int seekTargetPosition = 0;
	private TextView seekProgressText;
	private ImageView seekImage;
	private LinearLayout seekContainer;
	private TextView volumePercentText;
	private LinearLayout volumeContainer;
	/**
	 * Touch state for one gesture: the down point, the current and previous points, and the
	 * position and volume captured at ACTION_DOWN.
	 */
	private float touchDownX;
	private float touchDownY;
	private float touchX;
	private float touchY;
	private float lastTouchX;
	private float lastTouchY;
	private int touchStartPosition;
	private float touchVolume;

	/**
	 * The window flags and the no-title request come before setContentView, because
	 * requestWindowFeature must precede content. initHandlers must run before initMediaPlayer,
	 * which schedules progressTask. initMediaPlayer must run before startPlayback, because it sets
	 * halfScreenMode, localPlayback and videoId, which startPlayback reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_play);

		sendView(getString(R.string.activity_course_video_title));
		courseId = getIntent().getStringExtra("COURSE_ID");
		openAnswerTab = getIntent().getBooleanExtra("to_answer", false);
		Log.d("log_wen","CourseId = " + courseId);
		chapterSection = (CourseChapterSection) getIntent().getSerializableExtra("sectionModel");
		findViews();

		// The subject tab is shown first; currentFragment tracks the visible fragment so onClick
		// can hide it when the tab changes.
		subjectFragment = new MediaPlayerSubjectFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.media_play_fragment_subject, subjectFragment).commitAllowingStateLoss();

		currentFragment = subjectFragment;

		initHandlers();  // 播放进度
		initMediaPlayer();

		startPlayback();

		// Coin animation view shown by onAnswerUpdated inside animationLayout.
		successView = new CreateThreadSuccessView(this);
		animationLayout.addView(successView);
		
		showGuideIfNeeded();
		
		sendTopicStat();
	}

	/**
	 * Label is separator + courseId + separator + name + "_topic". When the book-name extra is
	 * absent the name is "其他"; otherwise the sub-name extra is used.
	 */
	private void sendTopicStat() 
	{
		String subName = getIntent().getStringExtra(gaBookNameKey);
		if(subName == null)
		{
			subName = "其他";
		}
		else
		{
			subName = getIntent().getStringExtra(gaSubNameKey);
		}
		String label = "" + AnalyticsUtils.pathSeparator
				+ courseId + AnalyticsUtils.pathSeparator 
				+ subName + "_topic";
		sendView(label);
	}

	/**
	 * Shown only in half-screen mode, and only until the guide's finish callback stores the shown
	 * flag in preferences.
	 */
	private void showGuideIfNeeded()
	{
		if (halfScreenMode)
		{
			settingsStore = AccountPreferences2.getInstance(getApplication());
			if (!settingsStore.isVideoGuideShown())
			{
				AppGuidUtil dialog = new AppGuidUtil();
				dialog.showGuidLayout(this, R.layout.view_guid_video, new AppGuidUtil.OnGuideFinishListener()
				{

					@Override
					public void onGuideFinishEvent()
					{
						settingsStore.setVideoGuideShown(true);
					}
				});
			}
		}
	}

	/**
	 * All three lazy tabs share one bundle. The video id comes from the loaded detail when there
	 * is one, otherwise from the section. New fragment instances are created on every call, and a
	 * non-null answerFragment is what onClick takes as "tabs ready".
	 */
	private void setupFragmentArgs()
	{
		Bundle bundle = new Bundle();

		if (videoDetail != null)
		{
			bundle.putString("vid", videoDetail.id);
			bundle.putString("pdf_name", noteName);
			bundle.putString("pdf_size", noteSize);
			bundle.putString("pdf_url", noteUrl);
		}
		else
		{
			bundle.putString("vid", chapterSection.vid);
		}
		bundle.putString("bid", courseId);
		bundle.putString("sid", chapterSection.sid);
		bundle.putString("cid", chapterSection.cid);
		bundle.putString("nid", chapterSection.id);

		answerFragment = new MediaPlayerAnwserFragment();
		answerFragment.setArguments(bundle);
		communityFragment = new MediaPlayerCommunityFragment();
		communityFragment.setArguments(bundle);
		moreFragment = new MediaPlayerMoreFragment();
		moreFragment.setArguments(bundle);
		
		// performClick runs this activity's onClick, so the tab switch follows the same path as a
		// user tap.
		if(openAnswerTab){
			answerTabText.performClick();
		}
	}

	private void findViews()
	{

		animationLayout = (LinearLayout) findViewById(R.id.media_play_animation);
		contentLayout = (RelativeLayout) findViewById(R.id.media_play_relativelayout);
		tabLayout = (LinearLayout) findViewById(R.id.media_play_tab_linear);
		// Layout has not run yet, so this is 0 here; onRefresh takes the real height later.
		tabHeight = tabLayout.getHeight();
		subjectTabText = (TextView) findViewById(R.id.media_play_subject);
		subjectIndicator = (ImageView) findViewById(R.id.media_play_subject_indicate);
		answerTabText = (TextView) findViewById(R.id.media_play_answer);
		answerIndicator = (ImageView) findViewById(R.id.media_play_answer_indicate);
		communityTabText = (TextView) findViewById(R.id.media_play_community);
		communityIndicator = (ImageView) findViewById(R.id.media_play_community_indicate);
		moreTabText = (TextView) findViewById(R.id.media_play_more);
		moreIndicator = (ImageView) findViewById(R.id.media_play_more_indicate);

		subjectTabText.setOnClickListener(this);
		answerTabText.setOnClickListener(this);
		communityTabText.setOnClickListener(this);
		moreTabText.setOnClickListener(this);

		initTitleBar();

		surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
		playerSurfaceLayout = (RelativeLayout) findViewById(R.id.playerSurfaceViewLayout);
		emptyView = findViewById(R.id.activity_course_video_emptyview);
		emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
		emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
		
		seekTipsText = (TextView) findViewById(R.id.exam_course_video_seekto_tips);
		seekProgressText = (TextView) findViewById(R.id.exam_course_video_seekto_progress);
		seekImage = (ImageView) findViewById(R.id.exam_course_video_seekto_image);
		volumePercentText = (TextView) findViewById(R.id.exam_course_video_volume_progress);
		seekContainer = (LinearLayout) findViewById(R.id.exam_course_video_seekto_progress_container);
		// Seek and volume overlays stay hidden until a swipe gesture shows them.
		seekContainer.setVisibility(View.GONE);
		volumeContainer = (LinearLayout) findViewById(R.id.exam_course_video_volume_container);
		volumeContainer.setVisibility(View.GONE);
		
		seekTipsText.setVisibility(View.GONE);
		emptyImage.setOnClickListener(emptyClickListener);
		emptyText.setOnClickListener(emptyClickListener);

		vipButton = (ImageView) findViewById(R.id.activity_course_video_vipbtn);
		freeText = (TextView) findViewById(R.id.activity_course_video_text);

		playPauseButton = (ImageView) findViewById(R.id.btnPlay);
		playerContainer = (RelativeLayout) findViewById(R.id.playerSurfaceViewLayout);
		bufferProgress = (ProgressBar) this.findViewById(R.id.bufferProgressBar);
		bufferProgress.setVisibility(View.GONE);
		playButton = (ImageView) findViewById(R.id.playbtn);
		playDurationText = (TextView) findViewById(R.id.playDuration);
		videoDurationText = (TextView) findViewById(R.id.videoDuration);
		playDurationText.setText(FormatUtil.formatDuration(0));
		videoDurationText.setText(FormatUtil.formatDuration(0));
		screenSizeButton = (ImageView) findViewById(R.id.playScreenSizeBtn);
		definitionButton = (Button) findViewById(R.id.definitionBtn);
		definitionButton.setVisibility(View.INVISIBLE);

		// The volume bar's range equals the music stream's own range, so progress values are
		// stream volume steps.
		audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar = (VerticalSeekBar) this.findViewById(R.id.volumeSeekBar);
		volumeSeekBar.setMax(maxVolume);
		volumeSeekBar.setProgress((int) systemVolume);
		volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);
		volumeSeekBar.setVisibility(View.INVISIBLE);

		playProgressBar = (SeekBar) this.findViewById(R.id.skbProgress);
		playProgressBar.setOnSeekBarChangeListener(progressChangeListener);

		topLayout = (LinearLayout) findViewById(R.id.playerTopLayout);
		volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);
		volumeLayout.setVisibility(View.GONE);
		bottomLayout = (RelativeLayout) findViewById(R.id.playerBottomLayout);

		playPauseButton.setOnClickListener(playClickListener);
		screenSizeButton.setOnClickListener(playClickListener);
		definitionButton.setOnClickListener(playClickListener);
		playButton.setOnClickListener(playClickListener);

		surfaceHolder = surfaceView.getHolder();
		// The holder callbacks drive the player's display: attach in surfaceCreated, then stop and
		// reset in surfaceDestroyed.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setOnTouchListener(touchListener);

		vipButton.setOnClickListener(vipClickListener);

		examPoints = new ArrayList<CourseExamPoint>();
	}

	/**
	 * true expands the tab bar from 0 to tabHeight over 300 ms, and false collapses it. Expansion
	 * starts only from fully collapsed and collapse only from full height, so calls made while in
	 * the target state or mid-animation are ignored. The listeners are added after start(), and
	 * updates still arrive on the frames that follow.
	 */
	@Override
	public void onRefresh(boolean action)
	{
		if (tabHeight == 0)
		{
			tabHeight = tabLayout.getHeight();
		}

		final ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
		ValueAnimator animator = null;
		if (action)
		{
			if (tabLayout.getHeight() != 0) return;
			Log.d("log_wen", "展开");
			animator = ValueAnimator.ofInt(new int[] { 0, tabHeight }).setDuration(300);
			animator.start();
		}
		else
		{
			if (tabLayout.getHeight() != tabHeight) return;
			Log.d("log_wen", "收起");
			animator = ValueAnimator.ofInt(new int[] { tabHeight, 0 }).setDuration(300);
			animator.start();
		}
		animator.addListener(new AnimatorListenerAdapter()
		{

			@Override
			public void onAnimationEnd(Animator animation)
			{
			}
		});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator)
			{
				// Each frame writes the animated height into the shared params and applies them,
				// which animates the bar's height.
				params.height = (Integer) valueAnimator.getAnimatedValue();
				tabLayout.setLayoutParams(params);
			}
		});
	}

	/**
	 * The right button opens the teacher page only after a detail with a teacher has loaded. The
	 * left button ignores taps that TimeUtil.isFastClick reports as too quick.
	 */
	private void initTitleBar()
	{
		titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		titleBar.initViewsVisible(true, false, true, false, true);
		titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener()
		{
			@Override
			public void OnRightButtonClick(View v)
			{
				if (videoDetail != null && videoDetail.teacher != null)
				{
					Intent i = new Intent(getApplicationContext(), TeacherInfoActivity.class);
					i.putExtra("teacher_info", videoDetail.teacher);
					startActivity(i);
				}
			}
		});
		titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener()
		{
			@Override
			public void onLeftButtonClick(View v)
			{
				boolean isDoubleClick = TimeUtil.isFastClick();
				if (!isDoubleClick) onBackPressed();
			}
		});
	}

	/**
	 * A missing section closes the activity. Otherwise the title comes from "videotitle" or is
	 * built from the zero-based indexes: cindex 0 and index 2 give chapter
	 * ChineseNumberConverter.toChineseNumber("1") and section 3.
	 */
	private void startPlayback()
	{

		// 从最近学习入口进入播放页面
		fromLastLearn = getIntent().getBooleanExtra("SECTION_IS_FROM_LAST_LEARN", false);
		if (chapterSection == null)
		{
			ToastUtil.showToast(this, "章节数据错误", 1);
			finish();
		}
		else
		{
			String videoTitle = getIntent().getStringExtra("videotitle") == null ? String.format(getString(R.string.activity_course_coursenum),
					ChineseNumberConverter.toChineseNumber("" + (chapterSection.cindex + 1)), chapterSection.index + 1) : getIntent().getStringExtra("videotitle");
			titleBar.setAppTitle(videoTitle);
			// Full-screen mode rotates to landscape and prepares at once, with no section detail
			// loaded.
			if (!halfScreenMode)
			{
				screenSizeButton.setVisibility(View.INVISIBLE);
				titleBar.setAppTitleBackground(Color.TRANSPARENT);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// Online path: the video id comes from the Intent and normal definition is set
				// before preparing.
				if (!localPlayback)
				{
					bufferProgress.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.GONE);
					sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_play, "yes_"+courseId);
					player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
					player.setVideoPlayInfo(videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);
					try
					{
						player.prepareAsync();
					}
					catch (Exception e)
					{
						ToastUtil.showToast(getApplicationContext(), "文件已被损坏，请重新下载", 1000);
						finish();
					}
				}
				else
				{
                    // Local path: initMediaPlayer has already given the player the file path
                    // through startLocalPlayback.
                    bufferProgress.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
					try
					{
						player.prepareAsync();
					}
					catch (Exception e)
					{
						ToastUtil.showToast(getApplicationContext(), "文件已被损坏，请重新下载", 1000);
						finish();
					}
				}
			}
			else
			{
				// Half-screen mode waits for setCourseData to choose the source; until then the
				// surface is sized from the default box and aligned to the top.
				loadCourseDetail();
				RelativeLayout.LayoutParams params = createDefaultLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				surfaceView.setLayoutParams(params);
			}

		}
	}

	private void loadCourseDetail()
	{
		// Fills the section's sid and id into the topic-list URL template; the other placeholders
		// receive null.
		String uri = String.format(new TikuUrls().bookTopicListUrl, null, chapterSection.sid, null , chapterSection.id , null);
		LogUtil.logInfo(uri);
		HttpHelper.get(uri, new AsyncHttpResponseHandler()
		{
			private boolean loading;

			@Override
			public void onStart()
			{
				loading = true;
				getStatusTip().showProgress();
				emptyView.setVisibility(View.GONE);
			};

			@Override
			public void onFinish()
			{
				loading = false;
				getStatusTip().hideProgress();
			};

			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				pageState.setEmptyState(emptyImage, emptyText, false);

				// Empty bodies are ignored, and so are responses that arrive after the activity
				// started finishing.
				if (!TextUtils.isEmpty(content) && !isFinishing())
				{
					CourseExamPointResponse response = null;
					try
					{
						// A parse failure leaves response null, and setCourseData then shows the
						// empty view.
						response = gson.fromJson(content, CourseExamPointResponse.class);
						CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
						cache.saveTopicList(response);
					}
					catch (Exception e)
					{
						ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
					}
					setCourseData(response);
				}
			};

			// Shows the empty view, whose image and text retry through emptyClickListener.
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				emptyView.setVisibility(View.VISIBLE);
				pageState.setEmptyState(emptyImage, emptyText, true);
				ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
			};
		});
	}

	/**
	 * Needs res.list to be present, otherwise it shows the empty view. It stores the section as
	 * JSON as the last-learned section (an empty string if serialization fails), gives the exam
	 * points to the subject tab, builds the other tabs, and chooses between a finished download
	 * and the online stream. A response without a video hides the player and the tab bar.
	 */
	public void setCourseData(CourseExamPointResponse response)
	{
		if (response != null && response.res != null && response.res.list != null)
		{
			String chapterJson = "";
			try
			{
				chapterJson = gson.toJson(chapterSection);
			}
			catch (Exception e)
			{
			}
			AccountPreferences2.getInstance(getApplication()).saveLastSection(chapterSection.sid, chapterJson);
			examPoints.clear();
			examPoints.addAll(response.res.list);
			// The subject fragment gets the points only if it is already attached.
			if (subjectFragment != null && subjectFragment.isAdded())
			{
				subjectFragment.setExamPoints(examPoints);
			}
			emptyView.setVisibility(View.GONE);
			videoDetail = response.res.video;
			if (videoDetail != null)
			{
				noteName = videoDetail.note_name;
				noteSize = videoDetail.note_size;
				noteUrl = videoDetail.note_url;
			}
			
			Log.d("log_wen","mNoteName = " + noteName);
			Log.d("log_wen","mNoteSize = " + noteSize);
			Log.d("log_wen","mNoteUrl = " + noteUrl);
			// Must follow the note fields above, because the fragment bundle copies them.
			setupFragmentArgs();
			if (videoDetail != null && videoDetail.uniqid_cc != null)
			{
				// A download record with status 400 switches to the local file; any other record,
				// or none, plays the online stream.
				DownloadInfo state = DownloadDbUtils.getDownloadInfo(videoDetail.uniqid_cc);
				if (state != null && state.getStatus() == 400)
				{
					// startLocalPlayback works from its arguments, so localPlayback and videoId
					// can be set after it.
					startLocalPlayback(state.getVideoId(), state.getDefinition() + "");
					localPlayback = true;
					videoId = state.getVideoId();
				}
				else
				{
					if (videoDetail.uniqid_cc != null)
					{
						player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
						player.setVideoPlayInfo(videoDetail.uniqid_cc, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);

					}
				}

				titleBar.setAppTitleBackground(Color.TRANSPARENT);

				vipLevelText = videoDetail.vip;
				vipLevel = -1;
				try
				{
					vipLevel = Integer.parseInt(vipLevelText);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}

				// A level of 0 or less (including an unparsable value) covers the video with the
				// overlay button: a free video gets a free-play image and text, any other video
				// gets the membership image. Both routes go through vipClickListener.
				if (vipLevel <= 0)
				{
					KYApplication.appVisible = false;
					vipButton.setVisibility(View.VISIBLE);
					freeText.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.GONE);
					if ("1".equals(videoDetail.free_video))
					{
						vipButton.setImageResource(R.drawable.exam_course_video_freeplay);
						freeText.setText(getString(R.string.activity_course_video_free));
					}
					else
					{
						vipButton.setImageResource(R.drawable.exam_course_video_getvip);
					}
				}
				else
				{
					// Members see the cover image as the surface background until onPrepared
					// clears it.
					KYApplication.appVisible = true;

					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
							.showImageOnLoading(R.drawable.exam_userinfo_header).showImageForEmptyUri(R.drawable.exam_userinfo_header)
							.showImageOnFail(R.drawable.exam_userinfo_header).build();
					ImageLoader.getInstance().loadImage(videoDetail.img, options, new SimpleImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							surfaceView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
						}
					});
				}

				// The right title button shows the teacher's name, or the padding text when no
				// teacher is set.
				if (videoDetail.teacher != null)
				{
					String title = String.format(getString(R.string.activity_course_teachername), videoDetail.teacher.name);
					titleBar.setRightButtonTitleOrImage(true, title, 0);
				}
				else
				{
					titleBar.setRightButtonTitleOrImage(true, TikuUrls.padding, 0);
				}
			}
			else
			{
				// No video: the content area fills the space below the title, and the player and
				// tab bar are hidden.
				RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				contentParams.addRule(RelativeLayout.BELOW, R.id.myNewAppTitle);
				contentLayout.setLayoutParams(contentParams);
				playerContainer.setVisibility(View.GONE);

				hideTabBar();
			}
			getStatusTip().hideTipInfo();
		}
		else
		{
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	private void hideTabBar()
	{
		tabLayout.setVisibility(View.GONE);
	}

	/**
	 * The Handler is created in onCreate, so it runs on the main thread; the timer thread only
	 * posts messages to it, and all view updates happen on the UI thread. Example: position 90000
	 * ms of 600000 ms with a bar max of 1000 gives progress 150.
	 */
	private void initHandlers()
	{
		progressHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (player != null && playerPrepared)
				{
					int currentPosition = player.getCurrentPosition();
					int videoDuration = player.getDuration();
					// A zero duration would divide by zero, so no update is made until the
					// duration is known.
					if (videoDuration > 0)
					{
						long playProgress = currentPosition * playProgressBar.getMax() / videoDuration;
						playDurationText.setText(FormatUtil.formatDuration(player.getCurrentPosition()));
						playProgressBar.setProgress((int) playProgress);
					}
				}

			}
		};

		progressTask = new TimerTask()
		{
			public void run()
			{
				if (playerPrepared)
				{
					progressHandler.sendEmptyMessage(0);
				}
			}
		};
	}

	/**
	 * The timer starts right away at one tick per second, but ticks do nothing until
	 * playerPrepared is true. Completion posts a watch record with state "1". A finished seek
	 * hides the resume tip and restarts a paused player, so every seek resumes playback.
	 */
	private void initMediaPlayer()
	{
		progressTimer.schedule(progressTask, 0, 1000);

		playerPrepared = false;
		player = new DWMediaPlayer();
		player.reset();

		Intent intent = getIntent();
		videoId = intent.getStringExtra("videoId");
		String definition = intent.getStringExtra("definition");
		localPlayback = intent.getBooleanExtra("islocal", false);
		halfScreenMode = intent.getBooleanExtra("isOpenHalf", true);
		// The DRM server port comes from the app context before any path or video info is set.
		player.setDRMServerPort(XAppContext.getInstance().getDrmServerPort());

		player.setOnCompletionListener(new OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mp)
			{
				sendWatchRecord(mp.getCurrentPosition(), "1");
			}
		});

		player.setOnSeekCompleteListener(new OnSeekCompleteListener()
		{
			@Override
			public void onSeekComplete(MediaPlayer mp)
			{
				seekTipsText.setVisibility(View.GONE);
				if (null != player && !player.isPlaying())
				{
					player.start();
				}
			}
		});

		// Sets the local path now, so startPlayback can prepare straight away in full-screen mode.
		if (localPlayback)
		{
			startLocalPlayback(videoId, definition);
		}
	}

	/**
	 * Works only when external storage is mounted. A download record whose sdcard value is "0"
	 * uses the primary external directory, and "1" uses the app data folder on the first storage
	 * path. The file name is videoId + "_" + definition + ".pcm"; for example "v1" with definition
	 * "20" gives .../CCDownload/v1_20.pcm. A removed card or a missing file closes the activity;
	 * the caught exceptions are only logged.
	 */
	private void startLocalPlayback(String videoId, String definition)
	{

		try
		{
			if ("mounted".equals(Environment.getExternalStorageState()))
			{
				if ("0".equals(DownloadDbUtils.getDownloadInfo(videoId).getSdcard()))
				{
					localPath = Environment.getExternalStorageDirectory() + "/".concat("CCDownload").concat("/").concat(videoId).concat("_" + definition).concat(".pcm");
				}
				else if ("1".equals(DownloadDbUtils.getDownloadInfo(videoId).getSdcard()))
				{
					if (StorageUtil.getStoragePaths().size() > 0)
					{
						localPath = StorageUtil.getStoragePaths().get(0) + "/Android/data/com.garrora.melrinia" + "/".concat("CCDownload").concat("/").concat(videoId).concat("_" + definition).concat(".pcm");

					}
					else
					{
						ToastUtil.showToast(getApplicationContext(), "sd卡被拔出,文件不存在", 1000);
						finish();
						return;
					}
				}

				File file = new File(localPath);
				if (!file.exists())
				{
					ToastUtil.showToast(getApplicationContext(), "文件被删除", 1000);
					finish();
					return;
				}
				player.setDRMVideoPath(localPath, this);

			}
		}
		catch (IllegalArgumentException e)
		{
			Log.e("player error", e.getMessage());
		}
		catch (SecurityException e)
		{
			Log.e("player error", e.getMessage());
		}
		catch (IllegalStateException e)
		{
			Log.e("player error", "illegal", e);
		}
		catch (IOException e)
		{
			Log.e("player error", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * In half-screen mode the surface is sized to the video's aspect: aligned to the top in
	 * portrait with a wrap-content container and the full-screen icon, centred in landscape with a
	 * match-parent container and the half-screen icon. In full-screen mode the default box is
	 * used, centred in landscape.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (halfScreenMode)
		{
			RelativeLayout.LayoutParams params = createVideoLayoutParams();
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				playerSurfaceLayout.setLayoutParams(layoutParams);
				screenSizeButton.setImageResource(R.drawable.exam_course_video_fullbtn);
				surfaceView.setLayoutParams(params);
			}
			else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				playerSurfaceLayout.setLayoutParams(layoutParams);
				screenSizeButton.setImageResource(R.drawable.exam_course_video_halfbtn);
			}
			surfaceView.setLayoutParams(params);
			// Keeps the buffer the same size as the view, so frames are not stretched to the old
			// size.
			surfaceHolder.setFixedSize(params.width, params.height);
			// Attaches the display again only when the surface is gone and has not yet been
			// recreated by surfaceCreated.
			if (!surfaceHolder.getSurface().isValid() && !surfaceRecreated)
			{
				try
				{
					player.setDisplay(surfaceHolder);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			RelativeLayout.LayoutParams params = createDefaultLayoutParams();
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				playerSurfaceLayout.setLayoutParams(layoutParams);
			}
			surfaceView.setLayoutParams(params);
		}
		;
	}

	/**
	 * Fits a fixed 1024x576 box to the screen with its aspect kept: it scales up by the smaller
	 * ratio when the box fits, and down by the larger ratio when it does not. On 1920x1080 both
	 * ratios are 1.875, giving 1920x1080. On 720x1280 the larger ratio is 1024/720 ≈ 1.422, giving
	 * 720 by about 405.
	 */
	private RelativeLayout.LayoutParams createDefaultLayoutParams()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		int videoWidth = 1024;
		int videoHeight = 576;
		int width = 0, height = 0;

		if (videoWidth <= screenWidth && videoHeight <= screenHeight)
		{
			float widthRatio = (float) screenWidth / videoWidth;
			float heightRatio = (float) screenHeight / videoHeight;
			float ratio = Math.min(widthRatio, heightRatio);
			width = (int) Math.ceil(videoWidth * ratio);
			height = (int) Math.ceil(videoHeight * ratio);
		}
		else
		{
			float widthRatio = (float) videoWidth / screenWidth;
			float heightRatio = (float) videoHeight / screenHeight;
			float ratio = Math.max(widthRatio, heightRatio);
			width = (int) Math.ceil(videoWidth / ratio);
			height = (int) Math.ceil(videoHeight / ratio);
		}
		return new RelativeLayout.LayoutParams(width, height);
	}

	/**
	 * Same fitting as createDefaultLayoutParams, but with the player's real video size; before
	 * preparation that size is 0, so it falls back to the default box. Example: a 640x360 video on
	 * a 1080x1920 screen fits, the ratios are 1.6875 and 5.33, and the min gives 1080 by
	 * ceil(607.5) = 608.
	 */
	private RelativeLayout.LayoutParams createVideoLayoutParams()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		int videoWidth = player.getVideoWidth();
		int videoHeight = player.getVideoHeight();
		int width = 0, height = 0;

		if (videoWidth == 0 || videoHeight == 0) { return createDefaultLayoutParams(); }

		if (videoWidth <= screenWidth && videoHeight <= screenHeight)
		{
			float widthRatio = (float) screenWidth / videoWidth;
			float heightRatio = (float) screenHeight / videoHeight;
			float ratio = Math.min(widthRatio, heightRatio);
			width = (int) Math.ceil(videoWidth * ratio);
			height = (int) Math.ceil(videoHeight * ratio);
		}
		else
		{
			float widthRatio = (float) videoWidth / screenWidth;
			float heightRatio = (float) videoHeight / screenHeight;
			float ratio = Math.max(widthRatio, heightRatio);
			width = (int) Math.ceil(videoWidth / ratio);
			height = (int) Math.ceil(videoHeight / ratio);
		}
		return new RelativeLayout.LayoutParams(width, height);
	}

	/**
	 * In landscape, full-screen mode closes the activity and half-screen mode returns to portrait.
	 * In portrait, a session opened from recent learning opens the chapter-section list with the
	 * ids and finishes; otherwise the section and course ids are returned as RESULT_OK.
	 */
	@Override
	public void onBackPressed()
	{
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (!halfScreenMode)
			{
				finish();
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		}
		else
		{
			if (fromLastLearn)
			{
				Intent i = new Intent(this, CourseChapterSectionActivity.class);
				i.putExtra("COURSESUBJECT_ID", chapterSection.sid);
				i.putExtra("SECTION_ID", chapterSection.id);
				i.putExtra("COURSE_ID", courseId);
				startActivity(i);
				finish();
			}
			else
			{
				Intent intent = new Intent();
				intent.putExtra("SECTION_ID", chapterSection.id);
				intent.putExtra("COURSE_ID", courseId);
				setResult(RESULT_OK, intent);
				super.onBackPressed();
			}

		}
	}

	/**
	 * Attaches the display and listeners on every creation. After a destroy the player has been
	 * reset, so it must be fed again: a local file gets its path and is prepared, and an online
	 * stream is requested again through setDefinition. onPrepared then seeks back to lastPosition.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			player.setDisplay(surfaceHolder);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			if (surfaceRecreated)
			{
				if (localPlayback)
				{
					player.setDRMVideoPath(localPath, this);
					player.prepareAsync();
				}
				else
				{
					player.setDefinition(this, 10);
				}
			}
		}
		catch (Exception e)
		{
			Log.e("videoPlayer", "error", e);
		}
		Log.i("videoPlayer", "surface created");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Matches the buffer to the new size and attaches the holder again.
		holder.setFixedSize(width, height);
		if (player != null) player.setDisplay(holder);
	}

	/**
	 * Stays false until the first surfaceDestroyed and remains true afterwards.
	 */
	private boolean surfaceRecreated = false;

	/**
	 * If prepared, saves the position, posts a watch record with state "0" and, for a local file,
	 * stores the position in whole seconds (125400 ms becomes 125) in the download database. The
	 * stop and reset always happen, so playerPrepared must be cleared first.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (player != null)
		{
			if (playerPrepared)
			{
				lastPosition = player.getCurrentPosition();
				sendWatchRecord(lastPosition, "0");
				if (localPlayback)
				{
					DownloadDbUtils.getDownloadInfo(videoId).setLastPosition(player.getCurrentPosition() / 1000);
					DownloadDbUtils.saveDownloadInfos();
				}
			}

			playerPrepared = false;

			surfaceRecreated = true;
			player.stop();
			player.reset();
		}
	}

	/**
	 * Starts playback unless a pause arrived before preparation, then pauses again if the last
	 * recorded state was paused, so a quality switch or surface loss keeps the user's paused
	 * state.
	 */
	public void onPrepared(MediaPlayer mediaPlayer)
	{
		playerPrepared = true;

		if (!pausedInBackground)
		{
			player.start();
		}
		if (resumeAfterPause != null && !resumeAfterPause)
		{
			player.pause();
		}

		// A saved in-session position wins over the server or download start applied below.
		if (lastPosition > 0)
		{
			player.seekTo(lastPosition);
		}

		int startPos = 0;

		if (!localPlayback)
		{
			if (videoDetail != null)
			{
				startPos = videoDetail.watch_duration;
			}
		}
		else
		{
			startPos = DownloadDbUtils.getDownloadInfo(videoId).getLastPosition();
		}

		// A positive saved start, in seconds, is applied only when no lastPosition was saved.
		// For online playback it is the server's watch_duration; for local playback it is the
		// download record's last position. A start of 95 seeks to 95000 ms.
		if (startPos > 0 && lastPosition <= 0)
		{
			player.seekTo(startPos * 1000);
			seekTipsText.setText(String.format(getString(R.string.activity_course_seektotips), TimeUtil.formatSeconds(startPos)));
			seekTipsText.setVisibility(View.VISIBLE);
		}

		// Definitions are read on every preparation; only online playback offers the quality
		// popup.
		definitionMap = player.getDefinitions();

		if (!localPlayback)
		{
			setupDefinitionPopup();
		}
		bufferProgress.setVisibility(View.GONE);

		// Half-screen online playback resizes the surface to the real video size, which is known
		// now.
		if (halfScreenMode && !localPlayback)
		{
			RelativeLayout.LayoutParams params = createVideoLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			surfaceView.setLayoutParams(params);
		}
		videoDurationText.setText(FormatUtil.formatDuration(player.getDuration()));
		surfaceView.setBackgroundDrawable(null);

		sendWatchRecord(player.getCurrentPosition(), "0");
		// Posts the start position and hides the controls; the duration is now known, so
		// setControlsVisible takes effect.
		setControlsVisible(View.GONE, false);
	}

	/**
	 * Currently selected popup index, kept across popup rebuilds.
	 */
	private int definitionIndex = 0;

	/**
	 * Rebuilt on each online onPrepared. toArray on the empty array returns a new array sized to
	 * the map.
	 */
	private void setupDefinitionPopup()
	{
		if (definitionMap.size() > 1)
		{
			if (firstDefinitionPending)
			{
				definitionIndex = 1;
				firstDefinitionPending = false;
			}
		}

		definitionPopup = new DefinitionPopup(this, R.drawable.popup, definitionIndex);
		definitionNames = new String[] {};
		definitionNames = definitionMap.keySet().toArray(definitionNames);

		definitionPopup.setItems(definitionNames);
		definitionPopup.setOnDefinitionSelectedListener(new DefinitionPopup.OnDefinitionSelectedListener()
		{
			@Override
			public void onDefinitionSelected(int index)
			{
				// Saves the position and play state, then resets the player and asks for the new
				// definition. The next onPrepared restores both. The toast shows the numeric
				// definition code.
				try
				{
					definitionIndex = index;
					int definitionCode = definitionMap.get(definitionNames[index]);
					if (playerPrepared)
					{
						lastPosition = player.getCurrentPosition();

						if (player.isPlaying())
						{
							resumeAfterPause = true;
						}
						else
						{
							resumeAfterPause = false;
						}
					}
					player.reset();
					player.setDefinition(getApplicationContext(), definitionCode);
					Toast.makeText(CourseVideoActivity.this, "" + definitionCode, Toast.LENGTH_SHORT).show();
				}
				catch (IOException e)
				{
					Log.e("player error", e.getMessage());
				}
			}
		});
	}

	/**
	 * The buffering percent becomes the bar's secondary progress.
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		playProgressBar.setSecondaryProgress(percent);
	}

	/**
	 * On volume keys the stored volume and the vertical bar are updated from the stream, and the
	 * controls are shown when the player is ready. The event is always passed on, so the system
	 * still handles the key.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
		{
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (systemVolume != currentVolume)
			{
				systemVolume = currentVolume;
				volumeSeekBar.setProgress((int) systemVolume);
			}
			if (playerPrepared)
			{
				setControlsVisible(View.VISIBLE, true);
			}
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Set by the first move of a gesture and kept until ACTION_UP, so a swipe cannot switch
	 * between seek and volume halfway through.
	 */
	private int mCurrentTouchType = -1;
	private OnTouchListener touchListener = new OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{

			// Gestures work only once prepared; returning true claims the stream, so the MOVE and
			// UP events arrive here.
			if (playerPrepared)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// A tap toggles the controls.
					if (controlsShown)
					{
						setControlsVisible(View.GONE, false);
					}
					else
					{
						setControlsVisible(View.VISIBLE, true);
					}
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    lastTouchX = touchDownX;
                    lastTouchY = touchDownY;
                    // Position and volume are captured at the down point, so each move is measured
                    // from the gesture's start.
                    touchStartPosition = player.getCurrentPosition();
                    touchVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mCurrentTouchType = -1;
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
                    touchX = event.getX();
                    touchY = event.getY();
					float deltaX = touchX - touchDownX;
					float deltaY = touchY - touchDownY;
					Log.e("diffx", deltaX + "");
					Log.e("diffy", deltaY + "");
					
					// A move is classified only when both deltas are non-zero; the larger absolute
					// delta decides between seek and volume.
					if (deltaX != 0 && deltaY != 0)
					{
						if (Math.abs(deltaX) > Math.abs(deltaY))
						{ // 左右滑动
							if (mCurrentTouchType == -1)
							{
								mCurrentTouchType = TOUCH_TYPE_FAST_FORWARD_AND_BACKFORWARD;
							}
							if (mCurrentTouchType == TOUCH_TYPE_FAST_FORWARD_AND_BACKFORWARD)
							{
								if (deltaX < 0)
								{ // 左滑
									seekImage.setImageResource(R.drawable.exam_course_video_backward);
								}
								else
								{ // 右滑
									seekImage.setImageResource(R.drawable.exam_course_video_forward);
								}
								// every 10 px of horizontal swipe moves the target by one second
								seekTargetPosition = touchStartPosition + (int) deltaX / 10 * 1000;
								seekContainer.setVisibility(View.VISIBLE);
								if (seekTargetPosition < 0) seekTargetPosition = 0;
								if (seekTargetPosition > player.getDuration()) seekTargetPosition = player.getDuration();
								seekProgressText.setText(TimeUtil.formatSeconds(seekTargetPosition / 1000) + "/" + TimeUtil.formatSeconds(player.getDuration() / 1000));
							}
						}
						else // 上下滑动
						{
							if (mCurrentTouchType == -1)
							{
								mCurrentTouchType = TOUCH_TYPE_VOLUME;
							}
							if (mCurrentTouchType == TOUCH_TYPE_VOLUME)// 设置系统音量
							{
								Log.e("cur", "" + touchVolume);
								// Each move event nudges the volume by 0.2 in the direction of
								// travel since the previous event, however far the finger moved,
								// so about five upward events raise one step. The cast truncates
								// 7.8 to 7; with a max of 15, 7.8 shows as 52%.
								if (lastTouchY - touchY > 0)
								{
									touchVolume += (0.2);
									
								}
								else if (lastTouchY - touchY < 0)
								{
									touchVolume -= (0.2);
								}
								if (touchVolume >= maxVolume)
								{
									touchVolume = maxVolume;
								}
								if (touchVolume <= 0)
								{
									touchVolume = 0;
								}
								Log.e("max", "" + maxVolume);
								
								audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) touchVolume, 0);
								// 获取音量进度比
								int percent = (int) (touchVolume / maxVolume * 100);
								volumePercentText.setText(percent + "%");
								volumeContainer.setVisibility(View.VISIBLE);
							}
						}
					}
					lastTouchY = touchY;
					lastTouchX = touchX;
				}
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					Log.e("mCurrentTouchType", "" + mCurrentTouchType);
					// 切换Progressbar隐藏。
					if (mCurrentTouchType == TOUCH_TYPE_FAST_FORWARD_AND_BACKFORWARD)
					{
						seekContainer.setVisibility(View.GONE);
						mCurrentTouchType = -1;
						// The seek is applied only if the finger ended more than 30 px
						// horizontally from the down point.
						if (Math.abs(event.getX() - touchDownX) > 30)
						{
							player.seekTo(seekTargetPosition);
						}
					}
					else if (mCurrentTouchType == TOUCH_TYPE_VOLUME)// 隐藏系统音量
					{							
						mCurrentTouchType = -1;
						volumeContainer.setVisibility(View.GONE);
						

					}
					lastTouchX = event.getX();
					lastTouchY = event.getY();
				}
				return true;
			}
			return false;

		}
	};

	/**
	 * Does nothing until the duration is positive, so the controls cannot be toggled before the
	 * media is known; controlsShown follows the applied state.
	 */
	private void setControlsVisible(int visibility, boolean visible)
	{
		if (player != null && player.getDuration() > 0)
		{
			controlsShown = visible;
			topLayout.setVisibility(visibility);
			bottomLayout.setVisibility(visibility);
			titleBar.setVisibility(visibility);
		}
	}

	/**
	 * If the pause came before preparation, the flag is cleared and a ready player is started.
	 * Otherwise playback resumes only when it was playing at the last recorded point.
	 */
	@Override
	public void onResume()
	{
		if (pausedInBackground)
		{
			pausedInBackground = false;
			if (playerPrepared)
			{
				player.start();
			}
		}
		else if (resumeAfterPause != null && resumeAfterPause)
		{
			if (playerPrepared)
			{
				player.start();
			}
		}
		super.onResume();
	}

	/**
	 * Records whether the video was playing so onResume can restore that. If the player is not
	 * ready yet, a flag is set so onPrepared will not auto-start it.
	 */
	@Override
	public void onPause()
	{
		if (playerPrepared)
		{
			if (player.isPlaying())
			{
				resumeAfterPause = true;
			}
			else
			{
				resumeAfterPause = false;
			}
			player.pause();
		}
		else
		{
			pausedInBackground = true;
		}
		super.onPause();
	}

	/**
	 * Timer ticks stop before the player is released; any message already queued finds player null
	 * and does nothing.
	 */
	@Override
	protected void onDestroy()
	{
		progressTask.cancel();
		progressTimer.cancel();
		if (player != null)
		{
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Posts only after a detail has loaded, so full-screen playback without a detail sends
	 * nothing. Time is whole seconds (125400 ms becomes "125"). Callers pass state "1" on
	 * completion and "0" otherwise, and the response is ignored.
	 */
	private void sendWatchRecord(int lastPosition2, String state)
	{
		if (videoDetail != null)
		{
			RequestParams params = new RequestParams();
			params.put("id", videoDetail.id);
			params.put("time", "" + (lastPosition2 / 1000));
			params.put("state", state);

			HttpHelper.post(new TikuUrls().bookVideoShowUrl, params, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, String content)
				{
					super.onSuccess(statusCode, content);
				}
			});
		}
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		// Answer, community and more tabs do nothing until setupFragmentArgs has created their
		// fragments.
		if ((id == R.id.media_play_answer || id == R.id.media_play_community || id == R.id.media_play_more) && answerFragment == null) return;
		// Leaving the community tab closes its expanded comments if it is visible.
		if (id != R.id.media_play_community)
		{
			if (communityFragment != null)
			{
				Fragment fragmentById = communityFragment;
				if (fragmentById.isVisible())
				{
					MediaPlayerCommunityFragment mediaPlayerCommunityFragment = (MediaPlayerCommunityFragment) fragmentById;
					mediaPlayerCommunityFragment.closeMoreComment();
				}
			}
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Each tab hides currentFragment, then adds its fragment the first time or shows it
		// afterwards, sets its indicator and logs a tab event. The more tab logs no event and uses
		// the community container.
		if (id == R.id.media_play_subject || id == R.id.media_play_answer || id == R.id.media_play_community || id == R.id.media_play_more)
		{
			if (id == R.id.media_play_subject)
			{
				sendEvent(GAHelper.ga_event_category_video, AnalyticsUtils.keyTab, "考点");
				subjectIndicator.setVisibility(View.VISIBLE);
				answerIndicator.setVisibility(View.INVISIBLE);
				communityIndicator.setVisibility(View.INVISIBLE);
				moreIndicator.setVisibility(View.INVISIBLE);
				if (!subjectFragment.isAdded())
				{
					transaction.hide(currentFragment).add(R.id.media_play_fragment_subject, subjectFragment).commitAllowingStateLoss();
				}
				else
				{
					transaction.hide(currentFragment).show(subjectFragment).commitAllowingStateLoss();
				}
				currentFragment = subjectFragment;
			}
			else if (id == R.id.media_play_answer)
			{
				sendEvent(GAHelper.ga_event_category_video, AnalyticsUtils.keyTab, "答疑");
				subjectIndicator.setVisibility(View.INVISIBLE);
				answerIndicator.setVisibility(View.VISIBLE);
				communityIndicator.setVisibility(View.INVISIBLE);
				moreIndicator.setVisibility(View.INVISIBLE);
				if (!answerFragment.isAdded())
				{
					transaction.hide(currentFragment).add(R.id.media_play_fragment_answer, answerFragment).commitAllowingStateLoss();
				}
				else
				{
					transaction.hide(currentFragment).show(answerFragment).commitAllowingStateLoss();
				}
				currentFragment = answerFragment;
			}
			else if (id == R.id.media_play_community)
			{
				sendEvent(GAHelper.ga_event_category_video, AnalyticsUtils.keyTab, "交流");
				subjectIndicator.setVisibility(View.INVISIBLE);
				answerIndicator.setVisibility(View.INVISIBLE);
				communityIndicator.setVisibility(View.VISIBLE);
				moreIndicator.setVisibility(View.INVISIBLE);
				if (!communityFragment.isAdded())
				{
					transaction.hide(currentFragment).add(R.id.media_play_fragment_community, communityFragment).commitAllowingStateLoss();
				}
				else
				{
					transaction.hide(currentFragment).show(communityFragment).commitAllowingStateLoss();
				}
				currentFragment = communityFragment;
			}
			else if (id == R.id.media_play_more)
			{
				subjectIndicator.setVisibility(View.INVISIBLE);
				answerIndicator.setVisibility(View.INVISIBLE);
				communityIndicator.setVisibility(View.INVISIBLE);
				moreIndicator.setVisibility(View.VISIBLE);
				if (!moreFragment.isAdded())
				{
					transaction.hide(currentFragment).add(R.id.media_play_fragment_community, moreFragment).commitAllowingStateLoss();
				}
				else
				{
					transaction.hide(currentFragment).show(moreFragment).commitAllowingStateLoss();
				}
				currentFragment = moreFragment;
			}

			// The selected tab text turns blue and the others dark grey.
			subjectTabText.setTextColor(id == R.id.media_play_subject ? getResources().getColor(R.color.blue_3389df) : getResources().getColor(R.color.black_333333));
			answerTabText.setTextColor(id == R.id.media_play_answer ? getResources().getColor(R.color.blue_3389df) : getResources().getColor(R.color.black_333333));
			communityTabText.setTextColor(id == R.id.media_play_community ? getResources().getColor(R.color.blue_3389df) : getResources().getColor(R.color.black_333333));
			moreTabText.setTextColor(id == R.id.media_play_more ? getResources().getColor(R.color.blue_3389df) : getResources().getColor(R.color.black_333333));
		}
	}

	/**
	 * Plays the "-50" coin animation in animationLayout and hides the layout again when it
	 * finishes.
	 */
	@Override
	public void onAnswerUpdated()
	{
		Log.d("log_wen","cost");
		animationLayout.setVisibility(View.VISIBLE);
		successView.showCoin("-50");
		successView.setOnFinish(new CreateThreadSuccessView.OnFinishListener()
		{

			@Override
			public void onFinish()
			{
				animationLayout.setVisibility(View.GONE);
			}
		});

	}

}
