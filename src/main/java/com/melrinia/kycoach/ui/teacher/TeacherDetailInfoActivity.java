/*
 * Shows one teacher's profile. The teacher id from the intent drives a single GET request, and
 * setResponse stores the parsed result and spreads it across the header, exam scores, appraisal
 * counts, service rows, inline comments, course summaries and a guide-plan panel. The stored
 * response is read again later by the plan tabs, the release-demand button and the reservation
 * form, so those do little until a load succeeds. A basic-info block can be collapsed to a fixed
 * height and expanded back to its measured height with an animation. Booking goes through a dialog
 * whose name and phone are checked before a POST, and a back press cancels an in-flight request
 * instead of leaving.
 */
package com.melrinia.kycoach.ui.teacher;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.TeacherDetailInfoClassDesc;
import com.melrinia.kycoach.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kycoach.model.httpinterface.TeacherDetailInfoModelResponse;
import com.melrinia.kycoach.ui.demand.ReleaseDemandActivity;
import com.melrinia.kycoach.ui.view.ClassDescView;
import com.melrinia.kycoach.ui.view.IntegrationView;
import com.melrinia.kycoach.util.CoachUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.nineoldandroids.animation.ValueAnimator;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.List;

public class TeacherDetailInfoActivity extends KyBaseActivity{

	/**
	 * Intent extra key read in checkIntentParams; callers put the teacher id under it.
	 */
	public static String TEACHER_DETAILINFOID = "TeacherDetailInfoID";

	private MyAppTitle mNewAppTitle;
	private LinearLayout basicInfoLayout;   //显示全部信息的父布局

	//学组长id
	private String teacherId = "";
	/**
	 * Guards loadTeacherInfo against overlapping requests; it is set in onStart and cleared in
	 * onFinish and in cancleRequest.
	 */
	private boolean isLoading = false ;
	/**
	 * Kept so the reservation POST can dismiss the dialog when the request starts.
	 */
	private AlertDialog dialog;
	private LinearLayout classContent;
	private RadioGroup mRadioGroup;
	private ClassDescView mPlanTv;
	private LinearLayout mCommentLayout; //评论父布局
	private LinearLayout mServiceImgLayout;//服务父布局
	private TextView mServiceTv;
    private LinearLayout mIntroLayout;
	
	/**
	 * Copied from servicesurl in setResponse; it stays empty until a load succeeds, and the chat
	 * click ignores it while empty.
	 */
	private String mChatUrl;
    /**
     * The second-subject score row and its divider line, which are always shown or hidden
     * together.
     */
    private View linearCoursetwoPonit, linearCoursetwoPonitLine;
    /**
     * Shown when the load fails or the server returns a non-zero state; clicking it retries, and a
     * fully bound setResponse hides it again.
     */
    private View emptyLayout;
	private ImageView ivTeacherIcon;
	private TextView tvName;
    private TextView tvState;
    private TextView tvYanSchool;
    private TextView tvYanSpename;
    private TextView tvEnterSchoolTime;
    private TextView tvAfterSchool;
    private TextView tvKyTotalScore;
    private TextView tvFirstClassScore;
    private TextView tvSecondClassScore;
    private TextView tvV_intro;
    private TextView tvPreschname;
    private TextView tvSpename;
    private TextView tvIntro;
	private LinearLayout llServices;
    private TextView tvRateTotal;
    private LinearLayout llRates;

    private TextView tvStudents;
    private TextView tvHours;
    private TextView tvPercentage;
	
	private IntegrationView mIntegration;
	/**
	 * Inputs of the reservation dialog, reassigned each time showReserveDialog inflates a fresh
	 * layout.
	 */
	private EditText mName, etPhone, qQ;
	
	/**
	 * Last successful response, null until then; read at click time by the tab listener, onClick
	 * and commitReserveTeacher.
	 */
	private TeacherDetailInfoModelResponse response ;
    /**
     * The current expand or collapse animation; clicks on the toggle are ignored while it runs.
     */
    private ValueAnimator heightAnim;
    private TextView tvShowMore;
    /**
     * Full height of basicInfoLayout and the expanded end of the animation; set in setResponse and
     * refined once on the first pre-draw.
     */
    private int basicInfoLayoutHeight;
    /**
     * isShowMore true means the block is expanded, so the next click collapses it; flag limits the
     * pre-draw remeasure to its first run in this activity.
     */
    private boolean isShowMore = true,flag =true;
    private LinearLayout llAppraisal, llServersInfo;
    private boolean isParamOK = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // When the base class reports that parameter setup failed, title setup and the load are
        // skipped.
        if(!getIsInitParamsSuccess()){
			return;
		}
		getStatusTip().setLoadingBackground(0);
		setMyAppTitle();
		loadTeacherInfo();
	}

	@Override
	protected boolean checkIntentParams() {
		try {
			// A missing extra returns null without throwing, so teacherId can be null here while
			// the method still returns true.
			teacherId = getIntent().getStringExtra(TEACHER_DETAILINFOID);
		} catch (Exception e) {
			CustomToast.makeText("参数错误！", 1000);
			this.finish();
			return false;
		}
        isParamOK = true;
		return true;
	}

	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.activity_teacher_info_string);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_teacher_detailinfo;
	}

	@Override
	protected void initViews() {
        basicInfoLayout = (LinearLayout) findView(R.id.basic_info_layout) ;
        tvShowMore = (TextView) findView(R.id.activity_teacherdetailinfo_tv_more);
        // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so the layout reports
        // its natural size without parent limits.
        basicInfoLayout.measure(0, 0);
        linearCoursetwoPonit = findView(R.id.linear_coursetwo_ponit);
        linearCoursetwoPonitLine = findView(R.id.linear_coursetwo_ponit_line);
        emptyLayout = findView(R.id.empty_layout);
        ivTeacherIcon = (ImageView) findView(R.id.ivTeacherIcon);
        tvName = (TextView) findView(R.id.tvName);
        tvState = (TextView) findView(R.id.tvState);
        tvV_intro = (TextView) findView(R.id.tvV_intro);
        tvYanSchool = (TextView) findView(R.id.tv_yan_school);
        tvYanSpename = (TextView) findView(R.id.tv_yan_spename);
        tvEnterSchoolTime = (TextView) findView(R.id.tv_enter_yan);
        tvFirstClassScore = (TextView) findView(R.id.tv_firstclass_score);
        tvSecondClassScore = (TextView) findView(R.id.tv_secondclass_score);
        tvAfterSchool = (TextView) findView(R.id.tv_aftereducation_year);
        tvKyTotalScore = (TextView) findView(R.id.tv_ky_totalscore);
        tvPreschname = (TextView) findView(R.id.tvPreschname);
        tvSpename = (TextView) findView(R.id.tvSpename);
        tvIntro = (TextView) findView(R.id.tvIntro);

        llServices = (LinearLayout) findView(R.id.llServices);

		llRates = (LinearLayout) findView(R.id.llRates);
		tvRateTotal = (TextView) findView(R.id.tvRateTotal);

        llAppraisal = (LinearLayout) findView(R.id.llAppraisal);
        tvStudents = (TextView) findView(R.id.tvStudents);
        tvHours = (TextView) findView(R.id.tvHours);
        tvPercentage = (TextView) findView(R.id.tvPercentage);

        mServiceImgLayout = (LinearLayout) findView(R.id.teacher_service_img_layout);
        mCommentLayout = (LinearLayout) findView(R.id.teacher_comment_layout);

        llServersInfo = (LinearLayout)findView(R.id.llServersInfo);
        mIntegration = (IntegrationView) findView(R.id.ivIntegration);
        mIntroLayout = (LinearLayout)findView(R.id.tvIntro_layout);

        mServiceTv = (TextView) findView(R.id.teacher_service_content);
        mRadioGroup = (RadioGroup) findView(R.id.teacher_service_plan);
        mPlanTv = (ClassDescView) findView(R.id.teacher_service_plan_content);
        classContent = (LinearLayout) findView(R.id.teacher_service_class_content);
	}

	@Override
	protected void initListener() {
		// These three buttons and emptyLayout all go to the activity's onClick, which dispatches
		// by view id.
		findViewById(R.id.llReleaseDemand).setOnClickListener(this);
		findViewById(R.id.ivChat).setOnClickListener(this);
		findViewById(R.id.ivYuYue).setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignoring clicks mid-animation keeps isShowMore and the button text in step with
                // the height actually reached.
                if (heightAnim!=null&&heightAnim.isRunning())
                    return;
                // The collapsed height is 183dp converted to pixels; for example at a density of
                // 2.0 it is 366px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 183, Utility.getSystemDisplayMetrics());

                // isShowMore false means collapsed, so animate from the collapsed height up to the
                // measured full height and flip the label and state.
                if (!isShowMore) {
                    heightAnim = ValueAnimator.ofInt(height,basicInfoLayoutHeight);
                    heightAnim.setInterpolator(new DecelerateInterpolator());
                    heightAnim.setDuration(300);
                    tvShowMore.setText("收起信息");
                    isShowMore = true;
                } else {
                    // Expanded, so animate from the full height down to the collapsed height.
                    heightAnim = ValueAnimator.ofInt(basicInfoLayoutHeight,height);
                    heightAnim.setInterpolator(new DecelerateInterpolator());
                    heightAnim.setDuration(300);
                    tvShowMore.setText("展开信息");
                    isShowMore = false;
                }

                // Each frame writes the animated int into the layout params and reapplies them,
                // which relayouts the block at that height; the cast assumes the block sits in a
                // LinearLayout.
                heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Integer value = (Integer) valueAnimator.getAnimatedValue();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) basicInfoLayout.getLayoutParams();
                        params.height = value;    //赋值新高
                        basicInfoLayout.setLayoutParams(params);    //重新设定
                    }
                });
                heightAnim.start();
            }
        });

        // Checking the first tab before the listener is attached fires no callback; plan 0 is
        // shown by addPlanContent when data arrives.
        mRadioGroup.check(R.id.teacher_service_left);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Before a load, or with no plans, tab changes leave the panel untouched.
                if (response == null || response.res == null || response.res.guide_plan == null || response.res.guide_plan.size() == 0) {
                    return;
                }
                TeacherDetailInfoClassDesc classDesc = null;
                // Tabs map to plan indexes 0, 1 and 2; a tab past the end of the list, such as the
                // right tab with two plans, hides the panel rather than leaving the previous plan
                // visible.
                if (id == R.id.teacher_service_left) {
                    classDesc = response.res.guide_plan.get(0);
                } else if (id == R.id.teacher_service_center) {
                    if (response.res.guide_plan.size() > 1) {
                        classDesc = response.res.guide_plan.get(1);
                    }
                } else if (id == R.id.teacher_service_right) {
                    if (response.res.guide_plan.size() > 2) {
                        classDesc = response.res.guide_plan.get(2);
                    }
                }
                if (classDesc == null) {
                    mPlanTv.setVisibility(View.GONE);
                } else {
                    mPlanTv.setVisibility(View.VISIBLE);
                    mPlanTv.onDataChange(classDesc);
                }


            }
        });
	}

	@Override
	protected void initOthers() {
	}

	private void loadTeacherInfo() {
		// Drops repeat calls, such as quick taps on emptyLayout, while a request is outstanding.
		if (isLoading) {
			return;
		}
		// The teacher id is substituted into the URL template with String.format.
		String tempUrl = String.format(new Constant().INTERFACE_URL_GET_MYTEACHER_DETAILS_INFO, teacherId);
		// The class simple name serves as the request tag, which cancleRequest uses to cancel it.
		BaseHttpClient.get(getClass().getSimpleName(), tempUrl,
                new HttpLoadListener<TeacherDetailInfoModelResponse>() {

					@Override
					public void onStart() {
						getStatusTip().showProgress();
						isLoading = true ;
						super.onStart();
					}

					@Override
					public void onFinish() {
						getStatusTip().hideProgress();
						isLoading = false ;
						super.onFinish();
					}

					@Override
                    public void onSuccess(int statusCode, TeacherDetailInfoModelResponse content) {
						if (content == null) {
							return;
						}
						// State 0 means success and binds the data; any other number shows
						// emptyLayout with the server's error message.
						if (Integer.parseInt(content.state) == 0) {
							setResponse(content);
						} else {
                            emptyLayout.setVisibility(View.VISIBLE);
							CustomToast.makeText(content.errmsg, 1000);
                        }
					}

					@Override
					public void onFailure(String error, String message) {
						// On failure the old content stays and emptyLayout is shown so the user
						// can retry.
						super.onFailure(error, message);
                        emptyLayout.setVisibility(View.VISIBLE);
					}

				});
	}

	/**
	 * Stores the response and binds each section in order; an exception from any step, such as a
	 * null list or a non-numeric count, rate or time, jumps to the catch, leaving later sections
	 * unbound and emptyLayout as it was.
	 */
	private void setResponse(TeacherDetailInfoModelResponse content) {
		try {
			response = content;
            GAHelper.sendView(GAHelper.ga_view_learn + GAHelper.ga_screen_separator + "学长课堂"
                    +  GAHelper.ga_screen_separator + "老师详情-" + response.res.name);
			// Loads the teacher avatar by uid.
			CoachUtility.setTeacherIconByTid(ivTeacherIcon, response.res.tuid, 60);
			tvName.setText(response.res.name);
            mNewAppTitle.setAppTitle(response.res.name);
			mChatUrl = response.res.servicesurl;

            // Only the string "1" shows the status badge; any other value, null included, hides
            // it.
            if ("1".equals(response.res.state)) {
                tvState.setVisibility(View.VISIBLE);
            } else {
                tvState.setVisibility(View.GONE);
            }
            tvYanSchool.setText(response.res.masschname);
            tvYanSpename.setText(response.res.masspename);
            tvEnterSchoolTime.setText(response.res.yan_year);
            tvAfterSchool.setText(response.res.bsyear);
            tvKyTotalScore.setText(response.res.maexams);
            tvFirstClassScore.setText(response.res.maexam1);
            // Both "0" and an empty value count as no second-subject score.
            if("0".equals(response.res.maexam2) || TextUtils.isEmpty(response.res.maexam2)) { //考研二课成绩为空，不显示
                linearCoursetwoPonit.setVisibility(View.GONE);
                linearCoursetwoPonitLine.setVisibility(View.GONE);
            } else {
                linearCoursetwoPonit.setVisibility(View.VISIBLE);
                linearCoursetwoPonitLine.setVisibility(View.VISIBLE);
                tvSecondClassScore.setText(response.res.maexam2);
            }
            // tvV_intro is given intro here, while v_intro goes to tvIntro below.
            tvV_intro.setText(response.res.intro);
            tvPreschname.setText(response.res.bsschname);  //本科学校
            tvSpename.setText(response.res.bsspename);     //本科专业
            if (TextUtils.isEmpty(response.res.v_intro)) {
                mIntroLayout.setVisibility(View.GONE);
            } else {
                tvIntro.setText(response.res.v_intro);
                mIntroLayout.setVisibility(View.VISIBLE);
            }

            // Remeasured after the text is filled in, so the stored full height reflects the
            // loaded content.
            basicInfoLayout.measure(0, 0);
            basicInfoLayoutHeight = basicInfoLayout.getMeasuredHeight();
            // One-shot listener that removes itself on its first call and replaces the height with
            // the measurement from the real layout pass; because flag is cleared, a later reload
            // keeps only the unspecified measurement above.
            basicInfoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    basicInfoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    if( flag) {
                        Logger.e("get height "+"basicInfoLayoutHeight " + " start:" + basicInfoLayoutHeight);
                        //get the measured LinearLayout's height,or it will return 0
                        basicInfoLayoutHeight = basicInfoLayout.getMeasuredHeight() ;
                        Logger.e("get height "+"basicInfoLayoutHeight" + " end:" + basicInfoLayoutHeight);
                        flag =false ;
                    }
                    // Returning true lets the pending frame draw.
                    return true;
                }
            });

			// Only the exact string "0" hides the appraisal block; otherwise, e.g. students "12",
			// hours "40" and percentage "95" show as 12, 40H and 95%.
			if("0".equals(response.res.students)){
                llAppraisal.setVisibility(View.GONE);
            }else{
                llAppraisal.setVisibility(View.VISIBLE);
			    tvStudents.setText(response.res.students);
                tvHours.setText(response.res.hours +"H");
                tvPercentage.setText(response.res.percentage +"%");
            }
            // The service-use text and its image row share one visibility.
            if (TextUtils.isEmpty(response.res.course_use)) {
                mServiceImgLayout.setVisibility(View.GONE);
                mServiceTv.setVisibility(View.GONE);
            } else {
                mServiceImgLayout.setVisibility(View.VISIBLE);
                mServiceTv.setVisibility(View.VISIBLE);
                mServiceTv.setText(response.res.course_use);
                // Adds 10dp of extra line spacing with a multiplier of 1.
                mServiceTv.setLineSpacing(Utility.dp2px(10, this), 1f);
            }
			// -----------------服务信息---------------
			llServices.removeAllViews();
			// An empty services list hides the whole services section; the rows above were cleared
			// first so a reload does not duplicate them.
			int serviceCount = response.res.services.size();
            llServersInfo.setVisibility(serviceCount == 0 ? View.GONE : View.VISIBLE);
            for (int i = 0; i < serviceCount; i++) {
                View serviceView = View.inflate(getApplicationContext(),
                        R.layout.activity_teacher_detailinfo_serviceitem, null);
                // This local tvName shadows the field of the same name, so the header name is not
                // touched in this loop.
                TextView tvName = (TextView) serviceView.findViewById(R.id.tvName);
                TextView tvTitle = (TextView) serviceView.findViewById(R.id.tvTitle);
                TextView tvPrice = (TextView) serviceView.findViewById(R.id.tvPrice);
                tvName.setText(response.res.services.get(i).name);
                tvTitle.setText(response.res.services.get(i).title);
                // Price and total time are formatted through a string resource.
                tvPrice.setText(String.format(getString(R.string.teacher_service_price_info_string),
                        response.res.services.get(i).total_price,response.res.services.get(i).total_time
                ));

                serviceView.setEnabled(false);
                llServices.addView(serviceView);
            }
            // -----------------评论信息---------------
            tvRateTotal.setText(response.res.rates.total + " 条");
            // The count label is set either way; a total above zero also makes it open the full
            // rate list for this teacher and shows the comment block, while zero hides the block.
            if(Integer.parseInt(response.res.rates.total) > 0) {
                tvRateTotal.setVisibility(View.VISIBLE);
                tvRateTotal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(TeacherDetailInfoActivity.this, TeacherRateListActivity.class);
                        // The click reads response when tapped, so it uses the most recently
                        // loaded teacher.
                        intent.putExtra(TeacherRateListActivity.TEACHERID_FLAG,response.res.tuid);
                        startActivity(intent);
                    }
                });
                mCommentLayout.setVisibility(View.VISIBLE);
            } else {
                mCommentLayout.setVisibility(View.GONE);
            }

            llRates.removeAllViews();
            // Only the comments carried in this response are shown inline, each row rebuilt after
            // the clear above.
            int rateCount = response.res.rates.comments.size();
            for (int i = 0; i < rateCount; i++) {
                View rateView = View.inflate(getApplicationContext(),
                        R.layout.activity_teacher_detailinfo_rateitem, null);
                ImageView ivStudentIcon = (ImageView) rateView
                        .findViewById(R.id.ivStudentIcon);
                TextView tvUname = (TextView) rateView.findViewById(R.id.tvUname);
                TextView tvTime = (TextView) rateView.findViewById(R.id.tvTime);
                IntegrationView ivIntegration = (IntegrationView) rateView
                        .findViewById(R.id.ivIntegration);
                TextView tvInfo = (TextView) rateView.findViewById(R.id.tvInfo);
                TextView tvSname = (TextView) rateView.findViewById(R.id.tvSname);

                CoachUtility.setStudentIconByTid(ivStudentIcon,
                        response.res.rates.comments.get(i).uid, 30);
                // The comment's rate string is parsed to an int before being shown in the row's
                // rating view.
                ivIntegration.setValue(Integer.parseInt(response.res.rates.comments
                        .get(i).rate), 1);

                tvUname.setText(response.res.rates.comments.get(i).uname);
                // ctime is in seconds and is multiplied by 1000 to get milliseconds, e.g.
                // 1500000000 becomes 1500000000000, then formatted relative to now.
                tvTime.setText(TimeUtil.getThreadTimeFormat(Long
                                .parseLong(response.res.rates.comments.get(i).ctime) * 1000,
                        System.currentTimeMillis()));
                tvInfo.setText(response.res.rates.comments.get(i).info);
                tvSname.setText(response.res.rates.comments.get(i).sname);

                llRates.addView(rateView);
            }

			// 导师评分部分
            if (!TextUtils.isEmpty(response.res.rate)) {
                // The teacher's overall score is set only when rate is present; otherwise the view
                // keeps what it already showed.
                mIntegration.setValue(Integer.parseInt(response.res.rate), 2);
            }
            // 课程摘要部分
            addClassContent(response.res.class_desc);

            // 备考计划部分
            addPlanContent(response.res.guide_plan);
            // Reached only when every section above bound without throwing.
            emptyLayout.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
			// Any binding exception ends with this toast instead of crashing the activity.
			CustomToast.makeText(R.string.info_json_error, 1000);
		}
	}

    /**
     * Shows the first plan, matching the left tab checked in initListener; the plan view type is
     * set only here, and the tab listener relies on that.
     */
    private void addPlanContent(List<TeacherDetailInfoClassDesc> guide_plan) {
        if (guide_plan == null || guide_plan.size() == 0) {
            mPlanTv.setVisibility(View.GONE);
        } else {
            mPlanTv.setVisibility(View.VISIBLE);
            mPlanTv.setViewType(ClassDescView.ViewType.TYPE_PLAN);
            mPlanTv.onDataChange(guide_plan.get(0));
        }
    }

    /**
     * Adds one ClassDescView per summary with side margins, each followed by a 1px gray divider,
     * then removes the last divider so dividers sit only between items; three summaries give three
     * views and two dividers.
     */
    private void addClassContent(List<TeacherDetailInfoClassDesc> class_desc) {
        // Cleared first so a reload does not stack old summaries; an empty or null list leaves the
        // area empty.
        classContent.removeAllViews();
        if (class_desc == null || class_desc.size() == 0) {
            return;
        }
        // One dimension serves as the side margin, the divider's top margin and, doubled, its
        // bottom margin.
        int margin = getResources().getDimensionPixelSize(R.dimen.teacher_detail_classtype_marginright);
        View l = null;
        for (TeacherDetailInfoClassDesc classDesc : class_desc) {
            ClassDescView descView = new ClassDescView(this, classDesc);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            classContent.addView(descView, lp);
            l = new View(this);
            l.setBackgroundResource(R.color.gray_dddddd);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lp.topMargin = margin;
            lp.bottomMargin = margin * 2;
            classContent.addView(l, lp);
        }
        if (l != null) {
            classContent.removeView(l);
        }
    }

    private void setMyAppTitle() {
		mNewAppTitle = ((MyAppTitle) findViewById(R.id.myNewAppTitle));
        mNewAppTitle.setAppTitle(getString(R.string.activity_teacher_info_string));
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        // The left title button goes through onBackPressed, so it gets the same cancel-first
        // behaviour.
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Cancels by the tag used in the GET and POST calls and resets isLoading itself, so a later
     * load is not blocked whether or not onFinish runs.
     */
    private void cancleRequest() {
        BaseHttpClient.cancelRequest(this, getClass().getSimpleName());
        getStatusTip().hideProgress();
        isLoading = false;
    }

	@Override
	public void onBackPressed() {
        // While the progress tip shows, a back press only cancels the request; the next press
        // leaves.
        if (getStatusTip().isShowing()) {
            cancleRequest();
            return;
        }
        super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
        // Every click is debounced, so a fast second tap is dropped.
        if(TimeUtil.isFastDoubleClick()){
            return;
        }
        if (view.getId() == R.id.llReleaseDemand) {
            // Needs a loaded teacher; before that the tap does nothing.
            if (response != null && response.res != null) {
                Intent intent=new Intent(TeacherDetailInfoActivity.this, ReleaseDemandActivity.class);
                intent.putExtra(ReleaseDemandActivity.RELEASEDEMANDTUID, response.res.tuid);
                intent.putExtra(ReleaseDemandActivity.RELEASEDEMANDTNAME, response.res.name);
                startActivity(intent);
            }
		} else if (view.getId() == R.id.ivChat) {
			GAHelper.sendEvent(GAHelper.ga_event_category_xue,GAHelper.ga_event_action_xue_zxz,"咨询");
			if(!TextUtils.isEmpty(mChatUrl)) {
				// The chat URL is handed to the app service's URL handler to open.
				ArouterTurn.getAppService().analysisUrl(this,mChatUrl);
            }
        } else if (view.getId() == R.id.empty_layout) {
            // Retries the load from the empty state.
            loadTeacherInfo();
		} else if (view.getId() == R.id.ivYuYue) {
			GAHelper.sendEvent(GAHelper.ga_event_category_xue,GAHelper.ga_event_action_xue_zxz,"预约");
			showReserveDialog();
		}
	}

    private void showReserveDialog() {
        // A new dialog is built each time, replacing the stored dialog and input fields.
        dialog = new AlertDialog.Builder(this).create();
        View layout = View.inflate(getApplicationContext(),
                R.layout.view_teacherlist_dialog, null);
        // 点击对话框外部可取消
        dialog.setCanceledOnTouchOutside(true);
        mName = (EditText) layout.findViewById(R.id.et_name);
        etPhone = (EditText) layout.findViewById(R.id.et_phonenumer);
        qQ = (EditText) layout.findViewById(R.id.et_qq);
        View btCommit = layout.findViewById(R.id.ll_commit);

        dialog.setView(layout);
        dialog.show();
        // The listener reads the fields at click time; only the phone is trimmed, and name and QQ
        // are passed as typed.
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitReserveTeacher(mName.getText().toString(), etPhone.getText()
                        .toString().trim(), qQ.getText().toString());
            }
        });
    }

    private void commitReserveTeacher(String username, String phone,
                                      String qq) {
        // An empty name stops here with a toast and the dialog stays open.
        if (TextUtils.isEmpty(username) ) {
            CustomToast.makeText(R.string.info_checkuserinfo_nameIllegal_error, Toast.LENGTH_LONG);
            return;
        }
        // The phone must start with "1" and have at least 11 characters; an 11-character string
        // starting with 1 passes, while a 10-character one or one starting with 2 fails.
        if (TextUtils.isEmpty(phone) || (!phone.startsWith("1"))
                || (phone.length() < 11)) {
            CustomToast.makeText(R.string.info_checkuserinfo_phoneIllegal_error, Toast.LENGTH_LONG);
            return;
        }
        // QQ is sent even when empty, state is fixed at "1", and tuid is added only when a teacher
        // has loaded.
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("username", username);
        params.put("phone", phone);
        params.put("qq", qq);
        params.put("state", "1");
        if (response != null && response.res != null && response.res.tuid != null) {
            params.put("tuid", response.res.tuid);
        }
        // Uses the same tag as the load, so a back press during the post also cancels it.
        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_CONTACT,
                params, new HttpLoadListener<InterfaceResponseBase>() {

                    @Override
                    public void onStart() {
                        getStatusTip().showProgress();
                        // The dialog is dismissed only once the request starts, so failed
                        // validation keeps it open for editing.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        getStatusTip().hideProgress();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          InterfaceResponseBase content) {

                        if (content == null) {
                            return;
                        }
                        // Here state is compared as the string "0"; any other value shows the
                        // server's error message.
                        if ("0".equals(content.state)) {
                            CustomToast.makeText(R.string.activity_myteacherlist_reserve_success, 1000);
                        } else {
                            CustomToast.makeText(content.errmsg, 1000);
                        }
                    }

                });

    }
}
