package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.ui.view.ExaminateItemView;

/** An exam subscription row is chosen or removed. */
public interface ItemActionListener {
    void onItemSelected(ExaminateItemView itemView);

    void onItemRemoved(ExaminateItemView itemView);
}
