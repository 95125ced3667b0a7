/*
 * Shows the images picked for a subjective answer as a grid of tiles, each with upload progress, a
 * failure overlay and a delete button, plus a trailing "add" tile while fewer than selectMax
 * images are present. The caller owns the list passed to setList, and deletes remove entries from
 * that same list object. getItemCount and isShowAddItem decide which position is the add tile, and
 * onBindViewHolder wires either the add click or the delete, retry and preview clicks. Upload
 * progress reaches a tile through a callback the adapter attaches to each QuestionUploadBean. A
 * tile's view is changed only while the holder is still bound to the bean that fired the callback.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.SubjectiveAnserUploadManager;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:          上传图片列表适配器
 */
public class SubjectiveAnserTakeImgAdapter extends RecyclerView.Adapter<SubjectiveAnserTakeImgAdapter.ViewHolder>
{
    /**
     * Checked for null before each call, so an adapter built with a null listener ignores taps.
     */
    protected OnItemOperateListener              mOnItemOperateListener;
    private   List<SubjectiveAnserUploadManager.QuestionUploadBean> list = new ArrayList<>();
    private   LayoutInflater mInflater;

    /**
     * The cap on images that still leaves room for the add tile; it defaults to 8 and can be
     * changed with setSelectMax.
     */
    private int    selectMax = 8;
    private Context mContext;
    //Type
    public static final int TYPE_CAMERA  = 1;
    /**
     * Both view types inflate the same layout. TYPE_CAMERA marks the add tile and TYPE_PICTURE
     * marks an image tile; the difference is applied only during binding.
     */
    public static final int TYPE_PICTURE = 2;

    public SubjectiveAnserTakeImgAdapter(Context context, OnItemOperateListener onItemOperateListener)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = onItemOperateListener;
    }


    public void setSelectMax(int selectMax)
    {
        this.selectMax = selectMax;
    }

    /**
     * Stores the caller's list reference and does not notify the RecyclerView, so the caller must
     * call a notify method afterward.
     */
    public void setList(List<SubjectiveAnserUploadManager.QuestionUploadBean> list)
    {
        this.list = list;
    }

    @Override
    public int getItemCount()
    {
        // An empty list shows no tiles at all, not even the add tile.
        if(list.size() == 0)
        {
            return 0;
        }
        else
        {
            // Example with selectMax 8: three images give 4 items, with the add tile at position
            // 3; eight images give exactly 8 items and no add tile.
            return list.size() < selectMax ? list.size() + 1 : list.size();
        }
    }


    @Override
    public int getItemViewType(int position)
    {
        if(isShowAddItem(position))
        {
            return TYPE_CAMERA;
        }
        else
        {
            return TYPE_PICTURE;
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = mInflater.inflate(R.layout.view_subjective_takeimg_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    private boolean isShowAddItem(int position)
    {
        // The add tile sits at index list.size(). When the list is full, getItemCount equals the
        // list size, so no bound position reaches it.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        int curItemViewType = getItemViewType(position);
        if(curItemViewType == TYPE_CAMERA)
        {
            viewHolder.mImg.setImageResource(R.mipmap.xuetang_tiku_takeimg_add);
            // Clearing mBean makes any callback from a bean previously bound to this recycled
            // holder return early, so the add tile is never repainted.
            viewHolder.mBean = null;
            viewHolder.mImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A fast repeat tap is still reported to the analytics helper, but the add
                    // callback is skipped.
                    if(TimeUtils.isFastDoubleClick())
                    {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if(mOnItemOperateListener != null)
                    {
                        mOnItemOperateListener.onAddImgClick();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // INVISIBLE rather than GONE, so the delete button keeps its space and the add tile
            // has the same size as an image tile.
            viewHolder.mDel.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.mDel.setVisibility(View.VISIBLE);
            viewHolder.mDel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(TimeUtils.isFastDoubleClick())
                    {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    //删除Item
                    int index = viewHolder.getAdapterPosition();
                    if(index != RecyclerView.NO_POSITION)
                    {
                        String delPath = list.remove(index).mFilePath;
                        // A full refresh recomputes getItemCount, which brings the add tile back
                        // once the list drops below selectMax and removes every tile once the last
                        // image is deleted.
                        notifyDataSetChanged();
                        //回调
                        if(mOnItemOperateListener != null)
                        {
                            // Called after the removal with the path of the deleted image, so the
                            // listener sees the list without it.
                            mOnItemOperateListener.onDelImgClick(delPath);
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            viewHolder.mErrorLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(TimeUtils.isFastDoubleClick())
                    {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    int index = viewHolder.getAdapterPosition();
                    if(index != RecyclerView.NO_POSITION)
                    {
                        if(mOnItemOperateListener != null)
                            mOnItemOperateListener.onReUploadClick(list.get(index).mFilePath);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            viewHolder.mImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(TimeUtils.isFastDoubleClick())
                    {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    int index = viewHolder.getAdapterPosition();
                    if(index != RecyclerView.NO_POSITION)
                    {
                        if(mOnItemOperateListener != null)
                            mOnItemOperateListener.onImgClick(list.get(index).mFilePath);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Binding order matters: the bean is stored in the holder before the callback is
            // attached, because the callback compares against that stored bean.
            final SubjectiveAnserUploadManager.QuestionUploadBean bean = list.get(position);
            viewHolder.mBean = bean;
            // 上传状态 2 为失败
            viewHolder.mErrorLayout.setVisibility(bean.uploadState == 2 ? View.VISIBLE : View.GONE);
            viewHolder.mProgressBar.setVisibility(bean.uploadState >= 2 ? View.GONE : View.VISIBLE);

            ImageManager.loadImageBitmap(Glide.with(viewHolder.mImg.getContext()), viewHolder.mImg, bean.mImgShowPath, 0, 0, true);

            // Replaces any earlier callback on this bean, so only the latest holder bound to it
            // receives updates.
            list.get(position).setOnUploadStateChange(new SubjectiveAnserUploadManager.OnUploadStateChange()
            {
                @Override
                public void onUploadSuccess()
                {
                    // The identity check drops updates from a bean whose holder has since been
                    // rebound to another image or to the add tile.
                    if(viewHolder.mBean != bean)
                        return;
                    viewHolder.mProgressBar.setVisibility(View.INVISIBLE);
                    viewHolder.itemView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            viewHolder.itemView.requestFocus();
                        }
                    });
                }

                @Override
                public void onUploadError()
                {
                    if(viewHolder.mBean != bean)
                        return;
                    viewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    viewHolder.itemView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            viewHolder.itemView.requestFocus();
                        }
                    });
                }

                @Override
                public void onProgress(float progress)
                {
                    if(viewHolder.mBean != bean)
                        return;
                    // The upload reports progress as a fraction; for example, 0.42 becomes 42 on
                    // the bar.
                    viewHolder.mProgressBar.setProgress((int) (progress * 100));
                    viewHolder.itemView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            viewHolder.itemView.requestFocus();
                        }
                    });
                }

                @Override
                public void onUploadStart()
                {
                    if(viewHolder.mBean != bean)
                        return;
                    // A new upload start, such as a retry, hides the failure overlay and shows the
                    // progress bar again.
                    viewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    viewHolder.mErrorLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    public interface OnItemOperateListener
    {
        void onAddImgClick();
        // 删除事件
        void onDelImgClick(String delpath);
        // 重新上传
        void onReUploadClick(String filePath);
        void onImgClick(String filePath);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView     mImg;
        ImageView     mDel;
        FrameLayout   mErrorLayout;
        ProgressBar   mProgressBar;
        /**
         * The bean this holder currently shows, or null for the add tile. Upload callbacks compare
         * against it to tell whether the holder still belongs to them.
         */
        SubjectiveAnserUploadManager.QuestionUploadBean mBean;

        public ViewHolder(View view)
        {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.takeimg_image);
            mDel = (ImageView) view.findViewById(R.id.takeimg_del);
            mErrorLayout = (FrameLayout) view.findViewById(R.id.takeimg_errorlayout);
            mProgressBar = (ProgressBar) view.findViewById(R.id.takeimg_progress);
        }
    }
}
