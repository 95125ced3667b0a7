package com.daldaza.widget.listview;

/**
 * Another name of SectionedBaseAdapter: sections of a header row and item rows.
 */
public abstract class SectionedListAdapter extends SectionedBaseAdapter {
}
