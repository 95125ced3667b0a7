package com.daldaza.widget.listview;

/**
 * The older name of SectionedBaseAdapter: sections of a header row and item rows.
 */
public abstract class SectionAdapter extends SectionedBaseAdapter {
}
