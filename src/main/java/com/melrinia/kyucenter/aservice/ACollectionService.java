/*
 * Implements the collection service used by other modules. Each call builds a CollectionEntity
 * from the current login uid, a CollectionTypeEnum value and the caller's id. Lookups go straight
 * to CollectionStateOperate.getIsCollection and return its answer. Adds and deletes go through a
 * new CollectionHandler, whose start, success and finish callbacks are forwarded to the optional
 * CommonOperateListener. The collection-guide flag is read from and written to the UCenterSettings
 * singleton.
 */
package com.melrinia.kyucenter.aservice;

import android.content.Context;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ICollectionService;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kyucenter.db.CollectionStateOperate;
import com.melrinia.kyucenter.model.CollectionEntity;
import com.melrinia.kyucenter.ui.collection.CollectionHandler;
import com.melrinia.kyucenter.util.UCenterSettings;

public class ACollectionService implements ICollectionService {
    /**
     * Empty: no state is prepared here, because each method looks up the login service and
     * settings itself when it is called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isNewsCollected(String newsID) {

        // A lookup sets only uid, idtype and id. The title stays unset because it is only filled
        // in for add and delete.
        CollectionEntity collectionEntity = new CollectionEntity();
        // The uid is read on every call, so the result always refers to whichever user is logged
        // in at that moment.
        collectionEntity.uid = ArouterTurn.getLoginService().getUID();
        collectionEntity.idtype = CollectionEntity.CollectionTypeEnum.NEWS.getValue();
        collectionEntity.id = newsID;
        return CollectionStateOperate.getIsCollection(collectionEntity);
    }

    @Override
    public boolean isThreadCollected(String threadID) {
        CollectionEntity collectionEntity = new CollectionEntity();
        collectionEntity.uid = ArouterTurn.getLoginService().getUID();
        collectionEntity.idtype = CollectionEntity.CollectionTypeEnum.THREAD.getValue();
        collectionEntity.id = threadID;
        return CollectionStateOperate.getIsCollection(collectionEntity);
    }

    @Override
    public boolean isUrlCollected(String url) {
        CollectionEntity collectionEntity = new CollectionEntity();
        collectionEntity.uid = ArouterTurn.getLoginService().getUID();
        // For URL items the full url string itself serves as the id, so two spellings of the same
        // page are separate entries.
        collectionEntity.idtype = CollectionEntity.CollectionTypeEnum.URL.getValue();
        collectionEntity.id = url;
        return CollectionStateOperate.getIsCollection(collectionEntity);
    }

    @Override
    public void collectNews(boolean isDel, String newsID, String title, CommonOperateListener commonOperateListener) {
        CollectionEntity collectionEntity = new CollectionEntity();
        collectionEntity.uid = ArouterTurn.getLoginService().getUID();
        collectionEntity.idtype = CollectionEntity.CollectionTypeEnum.NEWS.getValue();
        collectionEntity.id = newsID;
        collectionEntity.title = title;
        if(isDel){
            doDelOperate(collectionEntity,commonOperateListener);
        }else{
            doAddOperate(collectionEntity,commonOperateListener);
        }
    }

    @Override
    public void collectExper(boolean isDel, String experID, String title, CommonOperateListener commonOperateListener) {

        CollectionEntity collectionEntity = new CollectionEntity();
        collectionEntity.uid = ArouterTurn.getLoginService().getUID();
        // Uses the EXPER type. The entity is otherwise built exactly like the news and thread
        // entities.
        collectionEntity.idtype = CollectionEntity.CollectionTypeEnum.EXPER.getValue();
        collectionEntity.id = experID;
        collectionEntity.title = title;
        if(isDel){
            doDelOperate(collectionEntity,commonOperateListener);
        }else{
            doAddOperate(collectionEntity,commonOperateListener);
        }
    }

    @Override
    public void collectThread(boolean isDel, String threadID, String title, CommonOperateListener commonOperateListener) {

        CollectionEntity collectionEntity = new CollectionEntity();
        collectionEntity.uid = ArouterTurn.getLoginService().getUID();
        collectionEntity.idtype = CollectionEntity.CollectionTypeEnum.THREAD.getValue();
        collectionEntity.id = threadID;
        collectionEntity.title = title;
        if(isDel){
            doDelOperate(collectionEntity,commonOperateListener);
        }else{
            doAddOperate(collectionEntity,commonOperateListener);
        }
    }


    @Override
    public void collectUrl(boolean isDel, String url, String title, CommonOperateListener commonOperateListener) {

        CollectionEntity collectionEntity = new CollectionEntity();
        collectionEntity.uid = ArouterTurn.getLoginService().getUID();
        collectionEntity.idtype = CollectionEntity.CollectionTypeEnum.URL.getValue();
        collectionEntity.id = url;
        collectionEntity.title = title;
        if(isDel){
            doDelOperate(collectionEntity,commonOperateListener);
        }else{
            doAddOperate(collectionEntity,commonOperateListener);
        }
    }

    @Override
    public boolean isShowCollectionGuid() {
        // Reads the same flag that saveShowCollectionGuid sets to true.
        return UCenterSettings.getInstance().isCollectionGuide();
    }

    @Override
    public void saveShowCollectionGuid() {
        UCenterSettings.getInstance().setCollectionGuide(true);
    }

    /**
     * A fresh CollectionHandler is made for each request, so no handler state is shared between
     * requests. A success is reported as onResult(true). This class never calls onResult(false),
     * so a listener that waits for a result hears nothing unless the handler reports success.
     */
    private void doAddOperate(CollectionEntity collectionEntity,CommonOperateListener commonOperateListener){
        CollectionHandler collectionHandler = new CollectionHandler();
        collectionHandler.doAddCollection(collectionEntity, new CollectionHandler.AddCollectionListener() {
            @Override
            public void onAddCollectionSuccess(CollectionEntity entity) {
                // The listener may be null, so every forwarded callback is guarded.
                if (commonOperateListener != null) {
                    commonOperateListener.onResult(true);
                }
            }

            @Override
            public void onAddStart() {
                if (commonOperateListener != null) {
                    commonOperateListener.onStart();
                }
            }

            @Override
            public void onAddFinish() {
                if (commonOperateListener != null) {
                    commonOperateListener.onFinish();
                }
            }
        });
    }

    /**
     * Mirrors doAddOperate. A successful delete is also reported as onResult(true), so callers
     * tell add from delete by the isDel value they passed in.
     */
    private void doDelOperate(CollectionEntity collectionEntity,CommonOperateListener commonOperateListener){
        CollectionHandler collectionHandler = new CollectionHandler();
        collectionHandler.doDelete(collectionEntity, new CollectionHandler.DeleteCollectionListener() {
            @Override
            public void onDeleteCollectionSuccess(CollectionEntity entity) {
                if (commonOperateListener != null) {
                    commonOperateListener.onResult(true);
                }
            }

            @Override
            public void onDeleteStart() {

                if (commonOperateListener != null) {
                    commonOperateListener.onStart();
                }
            }

            @Override
            public void onDeleteFinish() {

                if (commonOperateListener != null) {
                    commonOperateListener.onFinish();
                }
            }
        });
    }

}
