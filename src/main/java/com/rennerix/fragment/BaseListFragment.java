/*
 * Pages items from the shared Utils.ObjectList into a subclass's adapter shown in a ListView,
 * using the same scheme as the grid fragment. Here the scroll listener is set before InitAdapter,
 * and no column sizing is done.
 */
package com.rennerix.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dandroidlib.R;
import com.rennerix.activity.BaseActivity;
import com.lib.common.Utils;

public abstract class BaseListFragment extends Fragment {

	protected ListView listView;

	/**
	 * CanLoad only becomes true after a GetData call that leaves items unread.
	 */
	int DataLimit = 10;
	boolean CanLoad = false;
	int Offset = 0;
	protected BaseFragmentAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.list, container, false);
	}

	protected abstract void InitAdapter();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) this.getActivity().findViewById(R.id.list_view);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Load the next page once the end of the list is (almost) visible
				boolean LoadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 1;

				// Example: 20 rows with 8 visible from row 11 give 19, which is at least 19, so
				// the next page loads.
				if (adapter != null && LoadMore && CanLoad) {
					Utils.Log("LoadMore" + LoadMore);
					GetData();
				}
			}
		});
		InitAdapter();
		if (adapter != null) {
			listView.setAdapter(adapter);
		}

	}

	/**
	 * With 12 shared items, the first call copies 0-9 and keeps CanLoad true. The second call
	 * computes 20, caps it at 12, copies 10-11 and clears CanLoad.
	 */
	public void GetData() {
		if (adapter != null) {
			CanLoad = false;
			int Size = DataLimit + Offset * DataLimit;
			boolean NoNewData = Size > Utils.ObjectList.size();
			if (NoNewData) {
				Size = Utils.ObjectList.size();
			}
			int StartIndex = 0;
			if (adapter.ObjectList.size() > 0) {
				StartIndex = adapter.ObjectList.size();
			}

			for (int i = StartIndex; i < Size; i++) {
				adapter.ObjectList.add(Utils.ObjectList.get(i));
			}
			Offset++;
			CanLoad = !NoNewData;
			adapter.notifyDataSetChanged();
		} else {
			Utils.Log("ERROR : adapter = null");
		}
	}

	/**
	 * isDetached is checked only when the hosting BaseActivity has IsNewAPI set.
	 */
	@SuppressLint("NewApi")
	public boolean isFragmentUIActive() {
		if (getActivity() != null && ((BaseActivity) getActivity()).IsNewAPI) {
			return isAdded() && !isDetached() && !isRemoving();
		}
		return isAdded() && !isRemoving();
	}
}
