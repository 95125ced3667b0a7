/*
 * Builds and submits a sign-in post: a text box limited to 200 characters with a live counter, up
 * to three saved topic chips, and one optional picked image. A topic is a "#...#" marker at the
 * very start of the text; checkSubjectStyle colours it and commitSignin pulls it out so it can be
 * saved locally after a successful post. Commit checks the text and hides the keyboard. With an
 * image it first uploads the file through uploadImage, then always ends in commitSignin, which
 * posts the day, the full text and any image URL. setSigninStatus must be called first, because
 * the stored day is what the request and the success event carry.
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
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.melrinia.kysignin.util.SignInSensorUtils;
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

public class SignInInputViewNew extends LinearLayout implements View.OnClickListener {
    /**
     * Marks a topic at the start of the text: the topic runs from index 0 through the next '#', so
     * "#run#today" has the topic "#run#".
     */
    private static final String SUBJECT_FLAG = "#";
    private ImageView mImageView;
    private KyBaseActivity mActivity;
    private EditText mEdittext;
    private TextView mTextCount;
    private TextView mSubject1;
    private TextView mSubject2;
    private TextView mSubject3;
    private TextView mCommit;
    private PhotoPickManager mPhotoPickManager;
    //所有已上传图片的url
    private HashMap<String, String> mImageUploadMap = new HashMap<String, String>();
    /**
     * Set only by setSigninStatus; sent as "day" and placed in SigninSuccessEvent, so it stays
     * null until that call.
     */
    private String mDayStr;
    /**
     * The single picked image, or null when none; uploadImage reads both its original path (cache
     * key) and its compressed path (file sent).
     */
    private LocalMedia mSelectImgMedia;

    private ImageView ivDelete;
    private ConstraintLayout clSelect;

    public SignInInputViewNew(Context context) {
        super(context);
        init();
    }

    public SignInInputViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignInInputViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_signin_input_new, this);
        mEdittext = (EditText) findViewById(R.id.siginin_input_content);
        mImageView = (ImageView) findViewById(R.id.siginin_input_img);
        mTextCount = (TextView) findViewById(R.id.siginin_input_textcount);
        mSubject1 = (TextView) findViewById(R.id.siginin_input_subject1);
        mSubject2 = (TextView) findViewById(R.id.siginin_input_subject2);
        mSubject3 = (TextView) findViewById(R.id.siginin_input_subject3);
        mCommit = (TextView) findViewById(R.id.siginin_input_commit);
        clSelect = (ConstraintLayout) findViewById(R.id.clSelect);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        // Every clickable child routes to this view's onClick, which tells them apart by id.
        ivDelete.setOnClickListener(this);
        clSelect.setOnClickListener(this);
        mSubject1.setOnClickListener(this);
        mSubject2.setOnClickListener(this);
        mSubject3.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        // The host context must be a KyBaseActivity; any other context makes this cast throw
        // ClassCastException during construction.
        mActivity = (KyBaseActivity) getContext();
        mPhotoPickManager = new PhotoPickManager(mActivity);
        mImageUploadMap = new HashMap<String, String>();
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
                // The counter and the 200 limit both use the trimmed text, so leading and trailing
                // spaces are not counted.
                String inputContent = s.toString().trim();
                TextViewCompat.setTextAppearance(mTextCount, R.style.signin_input_count_default);
                // Empty or all-whitespace input shows 0 and skips topic styling.
                if (TextUtils.isEmpty(inputContent) || inputContent.length() == 0) {
                    mTextCount.setText(getContext().getString(R.string.signin_record_input_count, String.valueOf(0)));
                    return;
                }
                mTextCount.setText(getContext().getString(R.string.signin_record_input_count, String.valueOf(inputContent.length())));
                // setText here re-enters this watcher; the second pass sees 200 characters and
                // stops, so the loop ends after one trim. For example, 205 characters become the
                // first 200, and the cursor moves to the end.
                if (inputContent.length() > 200) {
                    mEdittext.setText(inputContent.subSequence(0, 200));
                    mEdittext.setSelection(mEdittext.getText().length());
                }
                // Re-run on every edit because spans cover fixed ranges and would not follow an
                // edited or moved topic.
                checkSubjectStyle();
            }
        });
    }

    /**
     * Paints the whole text in the body colour, then paints the leading topic in a lighter colour
     * on top. Colouring is skipped when the closing '#' sits past index 20.
     */
    private void checkSubjectStyle() {
        Editable text = mEdittext.getText();
        if (TextUtils.isEmpty(text.toString()) || text.length() == 0) {
            return;
        }
        String str = text.toString();
        ForegroundColorSpan contentSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        text.setSpan(contentSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (str.startsWith(SUBJECT_FLAG)) {
            // Searching from index 1 skips the opening '#'. For "#walk#go", the closing mark is at
            // 5, so the span covers 0 to 6, both marks included.
            int subjectEndIndex = str.indexOf(SUBJECT_FLAG, 1);
            if (subjectEndIndex <= 20) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ACACAC"));
                text.setSpan(span, 0, subjectEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns the box to its empty state: the placeholder image, the picker button shown, the
     * delete button hidden and the text cleared. Clearing the text also resets the counter through
     * the watcher.
     */
    public void resetInputContent() {
        mSelectImgMedia = null;
        mImageView.setImageResource(R.drawable.melrinia_signin_input_img);
        ivDelete.setVisibility(View.GONE);
        clSelect.setVisibility(View.VISIBLE);
        mEdittext.setText("");
    }

    public void setOnEmojiClick(ChatExprItemModel model) {
        if (model == null) {
            return;
        }
        // A model whose name has no original expression text is ignored; ChatExprUtils does the
        // actual insertion into the box.
        String content = ChatExprUtils.getExprOriginText(model.exprName);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ChatExprUtils.handleExprInputInfo(getContext(), model, mEdittext);
    }

    public void addEmptySubject() {
        // Inserts "##"; injectSubject then puts the cursor at index 1, between the two marks,
        // ready for typing.
        injectSubject(SUBJECT_FLAG + SUBJECT_FLAG);
    }

    /**
     * 初始化三个话题
     * 隐藏所有的, 然后根据已保存的话题列表设置是否显示
     */
    public void initSubjects() {
        // Hiding first means chips left from an earlier call do not stay visible when the saved
        // list is now shorter; INVISIBLE keeps their layout space.
        mSubject1.setVisibility(INVISIBLE);
        mSubject2.setVisibility(INVISIBLE);
        mSubject3.setVisibility(INVISIBLE);
        List<SigninSubjectModel> subjectList = SigninSubjectOperate.getSubjectList();
        if (subjectList == null || subjectList.size() == 0) {
            return;
        }
        // Only the first three saved topics are shown; any more are ignored.
        int size = subjectList.size();
        if (size > 0) {
            SigninSubjectModel model = subjectList.get(0);
            mSubject1.setText(model.getSubject());
            mSubject1.setVisibility(VISIBLE);
        }
        if (size > 1) {
            SigninSubjectModel model = subjectList.get(1);
            mSubject2.setText(model.getSubject());
            mSubject2.setVisibility(VISIBLE);
        }
        if (size > 2) {
            SigninSubjectModel model = subjectList.get(2);
            mSubject3.setText(model.getSubject());
            mSubject3.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置签到日期, resetImgContent: true, 清空图片和输入框
     */
    public void setSigninStatus(String daystr, boolean isSupply, boolean isLeave, boolean resetImgContent) {
        // Only the day and the reset flag change state here; the day is read later by
        // commitSignin.
        mDayStr = daystr;
        if (resetImgContent) {
            resetInputContent();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped. Every exit path still calls the tracking helper, which
        // is why it appears before each return.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.siginin_input_commit) {
            // Checks the untrimmed text, so the empty test and the 200 limit here count spaces
            // that the watcher's counter leaves out.
            final String inpuContent = mEdittext.getText().toString();
            if (TextUtils.isEmpty(inpuContent)) {
                CustomToast.makeText("内容不能为空", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (inpuContent.length() > 200) {
                CustomToast.makeText("内容长度不能超过200个字", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showSoftInput(false);
            // With an image, uploadImage posts it first and then calls commitSignin with the
            // returned URL; without one, the text is posted at once.
            if (mSelectImgMedia != null) {
                uploadImage();
            } else {
                commitSignin(null);
            }

            SignInSensorUtils.getInstance().handleSignInButtonClick("发表", "打卡签到页面");
        } else if (v.getId() == R.id.siginin_input_img) {
            goPicImage();
        } else if (v.getId() == R.id.siginin_input_subject1) {
            injectSubject(mSubject1.getText().toString());
        } else if (v.getId() == R.id.siginin_input_subject2) {
            injectSubject(mSubject2.getText().toString());
        } else if (v.getId() == R.id.siginin_input_subject3) {
            injectSubject(mSubject3.getText().toString());
        } else if (v.getId() == R.id.clSelect) {
            goPicImage();
        } else if (v.getId() == R.id.ivDelete) {
            // Clears the selection and the preview drawable (the id 0 removes it, unlike reset's
            // placeholder). Cached upload URLs are kept, so choosing the same file again reuses
            // its URL.
            mSelectImgMedia = null;
            mImageView.setImageResource(0);
            ivDelete.setVisibility(View.GONE);
            clSelect.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Prepends the chip text at index 0, even when the text already starts with a topic. Inserting
     * "#run#" before "hi" gives "#run#hi", so the cursor lands at 4, just before the closing mark.
     */
    private void injectSubject(String subjectStr) {
        mEdittext.getText().insert(0, subjectStr);
        checkSubjectStyle();
        int subjectEndIndex = mEdittext.getText().toString().indexOf(SUBJECT_FLAG, 1);
        // The range check keeps setSelection inside the text when no second '#' exists.
        if (subjectEndIndex > 0 && subjectEndIndex < mEdittext.getText().length()) {
            mEdittext.setSelection(subjectEndIndex);
            mEdittext.requestFocus();
        }
    }

    public void showSoftInput(boolean isShow) {
        Helper.setSoftInputVisible(mEdittext, isShow, 0);
    }

    private void goPicImage() {
        // Asks for one image, with camera allowed, compression on and no crop or preview; files
        // under 300 KB are left uncompressed.
        PictureSelectionModel selectmodel = mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
        selectmodel.isCamera(true);
        selectmodel.maxSelectNum(1);
        selectmodel.enableCrop(false);
        selectmodel.compress(true);
        selectmodel.previewImage(false);
        selectmodel.minimumCompressSize(300);//小于300kb的图片不压缩
        selectmodel.cropCompressQuality(80);
        mPhotoPickManager.startImage(selectmodel, new PhotoPickManager.OnPhotoResult() {
            @Override
            public void onResult(boolean isResultOK, List<LocalMedia> selectList) {
                // A cancelled or empty pick shows a toast and keeps any earlier selection
                // unchanged.
                if (!isResultOK || selectList == null || selectList.size() == 0) {
                    CustomToast.makeText("未获取到图片", Toast.LENGTH_SHORT);
                    return;
                }
                mSelectImgMedia = selectList.get(0);
                // Previews the compressed file, which is also the file uploadImage sends.
                ImageManager.loadImageBitmap(Glide.with(mActivity), mImageView, mSelectImgMedia.getCompressPath(), 0, 0, true);
                clSelect.setVisibility(View.GONE);
                ivDelete.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // The cache is keyed by the original path. If a file was already uploaded, for example
        // when the later post failed, commit reuses its URL without uploading again.
        if (mImageUploadMap.containsKey(mSelectImgMedia.getPath())) {
            commitSignin(mImageUploadMap.get(mSelectImgMedia.getPath()));
            return;
        }
        File file = null;
        // new File throws NullPointerException on a null path; it is caught so the file stays null
        // and the read-failure toast below is shown.
        try {
            file = new File(mSelectImgMedia.getCompressPath());
        } catch (Exception e) {
        }
        if (file == null || !file.exists()) {
            CustomToast.makeText("读取图片文件失败", 1000);
            return;
        }
        final File finalFile = file;
        final String selectPath = mSelectImgMedia.getPath();
        SimpleArrayMap<String, Object> param = new SimpleArrayMap<String, Object>();
        param.put("fileData", file);
        // Sends the file as "fileData"; the class simple name is passed as the request tag.
        BaseHttpClient.post(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_UPLOAD_SIGNINIMG, param, new HttpLoadListener<SigninUploadImgResponse>() {
            @Override
            public void onSuccess(int statusCode, SigninUploadImgResponse signinUploadImgResponse) {
                if (!isViewValid()) {
                    return;
                }
                // Upload counts as good only with state "1" and a non-null res; anything else
                // hides the progress and shows a toast.
                if (signinUploadImgResponse == null || !"1".equals(signinUploadImgResponse.state) || signinUploadImgResponse.res == null) {
                    mActivity.getStatusTip().hideProgress();
                    showErrorTip("图片上传失败");
                    return;
                }
                //  保存本次上传的图片关系
                mImageUploadMap.put(selectPath, signinUploadImgResponse.res.url);
                //  删除图片文件
                if (finalFile != null) {
                    // deleteOnExit only schedules deletion for when the JVM exits; the file stays
                    // on disk meanwhile.
                    finalFile.deleteOnExit();
                }
                // Progress stays visible here; commitSignin's onFinish hides it.
                commitSignin(signinUploadImgResponse.res.url);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (!isViewValid()) {
                    return;
                }
                mActivity.getStatusTip().hideProgress();
                if (TextUtils.isEmpty(strMsg)) {
                    strMsg = "图片上传失败";
                }
                showErrorTip(strMsg);
            }

            @Override
            public void onStart() {
                if (!isViewValid()) {
                    return;
                }
                mActivity.getStatusTip().showProgress();
            }
        });
    }

    /**
     * Network callbacks can arrive after the activity has started finishing; every UI step in them
     * checks this first.
     */
    private boolean isViewValid() {
        if (mActivity == null) {
            return false;
        }
        if (mActivity.isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * Posts the sign-in. The topic is pulled out only for local saving; the server gets the full
     * text, topic included, as "content". "imgurl" is added only for a non-empty URL.
     */
    private void commitSignin(final String url) {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        final String inpuContent = mEdittext.getText().toString();
        String subjectStr = "";
        if (inpuContent.startsWith(SUBJECT_FLAG)) {
            // If "#abc" has no closing mark, indexOf returns -1 and substring(0, 0) is "", so no
            // topic is saved.
            int subjectEndIndex = inpuContent.indexOf(SUBJECT_FLAG, 1);
            if (subjectEndIndex <= 20) {
                subjectStr = inpuContent.substring(0, subjectEndIndex + 1);
            }
        }
        if (!TextUtils.isEmpty(subjectStr)) {
            String content = inpuContent.substring(subjectStr.length(), inpuContent.length());
        }
        params.put("day", mDayStr);
        params.put("content", mEdittext.getText().toString());
        if (!TextUtils.isEmpty(url)) {
            params.put("imgurl", url);
        }
        // Copied into a final local so the callback can read the topic found at submit time.
        final String finalSubjectStr = subjectStr;
        BaseHttpClient.post(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_COMMIT_SIGNINFO, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase interfaceResponse) {
                if (!isViewValid()) {
                    return;
                }
                // Success here means a non-null response whose state is anything but "0", a looser
                // test than the upload's "1".
                if (interfaceResponse != null && !"0".equals(interfaceResponse.state)) {
                    // 是否存储话题
                    if (!TextUtils.isEmpty(finalSubjectStr)) {
                        // Saves the topic with the current time and user id through
                        // SigninSubjectOperate, the same class initSubjects reads its chips from.
                        SigninSubjectModel subjectModel = new SigninSubjectModel();
                        subjectModel.setSubject(finalSubjectStr);
                        subjectModel.setCtime(System.currentTimeMillis());
                        subjectModel.setUid(ArouterTurn.getLoginService().getUID());
                        SigninSubjectOperate.insertSigninSubjectModel(subjectModel);
                    }

                    // Tells other listeners the given day was signed; this view does not clear its
                    // own input here.
                    SigninSuccessEvent event = new SigninSuccessEvent(mDayStr);
                    EventBus.getDefault().post(event);
                    // showErrorTip is only a toast wrapper, so it also shows the success message.
                    showErrorTip("签到成功");
                } else {
                    showErrorTip("签到内容提交失败");
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (!isViewValid()) {
                    return;
                }
                if (TextUtils.isEmpty(strMsg)) {
                    strMsg = "签到内容提交失败";
                }
                showErrorTip(strMsg);
            }

            @Override
            public void onStart() {
                mActivity.getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                // Hides the progress shown by either onStart, whether the request succeeded or
                // failed.
                if (!isViewValid()) {
                    return;
                }
                mActivity.getStatusTip().hideProgress();
            }
        });
    }

    private void showErrorTip(String tip) {
        // Skips empty tips and activities that are gone or finishing.
        if (!isViewValid() || TextUtils.isEmpty(tip)) {
            return;
        }
        mActivity.toast(tip);
    }
}
