package com.garrora.melrinia.listener;

/** Tap on a cell of a multi-section answer grid, by its position. */
public interface OnMultiGridItemClickListener {
    void onClick(int position);
}
