/*
 * Renders each chat session into a recycled row through a view holder, filling the avatar, name,
 * message line, time and unread badge from the session's fields. The list is held as given, so the
 * caller changes it and then asks the adapter to redraw.
 */
package com.melrinia.kyim.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldaza.image.ImageManager;
import com.melrinia.kyim.R;
import com.melrinia.kyim.model.ChatSession;
import com.melrinia.kyim.util.IMUtil;

import java.util.ArrayList;

/**
 * 会话列表 rows: avatar, name, last message (with its type label), time, unread number (an empty
 * mark for do-not-disturb sessions); a failed last message is marked before its text.
 */
public class ChatSessionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ChatSession> mDataList;

    public ChatSessionAdapter(Context context, ArrayList<ChatSession> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is reached only when a list is present.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ChatSession getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder caches the five child views, so the lookups run once per inflated row and not
        // on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_chatsession_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.chatsession_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.chatsession_item_name);
            holder.msg = (TextView) convertView.findViewById(R.id.chatsession_item_msg);
            holder.time = (TextView) convertView.findViewById(R.id.chatsession_item_time);
            holder.unread = (TextView) convertView.findViewById(R.id.chatsession_item_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatSession session = getItem(position);
        // The same default header drawable is passed for both image slots.
        ImageManager.loadCircleBitmap(Glide.with(mContext), holder.icon, session.targetIcon,
                R.drawable.kaoyanim_userinfo_header, R.drawable.kaoyanim_userinfo_header, false);
        holder.name.setText(session.targetName);
        // A non-empty specType takes priority over msgType for the label; a session whose specType
        // is empty falls back to its msgType.
        String label = IMUtil.getSpecialMsgTypeStr(TextUtils.isEmpty(session.specType) ? session.msgType : session.specType);
        // A sendState of 1 means the last message failed to send; its marker string goes before
        // the label and the text.
        String sendError = session.sendState == 1 ? mContext.getString(R.string.kaoyanim_session_send_error) : "";
        holder.msg.setText(sendError + label + (session.msg == null ? "" : session.msg));
        // A utime of 0 or less leaves the time empty.
        holder.time.setText(session.utime > 0 ? IMUtil.getChatSessionTimeStr(session.utime) : "");
        // Every view is set on each bind, including hiding the badge, because a recycled row keeps
        // whatever the previous session left in it.
        if (session.unReadNum <= 0) {
            holder.unread.setVisibility(View.GONE);
        } else {
            holder.unread.setVisibility(View.VISIBLE);
            // Do-not-disturb sessions show the badge with no number; other counts are capped, so
            // 120 shows 99+ while 99 shows 99.
            holder.unread.setText(session.isDisturb ? "" : (session.unReadNum > 99 ? "99+" : String.valueOf(session.unReadNum)));
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView msg;
        TextView time;
        TextView unread;
    }
}
