/*
 * Shows one course section as a list of its points under a header. The header holds the section
 * title, a play button and a wiki row. initViews inflates the layout and finds the views, and
 * initData must run after it because it fills those views from the data provider. The play button
 * is visible only when the section has a video id other than empty or "0". Tapping the wiki row
 * without such a video shows a short toast.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.log.AppLog;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CoursePointAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CourseChapterSectionPoint;
import com.garrora.melrinia.bean.CourseSectionDetailModel;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class SectionDetailView extends BaseDataLayout
{
	private TextView titleView;
	private ListView pointList;
	private CoursePointAdapter pointAdapter;
	private View headerView;
	private CourseSectionDetailModel sectionDetail;
	private ImageView playButton;
	private LinearLayout wikiLayout;

	public SectionDetailView(Context context, BaseDataProvider dataProvider)
	{
		super(context, dataProvider);
	}

	@Override
	public void initViews()
	{
		// The body is attached to this layout. The header is inflated without a parent so it can
		// be added to the list as a header view.
		LayoutInflater.from(context).inflate(R.layout.view_section_detail_layout, this);
		headerView = LayoutInflater.from(context).inflate(R.layout.view_section_detail_header, null);
		titleView = (TextView) headerView.findViewById(R.id.activity_sectiondetail_title);
		wikiLayout = (LinearLayout) headerView.findViewById(R.id.activity_sectiondetail_wikelayout);
		playButton = (ImageView) headerView.findViewById(R.id.activity_sectiondetail_playbtn);
		pointList = (ListView) findViewById(R.id.activity_sectiondetail_list);
	}

	@Override
	public void initData()
	{
		// The provider must be a CourseSectionDetailModel with a non-null sectionModel, since its
		// name is read just below.
		sectionDetail = (CourseSectionDetailModel) dataProvider;
		// A null point list becomes an empty list, so the adapter always gets a list.
		if (sectionDetail.dataList == null) {
			sectionDetail.dataList = new ArrayList<>();
		}
		titleView.setText(sectionDetail.sectionModel.name);
		// Added before setAdapter, because older ListView versions reject headers added after an
		// adapter is set.
		pointList.addHeaderView(headerView);
		pointAdapter = new CoursePointAdapter(context, sectionDetail.dataList);
		pointList.setAdapter(pointAdapter);
		// An empty vid or "0" means no video; INVISIBLE hides the button but keeps its space in
		// the header.
		if (sectionDetail == null || sectionDetail.sectionModel == null || TextUtils.isEmpty(sectionDetail.sectionModel.vid) || "0".equals(sectionDetail.sectionModel.vid)) {
			playButton.setVisibility(View.INVISIBLE);
		} else {
			playButton.setVisibility(View.VISIBLE);
		}
		pointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TimeUtil.isFastClick()) {
					return;
				}
				if (pointList.getAdapter().getItem(position) instanceof CourseChapterSectionPoint) {
				}
			}
		});
		wikiLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (TimeUtil.isFastClick()) {
					return;
				}
				AppLog.error(sectionDetail.sectionModel.toString());
				// Same no-video rule as the play button; the toast stays up for 1000.
				if (sectionDetail == null || sectionDetail.sectionModel == null || TextUtils.isEmpty(sectionDetail.sectionModel.vid) || "0".equals(sectionDetail.sectionModel.vid))
				{
					ToastUtils.showToast(R.string.activity_sectiondetail_novideo_string, 1000);
				}
			}
		});
	}
}
