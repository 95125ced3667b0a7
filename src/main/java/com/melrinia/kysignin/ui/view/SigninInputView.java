/*
 * Provides the input panel for a daily sign-in: the user types text that may begin with a
 * "#subject#" tag, can attach one picked image, and taps commit. A commit first checks the text.
 * With an image it uploads the image (or reuses a cached URL) and then calls commitSignin; without
 * one it calls commitSignin directly. commitSignin posts the day stored by setSigninStatus, the
 * text and the optional image URL. On success it saves the leading subject locally and posts a
 * SigninSuccessEvent. The hosting Context must be a KyBaseActivity, which supplies the progress
 * tip and the toasts.
 */
package com.melrinia.kysignin.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.Constant;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.db.SigninSubjectOperate;
import com.melrinia.kysignin.model.SigninSubjectModel;
import com.melrinia.kysignin.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kysignin.model.httpinterface.SigninUploadImgResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.daldaza.photo.PhotoPickManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick handles all five clickable children; they are told apart by view id.
 */
public class SigninInputView extends LinearLayout implements View.OnClickListener {
    /**
     * Marks both ends of a subject at the start of the text; in "#run#go" the subject is "#run#".
     */
    private static final String SUBJECT_FLAG = "#";
    private KyBaseActivity mActivity;
    private PhotoPickManager mPhotoPickManager;
    private EditText mEdittext;
    private ImageView mImageView;
    private ImageView mCommit;
    private TextView mTextCount;
    private TextView mSubject1;
    private TextView mSubject2;
    private TextView mSubject3;
    /**
     * Maps the picked image's original local path to the URL the server returned for it. If an
     * upload succeeds but the commit fails, the next commit reuses the URL and skips the upload.
     */
    private HashMap<String, String> mImageUploadMap = new HashMap<>();
    /**
     * The currently picked image; null means a commit sends no image. resetInputContent clears it.
     */
    private LocalMedia mSelectImgMedia;
    /**
     * Day sent with each commit. It is null until setSigninStatus has been called.
     */
    private String mDayStr;
    private LinearLayout mContentLayout;

    public SigninInputView(Context context) {
        super(context);
        init();
    }

    public SigninInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SigninInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_signin_input, this);
        mContentLayout = (LinearLayout) findViewById(R.id.siginin_input_contentlayout);
        mEdittext = (EditText) findViewById(R.id.siginin_input_content);
        mImageView = (ImageView) findViewById(R.id.siginin_input_img);
        mTextCount = (TextView) findViewById(R.id.siginin_input_textcount);
        mSubject1 = (TextView) findViewById(R.id.siginin_input_subject1);
        mSubject2 = (TextView) findViewById(R.id.siginin_input_subject2);
        mSubject3 = (TextView) findViewById(R.id.siginin_input_subject3);
        mCommit = (ImageView) findViewById(R.id.siginin_input_commit);

        mSubject1.setOnClickListener(this);
        mSubject2.setOnClickListener(this);
        mSubject3.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        // The cast throws ClassCastException unless the view's context is a KyBaseActivity.
        mActivity = (KyBaseActivity) getContext();
        mPhotoPickManager = new PhotoPickManager(mActivity);
        mImageUploadMap = new HashMap<>();
        initSubjects();
        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses trimmed text, so "  ab " shows a count of 2.
                String content = s.toString().trim();
                // The default appearance is restored on every change, so the count returns to its
                // normal style once the length drops back to 160 or less.
                TextViewCompat.setTextAppearance(mTextCount, R.style.signin_input_count_default);
                if (TextUtils.isEmpty(content) || content.length() == 0) {
                    mTextCount.setText(getContext().getString(R.string.signin_record_input_count, String.valueOf(0)));
                } else {
                    mTextCount.setText(getContext().getString(R.string.signin_record_input_count, String.valueOf(content.length())));
                    if (content.length() > 160) {
                        TextViewCompat.setTextAppearance(mTextCount, R.style.signin_input_count_long);
                    }
                    // Subject colouring is only re-applied while the trimmed text is non-empty.
                    checkSubjectStyle();
                }
            }
        });
    }

    /**
     * 修改输入的样式
     */
    private void checkSubjectStyle() {
        Editable editable = mEdittext.getText();
        if (TextUtils.isEmpty(editable.toString()) || editable.length() == 0) {
            return;
        }
        String inputStr = editable.toString();
        // Each call adds new spans on top of earlier ones. The base colour over the whole text is
        // added first so the subject span added after it takes precedence for the subject range.
        editable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, editable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (inputStr.startsWith(SUBJECT_FLAG)) {
            // For "#run#go" this gives 4, and the span covers 0 to 5, which is "#run#". A closing
            // mark past index 20 leaves the whole text in the base colour.
            int endSubjectIndex = inputStr.indexOf(SUBJECT_FLAG, 1);
            if (endSubjectIndex <= 20) {
                editable.setSpan(new ForegroundColorSpan(Color.parseColor("#ACACAC")), 0, inputStr.indexOf(SUBJECT_FLAG, 1) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }

    /**
     * 重置当前的内容
     */
    public void resetInputContent() {
        mSelectImgMedia = null;
        mImageView.setImageResource(R.drawable.melrinia_signin_input_img);
        mEdittext.setText("");
    }

    /**
     * Returns the content layout height minus half the image view height; for example, 400 and 120
     * give 340.
     */
    public int getScrollHeight() {
        return mContentLayout.getHeight() - mImageView.getHeight() / 2;
    }

    public void setOnEmojiClick(ChatExprItemModel chatExprItemModel) {
        if (chatExprItemModel == null) {
            return;
        }
        // An emoji whose name maps to no original text is ignored.
        String exprOriginText = ChatExprUtils.getExprOriginText(chatExprItemModel.exprName);
        if (TextUtils.isEmpty(exprOriginText)) {
            return;
        }
        ChatExprUtils.handleExprInputInfo(getContext(), chatExprItemModel, mEdittext);
    }

    /**
     * 补充一个空的#名称
     */
    public void addEmptySubject() {
        // Inserts "##" at the start. injectSubject then finds the closing mark at index 1 and puts
        // the cursor between the two marks.
        injectSubject(SUBJECT_FLAG + "#");
    }

    public void initSubjects() {
        // All three slots are hidden first, so slots beyond the stored count stay hidden.
        // INVISIBLE still reserves their layout space.
        mSubject1.setVisibility(View.INVISIBLE);
        mSubject2.setVisibility(View.INVISIBLE);
        mSubject3.setVisibility(View.INVISIBLE);
        List<SigninSubjectModel> subjects = SigninSubjectOperate.getSubjectList();
        if (subjects == null || subjects.size() == 0) {
            return;
        }
        // Only the first three stored subjects are shown, in list order.
        int size = subjects.size();
        if (size > 0) {
            mSubject1.setText(subjects.get(0).getSubject());
            mSubject1.setVisibility(View.VISIBLE);
        }
        if (size > 1) {
            mSubject2.setText(subjects.get(1).getSubject());
            mSubject2.setVisibility(View.VISIBLE);
        }
        if (size > 2) {
            mSubject3.setText(subjects.get(2).getSubject());
            mSubject3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isSupp chooses between the "supp" and "dosign" commit icons, and isEight chooses the
     * eight/night variant over the day variant. The day is kept for the next commit.
     */
    public void setSigninStatus(String dayStr, boolean isSupp, boolean isEight, boolean isResetInput) {
        this.mDayStr = dayStr;
        int signRes = -1;
        if (isSupp) {
            if (isEight) {
                signRes = R.drawable.melrinia_signin_supp_eight;
            } else {
                signRes = R.drawable.melrinia_signin_supp_day;
            }
        } else {
            if (isEight) {
                signRes = R.drawable.melrinia_signin_dosign_night;
            } else {
                signRes = R.drawable.melrinia_signin_dosign_day;
            }
        }
        mCommit.setImageResource(signRes);
        if (isResetInput) {
            resetInputContent();
        }
    }

    public void setContentLayoutBackground(int rxid) {
        mContentLayout.setBackgroundResource(rxid);
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is dropped. Every path through this
        // method still reports the click to the tracking helper exactly once before it returns.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.siginin_input_commit) {
            // These checks use the untrimmed text, unlike the counter. Whitespace-only input
            // therefore passes the empty check, and spaces count toward the 160 limit.
            String inputContentStr = mEdittext.getText().toString();
            if (TextUtils.isEmpty(inputContentStr)) {

                CustomToast.makeText("内容不能为空", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (inputContentStr.length() > 160) {
                CustomToast.makeText("内容长度不能超过160个字", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // With an image, uploadImage runs first and calls commitSignin itself once it has a
            // URL.
            if (mSelectImgMedia != null) {
                uploadImage();
            } else {
                commitSignin(null);
            }
        } else if (v.getId() == R.id.siginin_input_img) {
            goPicImage();
        } else if (v.getId() == R.id.siginin_input_subject1) {
            injectSubject(mSubject1.getText().toString());
        } else if (v.getId() == R.id.siginin_input_subject2) {
            injectSubject(mSubject2.getText().toString());
        } else if (v.getId() == R.id.siginin_input_subject3) {
            injectSubject(mSubject3.getText().toString());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 将选中的subject 注入到输入框中
     */
    private void injectSubject(String str) {
        // The subject is inserted at index 0 without removing one already there, so tapping "#a#"
        // and then "#b#" gives "#b##a#" before the text. The cursor is then placed just before the
        // first closing mark; "#run#" inserted into "go" gives "#run#go" with the cursor at 4. If
        // there is no closing mark, indexOf returns -1 and the cursor stays where it is.
        mEdittext.getText().insert(0, str);
        checkSubjectStyle();
        int subjectEndIndex = mEdittext.getText().toString().indexOf(SUBJECT_FLAG, 1);
        if (subjectEndIndex > 0 && subjectEndIndex < mEdittext.getText().length()) {
            mEdittext.setSelection(subjectEndIndex);
            mEdittext.requestFocus();
        }
    }

    public void showSoftInput(boolean isShow) {
        Helper.setSoftInputVisible(mEdittext, isShow, 0);
    }

    private void goPicImage() {
        PictureSelectionModel pictureSelectionModel = mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
        // Configures the picker for one image, with the camera allowed, no crop and compression
        // on. The compressed path is what gets previewed and uploaded.
        pictureSelectionModel.isCamera(true);
        pictureSelectionModel.maxSelectNum(1);
        pictureSelectionModel.enableCrop(false);
        pictureSelectionModel.compress(true);
        pictureSelectionModel.previewImage(false);
        pictureSelectionModel.minimumCompressSize(300);
        pictureSelectionModel.cropCompressQuality(80);
        mPhotoPickManager.startImage(pictureSelectionModel, new PhotoPickManager.OnPhotoResult() {
            @Override
            public void onResult(boolean isSucces, List<LocalMedia> selectList) {
                // Only the first selected item is kept. A cancelled or empty pick keeps the
                // previous image and shows a toast.
                if (isSucces && selectList != null && selectList.size() != 0) {
                    mSelectImgMedia = selectList.get(0);
                    ImageManager.loadImageBitmap(Glide.with(mActivity), mImageView, mSelectImgMedia.getCompressPath(), 0, 0, true);
                } else {
                    CustomToast.makeText("未获取到图片", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void uploadImage() {
        // The cache is keyed by the original path, but the upload reads the compressed path.
        if (mImageUploadMap.containsKey(mSelectImgMedia.getPath())) {
            commitSignin(mImageUploadMap.get(mSelectImgMedia.getPath()));
        } else {
            File file = null;
            // new File(null) throws NullPointerException, so a missing compressed path leaves file
            // null and falls through to the toast below.
            try {
                file = new File(mSelectImgMedia.getCompressPath());
            } catch (Exception e) {
                // a missing compressed path is reported below
            }
            if (file == null || !file.exists()) {
                CustomToast.makeText("读取图片文件失败", 1000);
                return;
            }
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
            params.put("fileData", file);
            // Effectively-final copies are needed because the anonymous listener captures them.
            File finalFile = file;
            String selectPath = mSelectImgMedia.getPath();
            BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_UPLOAD_SIGNINIMG, params, new HttpLoadListener<SigninUploadImgResponse>() {
                @Override
                public void onStart() {
                    // Callbacks can arrive after the activity starts finishing; each one then
                    // returns without touching the UI.
                    if (!isViewValid()) {
                        return;
                    }
                    mActivity.getStatusTip().showProgress();
                }

                @Override
                public void onSuccess(int code, SigninUploadImgResponse response) {
                    if (!isViewValid()) {
                        return;
                    }
                    // An upload only counts as successful when state is "1" and res is present.
                    // The URL is cached before the commit so that a later retry can skip the
                    // upload.
                    if (response != null && "1".equals(response.state) && response.res != null) {
                        mImageUploadMap.put(selectPath, response.res.url);
                        if (finalFile != null) {
                            // deleteOnExit only schedules deletion for when the VM exits; the file
                            // stays in place until then.
                            finalFile.deleteOnExit();
                        }
                        // The upload's progress indicator is left showing. The commit request
                        // shows it again in onStart and hides it in onFinish.
                        commitSignin(response.res.url);
                    } else {
                        mActivity.getStatusTip().hideProgress();
                        showErrorTip("图片上传失败");
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    if (!isViewValid()) {
                        return;
                    }
                    mActivity.getStatusTip().hideProgress();
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "图片上传失败";
                    }
                    showErrorTip(errMsg);
                }
            });
        }

    }

    private boolean isViewValid() {
        if (mActivity == null) {
            return false;
        }
        return !mActivity.isFinishing();
    }

    private void commitSignin(String url) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        String inputStr = mEdittext.getText().toString();
        String subjectStr = "";
        // For "#run#go", the subject is "#run#". With no closing mark, indexOf returns -1, which
        // passes the check, and substring(0, 0) yields an empty subject, so nothing is stored.
        if (inputStr.startsWith(SUBJECT_FLAG) && inputStr.indexOf(SUBJECT_FLAG, 1) <= 20) {
            subjectStr = inputStr.substring(0, inputStr.indexOf(SUBJECT_FLAG, 1) + 1);
        }

        String contentStr = "";
        if (!TextUtils.isEmpty(subjectStr)) {
            contentStr = inputStr.substring(subjectStr.length(), inputStr.length());
        }
        map.put("day", mDayStr);
        // The full text is sent, including any leading subject.
        map.put("content", mEdittext.getText().toString());
        if (!TextUtils.isEmpty(url)) {
            map.put("imgurl", url);
        }
        String finalSubjectStr = subjectStr;
        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_COMMIT_SIGNINFO, map, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                mActivity.getStatusTip().showProgress();
            }

            @Override
            public void onSuccess(int code, InterfaceResponseBase responseBase) {
                if (!isViewValid()) {
                    return;
                }
                // Only a null response or state "0" counts as failure; any other state, including
                // one that is missing, is treated as success.
                if (responseBase == null || "0".equals(responseBase.state)) {
                    showErrorTip("签到内容提交失败");
                } else {

                    // The subject is saved with the current time and the logged-in UID, which
                    // feeds the quick-pick slots that initSubjects fills.
                    if (!TextUtils.isEmpty(finalSubjectStr)) {
                        SigninSubjectModel model = new SigninSubjectModel();
                        model.setSubject(finalSubjectStr);
                        model.setCtime(System.currentTimeMillis());
                        model.setUid(ArouterTurn.getLoginService().getUID());
                        SigninSubjectOperate.insertSigninSubjectModel(model);
                    }
                    // Listeners receive the day that was just signed.
                    SigninSuccessEvent successEvent = new SigninSuccessEvent(mDayStr);
                    EventBus.getDefault().post(successEvent);
                    showErrorTip("签到成功");
                }
            }


            @Override
            public void onFailure(String errCode, String errMsg) {
                if (!isViewValid()) {
                    return;
                }
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "签到内容提交失败";
                }
                showErrorTip(errMsg);
            }

            @Override
            public void onFinish() {
                if (!isViewValid()) {
                    return;
                }
                // Hides the progress in every outcome that reaches this callback while the
                // activity is still alive.
                mActivity.getStatusTip().hideProgress();
            }
        });
    }

    /**
     * Shows any non-empty message as a toast through the activity, including the success message.
     * Nothing is shown once the activity is finishing.
     */
    private void showErrorTip(String msg) {
        if (!isViewValid()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            mActivity.toast(msg);
        }
    }
}
