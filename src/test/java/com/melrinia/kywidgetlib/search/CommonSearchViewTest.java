/*
 * Builds a CommonSearchView with no attributes and records every word it hands to its search
 * listener. The tests check which typed words reach the listener and which raise a toast instead,
 * and what the clear button does. Each test gets a fresh view and listener from setUp.
 */
package com.melrinia.kywidgetlib.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kywidgetlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The search box's rules for what may be searched, and its clear button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KyBaseApp.class)
public class CommonSearchViewTest {

    private CommonSearchView view;
    /**
     * Words the view passed to its listener, in order, so the size shows how many inputs were let
     * through.
     */
    private final List<String> searched = new ArrayList<>();

    @Before
    public void setUp() {
        view = new CommonSearchView(RuntimeEnvironment.getApplication(), null);
        view.setSearchClickListener(searched::add);
    }

    @Test
    public void wordIsTrimmedAndMayNotHoldSpacesOrPass30Characters() {
        // Spaces on both ends are trimmed before the listener sees the word.
        view.setSearchContentAndDoSearch("  考研政治 ");
        assertEquals("[考研政治]", searched.toString());

        // A space inside the word is refused with a toast, so the list still holds one entry.
        view.setSearchContentAndDoSearch("考研 政治");
        assertEquals("搜索词中不可以包含空格", ShadowToast.getTextOfLatestToast());

        // 31 characters is refused, but exactly 30 is accepted, which brings the list to two
        // entries.
        view.setSearchContentAndDoSearch(repeat('字', 31));
        assertEquals("搜索词长度超过30个字符", ShadowToast.getTextOfLatestToast());
        view.setSearchContentAndDoSearch(repeat('字', 30));
        assertEquals(2, searched.size());
    }

    @Test
    public void clearButtonEmptiesTheBoxAndHidesTheSearchButton() {
        view.setSearchContent("院校");
        // The button is looked up inside the view, so the click runs the view's own handler.
        view.findViewById(R.id.customsearchview_clearcontentbtn).performClick();
        assertEquals("", view.getSearchContent());
        assertEquals(View.GONE, view.mSearchBtn.getVisibility());
        // No toast at all: clearing the box runs none of the search rules.
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Returns n copies of c; an n of 0 or less gives an empty string.
     */
    private static String repeat(char c, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(c);
        }
        return b.toString();
    }
}
