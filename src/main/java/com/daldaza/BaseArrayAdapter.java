package com.daldaza;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Collection;
import java.util.List;

@SuppressWarnings("hiding")
public class BaseArrayAdapter<T> extends ArrayAdapter<T>{
	public BaseArrayAdapter(Context context, int textViewResourceId) {
		super(context, 0);
	}
	
	public BaseArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
		super(context, 0, objects);
	}
	
	@Override
	public void addAll(Collection<? extends T> collection) {
		// An item equal to one already present, including an earlier item from the same
		// collection, is skipped.
		for(T item : collection) {
			if(this.getPosition(item)==-1) {
				this.add(item);
			}
		}
		this.notifyDataSetChanged();
	}
	
	public void insertAll(Collection<? extends T> collection,int index) {
		for(T item : collection) {
			if(this.getPosition(item)==-1) {
				// Each new item goes after the one inserted before it, so [a, b] at 0 gives a, b.
				this.insert(item, index++);
			}
		}
		this.notifyDataSetChanged();
	}

}
