/*
 * Gives EventBus a prebuilt table of which classes receive which events, so registering a
 * subscriber can skip scanning its methods by reflection. A static block runs once when the class
 * loads and calls putSubscriberInfo for each subscriber class. Each call stores a
 * SimpleSubscriberInfo listing handler names, event parameter types and delivery threads in one
 * shared static map. EventBus later calls getSubscriberInfo with the class being registered and
 * reads the matching entry. Handlers are named only as strings, so each listed name and event type
 * must keep matching a method declared on that class for lookup to succeed.
 */
package com.garrora.melrinia;

import com.daldaza.event.HomeTabEvent;
import com.garrora.melrinia.bean.BindPhoneOpenEvent;
import com.garrora.melrinia.bean.BindingSuccessEvent;
import com.garrora.melrinia.bean.ChatBgImgEvent;
import com.garrora.melrinia.bean.ChatGroupQuitEvent;
import com.garrora.melrinia.bean.ClearCacheEvent;
import com.garrora.melrinia.bean.CommentBeanEvent;
import com.garrora.melrinia.bean.CommentSuccessEvent;
import com.melrinia.kyorder.model.CouponBean;
import com.garrora.melrinia.bean.CreateThreadEvent;
import com.garrora.melrinia.bean.CurrentPracticeEvent;
import com.garrora.melrinia.bean.DeleteVideoEvent;
import com.garrora.melrinia.bean.DoAutoRefreshForumEvent;
import com.garrora.melrinia.bean.DownLoadAttachmentsEvent;
import com.garrora.melrinia.bean.DownLoadPdfProgressEvent;
import com.garrora.melrinia.bean.EveryDayListRefreshEvent;
import com.garrora.melrinia.bean.ExamClickEvent;
import com.garrora.melrinia.bean.OnAutoRefreshUserInfoEvent;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.OnEnglishResetingEvent;
import com.garrora.melrinia.bean.OnExamCollectEvent;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.OnExamDeleteEvent;
import com.garrora.melrinia.bean.OnExamInfoSettingFinish;
import com.garrora.melrinia.bean.OnHaveHomeNoticeEvent;
import com.garrora.melrinia.bean.OnHuanXinLoginOkEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnNewHuanXinMessageEvent;
import com.garrora.melrinia.bean.OnReceivePush;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.OnSelectUniversityEvent;
import com.garrora.melrinia.bean.OnSimulationExamBuyEvent;
import com.garrora.melrinia.bean.OnTeacherServiceBuyEvent;
import com.garrora.melrinia.bean.OnWXPayEvent;
import com.garrora.melrinia.bean.OrderStateEvent;
import com.garrora.melrinia.bean.PhoneEvent;
import com.garrora.melrinia.bean.PraiseCommentListEvent;
import com.garrora.melrinia.bean.PraiseEvent;
import com.garrora.melrinia.bean.PublicCommentEvent;
import com.garrora.melrinia.bean.QQEvent;
import com.garrora.melrinia.bean.RegisterFinishEvent;
import com.garrora.melrinia.bean.SimulationExamDetailRefreshEvent;
import com.garrora.melrinia.bean.SimulationExamListRefreshEvent;
import com.garrora.melrinia.bean.ThreadManageEvent;
import com.garrora.melrinia.bean.ThreadReplyBestEvent;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.OrderPayActivity;
import com.garrora.melrinia.ui.activity.SummitOrderActivity;
import com.garrora.melrinia.ui.activity.calendar.DetailTaskActivity;
import com.garrora.melrinia.ui.activity.chat.GroupChatActivity;
import com.garrora.melrinia.ui.activity.coach.DemandInfoActivity;
import com.garrora.melrinia.ui.activity.coach.DemandlistActivity;
import com.garrora.melrinia.ui.activity.coach.MyCourseOrderInfoActivity;
import com.garrora.melrinia.ui.activity.coach.MyCourseOrderListActivity;
import com.garrora.melrinia.ui.activity.coach.MyTeacherListActivity;
import com.garrora.melrinia.ui.activity.englishword.CourseEnglishWordActivity;
import com.melrinia.kyadjust.ui.setting.AdjustSettingFirstFragment;
import com.garrora.melrinia.ui.activity.examinate.SubNewsMainFragment;
import com.garrora.melrinia.ui.activity.examinate.SubSecondFragment;
import com.garrora.melrinia.ui.activity.examinate.SubSettingActivity;
import com.garrora.melrinia.ui.activity.forum.AudtThreadsActivity;
import com.garrora.melrinia.ui.activity.forum.ForumThreadListActivity;
import com.garrora.melrinia.ui.activity.forum.RecycleBinActivity;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.garrora.melrinia.ui.activity.huanxin.ConversationActivity;
import com.garrora.melrinia.ui.activity.news.DocDetailActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.activity.news.SchoolNewsActivity;
import com.garrora.melrinia.ui.activity.news.SchoolScoreLineActivity;
import com.garrora.melrinia.ui.activity.school.AnswerQuestionActivity;
import com.garrora.melrinia.ui.activity.school.AnswerRecordActivity;
import com.garrora.melrinia.ui.activity.school.CollectionPDFManageActivity;
import com.garrora.melrinia.ui.activity.school.EveryDayTestActivity;
import com.garrora.melrinia.ui.activity.school.EveryDayTestListActivity;
import com.garrora.melrinia.ui.activity.school.EveryDayTestReportActivity;
import com.garrora.melrinia.ui.activity.school.ExamReportActivity;
import com.garrora.melrinia.ui.activity.school.ExaminationPaperActvity;
import com.garrora.melrinia.ui.activity.school.HistorySubjectActivity;
import com.garrora.melrinia.ui.activity.school.NoteListActivity;
import com.garrora.melrinia.ui.activity.school.SelectDownLoadActivity;
import com.garrora.melrinia.ui.activity.school.SimulationExamDetailActivity;
import com.garrora.melrinia.ui.activity.school.SimulationExamListActivity;
import com.garrora.melrinia.ui.activity.school.WrongBookActivity;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.activity.ucenter.LoginBindActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyCommentActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyInfoActivity;
import com.garrora.melrinia.ui.activity.ucenter.PerfectInformationActivity;
import com.garrora.melrinia.ui.activity.ucenter.RegisterActivity;
import com.garrora.melrinia.ui.activity.ucenter.ReplyNoticeActivity;
import com.garrora.melrinia.ui.activity.ucenter.SearchMajorSubjectActivity;
import com.garrora.melrinia.ui.activity.ucenter.SettingActvity;
import com.garrora.melrinia.ui.fragment.HomeForumFragment;
import com.garrora.melrinia.ui.fragment.HomeFragment;
import com.garrora.melrinia.ui.fragment.HomeMineFragment;
import com.garrora.melrinia.ui.fragment.HomeNewsFragment;
import com.garrora.melrinia.ui.fragment.MediaPlayerMoreFragment;
import com.garrora.melrinia.ui.fragment.NewsSchoolFragment;
import com.garrora.melrinia.ui.fragment.SchoolCollectionTopicFragment;
import com.garrora.melrinia.ui.fragment.SimulationIndexFragment;
import com.garrora.melrinia.ui.fragment.UserInfoVipFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** EventBus subscriber index: maps each subscriber class to its subscriber methods. */
public class SubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by the subscriber's exact class, so a subclass does not pick up its parent's entry
     * through this key. The field must stay above the static block: static initializers run in
     * source order, and if the block ran first, putSubscriberInfo would find the map still null
     * and class loading would fail. It is written only during class initialization and afterwards
     * only read.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {
        // Each SubscriberMethodInfo is turned into a real method later through getDeclaredMethod
        // with the given name and event type. That is how three handlers all called onEvent can
        // coexist here, as overloads told apart by parameter type. Renaming a handler or changing
        // its parameter without editing this entry makes registration throw an EventBusException
        // instead of silently skipping the event.
        putSubscriberInfo(new SimpleSubscriberInfo(EveryDayTestActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PublicCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PraiseCommentListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ExamClickEvent.class, ThreadMode.MAIN),
        }));

        // SubSecondFragment, UserInfoVipFragment, SubSettingActivity, PerfectInformationActivity
        // and MyInfoActivity all take this same pair of selection events. A single posted
        // OnSelectMajorEvent is therefore delivered to each of them that is registered at that
        // moment.
        putSubscriberInfo(new SimpleSubscriberInfo(SubSecondFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnSelectUniversityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnSelectMajorEvent.class, ThreadMode.MAIN),
        }));

        // This is the only entry built with the two-argument constructor, so ThreadMode falls back
        // to POSTING. The handler runs on whichever thread posts OnLoginChangedEvent, while every
        // other login subscriber listed here is switched to the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(NewsDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class),
        }));

        // Priority and sticky stay at their defaults of 0 and false, as in every entry except
        // HomeTabActivity's login handler.
        putSubscriberInfo(new SimpleSubscriberInfo(SettingActvity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
        }));

        // The string must match the declared handler name exactly. onEventMainThread is only a
        // name here; the thread choice comes from ThreadMode.MAIN, not from the name.
        putSubscriberInfo(new SimpleSubscriberInfo(HistorySubjectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", OnExamCompleteEvent.class, ThreadMode.MAIN),
        }));

        // ThreadManageEvent is also listed for ForumThreadListActivity and AudtThreadsActivity, so
        // one post reaches each of the three that is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(RecycleBinActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ThreadManageEvent.class, ThreadMode.MAIN),
        }));

        // Because this entry is not sticky, an OnWXPayEvent posted before the activity registers
        // is not replayed to it, even if the poster used postSticky.
        putSubscriberInfo(new SimpleSubscriberInfo(OrderPayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", OnWXPayEvent.class, ThreadMode.MAIN),
        }));

        // CreateThreadEvent is shared with ForumThreadListActivity and ThreadDetailActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(ReplyNoticeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CreateThreadEvent.class, ThreadMode.MAIN),
        }));

        // The event type is String itself, so any String posted on the bus by any code reaches
        // this handler while the activity is registered, not only strings sent for it.
        putSubscriberInfo(new SimpleSubscriberInfo(MyCourseOrderInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", String.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MediaPlayerMoreFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", CurrentPracticeEvent.class, ThreadMode.MAIN),
        }));

        // OnSimulationExamBuyEvent is also listed under SimulationExamListActivity, so one
        // purchase event is delivered to both the detail and list classes when both are
        // registered.
        putSubscriberInfo(new SimpleSubscriberInfo(SimulationExamDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SimulationExamDetailRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnSimulationExamBuyEvent.class, ThreadMode.MAIN),
        }));

        // Unlike most classes here, the handler is named onLoginChangeEvent. The string must
        // follow that name, since lookup is by exact name.
        putSubscriberInfo(new SimpleSubscriberInfo(DocDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginChangeEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
        }));

        // ChatActivity, ConversationActivity and HomeTabActivity each list OnHuanXinLoginOkEvent.
        // All three use priority 0, so a single post reaches whichever are registered in the order
        // they registered, because equal-priority subscriptions are appended after existing ones.
        putSubscriberInfo(new SimpleSubscriberInfo(ChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", OnHuanXinLoginOkEvent.class, ThreadMode.MAIN),
        }));

        // Three onEvent overloads for different events. The order of the array does not set any
        // delivery order between them, because each event type is matched to its own handler
        // separately.
        putSubscriberInfo(new SimpleSubscriberInfo(ForumThreadListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CreateThreadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ThreadManageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ThreadReplyBestEvent.class, ThreadMode.MAIN),
        }));

        // RegisterFinishEvent also reaches RegisterActivity, so both classes get it when both are
        // registered.
        putSubscriberInfo(new SimpleSubscriberInfo(LoginBindActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RegisterFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
        }));

        // OnResetNoticeShowEvent is shared with HomeTabActivity and HomeMineFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(MyTeacherListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnResetNoticeShowEvent.class, ThreadMode.MAIN),
        }));

        // Same handler name and event as HistorySubjectActivity; each entry is resolved against
        // its own class, so the two declarations are independent.
        putSubscriberInfo(new SimpleSubscriberInfo(AnswerRecordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", OnExamCompleteEvent.class, ThreadMode.MAIN),
        }));

        // With Boolean as the event type, every posted Boolean value, true or false, from anywhere
        // in the app is delivered here while the activity is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(DemandlistActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Boolean.class, ThreadMode.MAIN),
        }));

        // Pairs a list-refresh event with the purchase event it shares with
        // SimulationExamDetailActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(SimulationExamListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SimulationExamListRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnSimulationExamBuyEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(CourseEnglishWordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnEnglishResetingEvent.class, ThreadMode.MAIN),
        }));

        // DeleteVideoEvent has no other subscriber listed here; a post while this activity is not
        // registered finds no subscriber and is dropped.
        putSubscriberInfo(new SimpleSubscriberInfo(SelectDownLoadActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", DeleteVideoEvent.class, ThreadMode.MAIN),
        }));

        // One of many OnLoginChangedEvent subscribers. With priority 0, it receives the event
        // after HomeTabActivity's priority-10 handler whenever both are registered.
        putSubscriberInfo(new SimpleSubscriberInfo(HomeNewsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
        }));

        // The handler for CreateThreadEvent here is shared in type with ForumThreadListActivity
        // and ReplyNoticeActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(ThreadDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CreateThreadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DownLoadAttachmentsEvent.class, ThreadMode.MAIN),
        }));

        // Two differently named handlers on one class, each resolved on its own. Both must be
        // declared directly on ConversationActivity, since getDeclaredMethod does not see methods
        // inherited from a superclass.
        putSubscriberInfo(new SimpleSubscriberInfo(ConversationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnNewHuanXinMessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", OnHuanXinLoginOkEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(UserInfoVipFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnSelectMajorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnSelectUniversityEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(WrongBookActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", OnExamDeleteEvent.class, ThreadMode.MAIN),
        }));

        // OnExamCompleteEvent goes to this activity and to HistorySubjectActivity,
        // AnswerRecordActivity and SimulationIndexFragment, all on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(EveryDayTestListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EveryDayListRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnExamCompleteEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SimulationIndexFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnExamCompleteEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SearchMajorSubjectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnSelectMajorEvent.class, ThreadMode.MAIN),
        }));

        // CouponBean comes from another module's model package and is used directly as an event
        // type. The three handlers share the name onEventMainThread and are told apart only by
        // parameter type. PhoneEvent is also handled by MyInfoActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(SummitOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", CouponBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", QQEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PhoneEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(AudtThreadsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ThreadManageEvent.class, ThreadMode.MAIN),
        }));

        // ExamClickEvent is shared with EveryDayTestActivity, ExaminationPaperActvity and
        // EveryDayTestReportActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(ExamReportActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ExamClickEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(DemandInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnTeacherServiceBuyEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SubNewsMainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnExamInfoSettingFinish.class, ThreadMode.MAIN),
        }));

        // ChatGroupQuitEvent is also listed for GroupChatActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(NewsSchoolFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ChatGroupQuitEvent.class, ThreadMode.MAIN),
        }));

        // Two handler names on one class: OnLoginChangedEvent goes to onEvent, and
        // OnSelectMajorEvent goes to onSelectMajorEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(SchoolNewsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSelectMajorEvent", OnSelectMajorEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(CollectionPDFManageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownLoadPdfProgressEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MyCourseOrderListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", OrderStateEvent.class, ThreadMode.MAIN),
        }));

        // The login handler uses the five-argument form with priority 10 and sticky false.
        // EventBus keeps each event type's subscriptions sorted by descending priority. If
        // OnLoginChangedEvent is posted while HomeFragment, HomeMineFragment and this activity are
        // registered, this handler runs first and the two priority-0 fragments follow in
        // registration order. Sticky false means a login event stored earlier with postSticky is
        // not replayed when this activity registers.
        putSubscriberInfo(new SimpleSubscriberInfo(HomeTabActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnAutoRefreshUserInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onEventMainThread", OnReceivePush.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HomeTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", OnHuanXinLoginOkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnHaveHomeNoticeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnResetNoticeShowEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(AnswerQuestionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PraiseEvent.class, ThreadMode.MAIN),
        }));

        // OnDoRefreshCalendarEvent is also delivered to HomeFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(DetailTaskActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnDoRefreshCalendarEvent.class, ThreadMode.MAIN),
        }));

        // Fully qualified names are needed because these event classes share simple names with the
        // imported OnSelectUniversityEvent and OnSelectMajorEvent. Matching is by class, not by
        // simple name, so these entries bind to the kybaseapp types only.
        putSubscriberInfo(new SimpleSubscriberInfo(AdjustSettingFirstFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.melrinia.kybaseapp.model.event.OnSelectMajorEvent.class, ThreadMode.MAIN),
        }));

        // Same three events as EveryDayTestActivity, listed in a different order, which has no
        // effect on delivery.
        putSubscriberInfo(new SimpleSubscriberInfo(ExaminationPaperActvity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ExamClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PublicCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PraiseCommentListEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MyCommentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CommentSuccessEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SubSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnSelectUniversityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnSelectMajorEvent.class, ThreadMode.MAIN),
        }));

        // PraiseCommentListEvent is handled under the name onEvent in EveryDayTestActivity and
        // ExaminationPaperActvity, but under onEventMainThread here. Each entry must carry its own
        // class's handler name.
        putSubscriberInfo(new SimpleSubscriberInfo(NoteListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PraiseCommentListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", CommentBeanEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(PerfectInformationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnSelectUniversityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnSelectMajorEvent.class, ThreadMode.MAIN),
        }));

        // OnResetNoticeShowEvent and OnLoginChangedEvent here are shared with HomeTabActivity,
        // which receives the login event first because of its higher priority.
        putSubscriberInfo(new SimpleSubscriberInfo(HomeMineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ClearCacheEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnResetNoticeShowEvent.class, ThreadMode.MAIN),
        }));

        // BindPhoneOpenEvent has no other subscriber listed, while the calendar and login events
        // are shared with other classes.
        putSubscriberInfo(new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BindPhoneOpenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnDoRefreshCalendarEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(EveryDayTestReportActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ExamClickEvent.class, ThreadMode.MAIN),
        }));

        // Two onEvent overloads, resolved by their event parameter types.
        putSubscriberInfo(new SimpleSubscriberInfo(GroupChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ChatGroupQuitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChatBgImgEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SchoolCollectionTopicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", OnExamCollectEvent.class, ThreadMode.MAIN),
        }));

        // DoAutoRefreshForumEvent is listed only for this fragment.
        putSubscriberInfo(new SimpleSubscriberInfo(HomeForumFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DoAutoRefreshForumEvent.class, ThreadMode.MAIN),
        }));

        // The handler name matches the one SchoolNewsActivity uses for the same event.
        putSubscriberInfo(new SimpleSubscriberInfo(SchoolScoreLineActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelectMajorEvent", OnSelectMajorEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(RegisterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RegisterFinishEvent.class, ThreadMode.MAIN),
        }));

        // Five handlers, all named onEvent. Each needs a matching overload declared directly on
        // MyInfoActivity, since lookup uses getDeclaredMethod and does not see inherited methods.
        putSubscriberInfo(new SimpleSubscriberInfo(MyInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnSelectUniversityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PhoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnSelectMajorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", BindingSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
        }));

        // No class appears twice in this block, so no put here replaces an earlier entry, and the
        // order of entries does not matter.
        putSubscriberInfo(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnLoginChangedEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores the entry under the class it describes. HashMap.put replaces any earlier entry for
     * the same class, so listing a class twice would keep only the later method list.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * EventBus calls this when a class registers and may call it again for superclasses as it
     * walks up the hierarchy. It returns the stored entry for that exact class, or null when the
     * class is not listed; in that case EventBus finds that class's handlers by scanning its
     * methods with reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A plain hash lookup, so its cost does not grow with the number of listed classes.
        SubscriberInfo subscriberInfo = subscriberInfos.get(subscriberClass);
        if (subscriberInfo != null) {
            return subscriberInfo;
        } else {
            // Returning null, rather than an entry with no methods, is what tells EventBus to fall
            // back to reflection for this class.
            return null;
        }
    }

}
