/*
 * Renders search results as cards chosen by item type. Each type code maps to a layout, and
 * convert fills types 1 to 4 with a Banner carousel backed by its own pager adapter (school,
 * specialty, composite or word). Every card logs an impression through SearchSensorUtils when it
 * is bound and again on each page selection. The school, specialty and composite carousels also
 * report the ids on the selected page to an optional OnScrollChangeListener. The word card only
 * logs.
 */
package com.melrinia.kysearch.ui.search2.adapter;

import com.melrinia.kysearch.R;
import com.melrinia.kysearch.ui.search2.adapter.vp.CompositeVpAdapter;
import com.melrinia.kysearch.ui.search2.adapter.vp.SchoolVpAdapter;
import com.melrinia.kysearch.ui.search2.adapter.vp.SpecialtyVpAdapter;
import com.melrinia.kysearch.ui.search2.adapter.vp.WordVpAdapter;
import com.melrinia.kysearch.ui.search2.bean.SchoolBean;
import com.melrinia.kysearch.ui.search2.bean.SchoolMajor;
import com.melrinia.kysearch.ui.search2.bean.SearchResultBean;
import com.melrinia.kysearch.ui.search2.bean.SpecialtyBean;
import com.melrinia.kysearch.util.SearchSensorUtils;
import com.daldaza.widget.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchResultBean,BaseViewHolder> {

    /**
     * Each item's getItemType must return one of these codes. Type 99 has a layout, but convert
     * has no branch for it, so those rows show the inflated layout unchanged.
     */
    public SearchResultAdapter(List<SearchResultBean> data){
        super(data);
        addItemType(99,R.layout.view_normal_item);
        addItemType(1, R.layout.view_school_item);
        addItemType(2, R.layout.view_specialty_item);
        addItemType(3, R.layout.view_composite_item);
        addItemType(4, R.layout.view_word_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchResultBean item, int position) {
        int itemType = item.getItemType();
        switch (itemType) {
            case 1:
                // The impression is logged on every bind, so a card scrolled back into view and
                // rebound is counted again.
                SearchSensorUtils.getInstance().handleSearchModuleImpl("院校卡片","搜索页面");
                Banner schoolVp = (Banner) helper.getView(R.id.vp_school);
                final List<SchoolBean> schools = item.getSchoolBeans();
                // A null school list ends convert here before any carousel setup, which has the
                // same effect as break in this switch.
                if (schools == null) {
                    return;
                }
                SchoolVpAdapter schoolVpAdapter = new SchoolVpAdapter(mContext, schools);
                // All four card types use identical gallery values, indicator style and a bottom
                // margin of 16, so changing the look of one card means editing its own case.
                schoolVp.setBannerGalleryEffect(12, 12, 8, 1f);
                schoolVp.setIndicator(new CircleIndicator(mContext));
                schoolVp.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The impression is logged again on every page change, not just the first
                        // display.
                        SearchSensorUtils.getInstance().handleSearchModuleImpl("院校卡片","搜索页面");
                        // The size check ignores positions outside the list. With three schools,
                        // selecting position 2 reports the id of schools.get(2) and skips position
                        // 3.
                        if(schools.size() > position){
                            SchoolBean schoolBean = schools.get(position);
                            // The listener is read when the page is selected, not when the card is
                            // bound, so setting it later still takes effect.
                            if (SearchResultAdapter.this.onScrollChangeListener != null) {
                                // The school id is converted to text and the specialty id is sent
                                // as an empty string, which marks a school-only card.
                                SearchResultAdapter.this.onScrollChangeListener.onChange(String.valueOf(schoolBean.getId()),"");
                            }
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                IndicatorConfig.Margins schoolIndicatorMargins = new IndicatorConfig.Margins();
                schoolIndicatorMargins.bottomMargin = 16;
                schoolVp.setIndicatorMargins(schoolIndicatorMargins);
                schoolVp.setIndicatorMargins(schoolIndicatorMargins);
                schoolVp.setAdapter(schoolVpAdapter);

                break;
            case 2:
                SearchSensorUtils.getInstance().handleSearchModuleImpl("专业卡片","搜索页面");
                Banner specialtyVp = (Banner) helper.getView(R.id.vp_specialty);
                final List<SpecialtyBean> specialtyBeans = item.getSpecialtyBeans();
                // A null specialty list returns before the carousel is configured, the same as the
                // school case.
                if (specialtyBeans == null) {
                    return;
                }
                SpecialtyVpAdapter specialtyVpAdapter = new SpecialtyVpAdapter(mContext,item.getSpecialtyBeans());
                specialtyVp.setBannerGalleryEffect(12, 12, 8, 1f);
                specialtyVp.setIndicator(new CircleIndicator(mContext));
                IndicatorConfig.Margins specialtyIndicatorMargins = new IndicatorConfig.Margins();
                specialtyIndicatorMargins.bottomMargin = 16;
                specialtyVp.setIndicatorMargins(specialtyIndicatorMargins);

                specialtyVp.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        SearchSensorUtils.getInstance().handleSearchModuleImpl("专业卡片","搜索页面");
                        // Selected positions beyond the list are ignored.
                        if(specialtyBeans.size() > position){
                            SpecialtyBean specialtyBean = specialtyBeans.get(position);
                            if (SearchResultAdapter.this.onScrollChangeListener != null) {
                                // The school id is sent as an empty string and the specialty id as
                                // returned, the reverse of the school card.
                                SearchResultAdapter.this.onScrollChangeListener.onChange("",specialtyBean.getId());
                            }
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                specialtyVp.setAdapter(specialtyVpAdapter);
                break;
            case 3:
                SearchSensorUtils.getInstance().handleSearchModuleImpl("院校专业卡片","搜索页面");
                Banner compositeVp = (Banner) helper.getView(R.id.vp_composite);
                // In composite cards each entry pairs one school with one specialty.
                final List<SchoolMajor> schoolMajors = item.getSchoolMajors();
                if (schoolMajors == null) {
                    return;
                }
                CompositeVpAdapter compositeVpAdapter = new CompositeVpAdapter(mContext, schoolMajors);
                compositeVp.setBannerGalleryEffect(12, 12, 8, 1f);
                compositeVp.setIndicator(new CircleIndicator(mContext));

                IndicatorConfig.Margins compositeIndicatorMargins = new IndicatorConfig.Margins();
                compositeIndicatorMargins.bottomMargin = 16;
                compositeVp.setIndicatorMargins(compositeIndicatorMargins);
                compositeVp.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        SearchSensorUtils.getInstance().handleSearchModuleImpl("院校专业卡片","搜索页面");
                        if(schoolMajors.size() > position){
                            SchoolMajor schoolMajor = schoolMajors.get(position);
                            // Null entries are skipped. Otherwise both ids from the pair are
                            // reported together, the school id as text and the specialty id as
                            // returned.
                            if(schoolMajor != null){
                                SchoolBean schoolBean = schoolMajor.getSchoolBean();
                                SpecialtyBean specialtyBean = schoolMajor.getSpecialtyBean();
                                if (SearchResultAdapter.this.onScrollChangeListener != null) {
                                    SearchResultAdapter.this.onScrollChangeListener.onChange(String.valueOf(schoolBean.getId()),specialtyBean.getId());
                                }
                            }
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                compositeVp.setAdapter(compositeVpAdapter);
                break;
            case 4:
                SearchSensorUtils.getInstance().handleSearchModuleImpl("热词卡片","搜索页面");
                Banner wordVp = (Banner) helper.getView(R.id.vp_word);

                // The word card passes the item's word list straight to its adapter, with no null
                // check before construction.
                WordVpAdapter wordVpAdapter = new WordVpAdapter(mContext,item.getWordBeans());
                wordVp.setBannerGalleryEffect(12, 12, 8, 1f);
                wordVp.setIndicator(new CircleIndicator(mContext));
                IndicatorConfig.Margins wordIndicatorMargins = new IndicatorConfig.Margins();
                wordIndicatorMargins.bottomMargin = 16;
                wordVp.setIndicatorMargins(wordIndicatorMargins);
                wordVp.setAdapter(wordVpAdapter);

                wordVp.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        SearchSensorUtils.getInstance().handleSearchModuleImpl("热词卡片","搜索页面");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                break;
        }
    }

    /**
     * Passing null removes the callback; every page listener checks for null before calling it.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener1){
        onScrollChangeListener = onScrollChangeListener1;
    }

    /**
     * Package-private so the anonymous page listeners can read it through SearchResultAdapter.this
     * at selection time.
     */
    OnScrollChangeListener onScrollChangeListener;

    /**
     * Carries the ids on the newly selected carousel page. School-only cards send an empty
     * specialty id and specialty-only cards send an empty school id.
     */
    public interface OnScrollChangeListener{
        void onChange(String schoolId,String specialtyId);
    }
}
