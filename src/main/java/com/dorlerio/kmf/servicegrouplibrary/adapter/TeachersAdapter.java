/*
 * Shows a read-only list of teachers, each row binding a head picture, a name, a subject line and
 * an introduction. The list is set only in the constructor, and the adapter has no refresh method
 * or click handling.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADTeachers;

import java.util.ArrayList;

/**
 * explain: 老师列表适配器
 */

public class TeachersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ADTeachers> data;  //数据源
    private LayoutInflater mLayoutInflater;

    public TeachersAdapter(Context context, ArrayList<ADTeachers> data) {
        this.context = context;
        this.data = data;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // size() is called with no null check, so data must be non-null here, while
        // onBindViewHolder tolerates null.
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BodyViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_teachers, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int po) {
        BodyViewHolder bodyHolder = (BodyViewHolder) holder;
        if (data != null && data.size() > po) {
            final ADTeachers teachers = data.get(po);
            if (teachers != null) {
                // The picture value goes to Glide with no http check and no clearing branch.
                Glide.with(context).load(teachers.getPic()).into(bodyHolder.ivHead);
                bodyHolder.tvName.setText(teachers.getName());
                // The subject line is platform, subject and the suffix 老师 joined with no
                // separators.
                bodyHolder.tvSubject.setText(teachers.getPlatform() + teachers.getSubject() + "老师");
                bodyHolder.tvContent.setText(teachers.getIntro());
            }
        }
    }

    class BodyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvSubject, tvContent;
        private ImageView ivHead;

        public BodyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivHead = itemView.findViewById(R.id.iv_head);
        }
    }

}
