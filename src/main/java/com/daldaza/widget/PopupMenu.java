/*
 * Shows a list of AppTitle.AppMenu entries in a focusable PopupWindow that drops down from an
 * anchor view. The constructor inflates the popup layout and finds its ListView, and setMenuItems
 * must run before any rows exist: it builds a MenuAdapter and sends taps to a single listener. A
 * tap can reach that listener through the ListView item listener or through the click listener
 * each row's text view gets in getView, and each path also passes the tap to
 * SensorsDataAutoTrackHelper. Any touch inside the window schedules a dismiss half a second later.
 */
package com.daldaza.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrinia.kywidgetlib.Logger;
import com.daldaza.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

    private static final int MENU_LAYOUT_ID = R.layout.widget_popup_menu;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, AppTitle.AppMenu menu);
    }

    private PopupWindow mWindow;

    private ListView mListView;
    private MenuAdapter mAdapter;
    private OnMenuItemClickListener mMenuItemClickListener;

    private Context mContext;

    public PopupMenu(Context context) {
        mContext = context;

        mWindow = new PopupWindow(mContext);

        View view = LayoutInflater.from(context).inflate(MENU_LAYOUT_ID, null);
        mWindow.setContentView(view);
        mWindow.setFocusable(true);
        mWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with setOutsideTouchable, lets a touch outside the
        // window close it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mWindow.setTouchable(true);
        mWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // dismiss the popup shortly after any touch; the event is not consumed
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWindow.dismiss();
                    }
                }, 500);

                // Returning false passes the touch on to the list, so the row click still fires
                // during the 500 ms before the window closes.
                return false;
            }
        });

        // The inflated layout must contain a view with id android.R.id.list; otherwise mListView
        // is null and setMenuItems throws.
        mListView = (ListView)view.findViewById(android.R.id.list);
    }


    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /**
     * Each call builds a new adapter, so items from an earlier call are dropped. The listener is
     * stored both here and in the adapter, and appMenus must be non-null.
     */
    public void setMenuItems(List<AppTitle.AppMenu> appMenus, final OnMenuItemClickListener l) {
        mMenuItemClickListener = l;

        mAdapter = new MenuAdapter(mContext, l);
        mAdapter.addAll(appMenus);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mMenuItemClickListener != null) {
                    // The position maps directly to an adapter index, the same value getItemId
                    // returns.
                    mMenuItemClickListener.onMenuItemClick(view,  mAdapter.getItem(position));
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Keeps its own list of menu entries in the order they were added and inflates one text row
     * for each.
     */
    public static class MenuAdapter extends BaseAdapter {

        private Context mContext;
        private OnMenuItemClickListener mMenuItemClickListener;

        private List<AppTitle.AppMenu> mAppMenuList = new ArrayList<AppTitle.AppMenu>();

        public MenuAdapter(Context context) {
            mContext = context;
        }

        public MenuAdapter(Context context, OnMenuItemClickListener l) {
            mContext = context;
            mMenuItemClickListener = l;
        }

        /**
         * Appends rather than replaces, so entries added twice show twice; notifyDataSetChanged
         * makes the list redraw.
         */
        public void addAll(List<AppTitle.AppMenu> menus) {
            mAppMenuList.addAll(menus);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mAppMenuList.size();
        }

        @Override
        public AppTitle.AppMenu getItem(int position) {
            return mAppMenuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            final AppTitle.AppMenu menu = getItem(position);

            // A recycled row already carries the ViewHolder that its constructor stored as the
            // tag.
            if(convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_menu_item, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // A literal name wins over nameResId. If name is null and nameResId is 0, the text is
            // left as the row last showed it.
            if(menu.name != null) {
                holder.menu.setText(menu.name);
            } else if(menu.nameResId > 0) {
                holder.menu.setText(menu.nameResId);
            }
            // The icon goes on the left; passing 0 clears it so a recycled row does not keep an
            // earlier entry's icon.
            if (menu.iconResId > 0){
                holder.menu.setCompoundDrawablesWithIntrinsicBounds(menu.iconResId,0,0,0);
            } else {
                holder.menu.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            // The final menu captured here ties each click to the entry bound in this call, even
            // after the row is recycled.
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("on menu item click...");
                    if(mMenuItemClickListener != null) {
                        mMenuItemClickListener.onMenuItemClick(v, menu);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }


        /**
         * Stores itself as the row's tag so getView can find the text view again without another
         * lookup.
         */
        static class ViewHolder {
            public TextView menu;

            public ViewHolder(View v) {
                menu = (TextView) v.findViewById(R.id.text);

                v.setTag(this);
            }
        }
    }
}
