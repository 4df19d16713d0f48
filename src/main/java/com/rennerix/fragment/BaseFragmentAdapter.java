/*
 * Gives a list or grid its rows from ObjectList, which the owning fragment fills and grows page by
 * page, and passes the building of each row view to the subclass's GetView. Count and items are
 * read from ObjectList on every call, so a change to the list shows only after the adapter is told
 * that its data changed.
 */
package com.rennerix.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lib.common.BaseObject;

import java.util.ArrayList;

/**
 * Adapter of a paged list or grid: the fragment fills ObjectList, and getView hands each row on to
 * GetView.
 */
public abstract class BaseFragmentAdapter extends BaseAdapter {

	protected Activity activity;
	protected LayoutInflater inflater;
	public ArrayList<BaseObject> ObjectList = new ArrayList<BaseObject>();

	public BaseFragmentAdapter(Activity activity) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	protected abstract View GetView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return ObjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return ObjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with their objects when rows are
		// inserted or moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return GetView(position, convertView, parent);
	}
}
