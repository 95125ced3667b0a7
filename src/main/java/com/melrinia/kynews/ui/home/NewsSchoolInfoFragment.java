/*
 * Shows one university's articles for one category as a vertical list. newInstantFragment stores
 * the category and university as serializable arguments. initOthers reads them back and requests
 * the list, and an empty view is shown when nothing comes back. When three or more articles
 * arrive, one extra item carrying the category's url is appended before the adapter is set.
 */
package com.melrinia.kynews.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.model.httpinterface.NewsInfoResponse;
import com.melrinia.kynews.ui.adapter.NewsListInfoAdapter;
import com.daldaza.base.KyBaseFragment;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class NewsSchoolInfoFragment extends KyBaseFragment {
    /**
     * The key for the category argument. The university is stored under the literal key
     * "NEWS_MODEL".
     */
    public static final String NEWS_TYPE = "type";
    private CommonListType type;
    private UniversityModel model;
    private RecyclerView mRecyclerView;
    private ImageView mTipImg;
    private TextView mTipText;
    private View mEmptyView;

    /**
     * Both values go in as Serializable, and initOthers casts them back to their types.
     */
    public static NewsSchoolInfoFragment newInstantFragment(CommonListType type, UniversityModel model) {
        Bundle bundle = new Bundle();
        NewsSchoolInfoFragment fragment = new NewsSchoolInfoFragment();
        bundle.putSerializable(NEWS_TYPE, type);
        bundle.putSerializable("NEWS_MODEL", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_school_info, container, true);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mEmptyView = findView(R.id.empty_view);
        mTipImg = (ImageView) findView(R.id.common_load_empty_tipimg);
        mTipText = (TextView) findView(R.id.common_load_empty_tiptext);
        // The empty view's image and text are set once here. doArtList only toggles its
        // visibility.
        mTipImg.setImageResource(R.drawable.melrinia_common_list_null_tip);
        mTipText.setText(R.string.info_list_null_tip_string);
    }

    @Override
    protected void initOthers() {
        // Without arguments no request is made and the list stays unset.
        if (getArguments() != null) {
            type = (CommonListType) getArguments().getSerializable(NEWS_TYPE);
            model= (UniversityModel) getArguments().getSerializable("NEWS_MODEL");

            doArtList();
        }
    }


    /**
     * 获取文章列表
     */
    private void doArtList() {
        // Both arguments must have been read. A null for either skips the request.
        if (model == null || type == null) return;

        String specID = ArouterTurn.getLoginService().getSpecID();
        String url = "";
        // Example: pid "12" and id "34" fill the template as (specID, model.id, 12, 34). A pid of
        // "0" or an empty pid gives (specID, model.id, 34, 0).
        if (!TextUtils.isEmpty(type.pid) && !"0".equals(type.pid)) {
            url = String.format(new Constant().INTERFACE_URL_GET_SCHOOL_CATE_CONTENT, specID, model.id, type.pid,type.id);
        } else {
            url = String.format(new Constant().INTERFACE_URL_GET_SCHOOL_CATE_CONTENT, specID, model.id, type.id, 0);
        }
        // The request is tagged with this instance's toString().
        BaseHttpClient.get(toString(), url, new HttpLoadListener<NewsInfoResponse>() {
            @Override
            public void onSuccess(int code, NewsInfoResponse response) {

                // Responses that arrive after the fragment is detached are ignored.
                if (!isAdded())
                    return;

                if (response == null || response.res == null || response.res.list == null || response.res.list.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    // Example: 3 articles become 4 rows. The extra item has only type.url and cate
                    // 10000 set.
                    if( response.res.list.size()>=3){
                        NewsInfo item=new NewsInfo();
                        item.url=type.url;
                        item.cate=10000;
                        response.res.list.add(item);
                    }
                    // A new adapter is created for each response rather than updating an existing
                    // one.
                    mRecyclerView.setAdapter(new NewsListInfoAdapter(getContext(), type,response.res.list));
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

}
