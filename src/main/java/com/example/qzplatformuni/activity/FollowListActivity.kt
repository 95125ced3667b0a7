package com.example.qzplatformuni.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.FollowListAdapter
import com.example.qzplatformuni.bean.FollowBean
import com.example.qzplatformuni.dialog.SaveFollowDialog
import com.example.qzplatformuni.viewmodel.SchoolMajorViewModel
import com.daldaza.base.KyBaseActivity

/**
 * The whole list of followed schools and majors, opened from the menu of the school/major tab:
 * entries are dragged into a new order or removed, and "save" sends the order and the removed ids
 * (SchoolMajorViewModel.saveFollowList). A successful save returns result 2333, on which the tab
 * reloads its list. Leaving with unsaved changes asks first (SaveFollowDialog).
 */
class FollowListActivity : KyBaseActivity() {

    private lateinit var viewModel: SchoolMajorViewModel
    private val dataList = ArrayList<FollowBean>()
    private val deletedList = ArrayList<FollowBean>()
    private var adapter: FollowListAdapter? = null
    private var changed = false

    override fun setLayoutId(): Int {
        viewModel = ViewModelProvider(this)[SchoolMajorViewModel::class.java]
        return R.layout.activity_follow_list
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvMiddleTitle).setText(R.string.qzuni_follow_list_title)
        val recyclerView = findViewById<RecyclerView>(R.id.rvFollowList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val followAdapter = FollowListAdapter(R.layout.item_follow_list, dataList)
        followAdapter.callback = object : FollowListAdapter.ClickItemCallback {
            override fun clickItemCallback(bean: FollowBean) {
                deletedList.add(bean)
                changed = true
                showEmpty()
            }
        }
        recyclerView.adapter = followAdapter
        adapter = followAdapter
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                followAdapter.onItemMoved(from.adapterPosition, to.adapterPosition)
                changed = true
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(recyclerView)
    }

    override fun initOthers() {
        viewModel.followList.observe(this) {
            dataList.clear()
            if (it != null) dataList.addAll(it)
            adapter?.notifyDataSetChanged()
            showEmpty()
        }
        viewModel.saveValue.observe(this) {
            if (it == true) {
                changed = false
                setResult(2333)
                finish()
            } else {
                ToastUtil.getInstance().showTextToast(this, getString(R.string.qzuni_follow_save_failed))
            }
        }
        viewModel.getFollowSchoolMajorList(FOLLOW_LIMIT)
    }

    override fun initListener() {
        findViewById<View>(R.id.ivBack).setOnClickListener(this)
        findViewById<View>(R.id.tvSave).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSave -> save()
        }
    }

    private fun save() {
        if (changed) viewModel.saveFollowList(dataList, deletedList) else finish()
    }

    private fun showEmpty() {
        findViewById<View>(R.id.tvFollowEmpty).visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        if (!changed) {
            super.onBackPressed()
            return
        }
        val dialog = SaveFollowDialog()
        dialog.onDismissListener = object : SaveFollowDialog.OnDismissListener {
            override fun onLeave() = finish()
            override fun onSave() = save()
        }
        dialog.show(supportFragmentManager, "saveFollowDialog")
    }

    override fun setUmengAnalyze(): String = "关注列表"

    companion object {
        /** The list page asks for all follows the server keeps, not the tab's first six. */
        private const val FOLLOW_LIMIT = 100
    }
}
