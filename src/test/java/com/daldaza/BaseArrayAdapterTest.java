/*
 * Builds an adapter over a mutable list, inserts a collection into the middle of it and reads the
 * items back by position.
 */
package com.daldaza;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A collection inserted at a place keeps its order there, and an item already in the list is skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseArrayAdapterTest {

    @Test
    public void insertedItemsKeepTheirOrder() {
        // The resource id 0 is never used, because the test asks for items and never for views.
        BaseArrayAdapter<String> adapter = new BaseArrayAdapter<>(RuntimeEnvironment.getApplication(), 0,
                new ArrayList<>(Arrays.asList("x", "y")));
        // Starting from [x, y], the x is skipped because it is already in the list, and a and b go
        // in at index 1 in the order given, which gives [x, a, b, y].
        adapter.insertAll(Arrays.asList("a", "x", "b"), 1);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        assertEquals(Arrays.asList("x", "a", "b", "y"), items);
    }
}
