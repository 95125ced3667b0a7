/*
 * Singleton entry point for event tracking that sets up shared state, starts polling and writes
 * events. trackInit hands the Application to BaseSupport and is the only method here that calls
 * XesSQLite.init, so it comes before insertTrackerMessageToDb and startTrackerData, which reach
 * the database through XesSQLite.getInstance. Both of those use the "xes_tracker" table, so rows
 * written by the insert method are the rows the poller reads.
 */
package com.elbevio.basedatasupport;

import android.app.Application;

import com.elbevio.basedatasupport.asm.MethodEvent;
import com.elbevio.basedatasupport.base.BaseSupport;
import com.elbevio.basedatasupport.database.inter.SqlCallBack;
import com.elbevio.basedatasupport.database.looper.QueryTrackDbData;
import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.database.sqllite.XesSQLite;
import com.elbevio.basedatasupport.inter.IBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点使用门面，集成到项目，可实现自定义收集点功能
 */
public class TrackSupport {

	/**
	 * Volatile so that the double-checked lock in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile TrackSupport instance;

	public static TrackSupport getInstance() {
		// Copying to a local means the fast path, once created, reads the volatile field only
		// once.
		TrackSupport sInstance = instance;
		if (sInstance == null) {
			synchronized (TrackSupport.class) {
				// Read again under the lock, because another thread may have created the instance
				// between the first check and entering the block.
				sInstance = instance;
				if (null == sInstance) {
					sInstance = new TrackSupport();
					instance = sInstance;
				}
			}
		}
		return sInstance;
	}

	/**
	 * Set once by startTrackerData and never cleared, so a non-null value means polling is already
	 * running.
	 */
	private QueryTrackDbData trackerQuery;

	/**
	 * 初始化埋点
	 * @param application 上下文
	 * @param debug true，小组件，debug模式。 false，release模式
	 * @return 链式引用
	 */
	public TrackSupport trackInit(Application application, boolean debug) {
		BaseSupport.getInstance().init(application, debug);
		XesSQLite.init(application, new SqlCallBack());
		return this;
	}

	/**
	 * 开启轮询
	 * @param delay 间隔时间
	 * @param pageSize 每次最多查询的埋点数量
	 * @param lister 监听数据拿到后回调（数据库查询在子线程，须在主线程处理早点接口待控件等操作）
	 * @return 链式引用
	 */
	public TrackSupport startTrackerData(int delay, int pageSize, IBaseData lister) {
		// Later calls return early, so their delay, pageSize and listener are ignored, not
		// applied.
		if (trackerQuery != null) {
			return this;
		}
		trackerQuery = new QueryTrackDbData(pageSize, "xes_tracker", delay);
		trackerQuery.getDataMessage(lister);
		return this;
	}

	/**
	 * 影响apm启动和关闭
	 * @param canGetPrivacy 是否可获取隐私（ASM需要）
	 * @return 链式引用
	 */
	public TrackSupport setCanGetPrivacy(boolean canGetPrivacy) {
		// Sets the same BaseSupport flag that ApmSupport.setCanGetPrivacy sets, so the last call
		// from either facade wins.
		BaseSupport.getInstance().setCanGetPrivacy(canGetPrivacy);
		return this;
	}

	/**
	 * 插入埋点数据
	 * @param messages DbMessage 插入的数据
	 */
	public void insertTrackerMessageToDb(DbMessage... messages) {
		// Varargs are copied into a list for the insert call; calling with no arguments passes an
		// empty list.
		List<DbMessage> list = new ArrayList<>();
		for (DbMessage d: messages) {
			list.add(d);
		}
		XesSQLite
				.getInstance()
				.insert("xes_tracker", null, list);
	}

	/**
	 * {@link MethodEvent}
	 * @param methodEvent 方法事件回调
	 * @return 链式引用
	 */
	public TrackSupport addMethodEvent(MethodEvent methodEvent) {
		BaseSupport.getInstance().addIMethods(methodEvent);
		return this;
	}
}
