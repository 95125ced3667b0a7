/*
 * Sends favourite add and delete requests and keeps the local collection record in step with the
 * server's answers. doAddCollection and doDeleteCollection post form parameters over HTTP; only
 * when the response state is "1" do they insert or delete the entity locally and report success to
 * the listener. cancelCollection takes a separate delete route through SyncDataKotlinHelper, and
 * doDelete chooses between the two delete routes by collection type. Listeners hear start and
 * finish around each request, and any listener may be null.
 */
package com.melrinia.kyucenter.ui.collection;

import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kylearn.utils.SyncDataKotlinHelper;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.db.CollectionStateOperate;
import com.melrinia.kyucenter.model.CollectionEntity;
import com.melrinia.kyucenter.model.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class CollectionHandler {

    /**
     * A null entity sends nothing and calls no listener method; otherwise the request carries id,
     * idtype and title.
     */
    public void doAddCollection(final CollectionEntity entity, final AddCollectionListener listener){
        if(entity == null){
            return;
        }
        SimpleArrayMap<String, Object> paramMap = new SimpleArrayMap<String, Object>();
        paramMap.put("id",entity.id);
        paramMap.put("idtype", entity.idtype);
        paramMap.put("title", entity.title);
        try{
            // The handler's own toString() value is passed as the first argument, along with the
            // add endpoint read from a fresh Constant instance.
            BaseHttpClient.post(toString(), new Constant().INTERFACE_URL_POST_ADDCOLLECTION, paramMap, new HttpLoadListener<InterfaceResponseBase>() {

                @Override
                public void onStart() {
                    super.onStart();
                    if(listener != null) {
                        listener.onAddStart();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if(listener != null) {
                        listener.onAddFinish();
                    }
                }

                @Override
                public void onSuccess(int code, InterfaceResponseBase response) {
                    // A null response stops here, so nothing is stored locally and no success is
                    // reported; start and finish come only from their own callbacks.
                    if(response == null){
                        return;
                    }

                    // Only an add the server accepts (state "1") is written to the local record
                    // and reported to the listener as success.
                    if("1".equals(response.state)){
                        CollectionStateOperate.insertCollection(entity);
                        if(listener != null)listener.onAddCollectionSuccess(entity);
                    }
                }
            });
        }catch(Exception e){
        }
    }


    /**
     * Unlike adding, deleting also sends the entity's collid, alongside id and idtype, and sends
     * no title.
     */
    public void doDeleteCollection(final CollectionEntity entity, final DeleteCollectionListener listener){
        if(entity == null){
            return;
        }
        SimpleArrayMap<String, Object> paramMap = new SimpleArrayMap<String, Object>();
        paramMap.put("collid",entity.collid);
        paramMap.put("id",entity.id);
        paramMap.put("idtype",entity.idtype);
        Log.i("Collection",paramMap.toString());
        try{
            BaseHttpClient.post(toString(), new Constant().INTERFACE_URL_POST_DELETECOLLECTION, paramMap, new HttpLoadListener<InterfaceResponseBase>() {

                @Override
                public void onStart() {
                    super.onStart();
                    if(listener != null) {
                        listener.onDeleteStart();
                    }
                }

                @Override
                public void onSuccess(int code, InterfaceResponseBase response) {
                    if(response == null){
                        return;
                    }

                    // As in adding, only a delete the server accepts (state "1") removes the
                    // local row and is reported as success.
                    if("1".equals(response.state)){
                        CollectionStateOperate.deleteCollection(entity);
                        if(listener != null) {
                            listener.onDeleteCollectionSuccess(entity);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if(listener != null) {
                        listener.onDeleteFinish();
                    }
                }
            });
        }catch(Exception e){
        }
    }

    /**
     * THREAD, URL and NEWS favourites go through the HTTP delete request, and every other type,
     * such as OTHER, goes through cancelCollection. getCollectionType must not return null,
     * because a switch on a null enum throws NullPointerException.
     */
    public void doDelete(final CollectionEntity entity, final DeleteCollectionListener listener){
        if(entity == null){
            return;
        }

        CollectionEntity.CollectionTypeEnum typeE = entity.getCollectionType();
        Log.i("doDelete","typeE-"+typeE);
        switch (typeE) {
            case THREAD:
                doDeleteCollection(entity, listener);
                break;
            case URL:
                doDeleteCollection(entity, listener);
                break;
            case NEWS:
                doDeleteCollection(entity, listener);
                break;
            default:
                cancelCollection(entity, listener);
                break;
        }
    }
    /**
     * 取消收藏
     */
    public void cancelCollection(final CollectionEntity entity, final DeleteCollectionListener listener){
        if(entity == null){
            return;
        }
        // The sync helper identifies the favourite by objId and objType, not by the id fields the
        // HTTP requests use.
        String resId = entity.objId;
        String resType = entity.objType;
        SyncDataKotlinHelper.getInstance().addNewsSubmit(4, resId, resType, new SyncDataKotlinHelper.ResponseStatus<ArrayList<String>>() {
            // A failure deletes nothing and reports no success; the listener only hears of the end
            // through onFinish.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                if(listener != null) {
                    listener.onDeleteFinish();
                }
            }

            @Override
            public void onStart() {
                if(listener != null) {
                    listener.onDeleteStart();
                }
            }

            @Override
            public void onSuccess(String msg, ArrayList<String> list) {
                // The local row is removed on any success callback, but the listener hears of
                // success only when the returned list is non-null.
                CollectionStateOperate.deleteCollection(entity);
                if(list != null) {
                    if(listener != null){
                        listener.onDeleteCollectionSuccess(entity);
                    }
                }
            }
        });


    }

    /**
     * Callbacks for doAddCollection; onAddCollectionSuccess receives the same entity instance that
     * the caller passed in.
     */
    public interface AddCollectionListener{
        void onAddStart();
        void onAddCollectionSuccess(CollectionEntity entity);
        void onAddFinish();
    }
    /**
     * Shared by all three delete routes, so a caller gets the same callbacks whichever route
     * doDelete picks.
     */
    public interface DeleteCollectionListener{
        void onDeleteStart();
        void onDeleteCollectionSuccess(CollectionEntity entity);
        void onDeleteFinish();
    }
}
