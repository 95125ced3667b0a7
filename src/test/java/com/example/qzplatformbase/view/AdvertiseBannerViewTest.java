/*
 * Builds AdvertiseBannerView in a set-up activity with an empty attribute set and feeds it,
 * through setDataList2, one HomeAdBean parsed from JSON. The test then reads back the first page
 * of the Banner that is the view's first child. The assertions check that the first content_arr
 * entry becomes the page's picture, and that id, show_type and data_id reach the page's advert
 * entity unchanged.
 */
package com.example.qzplatformbase.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.daldaza.BaseApplication;
import com.example.qzplatformbase.bean.HomeAdBean;
import com.example.qzplatformbase.bean.HomeBannerBean;
import com.google.gson.Gson;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The ad banner fed with the server's ad items: each page shows its item's picture and opens its advert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdvertiseBannerViewTest {

    @Test
    public void eachAdItemBecomesAPageWithItsPictureAndAdvert() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built with an attribute set from Robolectric's builder that holds no
        // attributes, so every attribute falls back to its default.
        AdvertiseBannerView view = new AdvertiseBannerView(activity, Robolectric.buildAttributeSet().build());
        HomeAdBean ad = new Gson().fromJson("{\"id\":\"9\",\"data_id\":\"https://localhost:1/ad\",\"show_type\":\"2\","
                + "\"content_arr\":[{\"s\":\"https://localhost:1/a.png\"}]}", HomeAdBean.class);
        view.setDataList2(new ArrayList<>(List.of(ad)));

        // The banner is child 0 of the view, and the page is its adapter's real data at index 0.
        HomeBannerBean page = (HomeBannerBean) ((Banner<?, ?>) view.getChildAt(0)).getAdapter().getRealData(0);
        assertEquals("https://localhost:1/a.png", page.getBannerUrl());
        assertEquals("9", page.getAdvertEntity().id);
        assertEquals("2", page.getAdvertEntity().showType);
        assertEquals("https://localhost:1/ad", page.getAdvertEntity().data_id);
    }
}
