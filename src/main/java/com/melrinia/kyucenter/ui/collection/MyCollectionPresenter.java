/*
 * Drives the saved-items list screen. It owns the row list handed to the view's adapter in
 * onStart, loads pages into it from two endpoints, and reacts to taps, type filtering, deletion
 * and back presses. The selected type picks the route: OTHER uses only the cursor-paged platform
 * endpoint; ALL loads the offset-paged collection list and then chains the platform endpoint from
 * its onFinish; NEWS, THREAD and URL use the collection list alone. isLoading blocks overlapping
 * loads, and each request keeps the selected type so responses that arrive after a type switch are
 * dropped. onStart must run before the other callbacks, since it creates the list they read.
 */
package com.melrinia.kyucenter.ui.collection;

import android.widget.Toast;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.CollectionEntity;
import com.melrinia.kyucenter.model.CollectionPlatFormContentModel;
import com.melrinia.kyucenter.model.httpinterface.CollectionListResponse;
import com.melrinia.kyucenter.util.UCenterUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

class MyCollectionPresenter implements MyCollectionConstract.Presenter {
    private MyCollectionConstract.View mView;
    /**
     * The same list instance is bound to the view's adapter, so it is cleared and appended in
     * place rather than replaced, and notifyDataChange must follow each change.
     */
    private ArrayList<CollectionEntity> dataList;
    /**
     * Last parsed platform page. Its last_id and is_more drive the next platform request, and null
     * means the next request starts again from last_id 0.
     */
    CollectionPlatFormContentModel globalPlatFormModel;

    /**
     * Set while a request is running so doRefresh ignores further refresh events. Each callback
     * that completes for the current type clears it.
     */
    private boolean isLoading = false;
    /**
     * Holds the utility's verdict from the last appended collection page in ALL mode. The chained
     * platform load shows its no-more toast only when this is true.
     */
    boolean isNoloading = false;
    /**
     * Blocks a second delete while one is running; the delete listener's start and finish
     * callbacks set and clear it.
     */
    private boolean isOnDoCollecting = false;
    /**
     * Current filter. Each request keeps a copy of it so late responses for a previous filter can
     * be detected.
     */
    private CollectionEntity.CollectionTypeEnum nowSelectType;

    MyCollectionPresenter(MyCollectionConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        dataList = new ArrayList<>();
        // The adapter is bound to the empty list before loading starts, so rows appear as requests
        // fill it.
        mView.onCreateAdapter(dataList);
        nowSelectType = CollectionEntity.CollectionTypeEnum.ALL;
        mView.showProgress();
        //首次加载
        mView.makeListRefresh();
    }

    @Override
    public void onViewDestory() {
        // Cancels the BaseHttpClient requests tagged with this class's simple name, which is the
        // tag getOldNewsData uses.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // Back closes the innermost layer first: the type picker, then the progress overlay. The
        // screen finishes only when neither is shown.
        if (mView.isTypeLayoutVisiable()) {
            mView.hideTypeLayout();
            return;
        }
        if (mView.isProgressShow()) {
            mView.hideProgress();
            return;
        }
        mView.doFinish();
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        doRefresh(isFromTop);
    }


    @Override
    public void onListItemClick(int position) {
        // position indexes dataList directly, so it must match the adapter's row order.
        CollectionEntity entity = dataList.get(position);
        CollectionEntity.CollectionTypeEnum collectionType = entity.getCollectionType();
        switch (collectionType) {
            case NEWS:
                mView.turnNewsDetail(entity.jumpUrl);
                break;
            case THREAD:
                mView.turnThreadDetail(entity.id);
                break;
            // URL rows open by id rather than jumpUrl. Any type not listed falls back to the news
            // detail with jumpUrl.
            case URL:
                mView.turnUrl(entity.id);
                break;
            default:
                mView.turnNewsDetail(entity.jumpUrl);
                break;
        }
    }

    @Override
    public void doDelCollection(int index) {
        delCollection(index);
    }

    @Override
    public void onTitleTypeClick() {
        if (mView.isTypeLayoutVisiable()) {
            mView.hideTypeLayout();
            return;
        }
        mView.showTypeLayout();
    }

    @Override
    public void onTypeLayoutClick() {
        mView.hideTypeLayout();
    }

    @Override
    public void onTypeItemClick(CollectionEntity.CollectionTypeEnum typeEnum) {

        // Each listed value is copied to nowSelectType. A value not listed leaves the filter
        // unchanged, but the reset below still runs.
        switch (typeEnum) {
            case NEWS:
                nowSelectType = CollectionEntity.CollectionTypeEnum.NEWS;
                break;
            case THREAD:
                nowSelectType = CollectionEntity.CollectionTypeEnum.THREAD;
                break;
            case URL:
                nowSelectType = CollectionEntity.CollectionTypeEnum.URL;
                break;
            case ALL:
                nowSelectType = CollectionEntity.CollectionTypeEnum.ALL;
                break;
            case OTHER:
                nowSelectType = CollectionEntity.CollectionTypeEnum.OTHER;
                break;
        }
        mView.hideTypeLayout();
        // Resetting the cursor, the flags and the list makes the next refresh start from the first
        // page of the new type. isLoading is cleared here because callbacks for the old type
        // return early without clearing it.
        globalPlatFormModel = null;
        isNoloading = false;
        isLoading = false;
        dataList.clear();
        mView.notifyDataChange();
        mView.showProgress();
        mView.makeListRefresh();
    }


    @Override
    public void onEmptyViewClick() {
        mView.showProgress();
        mView.makeListRefresh();
    }




    private void doRefresh(final boolean isRefreshFromHead) {
        // A load already in flight wins; the new request is dropped, not queued.
        if (isLoading) {
            return;
        }
        // OTHER requests platform data with isRefreshFromHead false, so it continues from the
        // stored cursor. ALL loads the collection list with the platform list chained after it.
        // The other types load only the collection list.
        if (CollectionEntity.CollectionTypeEnum.OTHER == nowSelectType) {
            getPlatFormNewsData(false,true);
        } else if (CollectionEntity.CollectionTypeEnum.ALL == nowSelectType) {
            getOldNewsData(isRefreshFromHead,true);
        } else {
            getOldNewsData(isRefreshFromHead,false);
        }
    }

    private void getPlatFormNewsData(final boolean isRefreshFromHead, final boolean isLoadNews) {
        mView.showStatusInvisiable();
        mView.showProgress();
        String last_id = "0";
        int is_more = 1;
        // A head refresh, or a missing cursor, starts from last_id "0" with is_more 1. Otherwise
        // the request continues from the stored page. For example, a stored last_id "57" with
        // is_more 1 requests last_id=57.
        if ((isRefreshFromHead) || globalPlatFormModel == null || globalPlatFormModel.getLast_id() == null) {
            last_id = "0";
        } else {
            last_id = globalPlatFormModel.getLast_id();
            is_more = globalPlatFormModel.getIs_more();
        }

        // is_more 0 means the server reported no further pages, so no request is made and the
        // refresh indicators are cleared. The toast always shows when isLoadNews is true;
        // otherwise it shows only when isNoloading was set by the preceding collection page.
        if (is_more == 0) {
            mView.hideProgress();
            mView.stopListRefreshStatus();
            isLoading = false;
            if (isLoadNews) {
                //我的收藏新闻时的提示
                CustomToast.makeText(R.string.info_list_nomore_tip_string, Toast.LENGTH_SHORT);
            }else{
                //非我的收藏新闻时显示更少标识的预留
                if (isNoloading) {
                    CustomToast.makeText(R.string.info_list_nomore_tip_string, Toast.LENGTH_SHORT);
                }
            }
            return;
        }

        isLoading = true;
        // Copy of the filter, so a response that arrives after the user switched type is
        // discarded.
        final CollectionEntity.CollectionTypeEnum requestType = nowSelectType;
        String url = "https://api.melrinia.com/api-cpp/user/news/collect/my?last_id=" + last_id;
        OkHttpUtils.get("v1", KyBaseApp.getApplication(), url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                // Stale responses return before touching isLoading; onTypeItemClick clears it
                // instead.
                if (requestType != nowSelectType) {
                    return;
                }
                boolean failed = false;
                try {
                    String result = httpResponse.getResult();
                    JSONObject jRet = new JSONObject(result);
                    // Only status 200 in the JSON body counts as success. Any other status, or an
                    // exception while parsing, marks the load as failed.
                    int statusCode = jRet.optInt("status");
                    if (statusCode == 200) {
                        Type type = new TypeToken<CollectionPlatFormContentModel>(){}.getType();
                        // The parsed page replaces the stored cursor, so the next call continues
                        // from its last_id.
                        globalPlatFormModel = BaseApplication.getApplication().getGson().fromJson(jRet.optString("result"),type);
                        if (globalPlatFormModel != null && globalPlatFormModel.getList() != null) {
                            for (CollectionPlatFormContentModel.PlatFormBean mb : globalPlatFormModel.getList()) {
                                CollectionEntity entity = new CollectionEntity();
                                // Entries without obj_id are skipped. Rows are appended, never
                                // replacing existing ones, and are typed OTHER so getOldNewsData
                                // leaves them out of its offset count.
                                if(mb.getObj_id() != null){
                                    entity.id = mb.getObj_id();
                                    entity.uid = mb.getUser_id();
                                    entity.uname = mb.getUser_name();
                                    entity.collid = mb.getCollecte_id();
                                    entity.idtype = CollectionEntity.CollectionTypeEnum.OTHER.getValue();
                                    entity.objId = mb.getObj_id();
                                    entity.objType = String.valueOf(mb.getObj_type());
                                    if (mb.getObj_data() != null && mb.getObj_data().getTitle() != null) {
                                        entity.title = mb.getObj_data().getTitle();
                                        entity.uuid = mb.getObj_data().getUuid();
                                    }
                                    entity.time = mb.getFormat_date();
                                    // Only entries flagged is_jump 1 get a detail link built from
                                    // obj_id; the others get an empty jumpUrl.
                                    if (mb.getObj_data() != null && mb.getObj_data().getIs_jump() == 1) {
                                        entity.jumpUrl = "melrinia://?act=platform_news_detail&uuid=" + mb.getObj_id();
                                    } else {
                                        entity.jumpUrl = "";
                                    }
                                    dataList.add(entity);
                                }

                            }
                        }
                        mView.notifyDataChange();
                    } else {
                        failed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
                // The empty and error states appear only when the list has no rows at all, so rows
                // from earlier pages stay visible after a failed page.
                if (dataList.size() == 0 && failed) {
                    mView.showStatusError();
                } else if (dataList.size() == 0) {
                    mView.showStatusNothing();
                }
                mView.hideProgress();
                mView.stopListRefreshStatus();
                isLoading = false;
            }

            @Override
            public void onRequestFailed(String s) {
                if (requestType != nowSelectType) {
                    return;
                }
                if (dataList.size() == 0) {
                    mView.showStatusError();
                }
                mView.notifyDataChange();
                mView.hideProgress();
                mView.stopListRefreshStatus();
                isLoading = false;
            }

            @Override
            public void networkConnectedStatus(boolean b) {
                if(!b)
                {
                    CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void getOldNewsData(final boolean isRefreshFromHead,final boolean isLoadNews) {
        // Paging continues from the number of plain collection rows already shown. For example,
        // with 20 such rows loaded, the next request uses offset 20.
        int offset = 0;
        if (!isRefreshFromHead) {
            for (CollectionEntity item : dataList) {
                if (CollectionEntity.CollectionTypeEnum.OTHER != item.getCollectionType()) {
                    offset++;
                }
            }
        }
        // Starting a load closes the type picker if it is open.
        if (mView.isTypeLayoutVisiable()) {
            mView.hideTypeLayout();
        }

        // The URL template takes the selected type's value and the offset, in that order.
        String url = String.format(new Constant().INTERFACE_URL_GET_COLLECTIONLIST,
                nowSelectType.getValue(), offset);

        isLoading = true;
        final CollectionEntity.CollectionTypeEnum requestType = nowSelectType;
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<CollectionListResponse>() {
            @Override
            public void onSuccess(int statusCode, CollectionListResponse retData) {
                if (requestType != nowSelectType) {
                    return;
                }
                if (retData != null && retData.res != null && retData.res.list != null) {
                    // A head refresh replaces the list with the returned page; otherwise the page
                    // is appended.
                    if (isRefreshFromHead) {
                        dataList.clear();
                    }

                    dataList.addAll(retData.res.list);
                    mView.notifyDataChange();
                    // The no-more check runs only for appended pages. In ALL mode its result goes
                    // to isNoloading for the chained platform load instead of showing a hint now.
                    if (!isRefreshFromHead) {
                        //拼接新闻数据的时候，不展示当前数据不足一页的提示
                        if(isLoadNews){
                            isNoloading = UCenterUtility.
                                    isShowRefreshHaveNoMoreDataNew(String.valueOf(retData.res.list.size()), retData.res.psize);
                        }else {
                            //非拼接新闻的时候，正常显示
                            UCenterUtility.
                                    showRefreshHaveNoMoreDataNew(String.valueOf(retData.res.list.size()), retData.res.psize);
                        }
                    }

                    if (dataList.size() == 0) {
                        mView.showStatusNothing();
                    }
                } else {
                    // A missing body or list counts as an error, shown only if nothing is listed.
                    if (dataList.size() == 0) {
                        mView.showStatusError();
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (requestType != nowSelectType) {
                    return;
                }
                if (dataList.size() == 0) {
                    mView.showStatusError();
                }
            }

            @Override
            public void onStart() {
                // Hides any empty or error state and shows progress as the request begins.
                mView.showStatusInvisiable();
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                // Ends the progress and loading state only for the current type. In ALL mode it
                // then chains the platform load, which sets isLoading again.
                if (requestType != nowSelectType) {
                    return;
                }
                mView.notifyDataChange();
                mView.hideProgress();
                mView.stopListRefreshStatus();
                isLoading = false;

                if(isLoadNews){
                    // Passes isLoadNews false, so the platform no-more toast depends on
                    // isNoloading.
                    getPlatFormNewsData(isRefreshFromHead, false);
                }
            }
        });
    }

    private void delCollection(final int index) {
        if (isOnDoCollecting) {
            return;
        }
        // index comes from the view; a null entry is ignored.
        final CollectionEntity entity = dataList.get(index);
        if (entity == null) {
            return;
        }
        CollectionHandler handler = new CollectionHandler();
        // The delete request carries the logged-in user's UID, overwriting the one stored on the
        // row.
        entity.uid = ArouterTurn.getLoginService().getUID();
        handler.doDelete(entity, new CollectionHandler.DeleteCollectionListener() {
            @Override
            public void onDeleteStart() {
                isOnDoCollecting = true;
                mView.showProgress();
            }

            @Override
            public void onDeleteFinish() {
                isOnDoCollecting = false;
                mView.hideProgress();
            }

            @Override
            public void onDeleteCollectionSuccess(CollectionEntity collectionEntity) {
                // The list is left alone once the view is no longer valid.
                if (!mView.isViewValid()) {
                    return;
                }
                // Removes by reference, not by index, so the right row goes even if the list
                // changed while the delete ran.
                dataList.remove(entity);
                mView.notifyDataChange();
            }
        });
    }
}
