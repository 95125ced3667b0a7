/*
 * Shows an advertised activity's landing page and lets the user start or check enrollment.
 * onCreate binds the views, reads the idea id and activity id from the intent, and shows a
 * blocking progress dialog. Each onResume sends two requests. The status reply goes to
 * applyStatusForGetNet, which sets the enroll fields and the sign-up button and closes the dialog.
 * The detail reply arrives in onSuccess, which fills the seven sections, the price and title, and
 * starts the countdown. The sign-up click reads fields from both replies, so the answers it gives
 * depend on which replies have arrived.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.AwardAdapter;
import com.dorlerio.kmf.servicegrouplibrary.adapter.CommentsAdapter;
import com.dorlerio.kmf.servicegrouplibrary.adapter.DetailAdapter;
import com.dorlerio.kmf.servicegrouplibrary.adapter.FeatureAdapter;
import com.dorlerio.kmf.servicegrouplibrary.adapter.ImagePastAdapter;
import com.dorlerio.kmf.servicegrouplibrary.adapter.PainSpotAdapter;
import com.dorlerio.kmf.servicegrouplibrary.adapter.TeachersAdapter;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADAward;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADComments;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADDetail;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADFeature;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADTeachers;
import com.dorlerio.kmf.servicegrouplibrary.entity.SGActivityStatusDetial;
import com.dorlerio.kmf.servicegrouplibrary.entity.SGActivityStatusEnrollDetail;
import com.dorlerio.kmf.servicegrouplibrary.http.AccountADHttpApi;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.PlayVideoView;
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.StringUtil;
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil;
import com.dorlerio.kmf.servicegrouplibrary.view.GBFontView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.params.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the callback for the detail request, and as the
 * FeatureAdapter video callback that supplies the player view to the lifecycle methods.
 */
public class SGAdvertisingMainActivity extends SGBaseAppCompatActivity implements View.OnClickListener, AccountADHttpApi.ActivityCallBack,//接口成功回调
        FeatureAdapter.VideoCallBack {//点击视频播放回调

    /**
     * Passed to adApplyListGetNet and matched in onSuccess, so only the detail reply is routed to
     * parseApplyListData.
     */
    private final int REQUESTIDList = 1001;

    private Context context;

    private ImageView backView;

    private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, llTop;

    private RecyclerView rcOneView, rcTwoView, rcThreeView, rcFourView, rcViewHorizontal, rcSixView, rcSevenView;

    private TextView tvMoney, tvCostPrice, tvSignUp;

    private RelativeLayout rlCostPrice;

    private NestedScrollView nestedScrollView;

    private TextView tvCountDownDay, tvCountDownHour, tvCountDownMinute, tvCountDownSecond;

    private TextView tvTopTime, tvNumberRemain;

    private GBFontView tvTopTitle;

    private CardView cvBottomConflict;
    private CardView layoutBottom;

    private PlayVideoView customVideoView;

    /**
     * Set to true in onCreate and cleared after the first successful parse, so data reloaded on
     * later resumes keeps the user's scroll position.
     */
    private boolean isFirstCreat = false;//设置网络数据解析到UI上的时候滚动位置是否在顶部

    private ProgressDialog progressDialog;

    /**
     * Parsed from the IDEA_ID string extra and left at 0 when parsing fails. It picks the top
     * banner and is sent with the detail request and the sign-up screens.
     */
    private int ideaId = 0;

    /**
     * Comes from the activityId extra, or else from the id= value inside the u= parameter of
     * vedioUrl. Both requests and both sign-up screens use it.
     */
    private int activityID = 0;

    private FeatureAdapter featureAdapter;

    private PainSpotAdapter painSpotAdapter;

    private DetailAdapter detailAdapter;

    private CommentsAdapter commentsAdapter;

    private ImagePastAdapter imagePastAdapter;

    private AwardAdapter awardAdapter;

    private TeachersAdapter teachersAdapter;

    /**
     * Filled from getEnroll_weixin by the status callback and only forwarded to the sign-up form.
     */
    private String wxChart;

    /**
     * Read from the "source" extra and only forwarded to the sign-up form.
     */
    private int source = 0;

    private String enrollCause = null;//报名失败原因

    private int enrollStatus = -1;//轮询接口 是否有名额 或者是否已报名

    /**
     * Holds getEnroll from the status reply, while enrollStatus holds getEnroll_status. Both stay
     * -1 until a reply arrives and return to -1 when the status request fails. showSignUpText and
     * onClick treat any value other than 0 or 1 as unknown.
     */
    private int enrollMain = -1;//轮询接口 是否有名额 或者是否已报名

    private int goodsId;//商品id

    private String mainTitle;//标题

    /**
     * Set by parseApplyListData. A value of 0 hides the original-price row in parseSucceedToData.
     */
    private double mainPrice = 0;//价格

    private double mainOriginalPrice = 0;//原价

    private String mainBanner;//图片

    private int enrollMark = 0;//报名类型

    /**
     * Resolves ideaId and activityID from the intent and sets the top background. It must run
     * after initViews, because it writes to llTop. It can call finish(), which does not stop the
     * rest of onCreate, so the dialog is still built.
     */
    private void getAdvertisingData() {
        source = getIntent().getExtras().getInt("source");
        int intent = 0;
        try {
            // Any parse error, including a missing extra, leaves ideaId at 0, and 0 selects the
            // first banner.
            intent = Integer.parseInt(getIntent().getExtras().getString("IDEA_ID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ideaId = intent;
        // The banner rotates with the id: ideaId 7 gives 7 % 3 = 1, which selects the second
        // image.
        switch (ideaId % 3) {
            case 0:
                llTop.setBackgroundResource(R.mipmap.sg_image_ad_main_top);
                break;
            case 1:
                llTop.setBackgroundResource(R.mipmap.sg_image_ad_main_top1);
                break;
            case 2:
                llTop.setBackgroundResource(R.mipmap.sg_image_ad_main_top2);
                break;
            // Reached only for negative ids, because Java's remainder keeps the sign: -4 % 3 is
            // -1.
            default:
                llTop.setBackgroundResource(R.mipmap.sg_image_ad_main_top);
                break;
        }
        int activityId = getIntent().getIntExtra("activityId", 0);
        // A nonzero activityId extra wins, and the vedioUrl parsing below is skipped entirely.
        if (activityId != 0) {
            activityID = activityId;
        } else {
            String vedioUrl = getIntent().getExtras().getString("vedioUrl");
            // Without IDEA_ID or a video URL the page cannot be built, so it closes. The return
            // stops further parsing.
            if (TextUtils.isEmpty(getIntent().getExtras().getString("IDEA_ID")) || TextUtils.isEmpty(vedioUrl)) {
                finish();
                return;
            }
            //解析链接参数
            if (!TextUtils.isEmpty(vedioUrl) && vedioUrl.contains("&")) {
                StringBuilder s = new StringBuilder(vedioUrl);
                // Turning each '&' into '|' lets StringUtil split on a single delimiter. The first
                // segment that contains "u=" wins, and every "u=" in it is removed, not only the
                // leading one.
                String replace = s.toString().replaceAll("&", "|");
                List<String> listFromString = StringUtil.getListFromString(replace, "|");
                String url = "";
                for (String s1 : listFromString) {
                    if (!TextUtils.isEmpty(s1) && s1.contains("u=")) {
                        String replace1 = s1.replace("u=", "");
                        url = replace1;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // The u= value is percent-encoded. For "x%3Fid%3D42" the decode gives
                        // "x?id=42", and replacing "id=" with "|" gives "x?|42". Index 1 of the
                        // split list is then read as the id text.
                        String s1 = URLDecoder.decode(url, "utf-8");
                        if (!TextUtils.isEmpty(s1) && s1.contains("id=")) {
                            String replace1 = s1.replace("id=", "|");
                            List<String> listFromString1 = StringUtil.getListFromString(replace1, "|");
                            if (listFromString1 != null && listFromString1.size() > 0) {
                                int integerFromString = StringUtil.getIntegerFromString(listFromString1.get(1));
                                // A result of 0 from getIntegerFromString counts as a failed
                                // lookup. The user gets a toast and the page closes. Any other
                                // value is parsed again with Integer.parseInt.
                                if (integerFromString != 0) {
                                    activityID = Integer.parseInt(listFromString1.get(1));
                                } else {
                                    activityID = 0;
                                    com.dorlerio.kmf.kmfUtils.ToastUtil.getInstance().showTextToast(context, "广告获取失败");
                                    finish();
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private TextView tvContact;

    /**
     * Sets the layout first so that initViews can find views. It then parses the intent and shows
     * the progress dialog, which stays up until a status reply or a detail failure dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgmain);
        // Writes 98% of the display height and bottom gravity into the window's attribute object,
        // for a sheet-like page anchored at the bottom.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.98);
        p.gravity = Gravity.BOTTOM;
        isFirstCreat = true;
        context = this;
        initViews();
        getAdvertisingData();
        buildProgressDialog();
    }

    @Override
    protected void onResume() {
        // Both requests are sent on every resume, so coming back from a sign-up screen refreshes
        // the enroll state and the button. The two replies may arrive in either order.
        super.onResume();
        //报名资格判断
        AccountADHttpApi.getInstance(this).getApplyStatusForGetNet(applyStatusForGetNet, activityID);
        //获取报名活动详情
        AccountADHttpApi.getInstance(this).adApplyListGetNet(this, activityID, ideaId, REQUESTIDList);
    }

    /**
     * Handles back, contact and sign-up clicks. Every click, including back, is then reported to
     * the analytics helper at the end.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        } else if (v.getId() == R.id.tvContact) {
            SGUtils.invokeWeChatLogin(this);
        } else if (v.getId() == R.id.tv_sign_up) {
            // A passport id of 0 means no logged-in user, so the login screen opens instead of any
            // enrollment action.
            if (BaseAppKeyService.getPassPortID() == 0) {
                SGUtils.jumpLoginActivity(false);
            } else {
                // Branches on enrollMain, enrollStatus and enrollCause from the status reply. For
                // example, enrollMain 1 with enrollStatus 0 opens the form with goodsId,
                // mainBanner, mainTitle and mainPrice taken from the detail reply.
                if (enrollMain == 0 && "18".equals(enrollCause)) {
                    //已报名,查看详情
                    KMFSGAdvertisingManager.gotoSGAdverSignUpSuccessActivity(this, activityID, ideaId);
                } else if (enrollMain == 1 && enrollStatus == 1 && "18".equals(enrollCause)) {
                    //已报名,查看详情
                    KMFSGAdvertisingManager.gotoSGAdverSignUpSuccessActivity(this, activityID, ideaId);
                } else if (enrollMain == 1 && enrollStatus == 0) {
                    //去报名，表单信息
                    KMFSGAdvertisingManager.gotoSGAdverSignUpActivity(this, activityID, ideaId, goodsId, mainBanner, mainTitle, mainPrice, wxChart, enrollMark, source);
                } else if (enrollMain == 0 && "11".equals(enrollCause)) {
                    //报名已结束
                    ToastUtil.showTextToast(this, "报名已结束");
                } else if (enrollMain == 0 && "12".equals(enrollCause)) {
                    //报名人数已满
                    ToastUtil.showTextToast(this, "报名人数已满");
                } else if (enrollMain == 0 && "13".equals(enrollCause)) {
                    //需要登陆才能报名该活动
                    ToastUtil.showTextToast(this, "需要登陆才能报名该活动");
                } else if (enrollMain == 0 && "14".equals(enrollCause)) {
                    // Cause "14" with enrollMain 0 also opens the sign-up form, which matches the
                    // button text that showSignUpText forces for "14".
                    KMFSGAdvertisingManager.gotoSGAdverSignUpActivity(this, activityID, ideaId, goodsId, mainBanner, mainTitle, mainPrice, wxChart, enrollMark, source);
                } else if (enrollMain == 0 && "16".equals(enrollCause)) {
                    //I类活动Token验证不正确
                    ToastUtil.showTextToast(this, "I类活动Token验证不正确");
                } else if (enrollMain == 0 && "17".equals(enrollCause)) {
                    //本业务线已经报名过I类活动
                    ToastUtil.showTextToast(this, "本业务线已经报名过I类活动");
                } else {
                    // Covers enrollMain -1, meaning no status reply yet or a failed one, and any
                    // cause not listed above.
                    ToastUtil.showTextToast(this, "解析失败，请重新进入该页面！");
                }
            }

        }
        // Runs for every click path, after any finish() or navigation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs last in a successful detail parse. It starts the countdown, fills the header and price,
     * and reveals the scroll view.
     */
    private void parseSucceedToData(int quota, long startTime, long endTime, long stopTime, long nowTime) {
        countDownTimer(stopTime, nowTime);
        tvNumberRemain.setText(String.valueOf(quota));
        tvTopTime.setText(DateUtils.parseTimeToDate(startTime) + " - " + DateUtils.parseTimeToDate(endTime));
        tvTopTitle.setText(mainTitle);
        tvMoney.setText("￥ " + mainPrice);
        // String.valueOf(0.0) is "0.0", so a free activity hides the original-price row. Any
        // nonzero price shows "原价：" followed by mainOriginalPrice.
        if ("0.0".equals(String.valueOf(mainPrice)) || "0".equals(String.valueOf(mainPrice))) {
            rlCostPrice.setVisibility(View.GONE);
        } else {
            rlCostPrice.setVisibility(View.VISIBLE);
            tvCostPrice.setText("原价：" + mainOriginalPrice);
        }
        // The scroll jumps to the top only once per creation. After that, resumes leave the
        // position alone.
        if (isFirstCreat) {
            nestedScrollView.scrollTo(0, 0);
            isFirstCreat = false;
        }
        // The content becomes visible only here. parseApplyListData hides it on a non-200 status
        // or an exception.
        nestedScrollView.setVisibility(View.VISIBLE);
    }

    //广告亮点
    private void parseFeatureArray(JSONArray arrayJson) throws Exception {
        ArrayList<ADFeature> dataList = new ArrayList<ADFeature>();
        //解析JSONArray
        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                ADFeature item = new ADFeature();
                JSONObject obj = arrayJson.getJSONObject(i);
                String body = JsonUtils.getStringJson("body", obj);
                String title = JsonUtils.getStringJson("title", obj);
                String data_id = JsonUtils.getStringJson("data_id", obj);
                String data_type = JsonUtils.getStringJson("data_type", obj);

                item.setBody(body);
                item.setTitle(title);
                item.setData_id(data_id);
                item.setData_type(data_type);

                // 全部为空的条目不展示
                if (TextUtils.isEmpty(body) && TextUtils.isEmpty(title) && TextUtils.isEmpty(data_id) && (TextUtils.isEmpty(data_type) | data_type.equals("0"))) {

                } else {
                    dataList.add(item);
                }
            }

            if (dataList != null && dataList.size() > 0) {
                layout1.setVisibility(View.VISIBLE);
                // Nested scrolling is turned off so the list scrolls with the outer
                // NestedScrollView instead of by itself.
                rcOneView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                rcOneView.setNestedScrollingEnabled(false);

                if (featureAdapter == null) {
                    featureAdapter = new FeatureAdapter(this, dataList, this);
                    rcOneView.setAdapter(featureAdapter);
                } else {
                    featureAdapter.notifyDataSetChanged();
                }
            } else {
                layout1.setVisibility(View.GONE);
            }

        } else {
            layout1.setVisibility(View.GONE);
        }
    }

    //痛点
    private void parsePainSpot(JSONArray arrayJson) throws Exception {
        ArrayList<String> dataList = new ArrayList<String>();
        //解析JSONArray
        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                String str = arrayJson.getString(i);
                dataList.add(str);
            }
            if (dataList != null && dataList.size() > 0) {
                layout2.setVisibility(View.VISIBLE);
                rcTwoView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                rcTwoView.setNestedScrollingEnabled(false);

                if (painSpotAdapter == null) {
                    painSpotAdapter = new PainSpotAdapter(this, dataList);
                    rcTwoView.setAdapter(painSpotAdapter);
                } else {
                    painSpotAdapter.notifyDataSetChanged();
                }
            } else {
                layout2.setVisibility(View.GONE);
            }

        } else {
            layout2.setVisibility(View.GONE);
        }
    }

    /**
     * Each element becomes a title plus the "desc" strings of its "list" array. When "list" is
     * missing or empty, the item is still added with an empty list.
     */
    private void parseDetail(JSONArray arrayJson) throws Exception {
        ArrayList<ADDetail> dataList = new ArrayList<ADDetail>();
        //解析JSONArray
        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                ADDetail item = new ADDetail();
                JSONObject Obj = arrayJson.getJSONObject(i);

                String title = JsonUtils.getStringJson("title", Obj);
                item.setTitle(title);

                JSONArray list = JsonUtils.getJSONArrayJson("list", Obj);

                List<String> timeList = new ArrayList<>();
                if (list != null && list.length() > 0) {
                    for (int j = 0; j < list.length(); j++) {
                        JSONObject timeObj = list.getJSONObject(j);
                        String timeStr = JsonUtils.getStringJson("desc", timeObj);
                        timeList.add(timeStr);
                    }
                }
                item.setList(timeList);
                dataList.add(item);
            }
            if (dataList != null && dataList.size() > 0) {
                layout3.setVisibility(View.VISIBLE);
                rcThreeView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                rcThreeView.setNestedScrollingEnabled(false);

                if (detailAdapter == null) {
                    detailAdapter = new DetailAdapter(this, dataList);
                    rcThreeView.setAdapter(detailAdapter);
                } else {
                    detailAdapter.notifyDataSetChanged();
                }
            } else {
                layout3.setVisibility(View.GONE);
            }

        } else {
            layout3.setVisibility(View.GONE);
        }
    }

    //怎么说
    private void parseComments(JSONArray arrayJson) throws Exception {
        ArrayList<ADComments> commentsList = new ArrayList<>();
        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                ADComments item = new ADComments();
                JSONObject obj = arrayJson.getJSONObject(i);
                int id = JsonUtils.getIntJson("id", obj);
                int bbs_cid = JsonUtils.getIntJson("bbs_cid", obj);
                String user_name = JsonUtils.getStringJson("user_name", obj);
                String content = JsonUtils.getStringJson("content", obj);
                long create_time = JsonUtils.getLongJson("create_time", obj);
                String avatar = JsonUtils.getStringJson("avatar", obj);

                item.setId(id);
                item.setBbs_cid(bbs_cid);
                item.setUser_name(user_name);
                item.setContent(content);
                item.setCreate_time(create_time);
                item.setAvatar(avatar);
                commentsList.add(item);
            }
            if (commentsList != null && commentsList.size() > 0) {
                layout4.setVisibility(View.VISIBLE);
                rcFourView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                rcFourView.setNestedScrollingEnabled(false);

                if (commentsAdapter == null) {
                    commentsAdapter = new CommentsAdapter(this, commentsList);
                    rcFourView.setAdapter(commentsAdapter);
                } else {
                    commentsAdapter.notifyDataSetChanged();
                }
            } else {
                layout4.setVisibility(View.GONE);
            }
        } else {
            layout4.setVisibility(View.GONE);
        }
    }

    //往期活动
    private void parseImages(JSONArray arrayJson) throws Exception {
        ArrayList<String> strList = new ArrayList<String>();

        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                String imgStr = arrayJson.getString(i);
                if (!TextUtils.isEmpty(imgStr)) {
                    strList.add(imgStr);
                }
            }

            if (strList != null && strList.size() > 0) {
                layout5.setVisibility(View.VISIBLE);
                rcViewHorizontal.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

                if (imagePastAdapter == null) {
                    imagePastAdapter = new ImagePastAdapter(this, strList);
                    rcViewHorizontal.setAdapter(imagePastAdapter);
                } else {
                    imagePastAdapter.notifyDataSetChanged();
                }
            } else {
                layout5.setVisibility(View.GONE);
            }
        } else {
            layout5.setVisibility(View.GONE);
        }
    }

    //参与赢奖
    private void parseAward(JSONArray arrayJson) throws Exception {
        ArrayList<ADAward> dataList = new ArrayList<ADAward>();
        //解析JSONArray
        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                ADAward item = new ADAward();
                JSONObject obj = arrayJson.getJSONObject(i);
                String body = JsonUtils.getStringJson("body", obj);
                String title = JsonUtils.getStringJson("title", obj);
                String img_url = JsonUtils.getStringJson("img_url", obj);
                item.setBody(body);
                item.setTitle(title);
                item.setImg_url(img_url);
                if (TextUtils.isEmpty(body) && TextUtils.isEmpty(title) && TextUtils.isEmpty(img_url)) {
                } else {
                    dataList.add(item);
                }
            }
            if (dataList != null && dataList.size() > 0) {
                layout6.setVisibility(View.VISIBLE);

                rcSixView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                rcSixView.setNestedScrollingEnabled(false);

                if (awardAdapter == null) {
                    awardAdapter = new AwardAdapter(this, dataList);
                    rcSixView.setAdapter(awardAdapter);
                } else {
                    awardAdapter.notifyDataSetChanged();
                }
            } else {
                layout6.setVisibility(View.GONE);
            }
        } else {
            layout6.setVisibility(View.GONE);
        }
    }

    //明星老师
    private void parseTeachers(JSONArray arrayJson) throws Exception {
        ArrayList<ADTeachers> dataList = new ArrayList<>();
        //解析JSONArray
        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                ADTeachers item = new ADTeachers();
                JSONObject obj = arrayJson.getJSONObject(i);
                int id = JsonUtils.getIntJson("id", obj);
                String name = JsonUtils.getStringJson("name", obj);
                String intro = JsonUtils.getStringJson("intro", obj);
                String platform = JsonUtils.getStringJson("platform", obj);

                String subject = JsonUtils.getStringJson("subject", obj);
                String pic = JsonUtils.getStringJson("pic", obj);
                item.setId(id);
                item.setName(name);
                item.setIntro(intro);
                item.setPlatform(platform);
                item.setSubject(subject);
                item.setPic(pic);
                dataList.add(item);
            }
            if (dataList != null && dataList.size() > 0) {
                layout7.setVisibility(View.VISIBLE);
                rcSevenView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                rcSevenView.setNestedScrollingEnabled(false);
                if (teachersAdapter == null) {
                    teachersAdapter = new TeachersAdapter(this, dataList);
                    rcSevenView.setAdapter(teachersAdapter);
                } else {
                    teachersAdapter.notifyDataSetChanged();
                }
            } else {
                layout7.setVisibility(View.GONE);
            }
        } else {
            layout7.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the detail reply. When the status is 200, it stores the price, title, banner and
     * goods id for onClick, renders each section, then calls parseSucceedToData. On any other
     * status, or an exception from a section parser, it falls through and hides the scroll view.
     */
    private void parseApplyListData(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);

            int status = JsonUtils.getIntJson("status", obj);
            if (status == 200) {
                JSONObject object = JsonUtils.getJSONObjectJson("result", obj);

                int quota = JsonUtils.getIntJson("quota", object);
                double price = JsonUtils.getDoubleJson("price", object);//价格
                // mainPrice, mainTitle, mainBanner and goodsId are read again by onClick when
                // opening the sign-up form. They keep their previous values until a later reply
                // replaces them.
                mainPrice = price;
                mainOriginalPrice = JsonUtils.getDoubleJson("original_price", object);//原价
                mainTitle = JsonUtils.getStringJson("title", object);//标题
                mainBanner = JsonUtils.getStringJson("banner", object);//图片
                goodsId = JsonUtils.getIntJson("goods_id", object);
                long start_time = JsonUtils.getLongJson("start_time", object);
                long end_time = JsonUtils.getLongJson("end_time", object);
                long stop_time = JsonUtils.getLongJson("stop_time", object);
                long now_time = JsonUtils.getLongJson("now_time", object);

                //广告亮点
                if (object.has("feature")) {
                    parseFeatureArray(JsonUtils.getJSONArrayJson("feature", object));
                } else {
                    layout1.setVisibility(View.GONE);
                }

                //看错这些
                if (object.has("pain_spot")) {
                    parsePainSpot(JsonUtils.getJSONArrayJson("pain_spot", object));
                } else {
                    layout2.setVisibility(View.GONE);
                }
                //活动流程+安排
                if (object.has("detail")) {
                    parseDetail(JsonUtils.getJSONArrayJson("detail", object));
                } else {
                    layout3.setVisibility(View.GONE);
                }
                //怎么说
                if (object.has("comments")) {
                    parseComments(JsonUtils.getJSONArrayJson("comments", object));
                } else {
                    layout4.setVisibility(View.GONE);
                }
                //往期活动
                if (object.has("images")) {
                    parseImages(JsonUtils.getJSONArrayJson("images", object));
                } else {
                    layout5.setVisibility(View.GONE);
                }
                //参与赢奖
                if (object.has("award")) {
                    parseAward(JsonUtils.getJSONArrayJson("award", object));
                } else {
                    layout6.setVisibility(View.GONE);
                }
                //明星老师
                if (object.has("teachers")) {
                    parseTeachers(JsonUtils.getJSONArrayJson("teachers", object));
                } else {
                    layout7.setVisibility(View.GONE);
                }

                // Runs only after every section parser finished without throwing. An exception
                // part way leaves the earlier sections as set and jumps to the INVISIBLE line.
                parseSucceedToData(quota, start_time, end_time, stop_time, now_time);
                // Returning here keeps the success path from reaching the INVISIBLE call below.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        nestedScrollView.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles the detail request only. Other request ids are ignored. This path does not close the
     * progress dialog; the status callback does that.
     */
    @Override
    public void onSuccess(HttpResponse httpResponse, Object objData, int requestID) {
        String strJson = httpResponse.getResult();
        switch (requestID) {
            case REQUESTIDList:
                parseApplyListData(strJson);
                break;
            default:
                break;
        }
    }

    /**
     * Only closes the dialog. Visibility and data from any earlier load stay as they were.
     */
    @Override
    public void onFailure(String errorStr, String urlStr, int requestID) {
        cancelProgressDialog();
    }

    //报名资格接口
    private AccountADHttpApi.ActivityCallBack<SGActivityStatusDetial> applyStatusForGetNet = new AccountADHttpApi.ActivityCallBack<SGActivityStatusDetial>() {
        @Override
        public void onSuccess(HttpResponse httpResponse, SGActivityStatusDetial data, int requestID) {
            SGActivityStatusEnrollDetail sgActivityStatusEnrollDetail = data.getSgActivityStatusEnrollDetail();

            // These values persist until the next status reply or a failure. onClick reads them on
            // every sign-up tap.
            enrollMain = sgActivityStatusEnrollDetail.getEnroll();
            enrollStatus = sgActivityStatusEnrollDetail.getEnroll_status();
            enrollCause = sgActivityStatusEnrollDetail.getEnroll_cause();
            wxChart = sgActivityStatusEnrollDetail.getEnroll_weixin();
            enrollMark = sgActivityStatusEnrollDetail.getEnroll_mark();
            showSignUpText();
            // In test builds the button text gets the enroll mark and cause appended, for example
            // "速抢剩余名额" + "2-14".
            if (ADConfigs.ISTest) {
                String s = tvSignUp.getText().toString() + sgActivityStatusEnrollDetail.getEnroll_mark() + "-" + enrollCause;
                tvSignUp.setText(s);
            }
        }

        @Override
        public void onFailure(String errorStr, String urlStr, int requestID) {
            // The button is redrawn before the reset, so it shows the last good values, or the -1
            // defaults on a first failure. Later taps then reach the parse-failure toast.
            showSignUpText();

            enrollMain = -1;
            enrollStatus = -1;
            enrollCause = null;
        }
    };

    /**
     * Maps the enroll state to button text and background. enrollMain 0 shows a grey state for
     * causes other than "18". enrollMain 1, or any unknown state, invites sign-up and checks for a
     * conflict. It always dismisses the progress dialog at the end.
     */
    private void showSignUpText() {
        if (enrollMain == 0) {
            if ("11".equals(enrollCause)) {
                //报名已结束
                tvSignUp.setText("报名已结束");
                tvSignUp.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_ad_main_dadada));

            } else if ("18".equals(enrollCause)) {
                //已报名,查看详情
                tvSignUp.setText("已报名，查看详情");
                tvSignUp.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_ad_main_apply));

            } else if ("12".equals(enrollCause)) {
                //报名人数已满
                tvSignUp.setText("报名人数已满");
                tvSignUp.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_ad_main_dadada));

            } else {
                tvSignUp.setText("暂不支持报名");
                tvSignUp.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_ad_main_dadada));
            }
        } else if (enrollMain == 1) {
            // enrollStatus 0 means a place is open. enrollStatus 1 with cause "18" means the user
            // has already enrolled.
            if (enrollStatus == 0) {
                tvSignUp.setText("速抢剩余名额");
                tvSignUp.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_ad_main_apply));
                conflictTip();
            } else if (enrollStatus == 1 && "18".equals(enrollCause)) {
                //已报名,查看详情
                tvSignUp.setText("已报名，查看详情");
                tvSignUp.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_ad_main_apply));
            } else {
                tvSignUp.setText("速抢剩余名额");
                tvSignUp.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_ad_main_apply));
                conflictTip();
            }
        } else {
            tvSignUp.setText("速抢剩余名额");
            tvSignUp.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_ad_main_apply));
            conflictTip();
        }

        // Cause "14" overrides whatever branch ran above. For example, enrollMain 0 with "14"
        // first gets "暂不支持报名", then is switched back to the active sign-up look, and conflictTip
        // is not called.
        if ("14".equals(enrollCause)) {
            tvSignUp.setText("速抢剩余名额");
            tvSignUp.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_ad_main_apply));
        }

        cancelProgressDialog();
    }

    /**
     * mTimer ticks the countdown. spareTime is the number of remaining ticks, decremented once per
     * second.
     */
    private Timer mTimer;
    private long spareTime = 0;

    private int day = 0;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    /**
     * Starts a one-second countdown from stopTime minus nowTime. Any earlier timer is cancelled
     * first, so repeated resumes do not stack tickers.
     */
    private void countDownTimer(long mainStopTime, long mainNowTime) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // When stop is not after now, spareTime keeps the value it already had, which is 0 on
        // first use, and no timer starts.
        if (mainStopTime > mainNowTime) {
            spareTime = mainStopTime - mainNowTime;
        }

        if (spareTime <= 0) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            return;
        }
        try {
            mTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The tick decrements, then splits the remainder into parts. For example,
                    // 90061 gives day 1 (86400), leaving 3661, which gives hour 1, minute 1 and
                    // second 1.
                    spareTime--;
                    if (spareTime <= 0 && mTimer != null) {
                        mTimer.cancel();
                    }
                    long ss = spareTime;
                    day = (int) (ss / (24 * 60 * 60));
                    hour = (int) (ss - day * 24 * 60 * 60);
                    hour = hour / (60 * 60);
                    minute = (int) (ss - day * 24 * 60 * 60 - hour * 60 * 60);
                    minute = minute / (60);
                    second = (int) (ss - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
                    second = second / (1);
                    // The TimerTask runs on the Timer's background thread, so the view updates are
                    // posted to the UI thread. The four int fields carry the values across.
                    runOnUiThread(() -> {
                        tvCountDownDay.setText(String.valueOf(day));
                        tvCountDownHour.setText(String.valueOf(hour));
                        tvCountDownMinute.setText(String.valueOf(minute));
                        tvCountDownSecond.setText(String.valueOf(second));
                    });
                }
            };
            // No initial delay, then repeats every 1000 ms at fixed delay.
            mTimer.schedule(task, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds all views used by the parse and status methods. It must run after setContentView and
     * before getAdvertisingData, which touches llTop.
     */
    private void initViews() {
        llTop = findViewById(R.id.ll_top);
        backView = findViewById(R.id.image_back);
        TextView tv_title = findViewById(R.id.textview_title);
        tv_title.setText("考满分备考活动");

        nestedScrollView = findViewById(R.id.scroll_view);
        tvTopTitle = findViewById(R.id.tv_top_title);
        tvTopTime = findViewById(R.id.tv_top_time);
        tvCountDownDay = findViewById(R.id.tv_count_down_day);
        tvCountDownHour = findViewById(R.id.tv_count_down_hour);
        tvCountDownMinute = findViewById(R.id.tv_count_down_minute);
        tvCountDownSecond = findViewById(R.id.tv_count_down_second);
        tvNumberRemain = findViewById(R.id.tv_number_remain);

        layout1 = findViewById(R.id.layout1);
        rcOneView = findViewById(R.id.rc_one_view);
        layout2 = findViewById(R.id.layout2);
        rcTwoView = findViewById(R.id.rc_two_view);
        layout3 = findViewById(R.id.layout3);
        GBFontView font3View = findViewById(R.id.font3);
        rcThreeView = findViewById(R.id.rc_three_view);
        layout4 = findViewById(R.id.layout4);
        rcFourView = findViewById(R.id.rc_four_view);
        layout5 = findViewById(R.id.layout5);
        rcViewHorizontal = findViewById(R.id.rc_view_horizontal);
        layout6 = findViewById(R.id.layout6);
        rcSixView = findViewById(R.id.rc_six_view);
        layout7 = findViewById(R.id.layout7);
        rcSevenView = findViewById(R.id.rc_seven_view);
        tvMoney = findViewById(R.id.tv_money);
        rlCostPrice = findViewById(R.id.rl_cost_price);
        tvCostPrice = findViewById(R.id.tv_cost_price);
        tvSignUp = findViewById(R.id.tv_sign_up);
        cvBottomConflict = findViewById(R.id.cvBottomConflict);
        layoutBottom = findViewById(R.id.layout_bottom);
        tvContact = findViewById(R.id.tvContact);
        font3View.setText("活动流程 & 安排");

        backView.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvContact.setOnClickListener(this);
    }

    /**
     * Applies the exit animation to every close path, including the finish() calls while reading
     * the intent.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit_anim);
    }

    /**
     * Pauses only the last video started through isClickVideo. Earlier players are not tracked.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (customVideoView != null) {
            customVideoView.onVideoPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (customVideoView != null) {
            customVideoView.onVideoStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customVideoView != null) {
            customVideoView.onVideoDestroy();
        }
    }

    /**
     * Called by FeatureAdapter when a video is tapped. The view is stored so that onPause, onStop
     * and onDestroy can control it. An empty vid is ignored.
     */
    @Override
    public void isClickVideo(boolean isClickVideo, String vid, PlayVideoView videoView) {
        if (isClickVideo && !TextUtils.isEmpty(vid)) {
            customVideoView = videoView;
            customVideoView.canChangeSpeed(true);
            customVideoView.canChangeBitRate(true);
            customVideoView.play(vid);
        }
    }

    /**
     * Builds the dialog once and shows it non-cancelable. It blocks the page until showSignUpText
     * or the detail onFailure dismisses it.
     */
    private void buildProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage("加载中...请稍后");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * The isShowing guard lets this run safely from both callbacks, whichever comes first.
     */
    private void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * When the intent flag isActivityConflict is true, the conflict card replaces the normal
     * bottom bar. Otherwise the bottom bar is shown and the card hidden.
     */
    private void conflictTip() {
        if (getIntent().getBooleanExtra("isActivityConflict", false)) {
            cvBottomConflict.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.GONE);
        } else {
            cvBottomConflict.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }
}
