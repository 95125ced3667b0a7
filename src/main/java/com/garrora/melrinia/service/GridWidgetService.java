/*
 * Supplies the cells of a widget grid through RemoteViewsService. Each factory fills its lists
 * once, from the launching intent's "days" and "signs" string extras. A cell shows the yes
 * drawable when its day string also appears in signs. onDataSetChanged leaves the lists unchanged,
 * so they only change when a factory is built from a new intent.
 */
package com.garrora.melrinia.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.garrora.melrinia.R;

import java.util.ArrayList;

public class GridWidgetService extends RemoteViewsService {
    private static final String TAG = "SKYWANG";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridRemoteViewsFactory(this,intent);
    }


    private class GridRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        private Context mContext;
        private int mAppWidgetId;
        private ArrayList<String> days;
        private ArrayList<String> signs;

        public GridRemoteViewsFactory(Context context, Intent intent) {
            this.mContext = context;
            this.mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            days = new ArrayList<>();
            signs = new ArrayList<>();
            // Five empty strings are inserted ahead of the days as blank leading cells, and
            // getViewAt hides positions 0 to 4 to match. For example, dayArr ["1","2"] gives a
            // count of 7, with the days at positions 5 and 6.
            days.add(0, "");
            days.add(0, "");
            days.add(0, "");
            days.add(0, "");
            days.add(0, "");

            ArrayList<String> dayArr = intent.getStringArrayListExtra("days");
            if (dayArr != null && dayArr.size() > 0) {
                days.addAll(dayArr);
            }

            ArrayList<String> signArr = intent.getStringArrayListExtra("signs");
            if (signArr != null && signArr.size() > 0) {
                signs.addAll(signArr);
            }
            Log.d(TAG,"days:"+days.toString()+" signs ="+signs.toString());
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDataSetChanged() {
        }

        @Override
        public void onDestroy() {
            // After clearing, getCount returns 0 if the host queries the factory again.
            if (days != null) {
                days.clear();
            }
            if (signs != null) {
                signs.clear();
            }
        }

        @Override
        public int getCount() {
            return days == null ? 0 : days.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews mView = new RemoteViews(mContext.getPackageName(),R.layout.grid_view_item);
            // The five padding positions get their background hidden and no image set.
            if ((position == 0 || position == 1 || position == 2 || position == 3 || position == 4)) {
                mView.setViewVisibility(R.id.l1_bg,View.GONE);
            }else {
                mView.setViewVisibility(R.id.l1_bg,View.VISIBLE);
                if (days != null && days.size() > position) {
                    if (days.get(position) == null) {
                        return mView;
                    }

                    // Matching is exact string equality. With signs ["2"], day "2" gets the yes
                    // drawable, and day "1" gets resource 0, which clears any earlier image.
                    if (signs != null && signs.contains(days.get(position))) {
                        mView.setImageViewResource(R.id.itemImage, R.drawable.melrinia_appwidget_yes);
                    } else {
                        mView.setImageViewResource(R.id.itemImage, 0);
                    }
                }
            }

            return mView;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the widget host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The position itself is the ID, and it stays stable because the list is fixed once
            // the constructor finishes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
