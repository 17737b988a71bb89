package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the photo-selector adapters: holds the context and the model list that subclasses bind
 * in getView.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected ArrayList<T> models;

	public MBaseAdapter(Context context, ArrayList<T> models) {
		this.context = context;
		this.models = models;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public T getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Replaces the shown models with the given ones and refreshes the list. */
	public void update(List<T> models) {
		this.models.clear();
		this.models.addAll(models);
		notifyDataSetChanged();
	}
}
