/*
 * Shows one exam question: a title, a typed option list, an explanation with an optional ad, core
 * exam points, and, for subjective questions, an answer input, the user's own answer and a teacher
 * reply. A NormalExamController built in initOthers holds the logic. It receives the fragment
 * arguments and a display, then drives the fragment through the NormalExamCallBack setters, most
 * of which pass data or a visibility value straight to one child view. User actions flow the other
 * way: option selections, core point clicks, explain clicks and answer item operations all go to
 * that same controller. The controller is detached and dropped in onDestroyView, so every method
 * that uses it relies on initOthers having run for the current view.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AdsUrl;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.AnswerTeachReplayBean;
import com.tortavex.xue.model.bean.AnswerVoiceBean;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.ExplainBean;
import com.tortavex.xue.model.bean.ImageTextMixBean;
import com.tortavex.xue.presenter.controller.NormalExamController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.NormalExamCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.ExamCorePointView;
import com.tortavex.xue.view.custom.ExplainView;
import com.tortavex.xue.view.custom.OptionView;
import com.tortavex.xue.view.custom.PicTextView;
import com.tortavex.xue.view.custom.SubjectiveInputView;
import com.tortavex.xue.view.custom.SubjectiveMyAnswerView;
import com.tortavex.xue.view.custom.SubjectiveTeacherReplyView;

import java.util.ArrayList;

public class NormalExamFragment extends BaseFragment implements NormalExamCallBack {
	private PicTextView mTitleContent;
	private OptionView mOptionView;
	private ExplainView mExplainView;
	private ExamCorePointView mExamCorePointView;
	private NormalExamController mNormalExamController;
	private TextView mSheetType;
	private RelativeLayout mNotSupportView;

	private SubjectiveInputView mSubjectiveInputView;
	private SubjectiveMyAnswerView mMyAnswerView;
	private SubjectiveTeacherReplyView mTeacherReplyView;
	private ScrollView mRootScrollView;

	@Override
	public View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
		// Inflates with no parent and attachToRoot false, so the container argument is unused and
		// the root layout params in the XML are not applied from it.
		return LayoutInflater.from(getContext()).inflate(R.layout.fragment_normalexam, null,
				false);
	}

	@Override
	public void initView() {
		mTitleContent = (PicTextView) findView(R.id.view_normal_exam_title);
		mOptionView = (OptionView) findView(R.id.view_normal_exam_options);
		mExplainView = (ExplainView) findView(R.id.view_normal_exam_explain);
		mExamCorePointView = (ExamCorePointView) findView(R.id.view_normal_exam_corepoint);
		mSheetType = (TextView) findView(R.id.view_normal_exam_typename);
		mNotSupportView = (RelativeLayout) findView(R.id.rl_normalexam_notsupport);

		mSubjectiveInputView = (SubjectiveInputView) findView(R.id.view_normal_exam_subjectiveanser);
		mMyAnswerView = (SubjectiveMyAnswerView) findView(R.id.view_normal_exam_subjective_myanswer);
		mTeacherReplyView = (SubjectiveTeacherReplyView) findView(R.id.view_normal_exam_subjective_teacherreply);
		mRootScrollView = (ScrollView) findView(R.id.nomal_root_scrollview);
		// The core point list on this screen shows its title icon; it is set once here and nothing
		// else in this file changes it.
		mExamCorePointView.showTitleIcon(true);
	}

	@Override
	public void setListener() {
		// Single and multiple selection are reported as separate events; neither callback carries
		// the chosen option, only which kind of selection happened.
		mOptionView.setOnSelectListener(new OptionView.onSelectOption() {
			@Override
			public void onSelect() {
				mNormalExamController.sendSelectEvent();
			}

			@Override
			public void onMutiSelect() {
				mNormalExamController.sendMutiSelectEvent();
			}
		});
		// The controller is registered as the listener for these four views, so
		// mNormalExamController must already exist: registering here before initOthers would pass
		// null, and the option callbacks above would dereference null.
		mExamCorePointView.setOnExamCorePointClick(mNormalExamController);
		mExplainView.setOnClickListener(mNormalExamController);
		mMyAnswerView.setOnItemOperateListener(mNormalExamController);
		mTeacherReplyView.setOnItemOperateListener(mNormalExamController);
		mSubjectiveInputView.setInputContentChange(new SubjectiveInputView.InputContentChangeListener() {
			@Override
			public void onHaveNewFile() {
				// Posting defers the scroll until after the pending layout pass, so the newly
				// added file's view has been measured and the scroll reaches the new bottom rather
				// than the old one.
				mRootScrollView.post(new Runnable() {
					@Override
					public void run() {
						mRootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		});
	}

	@Override
	public void initOthers() {
		// Arguments and the display are supplied before attachView, so both are in place by the
		// time the controller is bound to this view.
		mNormalExamController = new NormalExamController();
		mNormalExamController.getArguments(getArguments());
		mNormalExamController.attachDisplay(new AndroidDisplay(getContext()));
		mNormalExamController.attachView(this);
	}

	@Override
	public void onDestroyView() {
		// Detach runs before super.onDestroyView while the views still exist; nulling the field
		// releases the controller, so it must be rebuilt by initOthers before any method here uses
		// it again.
		mNormalExamController.detachView(this);
		mNormalExamController = null;
		super.onDestroyView();
	}

	@Override
	public void setTitleContent(ArrayList<ImageTextMixBean> titleText) {
		// Title updates can arrive after the fragment has left its activity; either check drops
		// the update instead of touching views then.
		if (getActivity() == null || !isAdded()) {
			return;
		}
		mTitleContent.setDataList(titleText);
	}

	@Override
	public void setExplainView(final ExplainBean explainText) {
		// Only the activity is checked here, not isAdded as in setTitleContent.
		if (getActivity() == null)
			return;
		mExplainView.setExplainText(explainText);
	}

	@Override
	public void setOptionType(OptionView.OptionType optionType) {
		mOptionView.SetOptionType(optionType);
	}

	@Override
	public void setOptionView(ArrayList<AnswerBean> question_option) {
		mOptionView.setOptionList(question_option);
	}

	@Override
	public void setOptionViewCanClick(boolean doAble) {
		// The flag is handed to setIsOnlyView as is, with no inversion.
		mOptionView.setIsOnlyView(doAble);
	}

	@Override
	public void setOptionViewRight(int visibility) {
		mOptionView.SetRightAnswerVisible(visibility);
	}

	@Override
	public void setExplainViewVisible(int visibility) {
		mExplainView.setVisibility(visibility);
	}

	@Override
	public void setCorePointView(ArrayList<ExamPointBean> list) {
		mExamCorePointView.setData(list, 0);
	}

	@Override
	public void setCorePointViewVisible(int visibility) {
		mExamCorePointView.setVisibility(visibility);
	}

	@Override
	public void showMessage(String msg) {
		toast(msg);
	}

	@Override
	public void setTypeName(String name) {
		mSheetType.setText(name);
	}

	@Override
	public void setNotsupportViewVisible(int visibility) {
		mNotSupportView.setVisibility(visibility);
	}

	/**
	 * 切换主题
	 */
	@Override
	public void changeTheme() {
		// findView needs the fragment's view, so theme changes are ignored while the fragment is
		// not added.
		if (!isAdded())
			return;
		// Night and day branches colour the same set of views; a view added to one branch needs a
		// matching line in the other, or it keeps the previous theme's colour.
		if (SettingManager.getInstance().isNightModel()) {

			findView(R.id.root_view_nomal).setBackgroundResource(R.color.black_191a1e);
			findView(R.id.ll_view_nomal).setBackgroundResource(R.color.black_1d1f23);

			mSheetType.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
			mTitleContent.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));

			findView(R.id.rl_normalexam_notsupport).setBackgroundResource(R.color.black_191a1e);
			((TextView) findView(R.id.iv_normalexam_notsupport_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
			findView(R.id.v_normal_exam_options).setBackgroundResource(R.color.white_1Affffff);
			findView(R.id.v_normal_exam_explain).setBackgroundResource(R.color.white_1Affffff);
			mExplainView.setBackgroundResource(R.color.black_1d1f23);

		} else {
			findView(R.id.root_view_nomal).setBackgroundResource(R.color.gray_eeeeee);
			findView(R.id.ll_view_nomal).setBackgroundResource(R.color.white_ffffff);

			mSheetType.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));
			mTitleContent.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));

			findView(R.id.rl_normalexam_notsupport).setBackgroundResource(R.color.gray_eeeeee);
			((TextView) findView(R.id.iv_normalexam_notsupport_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
			findView(R.id.v_normal_exam_options).setBackgroundResource(R.color.gray_e5e5e5);
			findView(R.id.v_normal_exam_explain).setBackgroundResource(R.color.gray_e5e5e5);
			mExplainView.setBackgroundResource(R.color.white_ffffff);

		}

		// Runs after the colours above are set: the title is emptied and the controller asked to
		// reset it, so any title it supplies again is drawn with the new text colour; the option,
		// explain and core point views then switch their own inner theme.
		mTitleContent.setText("");
		mNormalExamController.resetTitle();
		mOptionView.changeTheme();
		mExplainView.changeTheme();
		mExamCorePointView.changeTheme();
	}

	@Override
	public void setAds(AdsUrl adsUrl) {
		// Uses the controller, so this must not be reached after onDestroyView has set it to null.
		mExplainView.setAdImage(adsUrl, mNormalExamController);
	}

	@Override
	public void closeAds() {
		mExplainView.setCloseAds();
	}

	@Override
	public void setSubjectiveInputInfo(AnswerDataBean answerDataBean, String sheetID) {
		// The argument order differs between the two methods: setQuestionInfo takes the sheet ID
		// first.
		mSubjectiveInputView.setQuestionInfo(sheetID, answerDataBean);
	}

	@Override
	public void setSubjectiveInputViewVisiable(boolean visiable) {
		// false maps to GONE rather than INVISIBLE, so a hidden section also gives up its space in
		// the scroll layout; the two setters below follow the same rule.
		mSubjectiveInputView.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setSubjectiveMyAnswerVisiable(boolean visiable) {
		mMyAnswerView.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setTeacherReplyVisiable(boolean visiable) {
		mTeacherReplyView.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setMySubjectiveAnswer(String content, String imgs, ArrayList<AnswerVoiceBean> audioUrl) {
		mMyAnswerView.setAnswerInfo(content, imgs, audioUrl);
	}

	@Override
	public void setTeacherReply(boolean onlyShowAnswer, AnswerTeachReplayBean answerBean) {
		mTeacherReplyView.setAnswerInfo(onlyShowAnswer, answerBean);
	}

	/**
	 * Page state changes are not shown by this fragment; the method is left empty.
	 */
	@Override
	public void changePageStatus(BaseCallBack.State state) {
	}

	@Override
	public String setUmengAnalize() {
		return null;
	}
}
