/*
 * Shows up to three comments for an exam question, lets the user add a comment and toggles likes
 * on the shown ones. loadComments stores the question and sheet ids, fetches the list and hands it
 * to showComments. showComments inflates one row per comment into listContainer, keeps the rows in
 * itemViews and keeps the response in commentData. Rows and list entries share indexes, so
 * togglePraise and updatePraiseViews find a row's comment by its position. Like state is read from
 * local records in LocalDataHelper, while counts live in the beans. User actions are also posted
 * as ExamClickEvent objects on the default EventBus, with mType telling them apart.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.api.GsonResponseHandler;
import com.garrora.melrinia.bean.AnswerCommunityBaseBean;
import com.garrora.melrinia.bean.AnswerCommunityListBean;
import com.garrora.melrinia.bean.CommentPraiseBean;
import com.garrora.melrinia.bean.ExamClickEvent;
import com.garrora.melrinia.bean.NormalBean;
import com.garrora.melrinia.iInterface.InputListener;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.PicUtil;
import com.garrora.melrinia.utils.LocalDataHelper;
import com.garrora.melrinia.utils.DateFormatUtil;

import java.util.ArrayList;

import org.apache.http.Header;

import de.greenrobot.event.EventBus;

public class ExamCommentListView extends LinearLayout {

    LinearLayout listContainer;

    TextView viewMoreButton;
    TextView writeCommentView;
    private TextView tipsView;

    /**
     * Both ids are set only by loadComments and are reused by reload and by the comment post, so
     * they are null until the first load.
     */
    private String sheetId;
    private String questionId;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = null;
    private InputDialog inputDialog;
    /**
     * Rows currently in listContainer, in the same order as the first entries of commentData's
     * list; showComments clears and refills it each time.
     */
    private ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * Last response that had a list; togglePraise, adjustPraiseCount and updatePraiseViews read
     * and change its beans in place.
     */
    AnswerCommunityBaseBean commentData;
    /**
     * Callbacks of the comment dialog: cancel hides the keyboard and closes the dialog, and ok
     * checks the text and posts the comment.
     */
    private InputListener inputListener = new InputListener() {

        @Override
        public void onCancel() {
            inputDialog.hideKeyboard();
            inputDialog.dismiss();
        }

        @Override
        public void ok() {
            // Empty or null input only shows a toast; the dialog stays open and no request is
            // made.
            if (TextUtils.isEmpty(inputDialog.getInputText())) {
                Toast.makeText(getContext(),//
                        "请输入评论内容", Toast.LENGTH_SHORT).show();
            } else {
                RequestParams params = new RequestParams();
                params.add("qid", questionId);
                // pid and spid are sent as "0" for every comment posted from this view.
                params.add("pid", "0");
                params.add("spid", "0");
                params.add("content", inputDialog.getInputText());
                params.add("sheetid", sheetId);

                TikuUrls apiConfig = new TikuUrls();
                HttpHelper.post(
                        apiConfig.tikuNoteAddAltUrl,
                        params,
                        new GsonResponseHandler<NormalBean>() {

                            @Override
                            public void handleFailure(int statusCode, Throwable error) {
                                Toast.makeText(getContext(),//
                                        "评论失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void handleSuccess(int statusCode, NormalBean baseBean,
                                                      String data) {
                                // After a successful post the list is fetched again 500 ms later
                                // with the stored ids. The dialog is dismissed only here, so on
                                // failure only a toast shows and the dialog stays open with its
                                // text.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        loadComments(questionId, sheetId);
                                    }
                                }, 500);
                                Toast.makeText(getContext(),//
                                        "评论成功", Toast.LENGTH_SHORT).show();
                                inputDialog.dismiss();
                            }

                        });
                // Runs right after the request is queued, before any reply arrives.
                inputDialog.hideKeyboard();
            }
        }
    };

    public ExamCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExamCommentListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        displayOptions = ImageOptionsFactory.create(R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header);
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.view_exam_comment, this, true);
        listContainer = (LinearLayout) layout.findViewById(R.id.view_exam_comment_listcontainer);
        viewMoreButton = (TextView) layout.findViewById(R.id.view_exam_comment_viewmore);
        tipsView = (TextView) layout.findViewById(R.id.view_exam_comment_tips);
        // The "view more" button stays hidden until a response holds more than three comments.
        viewMoreButton.setVisibility(View.GONE);
        writeCommentView = (TextView) layout.findViewById(R.id.view_exam_comment_writecomment);
        inputDialog = new InputDialog(getContext());
        inputDialog.setListener(inputListener);
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.setHint("我来说几句");
        viewMoreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 2 carries the current question id; the view opens nothing itself and only
                // posts the event.
                ExamClickEvent event = new ExamClickEvent();
                event.mType = 2;
                event.mQid = questionId;
                EventBus.getDefault().post(event);
            }
        });

        writeCommentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the dialog also posts an event of type 1, which carries no ids.
                inputDialog.show();
                inputDialog.showKeyboard();
                ExamClickEvent event = new ExamClickEvent();
                event.mType = 1;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The ids are stored before the request, so reload and comment posts use this question even if
     * the request fails.
     */
    public void loadComments(String qid, String sheetid) {
        sheetId = sheetid;
        questionId = qid;
        TikuUrls apiConfig = new TikuUrls();
        String url = apiConfig.tikuNoteListAltUrl;
        RequestParams params = new RequestParams();
        params.add("qid", questionId);
        // Four comments are requested while at most three are shown; a fourth entry only makes
        // showComments show the "view more" button.
        params.add("psize", "4");
        HttpHelper.get(url, params,
                new BaseJsonHttpResponseHandler<AnswerCommunityBaseBean>() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          AnswerCommunityBaseBean response) {
                        showComments(response);
                    }

                    // On failure nothing changes: the previous rows, the tips and the button stay
                    // as they were.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, AnswerCommunityBaseBean errorResponse) {
                    }

                    @Override
                    protected AnswerCommunityBaseBean parseResponse(String rawJsonData) throws Throwable {
                        return new Gson().fromJson(rawJsonData,
                                AnswerCommunityBaseBean.class);
                    }
                });
    }

    private void showComments(AnswerCommunityBaseBean response) {
        // A missing response, result or list leaves the current rows untouched.
        if (response == null || response.getRes() == null || response.getRes().getList() == null) {
            return;
        }
        // Old rows are removed before new ones are added, so itemViews keeps matching
        // listContainer.
        itemViews.clear();
        listContainer.removeAllViews();
        // With four comments the tips are hidden, "view more" is shown and count drops to 3, so
        // rows 0 to 2 are built. With two comments the button is hidden and two rows are built.
        // With zero comments the rows are cleared and the tips view keeps its current visibility.
        int count = response.getRes().getList().size();
        if (count > 0) {
            tipsView.setVisibility(View.GONE);
        }
        commentData = response;
        if (count > 3) {
            viewMoreButton.setVisibility(View.VISIBLE);
            count = 3;
        } else {
            viewMoreButton.setVisibility(View.GONE);
        }
        for (int i = 0; i < count; i++) {
            final AnswerCommunityListBean bean = response.getRes().getList().get(i);
            View item = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_community_no_reply, null, false);
            RoundedImageView icon = (RoundedImageView) item.findViewById(R.id.item_student_icon);
            TextView name = (TextView) item.findViewById(R.id.item_student_name);
            TextView content = (TextView) item.findViewById(R.id.item_ask_content);
            TextView time = (TextView) item.findViewById(R.id.item_ask_time);
            ImageView vip = (ImageView) item.findViewById(R.id.item_vip);
            // Copy of i for the click listener; it indexes commentData's list, which is this
            // response's list.
            final int index = i;
            ((RelativeLayout) item.findViewById(R.id.item_community_more_praise_area)).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    togglePraise(index);
                }
            });
            // The VIP badge posts an event of type 5 and opens the VIP page in BrowserActivity,
            // with subjectIdA as channelid.
            vip.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ExamClickEvent event = new ExamClickEvent();
                    event.mType = 5;
                    EventBus.getDefault().post(event);
                    String url = new UrlConfig().vipUrl + "?channelid="
                            + TikuUrls.subjectIdA;
                    Intent intent = new Intent(getContext(),
                            BrowserActivity.class);
                    intent.putExtra("BROWSER_URL_INFO", url);
                    getContext().startActivity(intent);
                }
            });

            // The avatar is loaded by ImageLoader from a path built from the user id, using the
            // display options from init.
            imageLoader.displayImage(new PicUtil(getContext()).getThumbPath(bean.getUid()), icon, displayOptions);
            name.setText(bean.getUname());
            content.setText(bean.getContent());
            // ctime must be a whole-number string, or Long.parseLong throws NumberFormatException
            // and the rebuild stops partway.
            time.setText(DateFormatUtil.getTimeAgo(Long.parseLong(bean.getCtime())));
            int isvip = bean.isvip();
            // INVISIBLE rather than GONE, so the badge's space stays in the row layout.
            vip.setVisibility(isvip > 0 ? View.VISIBLE : View.INVISIBLE);
            listContainer.addView(item);
            itemViews.add(item);
        }
        // Likes are drawn after all rows exist, since updatePraiseViews walks itemViews.
        updatePraiseViews();
    }

    /**
     * Fetches again with the ids from the last loadComments call.
     */
    public void reload() {
        loadComments(questionId, sheetId);
    }

    /**
     * Only redraws like icons and counts from commentData and the local records; no request is
     * made.
     */
    public void refresh() {
        updatePraiseViews();
    }

    /**
     * Adds or removes one from the count of every entry whose id equals id, across the whole list
     * and not only the three shown rows. Nothing is redrawn, so refresh has to follow. id must not
     * be null and each matching count must parse as an int. Before any load it returns without
     * changes.
     */
    public void adjustPraiseCount(String id, boolean increase) {
        if (commentData == null || commentData.getRes() == null
                || commentData.getRes().getList() == null) {
            return;
        }
        for (int i = 0; i < commentData.getRes().getList().size(); i++) {
            final AnswerCommunityListBean bean = commentData.getRes().getList()
                    .get(i);
            if (id.equals(commentData.getRes().getList().get(i).getId())) {
                if (increase) {

                    bean.setSums("" + (Integer.parseInt(bean.getSums()) + 1));
                } else {
                    bean.setSums("" + (Integer.parseInt(bean.getSums()) - 1));
                }
            }

        }

    }

    /**
     * commentData中对应index的item的点赞或取消点赞操作
     *
     * @param index
     */
    private void togglePraise(int index) {
        // index is a row position from showComments, so it is in range of this list.
        final AnswerCommunityListBean bean = commentData.getRes().getList()
                .get(index);
        // A local praise record decides the direction: present means unlike, absent means like.
        if (LocalDataHelper.hasCommentPraise(bean.getId())) {
            LocalDataHelper.deleteCommentPraise(bean.getId());
            // For example, count "6" becomes "5", the request sends add=2 and the event has type
            // 7.
            bean.setSums("" + (Integer.parseInt(bean.getSums()) - 1));
            sendPraiseRequest(bean, false);
            ExamClickEvent event = new ExamClickEvent();
            event.mType = 7;
            EventBus.getDefault().post(event);
        } else {
            // For a like, a local record is saved with mount one above the current count and the
            // comment id, parsed as an int, in its uid field. For example, count "5" saves mount
            // 6, sets "6", sends add=1 and posts type 6. The comment id must be numeric.
            CommentPraiseBean commentPraise = new CommentPraiseBean();
            commentPraise.setIspraise(true);
            commentPraise.setMount(Integer.parseInt(bean.getSums()) + 1);
            commentPraise.setUid(Integer.parseInt(bean.getId()));
            commentPraise.save();
            bean.setSums(""
                    + (Integer.parseInt(bean.getSums()) + 1));
            sendPraiseRequest(bean, true);
            ExamClickEvent event = new ExamClickEvent();
            event.mType = 6;
            EventBus.getDefault().post(event);
        }
        // The count and the local record change before the server answers; the reply only shows a
        // toast on failure or when it carries an error message.
        updatePraiseViews();
    }

    /**
     * Posts a like change for one comment with type 3; add is 1 to like and 2 to unlike.
     */
    private void sendPraiseRequest(AnswerCommunityListBean bean,
                                   boolean isincrease) {
        RequestParams params = new RequestParams();
        params.put("id", bean.getId());
        params.put("type", 3);
        if (isincrease) {
            params.put("add", 1);
        } else {
            params.put("add", 2);
        }
        HttpHelper.post(new TikuUrls().askPraiseUrl, params,
                new GsonResponseHandler<NormalBean>() {

                    @Override
                    public void handleFailure(int errorCode, Throwable error) {
                        Toast.makeText(getContext(), "无法点赞", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void handleSuccess(int position,
                                              NormalBean clubBaseBean, String data) {

                        // State 1 shows nothing; any other state shows errmsg when the server
                        // sends one.
                        if (clubBaseBean.getState() == 1) {

                        } else if (clubBaseBean.getErrmsg() != null) {
                            Toast.makeText(getContext(),
                                    clubBaseBean.getErrmsg(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }

    /**
     * Sets each row's icon and count from its bean and the local record, with row i paired to list
     * entry i. commentData is non-null whenever itemViews has rows, because showComments sets
     * both.
     */
    private void updatePraiseViews() {
        for (int i = 0; i < itemViews.size(); i++) {
            AnswerCommunityListBean bean = commentData.getRes().getList().get(i);
            View item = itemViews.get(i);
            ImageView praise = (ImageView) item.findViewById(R.id.item_praise);
            TextView count = (TextView) item.findViewById(R.id.item_praise_mount);
            if (LocalDataHelper.hasCommentPraise(bean.getId())) {
                praise.setImageResource(R.drawable.already_praise);
                count.setVisibility(View.VISIBLE);
                // A liked comment whose count reads 0 still shows "1", counting the user's own
                // like; liked counts are blue.
                count.setText(Integer.parseInt(bean.getSums()) == 0 ? "1" : bean.getSums());
                count.setTextColor(getContext().getResources()
                        .getColor(R.color.blue_328eed));
            } else {
                praise.setImageResource(R.drawable.praise);
                // When not liked, a zero count is hidden but keeps its space, and other counts
                // show in gray.
                if (Integer.parseInt(bean.getSums()) == 0) {
                    count.setVisibility(View.INVISIBLE);
                } else {
                    count.setVisibility(View.VISIBLE);
                    count.setTextColor(getContext().getResources().getColor(
                            R.color.gray_999999));
                    count.setText("" + bean.getSums());
                }
            }
        }
    }

}
