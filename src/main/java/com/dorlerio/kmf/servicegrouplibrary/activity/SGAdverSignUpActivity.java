/*
 * Collects and checks a WeChat ID for enrolling in an advertised activity, then opens a payment
 * page. onCreate reads the banner, title, price, IDs and an enrollMark from the Intent. initView
 * uses enrollMark to pick one of three modes: re-entry after a rejected ID (102 or 201), fresh
 * entry (100 or 0), or reuse of an earlier ID with the input hidden (any other value). While the
 * user types, the TextWatcher sets the isFirst and isOther flags, and both the hint logic and the
 * submit button read them. Submitting shows a blocking progress dialog and sends a type 201 check;
 * a 200 status there leads to a type 202 request, and a 200 on that opens the pay page and
 * finishes this screen.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivitySgadverSignUpBinding;
import com.dorlerio.kmf.servicegrouplibrary.http.AccountADHttpApi;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.params.HttpResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Receives request results from AccountADHttpApi, tagged with the request type 201, 202 or 302,
 * which onSuccess and onFailure switch on.
 */
public class SGAdverSignUpActivity extends SGBaseAppCompatActivity implements AccountADHttpApi.ActivityCallBack
{
    /**
     * Inflated in onCreate and set to null in onDestroy, so it can only be used between those two
     * calls.
     */
    private ActivitySgadverSignUpBinding binding;

    /**
     * Created on the first submit and reused for later ones.
     */
    private ProgressDialog progressDialog;

    /**
     * wayval holds the ID to submit and is refreshed from the input field. wayvalOld keeps the
     * Intent value; re-entry mode uses it to refuse the same ID again, and reuse mode shows it.
     */
    private String imageUrl, title, wayval, wayvalOld;

    private double price;
    /**
     * activityId and goodsId are passed to the pay page; activityId and ideaId are passed to the
     * type 202 request.
     */
    private int activityId;
    private int ideaId;
    private int goodsId;
    /**
     * Selects the screen mode described in initView; when the extra is absent it is 0, the
     * fresh-entry mode.
     */
    private int enrollMark;
    /**
     * Only passed along with the type 202 request.
     */
    private int source = 0; //标记进入来源

    private int vxNum = 0;//记录微信输入框号码个数

    /**
     * Both flags start true, so an untouched field is not marked as wrong; the length check of at
     * least 6 still rejects an empty or short entry on submit.
     */
    private boolean isFirst = true;//判断首字符是否为字母 true 字母开头 false 非字母开头
    private boolean isOther = true;//判断最后输入的字符是否为字母、数字、下划线或横杠

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivitySgadverSignUpBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        initData();

        imageUrl = getIntent().getStringExtra("imageUrl");

        title = getIntent().getStringExtra("title");

        price = getIntent().getDoubleExtra("price", 0);

        wayval = getIntent().getStringExtra("wxChart");

        activityId = getIntent().getIntExtra("activityId", 0);

        ideaId = getIntent().getIntExtra("ideaId", 0);

        goodsId = getIntent().getIntExtra("goodsId", 0);

        enrollMark = getIntent().getIntExtra("enrollMark", 0);

        source = getIntent().getIntExtra("source", 0);

        // Saved before any editing so later input can be compared with the ID passed in.
        wayvalOld = wayval;

        // initView must run after the extras are read because it branches on enrollMark and shows
        // imageUrl, title and price; initListeners runs last.
        initView();

        initListeners();
    }

    private void initData()
    {

    }

    private void initView()
    {
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http"))
        {
            imageUrl = "https:" + imageUrl;
        }

        Glide.with(this).load(imageUrl).into(binding.imAdverBanner);

        if (!TextUtils.isEmpty(title))
        {
            binding.tvAdverTitle.setText(title);
        }

        // The double is joined through Double.toString, so a price of 10 shows as "¥10.0" and 9.9
        // shows as "¥9.9".
        binding.tvAdverPrice.setText("¥" + price);

        binding.tvAdverPrice1.setText("¥" + price);

        // Re-entry mode: the rejected ID is filled in and the red warning and line are shown; a
        // submission here must use a different ID.
        if (enrollMark == 102 || enrollMark == 201)
        {
            binding.tvEditVx.setText(wayval);

            binding.tvVxHint.setVisibility(View.VISIBLE);

            binding.tvVxHint.setText("你上次报名活动时填写的微信号无效（无法被搜索）请更换后提交");

            binding.hintLine.setBackgroundResource(R.color.color_db4437);
        }
        else if (enrollMark == 100)
        {
            binding.tvVxHint.setVisibility(View.GONE);

            binding.hintLine.setBackgroundResource(R.color.color_edeeee);
        }
        else if (enrollMark == 0)
        {
            binding.tvVxHint.setVisibility(View.GONE);

            binding.hintLine.setBackgroundResource(R.color.color_edeeee);
        }
        else
        {
            // Reuse mode: the earlier ID sits in red inside the HTML message, the input is hidden
            // and cannot take focus, and the button gets the enabled colour at once. The early
            // return skips the TextWatcher and editor listener, so typing never changes wayval in
            // this mode.
            binding.tvEditHint1.setText(Html.fromHtml("经系统检测，你上次使用<font style=\"line-height:1.3;\" color=\"#DB4437\">「微信号：" + wayval + "」</font>报名过其他活动"));

            binding.tvEditHint2.setText("我们将继续通过该微信号联系你并拉你进群");

            binding.tvEditVx.setFocusable(false);

            binding.tvEditVx.setFocusableInTouchMode(false);

            binding.tvEditVx.setVisibility(View.INVISIBLE);

            binding.tvVxHint.setVisibility(View.GONE);

            binding.hintLine.setVisibility(View.INVISIBLE);

            binding.layoutNoVxHint.setVisibility(View.INVISIBLE);

            binding.cvStart.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

            return;
        }

        // Reached only in re-entry and fresh-entry modes; the button starts grey and turns to the
        // primary colour once setVXTextHintState sees a valid ID.
        binding.tvEditHint1.setText("请填写正确的微信号");

        binding.tvEditHint2.setText("活动过程中，学员与老师的沟通都在微信上进行");

        binding.cvStart.setCardBackgroundColor(ContextCompat.getColor(this, R.color.color_dadada));

        binding.tvEditVx.addTextChangedListener(textWatcher);

        binding.tvEditVx.setImeOptions(EditorInfo.IME_ACTION_DONE);

        binding.tvEditVx.setInputType(InputType.TYPE_CLASS_TEXT);

        binding.tvEditVx.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the Done action is consumed, hiding the keyboard; other actions return
                // false and get their default handling.
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    handled = true;
                }

                return handled;
            }
        });
    }

    private void initListeners()
    {
        binding.tvNoVxHint.setOnClickListener(v ->
        {
            KMFSGAdvertisingManager.gotoSGAdvertCheckWeChatActivity(SGAdverSignUpActivity.this);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.cvStart.setOnClickListener(v ->//下一页按钮
        {
            // Re-entry adds one rule to fresh entry: the text must differ from wayvalOld. A
            // failing entry only shows a toast; a passing one shows the dialog and sends the type
            // 201 check, whose result arrives in onSuccess or onFailure.
            if (enrollMark == 102 || enrollMark == 201)
            {
                wayval = String.valueOf(binding.tvEditVx.getText());

                if (TextUtils.isEmpty(wayval) || wayval.equals(wayvalOld) || wayval.length() < 6 || !isFirst || !isOther)
                {
                    Toast.makeText(this, "请输入正确的微信号", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    buildProgressDialog();

                    AccountADHttpApi.getInstance(this).adAJAXJudgeConnectUsedForPost(this, wayval, 201);
                }
            }
            else if (enrollMark == 100 || enrollMark == 0)
            {
                wayval = String.valueOf(binding.tvEditVx.getText());

                if (TextUtils.isEmpty(wayval) || wayval.length() < 6 || !isFirst || !isOther)
                {
                    Toast.makeText(this, "请输入正确的微信号", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    buildProgressDialog();

                    AccountADHttpApi.getInstance(this).adAJAXJudgeConnectUsedForPost(this, wayval, 201);
                }
            }
            else
            {
                // Reuse mode checks the length of wayvalOld but sends wayval; no watcher is
                // attached in this mode, so wayval still holds the Intent value.
                if (TextUtils.isEmpty(wayvalOld) || wayvalOld.length() < 6)
                {
                    Toast.makeText(this, "请输入正确的微信号", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    buildProgressDialog();

                    AccountADHttpApi.getInstance(this).adAJAXJudgeConnectUsedForPost(this, wayval, 201);
                }
            }

            // Runs after every branch, including rejected submissions.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.tvJumpPurchaseTerms.setOnClickListener(v ->//购买条款
        {
            KMFSGAdvertisingManager.gotoSGAdverPurchaseTermsActivity(this);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //左侧按钮点击事件
        binding.ivLeft.setOnClickListener(v ->
        {
            finish();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Checking runs only for non-empty text, so the flags and hint keep their last values
            // when the field is emptied.
            if (s != null)
            {
                vxNum = s.length();

                if (vxNum > 0)
                    checkoutWeChat(vxNum, s);
            }
        }
    };

    /**
     * Turns the current text and flags into the hint text, the line colour and the button colour;
     * checkoutWeChat sets isFirst and isOther before calling this.
     */
    private void setVXTextHintState() //这个方法判断是否满足条件需要什么提示
    {
        wayval = String.valueOf(binding.tvEditVx.getText());

        // In re-entry mode, typing the rejected ID again brings back the red warning, while a
        // badly formed ID shows no warning and only greys the button.
        if (enrollMark == 102 || enrollMark == 201)
        {
            if (wayvalOld != null && wayvalOld.equals(wayval))
            {
                binding.tvVxHint.setVisibility(View.VISIBLE);

                binding.tvVxHint.setText("你上次报名活动时填写的微信号无效（无法被搜索）请更换后提交");

                binding.hintLine.setBackgroundResource(R.color.color_db4437);

                binding.cvStart.setCardBackgroundColor(ContextCompat.getColor(this, R.color.color_dadada));
            }
            else if (wayval == null || wayval.length() < 6 || !isFirst || !isOther)
            {
                binding.tvVxHint.setVisibility(View.GONE);

                binding.hintLine.setBackgroundResource(R.color.color_edeeee);

                binding.cvStart.setCardBackgroundColor(ContextCompat.getColor(this, R.color.color_dadada));
            }
            else
            {
                binding.tvVxHint.setVisibility(View.GONE);

                binding.hintLine.setBackgroundResource(R.color.color_edeeee);

                binding.cvStart.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        }
        else
        {
            // In the other modes an empty field is neutral, a badly formed ID shows the red format
            // message, and a valid one gives the button its enabled colour.
            if (TextUtils.isEmpty(wayval))
            {
                binding.tvVxHint.setVisibility(View.GONE);

                binding.hintLine.setBackgroundResource(R.color.color_edeeee);

                binding.cvStart.setCardBackgroundColor(ContextCompat.getColor(this, R.color.color_dadada));
            }
            else if (wayval == null || wayval.length() < 6 || !isFirst || !isOther)
            {
                binding.tvVxHint.setVisibility(View.VISIBLE);

                binding.tvVxHint.setText("微信号格式错误，请确认");

                binding.hintLine.setBackgroundResource(R.color.color_db4437);

                binding.cvStart.setCardBackgroundColor(ContextCompat.getColor(this, R.color.color_dadada));
            }
            else
            {
                binding.tvVxHint.setVisibility(View.GONE);

                binding.hintLine.setBackgroundResource(R.color.color_edeeee);

                binding.cvStart.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        }
    }

    @Override
    public void onSuccess(HttpResponse httpResponse, Object o, int type)
    {
        // An empty body only closes the dialog, with nothing shown to the user.
        String result = httpResponse.getResult();

        if (TextUtils.isEmpty(result))
        {
            cancelProgressDialog();

            return;
        }

        switch (type)
        {
            // First check: status 200 moves on to the type 202 request with the dialog still
            // showing; any other status puts the server's message into the red hint.
            case 201://判断有效性
                try
                {
                    // A body that is not valid JSON throws, and the catch only closes the dialog,
                    // with no message.
                    JSONObject json = new JSONObject(result);

                    int status = JsonUtils.getIntJson("status", json);

                    if (status == 200)
                    {
                        checkoutForNet(true, "");
                    }
                    else
                    {
                        String msg = JsonUtils.getStringJson("message", json);

                        checkoutForNet(false, msg);
                    }
                }
                catch (Exception e)
                {
                    cancelProgressDialog();

                    e.printStackTrace();
                }

                break;

            // Status 200 here opens the pay page; otherwise the dialog closes and the server
            // message appears as a toast.
            case 202://检测结果
                try
                {
                    JSONObject json = new JSONObject(result);

                    int status = JsonUtils.getIntJson("status", json);

                    if (status == 200)
                    {
                        jumpToActivity();
                    }
                    else
                    {
                        cancelProgressDialog();

                        String msg = JsonUtils.getStringJson("message", json);

                        ToastUtil.showTextToast(this, msg);
                    }
                }
                catch (Exception e)
                {
                    cancelProgressDialog();

                    e.printStackTrace();
                }

                break;

            // Handled like 202, except that a non-200 status closes the dialog without a message.
            case 302:
                try
                {
                    JSONObject json = new JSONObject(result);

                    int status = JsonUtils.getIntJson("status", json);

                    if (status == 200)
                    {
                        jumpToActivity();
                    }
                    else
                    {
                        cancelProgressDialog();
                    }
                }
                catch (Exception e)
                {
                    cancelProgressDialog();

                    e.printStackTrace();
                }
        }
    }

    /**
     * Closes the dialog before finishing so it is not left showing; the pay page gets activityId
     * and goodsId.
     */
    private void jumpToActivity()
    {
        cancelProgressDialog();

        KMFSGAdvertisingManager.gotoSGAdverPayWebViewActivity(this, activityId, goodsId);

        finish();
    }

    @Override
    public void onFailure(String errorInfo, String urlTag, int type)
    {
        // A failed first check shows a fixed error in the hint; failures of 202 and 302 only close
        // the dialog.
        switch (type)
        {
            case 201:
                checkoutForNet(false, "服务器返回失败");

                break;

            case 202://检测结果

                cancelProgressDialog();

                break;

            case 302:

                cancelProgressDialog();

                break;
        }
    }

    /**
     * Either moves on to the type 202 request with the ID, activityId, ideaId and source, or
     * closes the dialog and shows errstr in the red hint. The first branch leaves the dialog up
     * until the 202 response arrives.
     */
    private void checkoutForNet(boolean isToNet, String errstr) //请求网络
    {
        if (isToNet)//走活动
        {
            AccountADHttpApi.getInstance(this).getAppApplyForGetNet(this, wayval, activityId, ideaId, 202, source);
        }
        else//禁止操作
        {
            cancelProgressDialog();

            binding.tvVxHint.setVisibility(View.VISIBLE);

            binding.tvVxHint.setText(errstr);

            binding.hintLine.setBackgroundResource(R.color.color_db4437);
        }
    }

    //正则表达式检测
    private void checkoutWeChat(int vxNum, Editable str)
    {
        // Each change tests only the first and last characters: isFirst needs an ASCII letter
        // first, and isOther needs the last character to be a letter, digit, underscore or hyphen.
        // For "ab#" isOther becomes false; typing "c" next gives "ab#c" and sets it back to true.
        if (vxNum > 0)
        {
            CharSequence cq = str.subSequence(0, 1);

            isFirst = matchingTextForLetter(cq);

            CharSequence cq1 = str.subSequence(vxNum - 1, vxNum);

            //判断最后输入的字符 允许字母数字下划线横杠  其他不允许
            boolean ismatchingTextForLetter = matchingTextForLetter(cq1);

            boolean ismatchingTextForNumber = matchingTextForNumber(cq1);

            if (ismatchingTextForLetter || ismatchingTextForNumber || "_".equals(cq1.toString()) || "-".equals(cq1.toString()))
            {
                this.isOther = true;
            }
            else
            {
                this.isOther = false;
            }
        }

        //微信号需以字母开头，且至少6位
        //当输入合法手机号时可以通过
        //当输入长度为19且以 wxid_ 开头时不能通过

        if (vxNum == 19)
        {
            String cq = "";

            cq += str.subSequence(0, 5);

            if ("wxid_".equals(cq))
            {
                this.isOther = false;
            }
        }

        // An 11-character text that passes the phone pattern sets both flags, so "13812345678"
        // passes even though it starts with a digit.
        if (vxNum == 11)
        {
            if (isChinaPhoneLegal(str.toString()))
            {
                isFirst = true;

                isOther = true;
            }
        }

        if (vxNum == 0)
        {
            if ("".equals(str.toString()))
            {
                isFirst = true;

                isOther = true;
            }
        }

        // Called last, once the flags are final for this change.
        setVXTextHintState();
    }

    /**
     * Matches exactly one ASCII letter, since callers pass one-character slices; the pattern is
     * compiled on each call.
     */
    private boolean matchingTextForLetter(CharSequence letter)//判断字母
    {
        Pattern p = Pattern.compile("[a-zA-Z]");

        Matcher m = p.matcher(letter);

        if (m.matches())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Matches exactly one ASCII digit, the same way as the letter check.
     */
    private boolean matchingTextForNumber(CharSequence number)//判断数字
    {
        Pattern p = Pattern.compile("[0-9]");

        Matcher m = p.matcher(number);

        if (m.matches())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Accepts 130–139, 15 followed by any character except 4, 166, 170–178, 180–189, 198, 199, 145
     * or 147, then exactly eight digits; any exception returns false.
     */
    private boolean isChinaPhoneLegal(String str)//判斷手机号是否正确
    {
        try
        {
            String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(14[57]))\\d{8}$";
            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(str);

            return m.matches();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The dialog cannot be closed by back or by an outside touch, so it stays up until a callback
     * closes it.
     */
    private void buildProgressDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        progressDialog.setMessage("提交中...请稍后");

        progressDialog.setCancelable(false);

        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is not showing.
     */
    private void cancelProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Closes the dialog before super.onDestroy so its window is not left attached to the
        // destroyed activity; the binding is cleared afterwards.
        cancelProgressDialog();

        super.onDestroy();
        
        binding = null;
    }
}
