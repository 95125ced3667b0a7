/*
 * Sends add and remove requests for a collection entry to server URLs from UrlConfig, and when a
 * reply's state is "1" records the change locally through CollectionStateDao before telling the
 * caller. Each operation reports start, finish and success to its own optional callback interface.
 * Start and finish are passed straight through from the HTTP callback, and success fires only
 * after the local state is updated. A null entity sends nothing and triggers no callback.
 */
package com.garrora.melrinia.ui.activity;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.CollectionEntity;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.db.dao.CollectionStateDao;

public class CollectionHandler {
	
	private Context context;
	
	public CollectionHandler(Context context) {
		this.context = context;
	}
	
	/**
	 * callback may be null, in which case the request still runs and only the toast reports the
	 * outcome.
	 */
	public void save(final CollectionEntity entity, final SaveCallback callback) {
		if(entity == null) {
			return;
		}
		try {
			SimpleArrayMap<String, Object> param = new SimpleArrayMap<String, Object>();
				param.put("", entity.id);
				param.put("idtype", entity.idtype);
				param.put("title", entity.title);
			
			Http.post(toString(),new UrlConfig().collAddUrl,param,new ResultCallback<InterfaceResponseBase>() {
						@Override
						public void onSuccess(int flag, InterfaceResponseBase result) {
							if(result!=null){
								// Only the exact string "1" counts as success; a null state or any
								// other value skips both the local write and onSuccess2.
								if("1".equals(result.state)){
									// save add state
									CollectionStateDao.addCollectionState(entity);
									if(callback != null) {
										callback.onSuccess2(entity);
									}
								}
								// Shown for every non-null reply, success or not, so the server's
								// message reaches the user either way.
								ToastUtils.showToast(result.errmsg, 1000);
							}
						}
						
						@Override
						public void onStart() {
							super.onStart();
							if(callback!=null) {
								callback.onStart2();
							}
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
							if(callback!=null) {
								callback.onFinish2();
							}
						}
					});
		} catch (Exception ex) {
		}
	}
	
	public void remove(final CollectionEntity entity, final RemoveCallback callback) {
		if(entity == null) {
			return;
		}
		
		try {
			
			SimpleArrayMap<String, Object> param = new SimpleArrayMap<String, Object>();
			// Removal also sends collid, which the add request never sends.
			param.put("collid", entity.collid);
			param.put("", entity.id);
			param.put("idtype", entity.idtype);
			
			Http.post(toString(), new UrlConfig().collDelUrl, param,new ResultCallback<InterfaceResponseBase>() {
				@Override
				public void onSuccess(int flag, InterfaceResponseBase result) {
					if(result!=null){
						if("1".equals(result.state)){
							// save remove state
							CollectionStateDao.removeCollectionState(entity);
							if (callback != null) {
								callback.onSuccess3(entity);
							}
						}
						ToastUtils.showToast(result.errmsg, 1000);
					}
				}
				
				@Override
				public void onStart() {
					super.onStart();
					if(callback!=null) {
						callback.onStart3();
					}
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					if(callback!=null) {
						callback.onFinish3();
					}
				}
			});
		} catch (Exception ex) {
		}
	}
	
	public interface SaveCallback {
		
		public void onStart2();
		public void onFinish2();
		
		public void onSuccess2(CollectionEntity entity);
	}
	
	/**
	 * Mirrors SaveCallback for removal; onSuccess3 runs only after the local state has been
	 * removed.
	 */
	public interface RemoveCallback {
		
		public void onStart3();
		public void onFinish3();
		
		public void onSuccess3(CollectionEntity entity);
	}	
}
