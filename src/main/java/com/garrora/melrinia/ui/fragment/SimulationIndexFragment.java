/*
 * Shows a mock exam's index as two lists, exam papers and videos, for the group id passed in the
 * fragment arguments. Loading starts in initData. With a network connection it requests the index,
 * and the HTTP layer calls back onSuccess or onFailure. Without one it parses a cached JSON copy
 * keyed by the same URL plus gid. Both paths end in renderIndex, which builds the rows, sets the
 * status view and stores the access state that row clicks read later. The examOver flag, set from
 * outside, picks the toast for locked rows, and exam-complete events set state 1 on matching
 * papers in the stored response.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AppUtils;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.util.DensityUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.RequestCallback;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.http.ResponseCallback;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.SimulationExamDetailIndexSheetBean;
import com.garrora.melrinia.bean.SimulationExamDetailIndexVideoBean;
import com.garrora.melrinia.bean.httpinterface.SimulationExamIndexResponse;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.ui.activity.school.ExaminationPaperActvity;
import com.garrora.melrinia.ui.view.StatusView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.UrlRouter;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SimulationIndexFragment extends NewBaseFragment implements RequestCallback, StatusViewOnclickCallBack {

    /**
     * Last rendered index. onEvent changes its sheet beans in place, and the row click listeners
     * hold references to those same bean objects.
     */
    private SimulationExamIndexResponse response;

    private LinearLayout sheetContainer, videoContainer;

    private StatusView statusView;

    /**
     * Group id from the arguments, sent as the request parameter and used in the cache key; it
     * stays null when no arguments were given.
     */
    private String gid;

    private TextView sheetTitle, videoTitle;

    /**
     * Access state copied from the response at the end of renderIndex. While it is null, row
     * clicks do nothing, and only the value 1 opens papers and videos.
     */
    private String state;

    /**
     * Set through setExamOver; when state is not 1 it chooses between the exam-over toast and the
     * not-bought toast.
     */
    private boolean examOver;

    private DensityUtil networkUtil = new DensityUtil();

    /**
     * Created in initData before the first load; it opens a video row's url.
     */
    private UrlRouter videoOpener;

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_simulation_index, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            gid = args.getString("gid");
        }
        // Registration is what lets onEvent receive posted OnExamCompleteEvent objects.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        sheetContainer = (LinearLayout) findView(R.id.ll_fragment_simulation_index_sheetcontainer);
        videoContainer = (LinearLayout) findView(R.id.ll_fragment_simulation_index_videocontainer);
        sheetTitle = (TextView) findView(R.id.tv_fragment_simulation_index_sheettitle);
        videoTitle = (TextView) findView(R.id.tv_fragment_simulation_index_videotitle);
        statusView = (StatusView) findView(R.id.sv_exam_status);
        // Taps on the status view come back to click(), which runs loadData again.
        statusView.setOnclickCallBack(this);
    }

    @Override
    public void initListeners() {

    }

    // Falls back to the cached index when there is no network
    private void loadData() {
        // Loading stays shown until renderIndex or one of the empty or error paths replaces it.
        statusView.setStatus(StatusView.StatusViewState.LOADING);
        if (networkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
            requestIndexFromServer();
        } else {
            loadFromCache();
        }
    }

    private void requestIndexFromServer() {
        String subUrl = new TikuUrls().tikuExamCateUrl;
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("gid", gid);
        // The result comes back through onSuccess or onFailure, because this fragment
        // is passed as the listener.
        HttpManager.getWithParams("", subUrl, params, new ResponseCallback<SimulationExamIndexResponse>(subUrl, this, getActivity().getApplicationContext(), params) {});
    }

    private void loadFromCache() {
        // The cache key is the request URL with gid appended as a query, so gid 12 gives the URL
        // followed by ?gid=12.
        String url = new TikuUrls().tikuExamCateUrl + "?gid=" + gid;
        CacheCourseInfo ch = new CacheCourseInfo(getActivity().getApplicationContext());
        String cached = ch.loadCourseInfo(url);
        // An empty string means nothing is cached for this key, so the empty state is shown
        // instead of parsing.
        if (cached.equals("")){
            statusView.setStatus(StatusView.StatusViewState.NOTHING);
            return;
        }
        SimulationExamIndexResponse result = null;
        try {
            // A parse failure shows the JSON error toast and the error state, and nothing is
            // rendered.
            result = gson.fromJson(cached, SimulationExamIndexResponse.class);
        } catch (Exception e){
            ToastUtil.showById(R.string.info_json_error, 1000);
            statusView.setStatus(StatusView.StatusViewState.ERROR);
            return;
        }
        renderIndex(result);
    }

    @Override
    public void initData() {
        videoOpener = new UrlRouter();
        loadData();
    }

    @Override
    public void onSuccess(int statusCode, String SubUrl, Object result, String url) {
        String subUrl = new TikuUrls().tikuExamCateUrl;
        // Only callbacks for the exam-category URL are handled; responses for any other URL fall
        // through untouched.
        if (url.equals(subUrl)) {
            SimulationExamIndexResponse data = (SimulationExamIndexResponse) result;
            // A missing body or missing res shows the empty state rather than rendering.
            if (data == null || data.res == null) {
                statusView.setStatus(StatusView.StatusViewState.NOTHING);
                return;
            }
            renderIndex(data);
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String SubUrl, Object result, String url) {
        String subUrl = new TikuUrls().tikuExamCateUrl;
        if (url.equals(subUrl)) {
            statusView.setStatus(StatusView.StatusViewState.ERROR);
        }
    }

    private void renderIndex(SimulationExamIndexResponse result){
        this.response = result;
        if (result.res.sheet != null){
            for (int i = 0; i < result.res.sheet.size(); i++) {
                final SimulationExamDetailIndexSheetBean sheetBean = result.res.sheet.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_fragment_index_item, null, false);
                RelativeLayout container = (RelativeLayout) view.findViewById(R.id.rl_fragment_index_item_container);
                TextView num = (TextView) view.findViewById(R.id.tv_fragment_index_item_num);
                TextView title = (TextView) view.findViewById(R.id.tv_fragment_index_item_title);
                TextView time = (TextView) view.findViewById(R.id.tv_fragment_index_item_time);
                // The first nine rows get two digits: i=0 shows 01, i=8 shows 09, and i=9 shows
                // 10.
                if (i < 9){
                    num.setText(String.format("%02d", (i+1)));
                } else {
                    num.setText("" + (i+1));
                }
                title.setText(sheetBean.title);
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                // stime and etime are in seconds, so they are multiplied by 1000 for Date and
                // shown as a month-day hour:minute range; a non-numeric value makes parseLong
                // throw.
                time.setText(format.format(new Date(Long.parseLong(sheetBean.stime) * 1000)) + "~" + format.format(new Date(Long.parseLong(sheetBean.etime) * 1000)));
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With state 1, an over value of -1 only toasts that the exam has not
                        // started. An over value of 0 or 1 opens the paper, passing true when the
                        // paper state is 1 and false when it is 0 or 2. Any other state gives the
                        // exam-over or not-bought toast.
                        if (state != null) {
                            if (sheetBean.state != null && sheetBean.over != null){
                                if (state.equals("1")) {
                                    if (sheetBean.over.equals("-1")) {
                                        ToastUtil.show("考试还未开始", Toast.LENGTH_SHORT);
                                    } else if (sheetBean.over.equals("0")) {
                                        if (sheetBean.state.equals("0") || sheetBean.state.equals("2")){
                                            ExaminationPaperActvity.startWithIndex(getContext(), false, -1, sheetBean.id, "1");
                                        } else if (sheetBean.state.equals("1")) {
                                            ExaminationPaperActvity.startWithIndex(getContext(), true, -1, sheetBean.id, "1");
                                        }
                                    } else if (sheetBean.over.equals("1")) {
                                        if (sheetBean.state.equals("0") || sheetBean.state.equals("2")){
                                            ExaminationPaperActvity.startWithIndex(getContext(), false, -1, sheetBean.id, "1");
                                        } else if (sheetBean.state.equals("1")) {
                                            ExaminationPaperActvity.startWithIndex(getContext(), true, -1, sheetBean.id, "1");
                                        }
                                    }
                                } else {
                                    if (examOver) {
                                        Toast.makeText(getContext(), R.string.simulationexamover_string, Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(getContext(), R.string.notbuy_string, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // A paper missing its state or over value gets a data-error toast.
                                ToastUtil.show("数据错误", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
                ImageView iv = new ImageView(getActivity());
                // Divider: full width, 1dp high, indented 10dp on the left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1.0F, getContext()));
                params.setMargins(AppUtils.dpToPx(10.0F, getContext()), 0, 0, 0);
                iv.setLayoutParams(params);
                iv.setBackgroundColor(getResources().getColor(R.color.gray_d5d5d5));
                sheetContainer.addView(view);
                // The last row's divider loses its 10dp indent and spans the full width; the
                // params are set again so the view picks up the new margins.
                if (i == result.res.sheet.size() - 1){
                    params.setMargins(0, 0, 0, 0);
                    iv.setLayoutParams(params);
                }
                sheetContainer.addView(iv);
            }
        }
        // Video rows use the same row layout, numbering, time range and divider rules as paper
        // rows, with the number drawn in blue.
        for (int i = 0; i < result.res.video.size(); i++) {
            final SimulationExamDetailIndexVideoBean videoBean = result.res.video.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_fragment_index_item, null, false);
            RelativeLayout container = (RelativeLayout) view.findViewById(R.id.rl_fragment_index_item_container);
            TextView num = (TextView) view.findViewById(R.id.tv_fragment_index_item_num);
            TextView title = (TextView) view.findViewById(R.id.tv_fragment_index_item_title);
            TextView time = (TextView) view.findViewById(R.id.tv_fragment_index_item_time);
            if (i < 9){
                num.setText(String.format("%02d", (i+1)));
            } else {
                num.setText("" + (i+1));
            }
            num.setTextColor(getResources().getColor(R.color.blue_3494e8));
            title.setText(videoBean.title);
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
            time.setText(format.format(new Date(Long.parseLong(videoBean.stime) * 1000)) + "~" + format.format(new Date(Long.parseLong(videoBean.etime) * 1000)));
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state!= null) {
                        if (state.equals("1")) {
                            String url = videoBean.url;
                            // With state 1, the video's url is handed to the router together with
                            // the host activity.
                            videoOpener.handleUrl(getActivity(), url);
                        } else {
                            if (examOver) {
                                Toast.makeText(getContext(), R.string.simulationexamover_string, Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(), R.string.notbuy_string, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            ImageView iv = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1.0F, getContext()));
            params.setMargins(AppUtils.dpToPx(10.0F, getContext()), 0, 0, 0);
            iv.setLayoutParams(params);
            iv.setBackgroundColor(getResources().getColor(R.color.gray_d5d5d5));
            videoContainer.addView(view);
            if (i == result.res.video.size() - 1){
                params.setMargins(0, 0, 0, 0);
                iv.setLayoutParams(params);
            }
            videoContainer.addView(iv);
        }
        // An empty list hides its own container, so only sections that have rows take up space.
        if (result.res.video.size() == 0) {
            videoContainer.setVisibility(View.GONE);
        }
        if (result.res.sheet == null || result.res.sheet.size() == 0) {
            sheetContainer.setVisibility(View.GONE);
        }
        // The empty state appears only when both lists are empty; otherwise the status overlay is
        // hidden and the rows show through.
        if ((result.res.sheet == null || result.res.sheet.size() == 0) && result.res.video.size() == 0) {
            statusView.setStatus(StatusView.StatusViewState.NOTHING);
        } else {
            statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
        }
        // state is stored last, so row clicks stay inert until every row has been built.
        state = result.res.state;
    }

    @Override
    public void click() {
        loadData();
    }

    public void setExamOver(boolean isover) {
        examOver = isover;
    }

    /**
     * Runs for each posted OnExamCompleteEvent. It sets state 1 on every paper whose id equals the
     * event id, so the next tap on that row opens the paper with true. The rows already on screen
     * are not rebuilt.
     */
    public void onEvent(OnExamCompleteEvent event) {
        for (int i = 0; i < response.res.sheet.size(); i++){
            SimulationExamDetailIndexSheetBean bean = response.res.sheet.get(i);
            if (event.getId().equals(bean.id)) {
                bean.state = "1";
            }
        }
    }
}
