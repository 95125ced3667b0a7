package com.elbevio.basedatasupport;

import android.app.Application;
import android.text.TextUtils;

import com.elbevio.basedatasupport.asm.MethodEvent;
import com.elbevio.basedatasupport.base.BaseSupport;
import com.elbevio.basedatasupport.cache.Cache2SaveApmMessageManager;
import com.elbevio.basedatasupport.database.inter.SqlCallBack;
import com.elbevio.basedatasupport.database.looper.QueryApmDbData;
import com.elbevio.basedatasupport.database.looper.QueryApmUrlDbData;
import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.database.sqllite.XesSQLite;
import com.elbevio.basedatasupport.inter.IBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * apm使用门面，集成到项目，可实现自定义收集点功能
 */
public class ApmSupport {

	/**
	 * Volatile is required for double-checked locking, so another thread never sees a reference to
	 * a half-built instance.
	 */
	private static volatile ApmSupport instance;

	public static ApmSupport getInstance() {
		// The volatile field is read once into a local, so the fast path costs a single volatile
		// read.
		ApmSupport sInstance = instance;
		if (sInstance == null) {
			synchronized (ApmSupport.class) {
				sInstance = instance;
				if (null == sInstance) {
					sInstance = new ApmSupport();
					instance = sInstance;
				}
			}
		}
		return sInstance;
	}

	private QueryApmDbData apmQuery;
	private QueryApmUrlDbData apmUrlQuery;

	/**
	 * 初始化APM
	 * @param application 上下文
	 * @param debug true，小组件，debug模式。 false，release模式
	 * @param canGetPrivacy 是否可获取隐私（ASM需要）
	 * @return 链式引用
	 */
	public ApmSupport apmInit(Application application, boolean debug, boolean canGetPrivacy) {
		BaseSupport.getInstance().init(application, debug);
		BaseSupport.getInstance().setCanGetPrivacy(canGetPrivacy);
		XesSQLite.init(application, new SqlCallBack());
		return this;
	}

	/**
	 * 影响apm启动和关闭
	 * @param canGetPrivacy 是否可获取隐私（ASM需要）
	 * @return 链式引用
	 */
	public ApmSupport setCanGetPrivacy(boolean canGetPrivacy) {
		BaseSupport.getInstance().setCanGetPrivacy(canGetPrivacy);
		return this;
	}

	/**
	 * 开启轮询
	 * @param delay 间隔时间
	 * @param loopCount 最大轮询次数
	 * @param pageSize 每次最多查询的apm数量
	 * @param lister 监听数据拿到后回调（数据库查询在子线程，须在主线程处理早点接口待控件等操作）
	 * @return 链式引用
	 */
	public ApmSupport startApmData(int delay, int loopCount, int pageSize, IBaseData lister) {
		// Only the first call starts polling. Later calls return at once, and their delay, count,
		// page size and listener are ignored.
		if (apmQuery != null) {
			return this;
		}
		apmQuery = new QueryApmDbData(pageSize, -1, "xes_apm", delay);
		apmQuery.getDataMessage(lister);
		return this;
	}

	/**
	 * 开启轮询
	 * @param delay 间隔时间
	 * @param pageSize 每次最多查询的apmurl数量
	 * @param lister 监听数据拿到后回调（数据库查询在子线程，须在主线程处理早点接口待控件等操作）
	 * @return 链式引用
	 */
	public ApmSupport startApmUrlData(int delay, int pageSize, IBaseData lister) {
		// Only the first call starts URL polling. A later listener is never registered.
		if (apmUrlQuery != null) {
			return this;
		}
		apmUrlQuery = new QueryApmUrlDbData(pageSize, "xes_apm_url", delay);
		apmUrlQuery.getDataMessage(lister);
		return this;
	}

	/**
	 * 插入apm数据
	 * @param cache 是否缓存后再操作
	 * @param messages DbMessage 插入的数据
	 */
	public void insertApmMessageToDb(boolean cache, DbMessage... messages) {
		// With cache true the whole array goes to the cache manager. With false the rows are
		// written to "xes_apm" at once.
		if (cache) {
			Cache2SaveApmMessageManager.getInstance().cached2Save(messages);
		}else {
			// The varargs array is copied into a list because insert takes a List.
			List<DbMessage> list = new ArrayList<>();
			for (DbMessage d: messages) {
				list.add(d);
			}
			XesSQLite
					.getInstance()
					.insert("xes_apm", null, list);
		}
	}

	/**
	 * 插入url，空url被跳过
	 * @param cache 未使用
	 * @param url 插入的数据
	 */
	public void insertApmUrlToDb(boolean cache, String ... url) {
		// Null and empty strings are dropped. If every entry is dropped, insert still receives an
		// empty list.
		List<DbMessage> list = new ArrayList<>();
		for (String s: url) {
			if (!TextUtils.isEmpty(s)) {
				list.add(new DbMessage(s));
			}
		}
		XesSQLite
				.getInstance()
				.insert("xes_apm_url", null, list);
	}

	/**
	 * {@link MethodEvent}
	 * @param methodEvent 方法事件回调
	 * @return 链式引用
	 */
	public ApmSupport addMethodEvent(MethodEvent methodEvent) {
		BaseSupport.getInstance().addIMethods(methodEvent);
		return this;
	}
}
