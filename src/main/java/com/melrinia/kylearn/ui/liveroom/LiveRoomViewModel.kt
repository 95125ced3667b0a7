/*
 * Runs a live-room screen. pushStream fetches room info over HTTP. initLiveChat joins the chat
 * room, then loads the member list. initLiveRoom builds the grid of positions that the UI
 * observes. State is shared through LiveData: mLiveRoomRoot holds the root with its live and study
 * maps, mLivePositionMap holds positions keyed by dxs user id, and mUserList holds fetched members
 * not yet placed. Outcomes reach the screen through the OnLiveRoomInit and OnLiveRoomChat
 * callbacks, and the safe calls skip a callback that is unset. Later events mutate the current
 * root in place and reassign it, so observers can read isChangeState and mChangeLivePosition.
 */
package com.melrinia.kylearn.ui.liveroom

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.auth0.android.jwt.JWT
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.melrinia.kylearn.model.livemodel.FabulousPerson
import com.melrinia.kylearn.model.livemodel.LivePosition
import com.melrinia.kylearn.model.livemodel.LiveRoomMessage
import com.melrinia.kylearn.model.livemodel.LiveRoomRoot
import com.melrinia.kylearn.model.livemodel.LiveRoomRootBean
import com.melrinia.kylearn.model.livemodel.PostionState
import com.melrinia.kylearn.model.livemodel.User
import com.melrinia.kylearn.model.livemodel.UserList
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomAdapter.Companion.TYPE_LIVE_ADD
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomAdapter.Companion.TYPE_LIVE_DEFAULT
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomAdapter.Companion.TYPE_LIVE_SMALL
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomAdapter.Companion.TYPE_LIVE_TITLE
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomAdapter.Companion.TYPE_NO_LIVE_DEFAULT
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomAdapter.Companion.TYPE_NO_LIVE_SMALL
import com.melrinia.kylearn.ui.ilistenter.LiveRoomChatListener
import com.melrinia.kylearn.ui.ilistenter.OnLiveRoomChat
import com.melrinia.kylearn.ui.ilistenter.OnLiveRoomInit
import com.melrinia.kylearn.utils.LiveChatManager
import com.melrinia.kylearn.utils.SyncDataKotlinHelper
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.garrora.glo.live.bean.ChatRoomBean
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

/**
 * Keeps the room state across configuration changes. Every update method except
 * setIsLocalUserLogout publishes with the value setter, not with postValue.
 */
class LiveRoomViewModel : ViewModel() {
    val TAG = "LiveRoomViewModel"


    var mOnLiveRoomChat: OnLiveRoomChat? = null
    var mOnLiveRoomInit: OnLiveRoomInit? = null
    /**
     * Positions keyed by dxs_user_id. The first addToRoom creates the map, and after initLiveRoom
     * it holds the local user's own position.
     */
    var mLivePositionMap: MutableLiveData<LinkedHashMap<String, LivePosition>> = MutableLiveData()
    var mLiveRoomRoot: MutableLiveData<LiveRoomRoot> = MutableLiveData()
    var mFabulousPerson: MutableLiveData<FabulousPerson> = MutableLiveData()
    var mLiveRoomMessage: MutableLiveData<LiveRoomMessage> = MutableLiveData()
    var mIsLocalUserLogout: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set by pushStream and later parsed as an Int in pushStream and postLiveReporting, so it must
     * be numeric.
     */
    var mroomId: String = ""
    /**
     * Filled in the join response without the local user. addToRoom removes an entry once that
     * user is placed, and initLiveRoomList builds the grid from whatever remains.
     */
    var mUserList = LinkedHashMap<String, User>()
    /**
     * Entry point. When the network is down it reports an init error at once and sends no request.
     */
    fun pushStream(mroomId: String) {
        this.mroomId = mroomId
        if (BaseHttpClient.isNetworkAvailable()) {
            var dxsUserId = ArouterTurn.getLoginService().getDxsUserId()
            var mPath: String = Constant().LIVE_ROOM_INFO
            // The path template receives the room id first, then the local user's dxs id.
            mPath = String.format(mPath, mroomId, dxsUserId)
            BaseHttpClient.get("LIVE_ROOM_INFO", mPath, object : HttpLoadListener<InterfaceResponseBaseT<LiveRoomRootBean>>() {
                override fun onSuccess(code: Int, data: InterfaceResponseBaseT<LiveRoomRootBean>?) {
                    // State "1" continues to chat setup and "-1" gets its own callback. Any other
                    // state, including null data, shows errmsg and reports OnLiveRoomError.
                    if (data?.state == "1") {
                        if (data.res != null) {
                            var liveRoomRoot = data.res.setValue(data.res)
                            // Integer.parseInt throws if the room id is not numeric.
                            initLiveChat(liveRoomRoot, Integer.parseInt(mroomId))
                        } else {
                            mOnLiveRoomInit?.OnLiveRoomInitError()
                        }
                    } else if (data?.state == "-1") {
                        mOnLiveRoomInit?.OnLiveRoomInitPhoneError()
                    } else {
                        CustomToast.makeText(data?.errmsg, Toast.LENGTH_SHORT)
                        mOnLiveRoomInit?.OnLiveRoomError()
                    }
                }

                override fun onStart() {

                }

                override fun onFinish() {

                }

                // Transport failures always report an init error. The toast appears only when
                // there is a message and isShowErrorTip holds.
                override fun onFailure(code: String, msg: String) {
                    mOnLiveRoomInit?.OnLiveRoomInitError()
                    if (!TextUtils.isEmpty(msg) && isShowErrorTip) {
                        CustomToast.makeText("$code:$msg", Toast.LENGTH_SHORT)
                    }
                }
            })
        } else {
            mOnLiveRoomInit?.OnLiveRoomInitError()
        }

    }

    fun initLiveChat(liveRoomRoot: LiveRoomRoot, roomId: Int) {
        var irc = liveRoomRoot.irc
        Logger.i("nickName====" + irc.nickName)
        // Joins the chat channel named by irc.roomId with a leading "#" and also passes the bare
        // irc.roomId.
        LiveChatManager.getInstance().startGloChat(irc.appId, irc.appKey, irc.user, irc.nickName, irc.password,
                "#" + irc.roomId, irc.roomId
                , object : LiveRoomChatListener {

            // Messages are forwarded only when a chat listener is set. Without one they are logged
            // and dropped.
            override fun onRecvRoomMessage(message: LiveRoomMessage?) {
                Logger.i("onRecvRoomMessage:${irc.nickName}====${message}")
                if (mOnLiveRoomChat != null) {
                    mOnLiveRoomChat?.onRecvRoomMessage(message!!)
                }
            }

            override fun onSendRoomMessageResp(sendRoomMessageResp: ChatRoomBean.SendRoomMessageResp?) {
                Logger.i("onSendRoomMessageResp===" + sendRoomMessageResp!!.code + "==" + sendRoomMessageResp.info)
            }

            override fun onJoinRoomResponse(joinRoomResp: ChatRoomBean.JoinRoomResp?) {
                Logger.i("joinRoomResp====" + joinRoomResp!!.code)
                // Only code 0 goes on to fetch the member list. Every other code ends in an init
                // error.
                if (joinRoomResp.code == 0) {
                    // Reports the join for the numeric room id and the irc room id. The local dxs
                    // user id must parse as an Int here.
                    SyncDataKotlinHelper.getInstance().
                            getLiveChatSuccess(roomId, irc.roomId, ArouterTurn.getLoginService().getDxsUserId().toInt()
                                    , object : SyncDataKotlinHelper.ResponseStatus<InterfaceResponseBaseT<UserList>> {
                                override fun onStart() {

                                }

                                override fun onSuccess(result: String, data: InterfaceResponseBaseT<UserList>) {
                                    if (data.state == "1") {
                                        if (data.res != null) {
                                            var ulist = data.res.ulist
                                            // Cleared first so that a repeated join replaces the
                                            // pending members instead of adding to them.
                                            mUserList.clear()
                                            var headlist = LinkedHashMap<String, String>()
                                            // The local user is skipped. Only role "0" users get
                                            // an avatar in headlist. For example, A (role 0), B
                                            // (role 2) and self give mUserList {A, B} and headlist
                                            // {A, self}.
                                            ulist.forEach { user ->
                                                if (user.dxs_user_id !=
                                                        ArouterTurn.getLoginService().getDxsUserId()) {
                                                    mUserList.put(user.dxs_user_id, user)
                                                    if (user.role == "0") {
                                                        headlist.put(user.dxs_user_id, user.uicon)
                                                    }
                                                }
                                            }
                                            // The local user's avatar is inserted last, so it
                                            // comes last in the LinkedHashMap order.
                                            headlist.put(ArouterTurn.getLoginService().getDxsUserId(),
                                                    ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(ArouterTurn.getLoginService().getUID()))
                                            liveRoomRoot.headImgListAll = headlist
                                        }
                                        // Runs whenever state is "1". If res is null,
                                        // headImgListAll is left as it was fetched.
                                        mOnLiveRoomInit?.OnLiveRoomRtcInit(liveRoomRoot)
                                    } else {
                                        mOnLiveRoomInit?.OnLiveRoomInitError()
                                    }
                                }

                                override fun onFailure(errorInfo: String) {
                                    mOnLiveRoomInit?.OnLiveRoomInitError()
                                }

                                override fun onFinish() {

                                }
                            })
                } else {
                    mOnLiveRoomInit?.OnLiveRoomInitError()
                }
            }
        })


    }

    /**
     * Called after the RTC side is ready, with the view that shows the local user.
     */
    fun initLiveRoom(liveRoomRoot: LiveRoomRoot, view: View?) {

        // Reads the "type" claim of the RTC token. A value of "1" ends with an init error, and
        // nothing is published.
        val jwt = JWT(liveRoomRoot!!.rtc.token)
        Logger.e("gettype----:" + jwt!!.getClaims().get("type")!!.asString())
        if (!TextUtils.isEmpty(jwt!!.getClaims().get("type")!!.asString()) && jwt!!.getClaims().get("type")!!.asString() == "1") {
            mOnLiveRoomInit?.OnLiveRoomInitError()
            return
        }
        // Without a view, nothing is built and an init error is reported.
        if (view != null) {
            var livePosition = LivePosition()
            livePosition?.view = view
            livePosition.dxs_user_id = ArouterTurn.getLoginService().getDxsUserId()
            livePosition!!.isSelf = true
            livePosition.name = ArouterTurn.getLoginService().getUName()
            livePosition.img = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(ArouterTurn.getLoginService().getUID())
            livePosition.type = TYPE_NO_LIVE_SMALL
            // Builds a fresh root that copies only the name, total, h5url, the two capacity counts
            // and the avatar map. Other fields of the fetched root do not carry over.
            var liveRoomRoot0 = LiveRoomRoot()
            liveRoomRoot0.name = liveRoomRoot.name
            liveRoomRoot0.total = liveRoomRoot.total
            liveRoomRoot0.h5url = liveRoomRoot.h5url
            liveRoomRoot0.livenum = liveRoomRoot.livenum
            liveRoomRoot0.nlivenum = liveRoomRoot.nlivenum
            liveRoomRoot0.headImgListAll = liveRoomRoot.headImgListAll
            liveRoomRoot0.mLivePosition = livePosition
            // Must run after the join response has filled mUserList, since the grid is built from
            // it.
            liveRoomRoot0?.mLivePositionList = initLiveRoomList(liveRoomRoot0)
            mLiveRoomRoot.value = liveRoomRoot0
            // Adding self triggers no join message, because mUserList never holds the local id and
            // setLiveRoomRoot ignores it.
            addToRoom(livePosition)
            mOnLiveRoomInit?.OnLiveRoomInitSuccess()
        } else {
            mOnLiveRoomInit?.OnLiveRoomInitError()
        }


    }


    /**
     * Splits the pending members into live (role "2") and study (role "1") maps. It then returns a
     * flat list: a title, the entries or a default placeholder, and an add slot when there is
     * spare capacity, once for each section. Example: livenum 4, one live member, nlivenum 2, two
     * study members gives [title(1/4), live, add(3), title(2/2), s1, s2].
     */
    fun initLiveRoomList(mLiveRoomRoot: LiveRoomRoot): MutableList<LivePosition> {
        var mLivePersonList = LinkedHashMap<String, LivePosition>()
        var mStudyPersonList = LinkedHashMap<String, LivePosition>()
        mUserList.values.forEach { user: User ->
            var livePosition = LivePosition()
            livePosition.dxs_user_id = user.dxs_user_id
            livePosition.startTime = 0L
            livePosition.img = user.uicon
            livePosition.name = user.uname
            livePosition.uid = user.uid
            livePosition.startTime = System.currentTimeMillis() / 1000
            // Ends as now minus the elapsed seconds in timers, so startTime is when the member
            // started. Now 1000 and timers "30" give 970. A non-numeric timers value falls back to
            // now.
            try {
                livePosition.startTime = System.currentTimeMillis() / 1000 - java.lang.Long.parseLong(user.timers)
            } catch (e: java.lang.Exception) {
            livePosition.startTime = System.currentTimeMillis() / 1000
            }
            // Members with any other role are left out of both sections.
            when (user.role) {
                "1" -> {
                    livePosition.type = TYPE_NO_LIVE_SMALL
                    mStudyPersonList.put(user.dxs_user_id, livePosition)
                }
                "2" -> {
                    livePosition.type = TYPE_LIVE_SMALL
                    mLivePersonList.put(user.dxs_user_id, livePosition)
                }
            }
        }

        // Kept on the root because setLiveRoomRoot, setView, changeItem and removeList later
        // update these maps.
        mLiveRoomRoot.mLivePersonList = mLivePersonList
        mLiveRoomRoot.mStudyPersonList = mStudyPersonList
        var list: MutableList<LivePosition> = ArrayList<LivePosition>()
        var livePosition1 = LivePosition()
        livePosition1.type = TYPE_LIVE_TITLE
        livePosition1.surplusNum = mLiveRoomRoot.mLivePersonList.size
        livePosition1.allNum = mLiveRoomRoot.livenum
        livePosition1.titleType = 0
        list.add(livePosition1)
        if (mLiveRoomRoot.mLivePersonList.size == 0) {
            var livePosition = LivePosition()
            livePosition.type = TYPE_LIVE_DEFAULT
            list.add(livePosition)
        } else {
            mLiveRoomRoot.mLivePersonList.values.forEach {
                it.type = TYPE_LIVE_SMALL

            }
            // A full section, or one over capacity, gets no add slot.
            if (mLiveRoomRoot.mLivePersonList.size >= mLiveRoomRoot.livenum) {
                list.addAll(mLiveRoomRoot.mLivePersonList.values)

            } else {
                list.addAll(mLiveRoomRoot.mLivePersonList.values)
                var livePosition = LivePosition()
                livePosition.type = TYPE_LIVE_ADD
                livePosition.titleType = 0
                // Free places in the live section. With livenum 4 and one live member, this is 3.
                livePosition.surplusNum = mLiveRoomRoot.livenum - mLiveRoomRoot.mLivePersonList.size
                list.add(livePosition)
            }
        }
        var livePosition0 = LivePosition()
        livePosition0.type = TYPE_LIVE_TITLE
        livePosition0.surplusNum = mLiveRoomRoot.mStudyPersonList.size
        livePosition0.allNum = mLiveRoomRoot.nlivenum
        livePosition0.titleType = 1
        list.add(livePosition0)
        if (mLiveRoomRoot.mStudyPersonList.size == 0) {
            var livePosition = LivePosition()
            livePosition.type = TYPE_NO_LIVE_DEFAULT
            list.add(livePosition)
        } else {
            mLiveRoomRoot.mStudyPersonList.values.forEach {
                it.type = TYPE_NO_LIVE_SMALL

            }
            if (mLiveRoomRoot.mStudyPersonList.size >= mLiveRoomRoot.nlivenum) {
                list.addAll(mLiveRoomRoot.mStudyPersonList.values)

            } else {
                list.addAll(mLiveRoomRoot.mStudyPersonList.values)
                var livePosition = LivePosition()
                // The study add slot reuses TYPE_LIVE_ADD and is told apart only by titleType 1.
                livePosition.type = TYPE_LIVE_ADD
                livePosition.titleType = 1
                livePosition.surplusNum = mLiveRoomRoot.nlivenum - mLiveRoomRoot.mStudyPersonList.size
                list.add(livePosition)

            }

        }
        return list
    }


    /**
     * Puts a position in mLivePositionMap under its dxs_user_id, replacing any entry with the same
     * id.
     */
    fun addToRoom(livePosition: LivePosition) {
        livePosition.state = 0
        if (mLivePositionMap.value == null) {
            mLivePositionMap.apply {
                var map = LinkedHashMap<String, LivePosition>()
                map.put(livePosition.dxs_user_id, livePosition)
                value = map
            }


        } else {
            var map1 = mLivePositionMap.value
            map1!!.put(livePosition.dxs_user_id, livePosition)
            // The same map instance is reassigned so that observers are notified.
            mLivePositionMap.value = map1
        }

        // If the user is still pending in mUserList, a join message is built and applied through
        // setLiveRoomRoot with type 0 and the user's role. The user is then dropped from
        // mUserList, so a later addToRoom for the same id only updates the map. Timers "60" gives
        // stime of now minus 60, and setLiveRoomRoot then sets startTime to now minus 60.
        if (mUserList.size > 0) {
            var user: User? = mUserList.get(livePosition.dxs_user_id)
            if (user != null) {
                var liveRoomMessage = LiveRoomMessage()
                liveRoomMessage.name = user.uname
                liveRoomMessage.headImgUrl = user.uicon
                liveRoomMessage.uid = user.dxs_user_id
                liveRoomMessage.ctime = (System.currentTimeMillis() / 1000).toString()
                if (!TextUtils.isEmpty(user.timers) && !TextUtils.equals(user.timers, "0")) {
                    liveRoomMessage.stime = (System.currentTimeMillis() / 1000 - java.lang.Long.parseLong(user.timers)).toString()

                } else {
                    liveRoomMessage.stime = (System.currentTimeMillis() / 1000).toString()
                }
                // The role string must parse as an Int, or this throws.
                setLiveRoomRoot(liveRoomMessage, 0, Integer.parseInt(user.role))
                mUserList.remove(livePosition.dxs_user_id)
            }
        }


    }

    /**
     * Does nothing until some position has been added. Otherwise it emits a removal that carries
     * only the uid.
     */
    fun removeToRoom(dxsUserId: String) {
        if (mLivePositionMap.value != null) {
            var map1 = mLivePositionMap.value
            map1!!.remove(dxsUserId)
            mLivePositionMap.value = map1
            var liveRoomMessage = LiveRoomMessage()
            liveRoomMessage.uid = dxsUserId
            // Type 2 with the default role 0 removes the uid from both sections and from the
            // avatar map, then flags REMOVE.
            setLiveRoomRoot(liveRoomMessage, 2)
        }

    }

    /**
     * Map keys must be numeric. After an ascending sort, the report is sent only when the lowest
     * id in the map is the local user's, so only the client holding that id reports.
     */
    fun postLiveReporting(mUserMap: LinkedHashMap<String, LivePosition>, dxs_user_id: String) {
        var list = ArrayList<Int>()
        mUserMap?.keys?.forEach {
            list.add(Integer.parseInt(it))
        }
        list.sort()
        if (list.size > 0 && list.get(0).toString() == ArouterTurn.getLoginService().getDxsUserId()) {
            SyncDataKotlinHelper.getInstance().postLiveReporting(Integer.parseInt(mroomId), Integer.parseInt(dxs_user_id), null)
        }
    }

    /**
     * Only acts when uid is already in mLivePositionMap and view is non-null.
     */
    fun setView(uid: Long, view: View?) {
        if (mLivePositionMap.value != null) {
            var mUserMap = mLivePositionMap.value
            if (mUserMap!!.get(uid.toString()) != null) {
                var livePosition: LivePosition? = mUserMap!!.get(uid.toString())
                if (view != null) {
                    livePosition!!.view = view
                    mUserMap.put(uid.toString(), livePosition)
                    mLivePositionMap.value = mUserMap
                    if (mLiveRoomRoot.value != null) {
                        var liveRoomRoot = mLiveRoomRoot.value
                        var mLivePersonList = liveRoomRoot!!.mLivePersonList
                        if (mLivePersonList!!.get(uid.toString()) != null) {
                            // The live-section entries made by initLiveRoomList are separate
                            // objects from the map's entries, so the view is set on both.
                            var be = mLivePersonList!!.get(uid.toString())
                            be!!.view = view
                        }
                        // Republished even when the uid is not a live member, which sends
                        // observers an unchanged root.
                        mLiveRoomRoot.value = liveRoomRoot
                    }
                }
            }
        }
    }

    /**
     * Flags CHANGE with the live member's position. Ids not in the live section cause no update.
     */
    fun changeItem(dxsUserId: String) {
        if (mLiveRoomRoot.value != null) {
            var liveRoomRoot = mLiveRoomRoot.value
            var mLivePersonList = liveRoomRoot!!.mLivePersonList
            if (mLivePersonList != null &&

                    mLivePersonList!!.get(dxsUserId) != null) {
                var be = mLivePersonList!!.get(dxsUserId)
                liveRoomRoot!!.mChangeLivePosition = be!!
                liveRoomRoot!!.isChangeState = PostionState.CHANGE
                mLiveRoomRoot.value = liveRoomRoot
            }


        }

    }

    /**
     * Keeps only the study members whose ids are listed. Each removal is published on its own with
     * REMOVE, so observers get one event per removed member.
     */
    fun removeList(ids: MutableList<String>) {
        if (mLiveRoomRoot.value != null) {
            var liveRoomRoot2 = mLiveRoomRoot.value
            // Iterates over a copy of the keys so that entries can be removed from the map during
            // the loop.
            liveRoomRoot2!!.mStudyPersonList.keys.toList().forEach {
                if (!ids.contains(it)) {
                    var livePosition = liveRoomRoot2!!.mStudyPersonList.get(it)
                    liveRoomRoot2!!.mStudyPersonList.remove(it)
                    liveRoomRoot2!!.isChangeState = PostionState.REMOVE
                    liveRoomRoot2!!.mChangeLivePosition = livePosition!!
                    mLiveRoomRoot.value = liveRoomRoot2!!
                }
            }
        }


    }


    /**
     * Applies a member event to the root. Type 0 adds, type 1 removes and then re-adds under the
     * given role, and type 2 removes. Role 0 affects only the avatar list, role 1 the study
     * section and role 2 the live section.
     */
    fun setLiveRoomRoot(mLiveRoomMessage: LiveRoomMessage, type: Int = 0, role: Int = 0) {

        // Events about the local user are ignored.
        if (mLiveRoomMessage.uid == ArouterTurn.getLoginService().getDxsUserId()) {
            return
        }
        var livePosition: LivePosition? = null
        // Reuses the existing map position, which keeps its view, or else makes a new one. A new
        // one is not put into mLivePositionMap.
        if (mLivePositionMap.value != null && mLivePositionMap!!.value?.get(mLiveRoomMessage.uid) != null) {
            livePosition = mLivePositionMap!!.value!![mLiveRoomMessage.uid]
            livePosition!!.name = mLiveRoomMessage.name
            livePosition!!.img = mLiveRoomMessage.headImgUrl
            if (!TextUtils.isEmpty(mLiveRoomMessage.stime) && !TextUtils.equals(mLiveRoomMessage.stime, "0")) {
                // ctime and stime are epoch seconds. ctime 1000 and stime 940 give a startTime 60
                // seconds before now. A non-numeric value throws.
                livePosition!!.startTime = System.currentTimeMillis() / 1000 - (java.lang.Long.parseLong(mLiveRoomMessage.ctime) - java.lang.Long.parseLong(mLiveRoomMessage.stime))

            } else {
                livePosition!!.startTime = System.currentTimeMillis() / 1000
            }

        } else {
            livePosition = LivePosition()
            livePosition.dxs_user_id = mLiveRoomMessage.uid
            livePosition.name = mLiveRoomMessage.name
            livePosition.img = mLiveRoomMessage.headImgUrl
            if (!TextUtils.isEmpty(mLiveRoomMessage.stime) && !TextUtils.equals(mLiveRoomMessage.stime, "0")) {
                livePosition.startTime = System.currentTimeMillis() / 1000 - (java.lang.Long.parseLong(mLiveRoomMessage.ctime) - java.lang.Long.parseLong(mLiveRoomMessage.stime))

            } else {
                livePosition.startTime = System.currentTimeMillis() / 1000
            }

        }
        if (mLiveRoomRoot.value != null) {
            var liveRoomRoot = mLiveRoomRoot.value
            // Types 1 and 2 first clear the id from all three collections, so type 1 moves the
            // member to the new role.
            if (type == 1 || type == 2) {
                liveRoomRoot!!.mLivePersonList.remove(livePosition.dxs_user_id)
                liveRoomRoot!!.mStudyPersonList.remove(livePosition.dxs_user_id)
                liveRoomRoot!!.headImgListAll.remove(livePosition.dxs_user_id)
            }
            when (role) {
                0 -> {
                    if (type == 0 || type == 1) {
                        liveRoomRoot!!.isAudience = true
                        // Role 0 sets isAudience and adds the avatar only if the id has none yet.
                        if (liveRoomRoot!!.headImgListAll.get(livePosition!!.dxs_user_id) == null) {
                            liveRoomRoot.headImgListAll.put(livePosition!!.dxs_user_id, livePosition!!.img!!)
                        }
                    }
                }
                1 -> {
                    var mStudyPersonList = liveRoomRoot!!.mStudyPersonList
                    if (type == 0 || type == 1) {
                        // A user already in the live section is not added as a study member. The
                        // return also skips publishing.
                        if (liveRoomRoot.mLivePersonList.get(livePosition.dxs_user_id) != null) {
                            return
                        }
                        livePosition.type = TYPE_NO_LIVE_SMALL
                        mStudyPersonList!!.put(livePosition!!.dxs_user_id, livePosition)
                        liveRoomRoot.mStudyPersonList = mStudyPersonList
                        liveRoomRoot!!.isAudience = false
                        liveRoomRoot!!.headImgListAll.remove(livePosition.dxs_user_id)
                    }
                }
                2 -> {
                    var liveProsonList = liveRoomRoot!!.mLivePersonList


                    if (type == 0 || type == 1) {
                        livePosition.type = TYPE_LIVE_SMALL
                        liveProsonList!!.put(livePosition!!.dxs_user_id, livePosition)
                        liveRoomRoot.mLivePersonList = liveProsonList
                        liveRoomRoot!!.isAudience = false
                        liveRoomRoot!!.headImgListAll.remove(livePosition.dxs_user_id)
                    }
                }
            }

            // Type 0 with role 1 or 2 flags INSERT, and type 2 flags REMOVE. Type 1, and type 0
            // with role 0, flag NOMARL.
            if (type == 0 && role != 0) {
                // 插入
                liveRoomRoot!!.isChangeState = PostionState.INSERT
                liveRoomRoot.mChangeLivePosition = livePosition!!
            } else if (type == 2) {
                // 删除
                liveRoomRoot!!.isChangeState = PostionState.REMOVE
                liveRoomRoot.mChangeLivePosition = livePosition!!

            } else {
                liveRoomRoot!!.isChangeState = PostionState.NOMARL
            }
            // The same root instance is reassigned so that observers see the updated flags.
            mLiveRoomRoot.value = liveRoomRoot

        }

    }

    /**
     * Counts likes cumulatively and remembers only the latest sender's name.
     */
    fun setFabulousPerson(message: LiveRoomMessage) {
        var fabulousPerson: FabulousPerson
        if (mFabulousPerson.value != null) {
            fabulousPerson = mFabulousPerson.value!!
        } else {
            fabulousPerson = FabulousPerson()
        }

        fabulousPerson.fabulousAllNum += 1
        fabulousPerson.fabulousPersonName = message.name
        mFabulousPerson.value = fabulousPerson
    }

    fun setIsLocalUserLogout(isLocalUserLogout: Boolean) {
        // Uses postValue, so it may be called from a background thread.
        mIsLocalUserLogout.postValue(isLocalUserLogout)
    }

    fun setFabulousPersonNull() {
        var fabulousPerson: FabulousPerson
        if (mFabulousPerson.value != null) {
            fabulousPerson = mFabulousPerson.value!!
        } else {
            fabulousPerson = FabulousPerson()
        }

        // Resets the count but keeps the last sender's name.
        fabulousPerson.fabulousAllNum = 0
        mFabulousPerson.value = fabulousPerson
    }

    fun setLiveRoomMessage(liveRoomMessage: LiveRoomMessage) {
        mLiveRoomMessage.value = liveRoomMessage
    }

    fun setOnLiveRoomInit(mOnLiveRoomInit: OnLiveRoomInit) {
        this.mOnLiveRoomInit = mOnLiveRoomInit
    }

    fun setOnLiveRoomChat(mOnLiveRoomChat: OnLiveRoomChat) {
        this.mOnLiveRoomChat = mOnLiveRoomChat
    }
}
