/*
 * Renders the home feed as a vertical list of topics; each cell shows a topic title above a nested
 * vertical list of that topic's entries, driven by a HomeInfoListRecyclerAdapter. Every nested
 * list shares the one RecycledViewPool passed in by the caller, so entry views can be reused
 * across topic cells. setDataList swaps the backing list, and the caller then has to notify the
 * adapter itself.
 */
package com.melrinia.kyhome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kyhome.R;
import com.melrinia.kyhome.model.HomeTopicModel;

import java.util.ArrayList;

public class HomeTopicListRecyclerAdapter extends RecyclerView.Adapter<HomeTopicListRecyclerAdapter.HomeTopicItemViewHolder> {

    private ArrayList<HomeTopicModel> mDataList;

    private Context mContext;
    /**
     * Shared by every nested list and supplied through the constructor.
     */
    private RecyclerView.RecycledViewPool viewPool;

    public HomeTopicListRecyclerAdapter(Context context, ArrayList<HomeTopicModel> list, RecyclerView.RecycledViewPool viewPool) {
        this.mDataList = list;
        this.mContext = context;
        this.viewPool = viewPool;
    }

    @Override
    public HomeTopicItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_topic_item, parent, false);
        HomeTopicItemViewHolder holder = new HomeTopicItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeTopicItemViewHolder holder, int position) {
        HomeTopicModel homeTopicModel = mDataList.get(position);
        holder.tvTopic.setText(homeTopicModel.topic);
        // The nested list is set up again on each bind, getting a new layout manager and a new
        // adapter every time.
        holder.rvContent.setRecycledViewPool(viewPool);
        holder.rvContent.setHasFixedSize(true);
        holder.rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        // A topic whose list is null gets an empty list written back into the model, so the nested
        // adapter never receives null; the title is hidden for that bind.
        if (homeTopicModel.list == null) {
            homeTopicModel.list = new ArrayList<>();
            holder.tvTopic.setVisibility(View.GONE);
        } else {
            holder.tvTopic.setVisibility(View.VISIBLE);
        }
        holder.rvContent.setAdapter(new HomeInfoListRecyclerAdapter(mContext, homeTopicModel.list));
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the data list must be non-null, including after
        // setDataList.
        return mDataList.size();
    }

    /**
     * Replaces the list reference without notifying; the caller follows this with
     * notifyDataSetChanged.
     */
    public void setDataList(ArrayList<HomeTopicModel> mInfoList) {
        this.mDataList = mInfoList;
    }

    static class HomeTopicItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTopic;
        private RecyclerView rvContent;

        private HomeTopicItemViewHolder(View itemView) {
            super(itemView);
            tvTopic = (TextView) itemView.findViewById(R.id.tv_topic);
            rvContent = (RecyclerView) itemView.findViewById(R.id.rv_content);
        }
    }
}
