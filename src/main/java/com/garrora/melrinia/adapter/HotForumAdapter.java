/*
 * Feeds a list view of ranked forums, where each row shows the forum's name, post count, a remote
 * image, a follow toggle and a rank badge built from digit images. getView binds a recycled row
 * through its cached ViewHolder and lazily creates the PicUtil and image options that all rows
 * then share. It then draws the rank badge either from fixed top-three images or through
 * handleNum. Tapping the follow icon asks for login when needed; otherwise doFollow posts an add
 * or remove request, flips the model's follow_state on success and redraws the list, reporting
 * progress to an optional FollowCallback.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.listener.FollowCallback;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.PicUtil;

import java.util.List;

public class HotForumAdapter extends BaseAdapter {
    /**
     * Digit images indexed by digit value, so resArray[7] draws a 7; handleNum indexes it with
     * single digits, so it must keep exactly these ten entries in order 0 to 9.
     */
    public static final int[] resArray = new int[]{
            R.drawable.melrinia_hot_thread_0,
            R.drawable.melrinia_hot_thread_1,
            R.drawable.melrinia_hot_thread_2,
            R.drawable.melrinia_hot_thread_3,
            R.drawable.melrinia_hot_thread_4,
            R.drawable.melrinia_hot_thread_5,
            R.drawable.melrinia_hot_thread_6,
            R.drawable.melrinia_hot_thread_7,
            R.drawable.melrinia_hot_thread_8,
            R.drawable.melrinia_hot_thread_9
    };
    private Context mContext;
    private List<ForumModel> dataList;
    /**
     * Created on the first getView call and reused for every later row.
     */
    protected PicUtil picUtil;
    /**
     * Built once on the first getView, passing the same default forum drawable for all three
     * factory arguments, then shared by every row's image load.
     */
    private DisplayImageOptions optons;
    /**
     * Optional: every use is null-checked, so follow requests still run when no listener was set.
     */
    private FollowCallback mDoForumFollowListener;
    public void setDoForumFollowListener(
            FollowCallback doForumFollowListener) {
        this.mDoForumFollowListener = doForumFollowListener;
    }
    public HotForumAdapter(Context mContext, List<ForumModel> list) {
        this.mContext = mContext;
        this.dataList = list;
    }
    /**
     * Used only to show the login dialog when a signed-out user taps the follow icon.
     */
    private AppCommonUtil myCommonUtil = new AppCommonUtil();
    @Override
    public int getCount() {
        // The constructor stores the list as given, so it must be non-null here.
        return dataList.size();
    }

    @Override
    public ForumModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the forum when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views are looked up once, then cached in the tag for
        // later reuse.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_hot_forum_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mNumLayout = (LinearLayout) convertView.findViewById(R.id.hot_forum_item_numlayout);
            holder.mFollow = (ImageView) convertView.findViewById(R.id.hot_forum_item_follow);
            holder.mImage = (ImageView) convertView.findViewById(R.id.hot_forum_item_img);
            holder.mName = (TextView) convertView.findViewById(R.id.hot_forum_item_name);
            holder.mNumFirst = (ImageView) convertView.findViewById(R.id.hot_forum_item_numfirst);
            holder.mNumSecond = (ImageView) convertView.findViewById(R.id.hot_forum_item_numsecond);
            holder.mPostNum = (TextView) convertView.findViewById(R.id.hot_forum_item_postnum);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final ForumModel forumModelEntity = getItem(position);
        holder.mName.setText(forumModelEntity.name);
        holder.mPostNum.setText("帖数: " + forumModelEntity.posts);
        if (null == picUtil) {
            picUtil = new PicUtil(mContext);
        }
        // The image URL is derived from the forum id by PicUtil.
        String imgUrl = picUtil.getForumImageUrl(forumModelEntity.id);
        // Cancels any pending load bound to this recycled ImageView before starting this row's
        // load, so an earlier row's image is not shown here.
        ImageLoader.getInstance().cancelDisplayTask(holder.mImage);
        if (null == optons) {
            optons = ImageOptionsFactory.create(R.drawable.melrinia_forum_image_default, R.drawable.melrinia_forum_image_default, R.drawable.melrinia_forum_image_default);
        }
        ImageLoader.getInstance().displayImage(imgUrl, holder.mImage, optons);
        // A follow_state of "1" means followed; any other value, null included, shows the add
        // icon.
        if ("1".equals(forumModelEntity.follow_state)) {
            holder.mFollow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.melrinia_forum_followed));
        } else {
            holder.mFollow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.melrinia_follow_add));
        }
        // The listener is replaced on each bind so that a click acts on this row's model rather
        // than the model the view showed before it was recycled.
        holder.mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCommonUtil.isLoggedIn()) {
                    myCommonUtil.checkLoginOrShowDialog(mContext,
                            mContext.getString(R.string.forum_dialog_follow_string));
                } else {
                    doFollow(forumModelEntity);
                }
            }
        });
        // A recycled row may still hold an earlier rank, such as the three digit images of rank
        // 123, and ranks 1 to 3 set only mNumFirst. So both slots are cleared and every child
        // after the first two is removed.
        holder.mNumFirst.setImageBitmap(null);
        holder.mNumSecond.setImageBitmap(null);
        if (holder.mNumLayout.getChildCount() > 2) {
            holder.mNumLayout.removeViews(2, holder.mNumLayout.getChildCount() - 2);
        }
        // Ranks are 1-based: position 0 shows rank 1.
        int i = position + 1;
        // The top three ranks use dedicated single images instead of digits, leaving mNumSecond
        // blank.
        if (i == 1) {
            holder.mNumFirst.setImageResource(R.drawable.melrinia_hot_thread_01);
        }
        if (i == 2) {
            holder.mNumFirst.setImageResource(R.drawable.melrinia_hot_thread_02);
        }
        if (i == 3) {
            holder.mNumFirst.setImageResource(R.drawable.melrinia_hot_thread_03);
        }
        if (i > 3) {
            handleNum(holder, i);
        }
        // The badge is 16dp wide per digit, with room for at least two digits. Rank 7 or 42 gets
        // 32dp and rank 123 gets 48dp, converted to pixels for the current screen density.
        float textHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        float lenth = 0;
        String num = String.valueOf(i);
        if (num.length() < 3)
            lenth = 2 * textHeight;
        if (num.length() >= 3)
            lenth = num.length() * textHeight;
        holder.mNumLayout.getLayoutParams().width = (int) lenth;
        return convertView;
    }

    /**
     * Draws num with digit images. Below 10 it pads with a leading zero, so 7 shows 0 then 7, and
     * below 100 the number 42 shows 4 then 2. From 100 up it walks the digit places from the most
     * significant one: the first two digits fill the fixed slots and each remaining digit is
     * appended as a new ImageView, so 1234 fills 1 and 2 and appends 3 and 4. getView must already
     * have removed the images appended on an earlier bind.
     */
    private void handleNum(ViewHolder holder, int num) {
        if (num < 10) {
            holder.mNumFirst.setImageResource(resArray[0]);
            holder.mNumSecond.setImageResource(resArray[num]);
        } else if (num < 100) {
            holder.mNumFirst.setImageResource(resArray[num / 10]);
            holder.mNumSecond.setImageResource(resArray[num % 10]);
        } else {
            String s = String.valueOf(num);
            for (int i = s.length(); i > 0; i--) {
                if (i == s.length()) {
                    // The digit at place i is num mod 10^i divided by 10^(i-1); for 123 and i=3
                    // that is 123 % 1000 / 100 = 1.
                    holder.mNumFirst.setImageResource(resArray[(num % (int) Math.pow(10, i) / (int) Math.pow(10, i - 1))]);
                } else if (i == (s.length() - 1)) {
                    holder.mNumSecond.setImageResource(resArray[(num % (int) Math.pow(10, i) / (int) Math.pow(10, i - 1))]);
                } else {
                    ImageView img = new ImageView(mContext);
                    // Each new digit is added after the existing children, keeping the digits in
                    // left-to-right order.
                    holder.mNumLayout.addView(img, holder.mNumLayout.getChildCount());
                    if ((i - 1) == 0) {
                        // At the units place 10^0 is 1, so num % 10 gives the same digit directly.
                        img.setImageResource(resArray[(num % 10)]);
                    } else {
                        img.setImageResource(resArray[(num % (int) Math.pow(10, i) / (int) Math.pow(10, i - 1))]);
                    }
                }
            }
        }
    }

    /**
     * Toggles the follow state on the server: a forum whose follow_state is "1" is unfollowed
     * through the delete URL, and any other forum is followed through the add URL. The model
     * changes only after a successful response.
     */
    private void doFollow(final ForumModel forumModelEntity) {
        boolean isFollowed;
        if ("1".equals(forumModelEntity.follow_state)) {
            isFollowed = true;
        } else {
            isFollowed = false;
        }
        final boolean cancleForum = isFollowed;
        final String url = cancleForum ? new UrlConfig().forumDelFollowUrl : new UrlConfig().forumAddFollowUrl;
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        // The forum id is sent as the "fid" parameter.
        params.put("fid", forumModelEntity.id);
        HttpManager.postWithParams(toString(), url, params, new RequestCallback<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                // Start and finish are forwarded to the listener, when one is set, around the
                // request.
                if (mDoForumFollowListener != null) {
                    mDoForumFollowListener.onFollowStart();
                }
            }

            @Override
            public void onFinish() {
                if (mDoForumFollowListener != null) {
                    mDoForumFollowListener.onFollowFinish();
                }
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                // A null response changes nothing, and no success or error is shown.
                if (response != null) {
                    // A state that is missing or not a number leaves 0, which counts as failure
                    // and shows errmsg.
                    int state_code = 0;
                    try {
                        state_code = Integer.parseInt(response.state);
                    } catch (Exception e) {
                    }
                    if (state_code > 0) {
                        // The new state depends on the direction captured when the request was
                        // sent: cancelling sets "0" and adding sets "1".
                        forumModelEntity.follow_state = "0";
                        if (!cancleForum) {
                            forumModelEntity.follow_state = "1";
                        }
                        // The list is redrawn so the follow icon matches the new state before the
                        // listener hears of the success.
                        notifyDataSetChanged();
                        if (mDoForumFollowListener != null) {
                            mDoForumFollowListener.onFollowSuccess(forumModelEntity);
                        }
                    } else {
                        ToastUtil.show(response.errmsg, 1000);
                    }
                }
            }
        });
    }

    /**
     * Caches one row's views. getView keeps the number layout's first two children and treats any
     * others as digits added by handleNum.
     */
    private static class ViewHolder {
        public ImageView mFollow;
        public ImageView mImage;
        public TextView mName;
        public ImageView mNumFirst;
        public LinearLayout mNumLayout;
        public ImageView mNumSecond;
        public TextView mPostNum;
    }
}
