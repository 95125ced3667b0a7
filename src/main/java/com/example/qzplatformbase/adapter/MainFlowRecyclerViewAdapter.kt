/*
 * A RecyclerView multi-type adapter that draws a mixed feed of content cards (types 0 and 1),
 * advertising cards (type 2) and text cards (type 3) from one list of FlowViewItemBean. convert
 * picks a branch by itemType, fills the views, and records an exposure event. It also attaches a
 * click handler that first requires login, then records a click event and forwards to
 * mMainFLowItemClickListener. For an ad card whose advertEntity is still null, binding starts
 * getAdvertisingData, whose callbacks edit dataList at the bound position and call
 * notifyItemChanged so the next bind shows the ad or hides the card. The cell sizes in width,
 * hight10 and hight16 are computed once in init and shared by every bind.
 */
package com.example.qzplatformbase.adapter

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.AndroidUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.StringUtils
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertItemEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.MainFLowItemClickListener
import com.example.qzplatformbase.util.loadImageCircle
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication

/**
 * page_category is passed unchanged into every click and exposure tracking call, so each event is
 * tagged with the page that built the adapter.
 */
class MainFlowRecyclerViewAdapter(
    context: Context,
    dataList: MutableList<FlowViewItemBean>,
    page_category: String,
) : BaseMultiItemQuickAdapter<FlowViewItemBean, BaseViewHolder>(dataList) {
    private val context: Context = context;
    /**
     * Holds the same list given to the base adapter constructor; the advertising callbacks read
     * and rewrite entries through this property by position, so what they change is what later
     * binds see.
     */
    var dataList: MutableList<FlowViewItemBean> = dataList;
    private val page_category: String = page_category;

    /**
     * When null, a click still runs the login check and click tracking, but nothing further
     * happens.
     */
    var mMainFLowItemClickListener: MainFLowItemClickListener? = null

    /**
     * Cell width in pixels, set in init; the two heights below are derived from it and all three
     * feed both the view height and the Glide override size.
     */
    var width = 0f
    var hight16 = 0f
    var hight10 = 0f

    init {
        // Types 0 and 1 share one layout and one branch of convert, so they render identically.
        addItemType(0, R.layout.adapter_view_item_flow1)
        addItemType(1, R.layout.adapter_view_item_flow1)

        addItemType(2, R.layout.adapter_view_item_flow2)

        addItemType(3, R.layout.adapter_view_item_flow3)

        // Half of the screen width left after three 7dp gaps; for example, a 1080px screen where
        // 7dp is 21px gives (1080 - 63) / 2 = 508.5.
        width =
            (AndroidUtils.getInstance().getScreenWidth() - 3 * dp2Px(7f)) / 2;
        // Height for a "16:10" cover: 508.5 * 10 / 16 ≈ 317.8, truncated to 317 when used.
        hight10 = (width * 10) / 16
        // Height for a "9:16" cover, also used for every ad card: 508.5 * 16 / 9 = 904.
        hight16 = (width * 16) / 9
    }

    /**
     * Every branch looks up its views, fills them from item, and records an exposure. Each branch
     * also sets a click handler, so a recycled holder always gets a handler built for the item and
     * position of this bind.
     */
    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        when (item.itemType) {
            0, 1 -> {
                var itemImageView =
                    helper.getView<ImageView>(R.id.itemImageShow)
                var itemNameView = helper.getView<TextView>(R.id.itemNameShow)
                var itemTitleView = helper.getView<TextView>(R.id.itemTitleShow)
                var itemTagsView = helper.getView<TextView>(R.id.itemTagsShow)
                var iconTag = helper.getView<ImageView>(R.id.iconTag)
                var itemImageVideoShow = helper.getView<ImageView>(R.id.itemImageVideoShow)
                var llparent = helper.getView<ConstraintLayout>(R.id.llparent)
                var itemAvatarShow = helper.getView<ImageView>(R.id.itemAvatarShow)
                // The placeholder background cycles through five colors by adapter position, so
                // position 7 gets the same color as position 2.
                when (position % 5) {
                    0 -> {
                        itemImageView.setBackgroundColor(
                            ContextCompat.getColor(
                                this.context,
                                R.color.color_ffdeecfe
                            )
                        );


                    }
                    1 -> itemImageView.setBackgroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.color_fff7ede1
                        )
                    )
                    2 -> itemImageView.setBackgroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.color_ffffeaec
                        )
                    )
                    3 -> {
                        itemImageView.setBackgroundColor(
                            ContextCompat.getColor(
                                this.context,
                                R.color.color_fff1e5fb
                            )
                        )
                    }
                    4 -> itemImageView.setBackgroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.color_ffe4edde
                        )
                    )
                }
                // The height is written into the view's existing layout params object, so the cell
                // reserves its height from cover_scale before the image has loaded.
                var layoutParamss = itemImageView.getLayoutParams();
                Log.i("convert", item.cover_scale)

                // The three known ratios use the heights precomputed in init, and Glide is asked
                // for an image of exactly the cell's size.
                when (item.cover_scale) {
                    "16:10" -> {
                        layoutParamss.height = hight10.toInt()
                        Glide.with(itemImageView).load(item.cover)
                            ?.override(width.toInt(), hight10.toInt())?.into(itemImageView)
                    }
                    "9:16" -> {
                        layoutParamss.height = hight16.toInt()
                        Glide.with(itemImageView).load(item.cover)
                            ?.override(width.toInt(), hight16.toInt())?.into(itemImageView)
                    }
                    "1:1" -> {
                        layoutParamss.height = width.toInt()

                        Glide.with(itemImageView).load(item.cover)
                            ?.override(width.toInt(), width.toInt())?.into(itemImageView)
                    }
                    else -> {
                        // Other ratios are given as "width:height"
                        var height = width.toInt();
                        // A "w:h" string sets height = width * h / w; "3:4" with width 508.5 gives
                        // 678. A string without a colon keeps the square default.
                        if (item.cover_scale.contains(":")) {
                            var split: List<String> = item.cover_scale.split(":")
                            if (split.size >= 2) {
                                height =
                                    (width * StringUtils.getInstance()
                                        .parseString2Int(split[1]) / StringUtils.getInstance()
                                        .parseString2Int(split[0])).toInt()
                            }
                        }
                        layoutParamss.height = height
                        // Unlike the branches above, only the width is passed to override here.
                        Glide.with(itemImageView).load(item.cover)?.override(width.toInt())
                            ?.into(itemImageView)
                    }
                }


                // A zero info_type hides the video marker with INVISIBLE, which keeps its space in
                // the layout; any other value shows it.
                if (item.info_type == 0) {
                    itemImageVideoShow.visibility = View.INVISIBLE
                } else {
                    itemImageVideoShow.visibility = View.VISIBLE
                }
                itemNameView.text = item.tenant?.name
                // The avatar is loaded only when tenant and its avatar are both non-null, using
                // the default avatar resource as the placeholder.
                item.tenant?.avatar?.let {
                    itemAvatarShow.loadImageCircle(
                        it,
                        R.mipmap.icon_user_avatar_default
                    )
                }
                itemTitleView.text = item.title;
                // Tags are joined with "  |  " between entries only, so names A, B and C give "A
                // |  B  |  C". A null or empty list hides both the tag icon and the text with
                // GONE.
                if (item.tags != null && item.tags!!.isNotEmpty()) {
                    iconTag.visibility = View.VISIBLE;
                    itemTagsView.visibility = View.VISIBLE;
                    var tagStr = ""
                    item.tags?.forEachIndexed { index, data ->
                        tagStr += data.name
                        if (index < (item.tags!!.size - 1)) {
                            tagStr += "  |  "
                        }
                    }
                    itemTagsView.text = tagStr;

                } else {
                    iconTag.visibility = View.GONE;
                    itemTagsView.visibility = View.GONE;
                }

                // The login check comes first: a user who is not logged in gets the dialog and the
                // handler returns before any click tracking or listener call. The position passed
                // on is the one captured at bind time.
                llparent.clickWithTrigger {
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        ArouterTurn.getLoginService()
                            .showNoLoginDialog(context, "登录后继续操作");
                        return@clickWithTrigger
                    }
                    PlatFormSensorUtils.getInstance()
                        .handleListClickBuriedPoint(page_category, item)
                    if (mMainFLowItemClickListener != null) {
                        mMainFLowItemClickListener?.detailClickListener(position, item);

                    }
                }

                // The exposure event is recorded on every bind, so an item scrolled away and back
                // is counted again.
                PlatFormSensorUtils.getInstance()
                    .handleListExposureBuriedPoint(page_category, item)

            }
            // Ad cards use a single fixed background color and always take the tall 9:16 height,
            // whatever the item's cover_scale.
            2 -> {

                var itemImageView =
                    helper.getView<ImageView>(R.id.itemImageShow)
                var itemTitleView = helper.getView<TextView>(R.id.itemTitleShow)
                var llparent = helper.getView<CardView>(R.id.llparent)


                var itemTagsView = helper.getView<TextView>(R.id.itemTagsShow)
                var iconTag = helper.getView<ImageView>(R.id.iconTag)
                itemImageView.setBackgroundColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.color_ffdeecfe
                    )
                );

                itemImageView.getLayoutParams().height = hight16.toInt()
                Glide.with(itemImageView).load(item.cover)
                    ?.override(width.toInt(), hight16.toInt())?.into(itemImageView)

                itemTitleView.text = item.title;
                // Tags shown here include any that getAdvertisingData appended from the ad data
                // before the rebind.
                if (item.tags != null && item.tags!!.isNotEmpty()) {
                    iconTag.visibility = View.VISIBLE;
                    itemTagsView.visibility = View.VISIBLE;
                    var tagStr = ""
                    item.tags?.forEachIndexed { index, data ->
                        tagStr += data.name
                        if (index < (item.tags!!.size - 1)) {
                            tagStr += "  |  "
                        }
                    }
                    itemTagsView.text = tagStr;

                } else {
                    iconTag.visibility = View.GONE;
                    itemTagsView.visibility = View.GONE;
                }
                // is_remove is set to 1 by the advertising callbacks when no ad is available, and
                // the card is then collapsed with GONE. Any bind that finds advertEntity still
                // null starts a new request, so repeated binds before an answer can issue several
                // requests for one item.
                if (item.is_remove == 1) {
                    llparent.visibility = View.GONE
                } else {
                    if (item.advertEntity == null) {
                        getAdvertisingData(position, item.uuid)
                    } else {
                        llparent.visibility = View.VISIBLE
                    }


                }

                llparent.clickWithTrigger {
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        ArouterTurn.getLoginService()
                            .showNoLoginDialog(context, "登录后继续操作");
                        return@clickWithTrigger
                    }
                    PlatFormSensorUtils.getInstance()
                        .handleListClickBuriedPoint(page_category, item)
                    if (mMainFLowItemClickListener != null) {
                        // Ad cards report to adClickListener, while the other types call
                        // detailClickListener.
                        mMainFLowItemClickListener?.adClickListener(position, item);

                    }
                }
                // Exposure is recorded only once ad data has been applied, so an ad card still
                // waiting for its data is not counted.
                if (item.advertEntity != null) {
                    PlatFormSensorUtils.getInstance()
                        .handleListExposureBuriedPoint(page_category, item)

                }
            }
            // Text cards use the same five-color cycle by position, applied to the whole container
            // instead of an image, and show the abstract as a description.
            3 -> {
                var itemLinearViewShow =
                    helper.getView<LinearLayout>(R.id.itemLinearViewShow)
                var itemNameView = helper.getView<TextView>(R.id.itemNameShow)
                var itemTitleView = helper.getView<TextView>(R.id.itemTitleShow)
                var itemTagsView = helper.getView<TextView>(R.id.itemTagsShow)
                var itemDescripView = helper.getView<TextView>(R.id.itemDescripShow)
                var llTags = helper.getView<LinearLayout>(R.id.llTags)
                var itemAvatarShow = helper.getView<ImageView>(R.id.itemAvatarShow)
                when (position % 5) {
                    0 -> {
                        itemLinearViewShow.setBackgroundColor(
                            ContextCompat.getColor(
                                this.context,
                                R.color.color_ffdeecfe
                            )
                        );
                    }
                    1 -> itemLinearViewShow.setBackgroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.color_fff7ede1
                        )
                    )
                    2 -> itemLinearViewShow.setBackgroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.color_ffffeaec
                        )
                    )
                    3 -> itemLinearViewShow.setBackgroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.color_fff1e5fb
                        )
                    )
                    4 -> itemLinearViewShow.setBackgroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.color_ffe4edde
                        )
                    )
                }


                itemNameView.text = item.tenant?.name
                item.tenant?.avatar?.let {
                    itemAvatarShow.loadImageCircle(
                        it,
                        R.mipmap.icon_user_avatar_default
                    )
                }
                itemTitleView.text = item.title;
                itemDescripView.text = item.abstract;
                // Here the whole llTags container is shown or hidden, instead of separate icon and
                // text views.
                if (item.tags != null && item.tags!!.isNotEmpty()) {
                    llTags.visibility = View.VISIBLE;
                    var tagStr = ""
                    item.tags?.forEachIndexed { index, data ->
                        tagStr += data.name
                        if (index < (item.tags!!.size - 1)) {
                            tagStr += "  |  "
                        }
                    }
                    itemTagsView.text = tagStr;

                } else {
                    llTags.visibility = View.GONE;
                }

                // The click target is the colored container, with the same login gate, tracking
                // and detail callback as types 0 and 1.
                itemLinearViewShow.clickWithTrigger {
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        ArouterTurn.getLoginService()
                            .showNoLoginDialog(context, "登录后继续操作");
                        return@clickWithTrigger
                    }
                    PlatFormSensorUtils.getInstance()
                        .handleListClickBuriedPoint(page_category, item)
                    if (mMainFLowItemClickListener != null) {
                        mMainFLowItemClickListener?.detailClickListener(position, item);

                    }


                }
                PlatFormSensorUtils.getInstance()
                    .handleListExposureBuriedPoint(page_category, item)

            }
        }


    }


    /**
     * Requests ad data keyed by the item's uuid. The callbacks act on the position captured at
     * bind time, so they assume dataList has not been reordered in the meantime.
     */
    private fun getAdvertisingData(position: Int, advertKey: String) {

        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(
            BaseApplication.getApplication(),
            advertKey,
            object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                override fun onSuccess(operation: String?, advertInfo: AdvertEntity?) {
                    //注意，Android线程不安全。onSuccess或onFailure延迟回调，享元模式时若出现position对应数据不一致

                    if (advertInfo == null) {

                        // No ad: a top item is replaced by the last item, any other item is hidden
                        if (position < dataList.size && dataList.size > 0) {
                            // A pinned item with no ad is overwritten by the list's last entry, so
                            // both slots then hold the same bean object; the title lines reassign
                            // that bean's title to its own string form.
                            if (dataList[position].is_top == 1) {
                                dataList[dataList.size - 1].title =
                                    dataList[dataList.size - 1].title.toString()
                                dataList[position] = dataList[
                                    dataList.size - 1];
                                dataList[dataList.size - 1].title =
                                    dataList[dataList.size - 1].title.toString();
                            } else {
                                // Any other item is marked removed and rebound, and convert then
                                // collapses it through the is_remove check.
                                dataList[position].is_remove = 1
                                notifyItemChanged(position)
                            }
                        }

                    } else {
                        // An answer to an earlier bind's request finds the ad already applied and
                        // is dropped, so its tags are not added twice.
                        if (position < dataList.size && dataList.size > 0 && dataList[position].advertEntity == null) {
                            // Guarded by the null advertEntity check above, so only the first
                            // answer for a position is applied.
                            var aieList: ArrayList<AdvertItemEntity>? = advertInfo?.aieList;

                            var bean = dataList.get(position);

                            // The tags are copied into a new mutable list so that ad tags can be
                            // appended without changing the list the bean held before. When
                            // bean.tags is null the copy is null too, and ad tag entries are
                            // dropped.
                            var tags2: MutableList<FlowViewItemBean.Tag>? = bean.tags?.toMutableList()

                            // Entry 0 is the cover, entry 1 the title, entries 2-4 are tags
                            advertInfo?.aieList?.indices!!.forEach() {
                                // Null entries are skipped, and entries past index 4 match no
                                // branch and are ignored. For example, s values [url, "T", "A",
                                // "", "B"] give cover url, title "T", and tags [existing..., "A",
                                // "B"].
                                aieList?.get(it)?.let { advertItemEntity ->
                                    when (it) {
                                        0 -> {

                                            bean.cover = advertItemEntity.s
                                        }
                                        1 -> {

                                            bean.title = advertItemEntity.s
                                        }
                                        2, 3, 4 -> {
                                            if (!advertItemEntity.s.isNullOrEmpty()) {
                                                var e =
                                                    FlowViewItemBean.Tag()
                                                // Tags built from ad data always get id 0.
                                                e.id = 0;
                                                e.name = advertItemEntity.s;
                                                tags2?.add(e);
                                            }
                                        }
                                    }
                                }
                            }
                            // advertEntity is set only after the bean has been filled. Once set,
                            // later binds skip the request and show the card, and the rebind from
                            // notifyItemChanged records the exposure.
                            bean.tags = tags2
                            bean.advertEntity = advertInfo
                            notifyItemChanged(position)


                        }
                    }

                }


                override fun onFailure(errorInfo: String?) {
                    //fail callback
                    Handler().post {
                        if (position < dataList.size && dataList.size > 0) {
                            if (dataList[position].is_top == 1) {
                                dataList[dataList.size - 1].title =
                                    dataList[dataList.size - 1].title.toString()
                                dataList[position] = dataList[
                                    dataList.size - 1];
                                dataList[dataList.size - 1].title =
                                    dataList[dataList.size - 1].title.toString();
                            } else {
                                // Marking the item removed makes the next bind collapse the card
                                // instead of requesting the ad again.
                                dataList[position].is_remove = 1
                                notifyItemChanged(position)
                            }
                        }
                    }
                }
            })
    }
}
