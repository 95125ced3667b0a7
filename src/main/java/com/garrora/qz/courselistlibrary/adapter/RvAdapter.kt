/*
 * Shows a single-choice list of titled rows in a RecyclerView. setData or setData2 turns subjects
 * into ListBean rows that all start unselected. A click or setSelect marks one row as selected,
 * clears the last one and redraws the list, with oldPosition tracking that last row. Clicks are
 * passed on through OnItemClickListener, which must be set before any row is tapped.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.bean.ListBean
import com.garrora.qz.courselistlibrary.bean.course.SubjectBean
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.Subject

class RvAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * lateinit, so a row click before setOnItemClickListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    /**
     * Index of the row last marked selected; it is the only row that clicks and setSelect clear.
     */
    private var oldPosition=0
    private lateinit var mContext: Context

    private val mDataList = mutableListOf<ListBean>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position here is fixed when the row is bound, and the click handler below also uses
        // it.
        var bean=mDataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_test_content).text=bean.title
        holder.itemView.findViewById<TextView>(R.id.tv_test_content).isSelected=bean.select
        //item监听
        holder.itemView.setOnClickListener {
            //重置事件
            mDataList[position].select = true
            if (position != oldPosition) {
                mDataList[oldPosition].select = false
            }
            notifyDataSetChanged()
            oldPosition = position
            onItemClickListener.onItemClick(position)
        }


    }

    override fun getItemCount(): Int {
        // 返回列表大小
        return mDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 获取 item 视图
        mContext = parent.context
        // attachToRoot is false, so the RecyclerView adds the row itself.
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_flow_list, parent, false)
        // 返回 ViewHolder
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    /**
     * Replaces every row, and each row starts unselected. oldPosition goes back to 0.
     */
    fun setData(dataList:MutableList<Subject>){
        mDataList.clear()
        oldPosition=0
        for (subject in dataList) {
            val bean= ListBean()
            bean.title=subject.name
            bean.select=false
            mDataList.add(bean)
        }
        notifyDataSetChanged()
    }

    /**
     * Works the same as setData, but takes SubjectBean items instead of Subject items.
     */
    fun setData2(dataList:MutableList<SubjectBean>){
        mDataList.clear()
        oldPosition=0
        for (subject in dataList) {
            val bean= ListBean()
            bean.title=subject.name
            bean.select=false
            mDataList.add(bean)
        }
        notifyDataSetChanged()
    }
    /**
     * 重置事件
     */
    fun reset(){
        // Only clears the flag and does not notify, so the row changes on screen only after the
        // next redraw or bind.
        mDataList[oldPosition].select = false
    }

    /**
     * 初始化选中第一个
     */
    fun initSelect(){
        // The list must not be empty, or this throws IndexOutOfBoundsException.
        mDataList[0].select = true
        notifyDataSetChanged()
        oldPosition = 0
    }

    /**
     * 设置点击位置
     */
    fun setSelect(position:Int){
        // Uses the same steps as a click but does not call the listener, so the selection can be
        // moved from code.
        mDataList[position].select = true
        if (position != oldPosition) {
            mDataList[oldPosition].select = false
        }
        notifyDataSetChanged()
        oldPosition = position
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener){
        this.onItemClickListener=onItemClickListener
    }
    interface OnItemClickListener{
        fun onItemClick(position: Int)
    }
}
