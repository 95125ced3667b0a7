/*
 * Collects the user's answer to one subjective question as free text, up to 8 images from the
 * picker or camera, and up to 3 voice recordings. Images and voices are each kept twice: in a list
 * that is also the adapter's data, and in a map keyed by file path that the adapter callbacks use,
 * since those callbacks only pass a path. setQuestionInfo has to run before any user interaction,
 * because the click, text and result handlers all read mAnswerDataBean and the upload manager.
 * Every add, delete or text edit ends in checkHaveDo, which refreshes the answer's upload flag and
 * posts a bus message.
 */
package com.tortavex.xue.view.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.presenter.manager.SubjectiveAnserUploadManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.SubjectiveAnserTakeImgAdapter;
import com.tortavex.xue.view.adapter.SubjectiveAnserTakeVoiceAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldaza.photo.PhotoPickManager;
import com.daldaza.voice.TakeVoicePopupWindow;
import com.daldaza.voice.VoiceRecorderView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主观题用户作答视图
 */

public class SubjectiveInputView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private EditText mTextArea;
    private RecyclerView mImageRecycler;
    private RecyclerView mVoiceRecycler;
    private ImageView mTakeAudio;
    private ImageView mTakeImg;
    private AnswerDataBean mAnswerDataBean;
    private String mSheetID;
    private AndroidDisplay mAndroidDisplay;
    private PhotoPickManager mPhotoPickManager;
    private SubjectiveAnserTakeVoiceAdapter mVoiceAdapter;//录音答案
    /**
     * Same list instance the image adapter shows (set in initImageValues), so adding or removing
     * here plus notifyDataSetChanged updates the grid.
     */
    private ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> mUploadImgBeans;
    /**
     * Indexes mUploadImgBeans by mFilePath so reupload and delete callbacks, which get only a
     * path, can find their bean.
     */
    private HashMap<String, SubjectiveAnserUploadManager.QuestionUploadBean> mImageMediaBeanMap;
    /**
     * Same list instance the voice adapter shows; its size is checked against mMaxVoiceLimit.
     */
    private ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> mVoiceUploadBeans;
    /**
     * Indexes mVoiceUploadBeans by mFilePath for the voice adapter's path-based callbacks.
     */
    private HashMap<String, SubjectiveAnserUploadManager.QuestionUploadBean> mVoiceUploadBeanMap;
    private SubjectiveAnserUploadManager mSubjectiveAnserUploadManager;
    private TakeVoicePopupWindow mTakeVoicePopupWindow;
    private InputContentChangeListener mInputContentChange;
    private SubjectiveAnserTakeImgAdapter mImageAdapter;
    /**
     * Maximum length of the trimmed answer text, enforced in afterTextChanged.
     */
    private int mTextAreaLimit = 1500;
    /**
     * Upper bound on images; takeImage also uses it to work out how many more the picker may
     * return.
     */
    private int mMaxImgLimit = 8;
    private int mMaxVoiceLimit = 3;

    public SubjectiveInputView(Context context) {
        super(context);
        init();
    }

    public SubjectiveInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectiveInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setInputContentChange(InputContentChangeListener inputContentChange) {
        mInputContentChange = inputContentChange;
    }

    public interface InputContentChangeListener {
        void onHaveNewFile();
    }

    /**
     * Inflates the layout, wires the buttons and text watcher, and sets up both lists. The text
     * area ends without focus; onClick later enables touch focus and shows the keyboard when it is
     * tapped.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_subjective_anserview, this);
        mTextArea = findViewById(R.id.subjective_anser_textarea);
        mImageRecycler = findViewById(R.id.subjective_anser_imgarea);
        mVoiceRecycler = findViewById(R.id.subjective_anser_audioarea);
        mTakeAudio = findViewById(R.id.subjective_anser_takeaudio);
        mTakeImg = findViewById(R.id.subjective_anser_takeimg);
        mTakeImg.setOnClickListener(this);
        mTakeAudio.setOnClickListener(this);
        mTextArea.setOnClickListener(this);
        mTextArea.addTextChangedListener(this);
        mTextArea.setOnClickListener(this);
        mAndroidDisplay = new AndroidDisplay(getContext());
        initImageValues();
        initVoiceValues();
        mTextArea.clearFocus();
    }

    /**
     * Images show in a 4-column grid; the adapter's callbacks route add, reupload, delete and
     * preview back into this view.
     */
    private void initImageValues() {
        mUploadImgBeans = new ArrayList<>();
        mImageMediaBeanMap = new HashMap<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mImageRecycler.setLayoutManager(layoutManager);
        mImageAdapter = new SubjectiveAnserTakeImgAdapter(getContext(), new SubjectiveAnserTakeImgAdapter.OnItemOperateListener() {
            @Override
            public void onAddImgClick() {
                takeImage();
            }

            @Override
            public void onReUploadClick(String filePath) {
                // Looks up the bean for the tapped path and gives it back to the upload manager.
                mSubjectiveAnserUploadManager.reUpload(mImageMediaBeanMap.get(filePath));
            }

            @Override
            public void onDelImgClick(String filePath) {
                ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> delEntity = new ArrayList<>();
                SubjectiveAnserUploadManager.QuestionUploadBean delBean = mImageMediaBeanMap.get(filePath);
                delEntity.add(delBean);
                mUploadImgBeans.remove(delBean);
                mImageMediaBeanMap.remove(filePath);
                mSubjectiveAnserUploadManager.removeQutionUploadInfo(mAnswerDataBean, delEntity);
                mImageAdapter.notifyDataSetChanged();
                checkHaveDo();
            }

            @Override
            public void onImgClick(String filePath) {
                if (!TextUtils.isEmpty(filePath) && mUploadImgBeans.size() != 0) {
                    int size = mUploadImgBeans.size();
                    String[] imgPaths = new String[size];
                    for (int i = 0; i < size; i++) {
                        imgPaths[i] = mUploadImgBeans.get(i).mFilePath;
                    }
                    mAndroidDisplay.gotoImageActivity(filePath, imgPaths);
                }
            }
        });
        mImageAdapter.setList(mUploadImgBeans);
        mImageRecycler.setAdapter(mImageAdapter);
    }

    /**
     * Voices show in a vertical list. Their delete and reupload handling mirrors the image
     * callbacks, using the voice list and map.
     */
    private void initVoiceValues() {
        mVoiceUploadBeans = new ArrayList<>();
        mVoiceUploadBeanMap = new HashMap<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mVoiceRecycler.setLayoutManager(layoutManager);
        mVoiceAdapter = new SubjectiveAnserTakeVoiceAdapter(getContext(), true, new SubjectiveAnserTakeVoiceAdapter.OnItemOperateListener() {
            @Override
            public void onReUploadClick(String filePath) {
                mSubjectiveAnserUploadManager.reUpload(mVoiceUploadBeanMap.get(filePath));
            }

            @Override
            public void onDelImgClick(String filePath) {
                ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> delEntity = new ArrayList<>();
                SubjectiveAnserUploadManager.QuestionUploadBean delBean = mVoiceUploadBeanMap.get(filePath);
                delEntity.add(delBean);
                mVoiceUploadBeans.remove(delBean);
                mVoiceUploadBeanMap.remove(filePath);
                mSubjectiveAnserUploadManager.removeQutionUploadInfo(mAnswerDataBean, delEntity);
                mVoiceAdapter.notifyDataSetChanged();
                checkHaveDo();
            }
        });
        mVoiceAdapter.setList(mVoiceUploadBeans);
        mVoiceRecycler.setAdapter(mVoiceAdapter);
    }

    /**
     * Binds the view to an answer sheet and a question. The upload manager is fetched per sheet
     * ID, and stored uploads are reloaded before the text is set. setText triggers
     * afterTextChanged, which writes the trimmed text back and calls checkHaveDo.
     */
    public void setQuestionInfo(String sheetID, AnswerDataBean questionBean) {
        mSheetID = sheetID;
        mAnswerDataBean = questionBean;
        mSubjectiveAnserUploadManager = SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(sheetID);
        getUploadInfoFromManager();
        mTextArea.setText(mAnswerDataBean.answerinfo.getAnswercontent());
    }

    /**
     * Both lists and maps are cleared first so rebinding the view does not keep items from a
     * previous question. Beans are split by mResType: 1 goes to images, 2 to voices, and any other
     * value is ignored. Both branches notify the adapters, so an empty result also clears what is
     * displayed.
     */
    private void getUploadInfoFromManager() {
        mUploadImgBeans.clear();
        mImageMediaBeanMap.clear();
        mVoiceUploadBeans.clear();
        mVoiceUploadBeanMap.clear();
        ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> uploadBeans = mSubjectiveAnserUploadManager.getQuestionUploadInfo(mAnswerDataBean);
        if (uploadBeans != null && uploadBeans.size() != 0) {
            int size = uploadBeans.size();
            for (int i = 0; i < size; i++) {
                SubjectiveAnserUploadManager.QuestionUploadBean uploadEntity = uploadBeans.get(i);
                if (uploadEntity.mResType == 1) {
                    mUploadImgBeans.add(uploadEntity);
                    mImageMediaBeanMap.put(uploadEntity.mFilePath, uploadEntity);
                }
                if (uploadEntity.mResType == 2) {
                    mVoiceUploadBeans.add(uploadEntity);
                    mVoiceUploadBeanMap.put(uploadEntity.mFilePath, uploadEntity);
                }
            }
            mImageAdapter.notifyDataSetChanged();
            mVoiceAdapter.notifyDataSetChanged();
        } else {
            mImageAdapter.notifyDataSetChanged();
            mVoiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // A too-fast repeat click is swallowed but still reported to the click tracker.
        if (TimeUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.subjective_anser_textarea) {
            mTextArea.setFocusableInTouchMode(true);
            mTextArea.requestFocus();
            Helper.setSoftInputVisible(mTextArea, true, 0);
            // The event label joins sheet and question ID, e.g. sheet "S1" and question 42 give
            // "S1_42".
            GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_subjective_text, mSheetID + "_" + mAnswerDataBean.id);
        }
        if (v.getId() == R.id.subjective_anser_takeimg) {
            takeImage();
        }
        if (v.getId() == R.id.subjective_anser_takeaudio) {
            takeAudio();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void afterTextChanged(Editable s) {
        String newText = s.toString().trim();
        if (TextUtils.isEmpty(newText)) {
            if (!TextUtils.isEmpty(mAnswerDataBean.answerinfo.getAnswercontent())) {
                mAnswerDataBean.answerinfo.setAnswercontent(newText);
                checkHaveDo();
            }
            return;
        }
        int curTextCount = newText.length();
        // For over-limit input, e.g. a paste bringing it to 1520 characters, the field is cut to
        // the first 1500 and the cursor moved to the end. setText re-enters this method with 1500
        // characters, and that second pass stores the text, so the early return loses nothing.
        if (curTextCount > mTextAreaLimit) {
            mTextArea.setText(newText.substring(0, mTextAreaLimit));
            mTextArea.setSelection(mTextAreaLimit);
            return;
        }
        mAnswerDataBean.answerinfo.setAnswercontent(newText);
        checkHaveDo();
    }

    private void takeImage() {
        // The limit check comes after the analytics event, so a tap at the limit is still logged.
        // The picker manager is created lazily and needs the context to be a FragmentActivity.
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_subjective_pic, mSheetID + "_" + mAnswerDataBean.id);
        if (mUploadImgBeans.size() >= mMaxImgLimit) {
            CustomToast.makeText(R.string.bangxue_exam_takeimg_limit_tip, Toast.LENGTH_LONG);
            return;
        }
        if (mPhotoPickManager == null) {
            mPhotoPickManager = new PhotoPickManager((FragmentActivity) getContext());
        }
        PictureSelectionModel pictureSelectionModel = mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
        // maxSelectNum is the number of free slots, e.g. 8 − 5 existing = 3.
        pictureSelectionModel.isCamera(true)
                .isGif(false)
                .maxSelectNum(mMaxImgLimit - mUploadImgBeans.size())
                .minSelectNum(1)
                .compress(true)
                .minimumCompressSize(300)
                .compressQuality(75);
        mPhotoPickManager.startImage(pictureSelectionModel, new PhotoPickManager.OnPhotoResult() {
            @Override
            public void onResult(boolean hasMaxTip, List<LocalMedia> resultList) {
                // A cancelled or empty pick only shows a toast and changes nothing.
                if (resultList == null || resultList.size() == 0) {
                    CustomToast.makeText("未获取图片", Toast.LENGTH_LONG);
                    return;
                }
                ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> newbeans = new ArrayList<>();
                for (int i = 0, size = resultList.size(); i < size; i++) {
                    LocalMedia media = resultList.get(i);
                    // Each picked media item becomes a type 1 bean keyed by its compressed path,
                    // with the picker's path as the fourth argument and 0 as the last one. Only
                    // the new beans are handed to the manager.
                    SubjectiveAnserUploadManager.QuestionUploadBean uploadImgEntity = new SubjectiveAnserUploadManager.QuestionUploadBean(String.valueOf(mAnswerDataBean.id), media.getCompressPath(), 1, media.getPath(), 0);
                    mUploadImgBeans.add(uploadImgEntity);
                    newbeans.add(uploadImgEntity);
                    mImageMediaBeanMap.put(uploadImgEntity.mFilePath, uploadImgEntity);
                }
                mImageAdapter.notifyDataSetChanged();
                mSubjectiveAnserUploadManager.setQuestionUploadInfo(mAnswerDataBean, newbeans);
                checkHaveDo();
                if (mInputContentChange != null) {
                    mInputContentChange.onHaveNewFile();
                }
            }
        });
    }

    /**
     * Voice recording hides the keyboard first so the popup is not covered.
     */
    private void hideSoftInput() {
        Helper.setSoftInputVisible(mTextArea, false, 0);
    }


    /**
     * Dismisses any open recording popup and drops the reference, so takeAudio always builds a new
     * one.
     */
    private void releaseVoiceView() {
        if (mTakeVoicePopupWindow != null) {
            if (mTakeVoicePopupWindow.isShowing()) {
                mTakeVoicePopupWindow.dismiss();
            }
            mTakeVoicePopupWindow = null;
        }
    }

    /**
     * The popup is created fresh on each call and shown full-window over the activity's decor
     * view. This needs the context to be an Activity, and a FragmentActivity for the constructor.
     */
    private void takeAudio() {
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_subjective_sound, mSheetID + "_" + mAnswerDataBean.id);
        hideSoftInput();
        if (mVoiceUploadBeans.size() >= mMaxVoiceLimit) {
            CustomToast.makeText(R.string.bangxue_exam_takevoice_limit_tip, Toast.LENGTH_LONG);
            return;
        }
        releaseVoiceView();
        mTakeVoicePopupWindow = new TakeVoicePopupWindow((FragmentActivity) getContext());
        mTakeVoicePopupWindow.setVoiceRecorderCallback(new VoiceRecorderView.VoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                if (voiceTimeLength < 5) {//不能少于 5s。
                    // A too-short recording is deleted from disk. A failure to delete is ignored,
                    // and the recording is not added.
                    try {
                        File file = new File(voiceFilePath);
                        file.delete();
                    } catch (Exception e) {

                    }
                    CustomToast.makeText("说话时间太短了", Toast.LENGTH_LONG);
                    return;
                }
                // Checked again here because the popup stays open across several recordings and
                // can reach the limit while open.
                if (mVoiceUploadBeans.size() >= mMaxVoiceLimit) {
                    CustomToast.makeText(R.string.bangxue_exam_takevoice_limit_tip, Toast.LENGTH_LONG);
                    return;
                }
                // Voice beans use type 2, the recorded file path as key, and the recording length
                // as the last argument.
                SubjectiveAnserUploadManager.QuestionUploadBean voiceUploadEntity = new SubjectiveAnserUploadManager.QuestionUploadBean(String.valueOf(mAnswerDataBean.id), voiceFilePath, 2, "", voiceTimeLength);
                mVoiceUploadBeans.add(voiceUploadEntity);
                mVoiceUploadBeanMap.put(voiceUploadEntity.mFilePath, voiceUploadEntity);
                mVoiceAdapter.notifyDataSetChanged();
                mSubjectiveAnserUploadManager.setQuestionUploadInfo(mAnswerDataBean, mVoiceUploadBeans);
                checkHaveDo();
                if (mInputContentChange != null) {
                    mInputContentChange.onHaveNewFile();
                }
                // After the third recording, the popup closes so no further recordings can be
                // made.
                if (mVoiceUploadBeans.size() >= mMaxVoiceLimit) {
                    releaseVoiceView();
                }
            }
        });
        // Clears the field when the popup closes by any route, so the next takeAudio does not
        // reuse a dismissed window.
        mTakeVoicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTakeVoicePopupWindow = null;
            }
        });
        mTakeVoicePopupWindow.showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.FILL, 0, 0);
    }

    /**
     * haveupload is true when at least one image or voice exists, e.g. 0 images and 1 voice gives
     * true. The posted message is taken from the Message pool.
     */
    private void checkHaveDo() {
        mAnswerDataBean.answerinfo.haveupload = mUploadImgBeans.size() > 0 || mVoiceUploadBeans.size() > 0;
        Message message = Message.obtain();
        message.what = 5;
        TBusManager.getBus().post(message);
    }

    /**
     * Not used; the TextWatcher interface requires it, and all handling is in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Not used; the TextWatcher interface requires it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
