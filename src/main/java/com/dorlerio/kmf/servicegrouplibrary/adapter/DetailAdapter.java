/*
 * Shows ADDetail blocks in a RecyclerView. Each block has a title and a nested vertical
 * RecyclerView that lists the block's strings through DetailDayAdapter. Each holder records the
 * inflated background and margins of rlRight when it is created. Binding then gives the last block
 * its own background and margins, and puts the recorded values back on the others, so recycled
 * holders do not keep last-block styling. A new layout manager and DetailDayAdapter are set on the
 * nested list at every bind.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlerio.kmf.assemblylibrary.utils.AssemblyUtils;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADDetail;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ADDetail> data;

    private LayoutInflater mLayoutInflater;

    public DetailAdapter(Context context, ArrayList<ADDetail> data) {
        this.context = context;
        this.data = data;

        mLayoutInflater = LayoutInflater.from(context);
    }

    class BodyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlRight;
        private RecyclerView rcView;
        private TextView tvDay;
        private View line;
        private Drawable defaultBackground;
        /**
         * Left, top, right and bottom margins, in the order setMargins takes them. They are
         * captured once from the inflated layout.
         */
        private int[] defaultMargins;

        public BodyViewHolder(View itemView) {
            super(itemView);
            rlRight = itemView.findViewById(R.id.rlRight);
            rcView = itemView.findViewById(R.id.rc_view);
            tvDay = itemView.findViewById(R.id.tv_day);
            line = itemView.findViewById(R.id.line);
            defaultBackground = rlRight.getBackground();
            // rlRight must sit in a LinearLayout, or this cast throws ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlRight.getLayoutParams();
            defaultMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the parent's layout
        // params apply and RecyclerView adds the view itself.
        BodyViewHolder bodyViewHolder = new BodyViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_detail, parent, false));
        return bodyViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BodyViewHolder.
        final BodyViewHolder orderViewHolder = (BodyViewHolder) holder;
        // Null data or a position past the end leaves the holder as it was.
        if (data != null && data.size() > position) {
            ADDetail detail = data.get(position);
            if (detail != null) {
                // The last block hides its divider and gets a bottom-rounded background with 1dp
                // right and bottom margins. Other blocks get the divider, background and margins
                // set back to their inflated defaults.
                if (position == data.size() - 1) {
                    orderViewHolder.line.setVisibility(View.GONE);
                    orderViewHolder.rlRight.setBackground(ContextCompat.getDrawable(context, R.drawable.sg_shape_rectangle_detail_right_bot));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) orderViewHolder.rlRight.getLayoutParams();
                    // The margins are changed on the existing layout params object in place.
                    layoutParams.setMargins(0, 0, AssemblyUtils.dp2px(context, 1.0F), AssemblyUtils.dp2px(context, 1.0F));
                } else {
                    orderViewHolder.line.setVisibility(View.VISIBLE);
                    orderViewHolder.rlRight.setBackground(orderViewHolder.defaultBackground);
                    int[] m = orderViewHolder.defaultMargins;
                    ((LinearLayout.LayoutParams) orderViewHolder.rlRight.getLayoutParams()).setMargins(m[0], m[1], m[2], m[3]);
                }
                orderViewHolder.tvDay.setText(detail.getTitle());
                // DetailDayAdapter reads this list's size, so each ADDetail must return a non-null
                // list.
                List<String> list = detail.getList();
                // The nested list gets a fresh vertical layout manager and adapter each time the
                // holder is bound to a block.
                orderViewHolder.rcView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                orderViewHolder.rcView.setNestedScrollingEnabled(false);//禁止嵌套滑动
                DetailDayAdapter adapter = new DetailDayAdapter(context, list);
                orderViewHolder.rcView.setAdapter(adapter);
                orderViewHolder.rcView.setNestedScrollingEnabled(false);
            }
        }

    }


}
