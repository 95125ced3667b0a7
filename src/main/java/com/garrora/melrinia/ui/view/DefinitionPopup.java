/*
 * Lists definition names in a popup ListView, colouring the current one blue and the rest white. A
 * tapped row's position is reported to the listener after the popup closes. setItems must be
 * called before show, because show casts and refreshes the adapter that setItems installs. The
 * stored index is updated on each tap, so the next show highlights the latest choice.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 视频清晰度选择弹窗：列出清晰度名称，当前项高亮，选中后回调其位置
 */
public class DefinitionPopup extends PopupWindow {

    private Context context;
    private ListView listView;
    /**
     * This is the position in items of the highlighted row, and a value outside the list
     * highlights nothing.
     */
    private int selectedIndex;
    private String[] items = new String[0];
    private OnDefinitionSelectedListener listener;

    public interface OnDefinitionSelectedListener {
        void onDefinitionSelected(int index);
    }

    public DefinitionPopup(Context context, int backgroundRes, int selectedIndex) {
        super(context);
        this.context = context;
        this.selectedIndex = selectedIndex;
        listView = new ListView(context);
        listView.setBackgroundResource(backgroundRes);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is updated before dismissing and notifying, so the highlight is
                // current when the popup next opens.
                DefinitionPopup.this.selectedIndex = position;
                dismiss();
                if (listener != null) {
                    listener.onDefinitionSelected(position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItems(String[] items) {
        this.items = items;
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // selectedIndex is read when each row is drawn, not when the adapter is built, so
                // a changed index needs only a redraw.
                view.setTextColor(position == selectedIndex ? Color.rgb(0x3C, 0xA0, 0xF0) : Color.WHITE);
                return view;
            }
        });
    }

    public void setOnDefinitionSelectedListener(OnDefinitionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 在按钮下方弹出
     */
    public void show(View anchor) {
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        // Shown below the anchor after the refresh above has recoloured the rows for the current
        // index.
        showAsDropDown(anchor);
    }
}
