/*
 * Shows a mock exam's intro text and a list of teachers, each with an avatar, a name and an intro
 * that is cut to three lines and can be expanded. The data arrives through setResponse rather than
 * a request of its own. Binding needs both the response and the views: setResponse binds only once
 * initViews has found the intro view, and initViews binds when a response is already stored. The
 * expanded and measured flags for each teacher are kept on that teacher's bean in the response.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AppUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.base.NewBaseFragment;
import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.RequestCallback;
import com.garrora.melrinia.bean.httpinterface.SimulationExamDetailResponse;
import com.garrora.melrinia.ui.view.CustomTextView;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.garrora.melrinia.utils.ImageOptionsFactory;

public class SimulationInfoFragment extends NewBaseFragment implements View.OnClickListener, RequestCallback {

    private SimulationExamDetailResponse response;

    private TextView introText;

    private DisplayImageOptions avatarOptions;

    private LinearLayout teacherContainer;

    private TextView teacherNameTitle;

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_simulation_info, null);
    }

    @Override
    public void initViews() {
        introText = (TextView) findView(R.id.tv_fragment_simulation_intro);
        teacherContainer = (LinearLayout) findView(R.id.ll_fragment_simulation_container);
        teacherNameTitle = (TextView) findView(R.id.tv_fragment_simulation_teacher_name_title);
        // Covers the case where setResponse ran before the views existed.
        if (response != null) {
            bindTeachers();
        }
    }

    private void bindTeachers(){
        // A null introText means initViews has not run yet, so binding is left for initViews to
        // do.
        if (introText != null){
            introText.setText(response.res.info.intro);
            // The teacher heading is hidden when the list is empty.
            if (response.res.teacher.size() == 0) {
                teacherNameTitle.setVisibility(View.GONE);
            }
            for (int i = 0; i < response.res.teacher.size(); i++){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_simulation_teacher_item, null, false);
                RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.riv_fragment_simulation_teacher_avatar);
                // This local shadows the introText field, so inside the loop and its listeners it
                // means the row's own intro view.
                final CustomTextView introText = (CustomTextView) view.findViewById(R.id.tv_fragment_simulation_teacher_intro);
                TextView name = (TextView) view.findViewById(R.id.tv_fragment_simulation_teacher_name);
                final TextView expand = (TextView) view.findViewById(R.id.tv_fragment_simulation_expand);
                final int position = i;
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle flips between three lines and unlimited lines, and stores the
                        // choice in the teacher bean's isexpand flag.
                        if (response.res.teacher.get(position).isexpand) {
                            expand.setText(R.string.expand);
                            introText.setMaxLines(3);
                            response.res.teacher.get(position).isexpand = false;
                        }else {
                            expand.setText(R.string.closed);
                            introText.setMaxLines(Integer.MAX_VALUE);
                            response.res.teacher.get(position).isexpand = true;
                        }
                    }
                });
                name.setText(response.res.teacher.get(i).uname);
                introText.setText(response.res.teacher.get(i).intro);
                // Hide the expand button once, if the intro fits in three lines
                introText.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // isMessure makes the line check run on the first pre-draw only.
                                // After that, an intro with three lines or fewer keeps its expand
                                // button hidden.
                                if (!response.res.teacher.get(position).isMessure) {
                                    if (introText.getLineCount() <= 3) {
                                        expand.setVisibility(View.GONE);
                                    }
                                response.res.teacher.get(position).isMessure = true;
                                }

                                // Returning true lets every draw go ahead.
                                return true;
                            }
                        });

                // Each intro starts collapsed, which matches isexpand starting false.
                introText.setMaxLines(3);
                if (avatarOptions == null) {
                    // The options are built once and shared by all rows, with the same header
                    // drawable passed for all three arguments.
                    avatarOptions = ImageOptionsFactory.create(R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header);
                }
                ImageLoader.getInstance().displayImage(response.res.teacher.get(i).pic, roundedImageView, avatarOptions);
                teacherContainer.addView(view);
                ImageView iv = new ImageView(getActivity());
                // Divider: full width, 0.5dp high, indented 30dp on the left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AppUtils.dpToPx(0.5f, getContext()));
                params.setMargins(AppUtils.dpToPx(30.0F, getContext()), 0, 0, 0);
                iv.setLayoutParams(params);
                iv.setBackgroundColor(getResources().getColor(R.color.gray_d5d5d5));
                // The last divider drops the 30dp left indent and gains a 20dp bottom margin,
                // which ends the list.
                if (i == response.res.teacher.size() - 1){
                    params.setMargins(0,0,0,AppUtils.dpToPx(20.0F,getContext()));
                    iv.setLayoutParams(params);
                }
                teacherContainer.addView(iv);
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onSuccess(int statusCode, String SubUrl, Object result, String url) {

    }

    @Override
    public void onFailure(int statusCode, Throwable error, String SubUrl, Object result, String url) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * It stores the response and binds at once if the views already exist.
     */
    public void setResponse(SimulationExamDetailResponse response) {
        this.response = response;
        bindTeachers();
    }
}
