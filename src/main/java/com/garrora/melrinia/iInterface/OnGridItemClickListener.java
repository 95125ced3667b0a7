package com.garrora.melrinia.iInterface;

/** Tap on a cell of MultiGridView, by its index. */
public interface OnGridItemClickListener {
    void onClick(int index);
}
