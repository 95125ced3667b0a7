/*
 * Parses a fixed home-feed JSON with Gson into row beans. It checks both the row type each module
 * alias maps to and what the home JSON helper reads out of a module's data: banners, entry tiles
 * and public-course ads.
 */
package com.example.qzplatformhome.utils;

import static org.junit.Assert.assertEquals;

import com.example.qzplatformbase.bean.HomeBannerBean;
import com.example.qzplatformbase.bean.KingKongPositionBean;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.example.qzplatformhome.bean.PlatFormMainDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home feed: module aliases pick the row type, and module data are read into beans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeJsonUtilsTest {

    /**
     * Three modules: a carousel ad with two images, a king module with one tile that has an id and
     * one that has none, and an unknown alias with no data.
     */
    private static final String FEED = "["
            + "{\"module_alias\":\"carousel_adv\",\"module_name\":\"banner\",\"module_data\":[{\"id\":\"31\","
            + "\"linkUrl\":\"melrinia://?act=webview\",\"show_type\":\"2\",\"content_arr\":["
            + "{\"s\":\"http://img/1.png\",\"w\":\"750\",\"h\":\"300\",\"t\":\"a\"},"
            + "{\"s\":\"http://img/2.png\",\"w\":\"750\",\"h\":\"300\",\"t\":\"b\"}]}]},"
            + "{\"module_alias\":\"king\",\"module_data\":[{\"id\":7,\"king_type\":2,\"king_name\":\"院校\","
            + "\"jump_url\":\"melrinia://?act=professional\"},{\"name\":\"no id\"}]},"
            + "{\"module_alias\":\"something_new\"}]";

    /**
     * Parsed afresh on each call, so no test sees rows another test touched.
     */
    private List<PlatFormMainDataBean> feed() {
        return new Gson().fromJson(FEED, new TypeToken<ArrayList<PlatFormMainDataBean>>() {}.getType());
    }

    @Test
    public void moduleAliasesPickRowTypes() {
        List<PlatFormMainDataBean> rows = feed();
        assertEquals(0, rows.get(0).getItemType());
        assertEquals(15, rows.get(1).getItemType());
        // An alias the code does not know falls back to type 100.
        assertEquals(100, rows.get(2).getItemType());
    }

    @Test
    public void bannerAndEntryTilesAreReadFromModuleData() {
        List<PlatFormMainDataBean> rows = feed();
        // One banner per ad entry in the module's data; the carousel here has a single ad.
        ArrayList<HomeBannerBean> banners = HomeJsonUtils.getInstance().getBanner(rows.get(0));
        assertEquals(1, banners.size());
        assertEquals("31", banners.get(0).getAdvertEntity().id);
        assertEquals("2", banners.get(0).getAdvertEntity().showType);
        assertEquals(2, banners.get(0).getAdvertEntity().aieList.size());
        // The banner URL is the ad's second image, not its first.
        assertEquals("http://img/2.png", banners.get(0).getBannerUrl());

        // A tile without an id ends the list: the tiles read before it are kept.
        ArrayList<KingKongPositionBean> tiles = HomeJsonUtils.getInstance().getKingKong(rows.get(1));
        assertEquals(1, tiles.size());
        assertEquals(7, tiles.get(0).getId());
        assertEquals(2, tiles.get(0).getKing_type());
        assertEquals("院校", tiles.get(0).getKing_name());
        // A module with no data gives an empty list rather than null.
        assertEquals(0, HomeJsonUtils.getInstance().getKingKong(rows.get(2)).size());
    }

    @Test
    public void aPublicCourseWithAnEndTimeIsRead() {
        // The course module is parsed on its own so only getPublicAds reads it.
        PlatFormMainDataBean row = new Gson().fromJson("{\"module_alias\":\"open_courses\",\"module_data\":["
                + "{\"id\":\"a1\",\"show_type\":\"2\",\"show_date_end\":1700000000,\"activity_id\":5,"
                + "\"content_arr\":[{\"s\":\"http://img/c.png\"},{\"s\":\"数学公开课\"}]}]}", PlatFormMainDataBean.class);
        ArrayList<AdvertEntity> ads = HomeJsonUtils.getInstance().getPublicAds(row);
        assertEquals(1, ads.size());
        // The numeric end time is kept as a Long.
        assertEquals(Long.valueOf(1700000000L), ads.get(0).show_date_end);
        assertEquals("数学公开课", ads.get(0).aieList.get(1).s);
    }
}
