/*
 * Binds a NewsChatModel into one of two layouts inflated from one resource. When ischat is "1", it
 * shows a single group card with the group icon and unread state. Otherwise it shows a row of
 * member avatars beside an add-chat entry. bind picks the mode through setChatVisible, which shows
 * one group of views and hides the other. The avatar row is filled in a one-shot global-layout
 * callback, because how many avatars fit depends on measured widths. Taps on the chat area or the
 * add entry are passed, with the model, to the ItemClickListener from setClickListener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.NewsChatModel;
import com.garrora.melrinia.iInterface.ItemClickListener;
import com.garrora.melrinia.ui.activity.chat.ChatManager;

public class NewsChatView extends RelativeLayout{

    private View chatLayoutParent; //聊群布局
    private LinearLayout chatLayout; //群成员头像布局
    private TextView addChatView;//群聊添加入口
    private ImageView chatImage;//群聊图片
    private TextView chatText;//群聊名字
    private View scoreLine;
    private RelativeLayout chatContainer;
    private TextView chatCount;

    /**
     * Read at tap time, so it may be set before or after bind. While it is null, taps are ignored.
     */
    private ItemClickListener clickListener;

    public NewsChatView(Context context) {
        this(context,null);
    }

    public NewsChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The layout is inflated with this view as its parent, so the ids below are found among this
     * view's children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_news_chat_layout,this);
        addChatView = (TextView) findViewById(R.id.view_news_add_chat);
        chatLayout = (LinearLayout) findViewById(R.id.view_news_add_chat_layout);
        chatLayoutParent = findViewById(R.id.pager_school_chatlayout);
        chatImage = (ImageView) findViewById(R.id.view_news_chat_image);
        chatText = (TextView) findViewById(R.id.view_news_chat_text);
        scoreLine = findViewById(R.id.view_news_score_line);
        chatContainer = (RelativeLayout) findViewById(R.id.view_news_chat_layout);
        chatCount = (TextView) findViewById(R.id.view_news_chatcount);
    }

    public void bind(final NewsChatModel chat){
        // A null model hides the whole view and leaves the listeners from any earlier bind in
        // place.
        if (chat==null){
            setVisibility(GONE);

        }else {
            setVisibility(VISIBLE);
            // Only the exact string "1" selects the group card. Null or any other value falls
            // through to the avatar row.
            if (TextUtils.equals("1",chat.ischat)){
                setChatVisible(true);
                setText(chat.gid);
                // The group icon loads into chatImage, with the forum default drawable as both
                // placeholder and error image.
                Glide.with(getContext())
                        .asBitmap().load(chat.icon).centerCrop().placeholder(R.drawable.melrinia_forum_image_default).error(R.drawable.melrinia_forum_image_default).dontAnimate().into(chatImage);


            }else {
                setChatVisible(false);
                if (chat.ulist != null && chat.ulist.size()>0) {
                    // Widths are zero before layout, so counting waits for the next global layout
                    // pass of chatLayoutParent.
                    chatLayoutParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = getContext().getResources().getDimensionPixelSize(R.dimen.size_avatar);
                            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_chat_activity);
                            // removeOnGlobalLayoutListener exists from Jelly Bean on, and older
                            // versions use the deprecated name. Removing the listener here makes
                            // the callback run once per bind.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                chatLayoutParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                chatLayoutParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            // 可容纳的头像个数
                            int maxCount = (chatLayoutParent.getWidth() - addChatView.getWidth() - margin) / (width + margin);
                            // Cleared first so that a rebind replaces the earlier avatars instead
                            // of appending to them.
                            chatLayout.removeAllViews();
                            // Stops at the smaller of the list size and maxCount. If maxCount is 0
                            // or less, no avatar is added.
                            for (int i = 0; i < chat.ulist.size() && i <= maxCount - 1; i++) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                                ImageView view = new RoundedImageView(getContext());
                                // Each avatar gets a left margin equal to the per-avatar spacing
                                // that the count formula reserved.
                                layoutParams.leftMargin = margin;
                                ((RoundedImageView) view).setOval(true);
                                Glide.with(getContext()).asBitmap().load(chat.ulist.get(i).img)
                                        .centerCrop().placeholder(R.drawable.melrinia_userinfo_header)
                                        .error(R.drawable.melrinia_userinfo_header)
                                        .dontAnimate().into(view);
                                chatLayout.addView(view, layoutParams);
                            }
                        }
                    });

                } else {
                    // A null or empty member list clears avatars left over from an earlier bind.
                    chatLayout.removeAllViews();
                }
            }

            // One listener serves both the chat area and the add entry. It captures this bind's
            // model, and a later bind replaces it.
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener!=null){
                        clickListener.onClick(v,chat);
                    }
                }
            };
            // Looks up the same view as chatLayoutParent again by its id.
            findViewById(R.id.pager_school_chatlayout).setOnClickListener(click);
            addChatView.setOnClickListener(click);
        }
    }

    /**
     * true shows the group card and hides the avatars, the divider and the add entry; false does
     * the reverse, so exactly one of the two groups is visible.
     */
    private void setChatVisible(boolean visible){
        if (visible){
            chatLayout.setVisibility(GONE);
            scoreLine.setVisibility(GONE);
            addChatView.setVisibility(GONE);
            chatContainer.setVisibility(VISIBLE);
        }else {
            chatLayout.setVisibility(VISIBLE);
            scoreLine.setVisibility(VISIBLE);
            addChatView.setVisibility(VISIBLE);
            chatContainer.setVisibility(GONE);

        }
    }


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * bind passes the group id here; the text and count views are handed to ChatManager with it.
     */
    public void setText(String name){
        ChatManager.getInstance().showUnreadCount(name,chatText,chatCount,null);
    }

}
