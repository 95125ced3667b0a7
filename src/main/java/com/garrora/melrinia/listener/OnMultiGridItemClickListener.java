package com.garrora.melrinia.listener;

import com.garrora.melrinia.iInterface.OnGridItemClickListener;

/** Tap on a cell of a multi-section answer grid; the grids take it as their OnGridItemClickListener. */
public interface OnMultiGridItemClickListener extends OnGridItemClickListener {
}
