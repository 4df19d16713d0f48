/*
 * Shows items from the shared Utils.ObjectList in a grid, copying them into a subclass's adapter
 * one page at a time. onActivityCreated finds the grid and lets InitAdapter create the adapter. It
 * then adds a scroll listener that calls GetData near the end while CanLoad is true. GetData
 * appends the next page and sets CanLoad by whether items remain. InitItemSize sets columns and
 * spacing from the screen width.
 */
package com.rennerix.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.dandroidlib.R;
import com.rennerix.activity.BaseActivity;
import com.lib.common.Utils;

public abstract class BaseGridFragment extends Fragment {

	public static int ColumnWidth = 0;
	public static int Padding = 0;
	protected GridView gridView;
	/**
	 * DataLimit is the page size and Offset counts pages loaded. CanLoad starts false, so
	 * scrolling loads nothing until GetData has run once with items left over.
	 */
	int DataLimit = 10;
	boolean CanLoad = false;
	int Offset = 0;

	protected BaseFragmentAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.grid, container, false);
	}

	protected abstract void InitAdapter();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) this.getActivity().findViewById(R.id.grid_view);
		InitAdapter();
		if (adapter != null) {
			gridView.setAdapter(adapter);
		}
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Load the next page once the end of the grid is (almost) visible
				boolean LoadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 1;

				// Example: first 5 plus visible 4 is 9, which is at least total 10 minus 1, so
				// loading starts one item before the end. An empty grid also counts as at the end.
				if (adapter != null && LoadMore && CanLoad) {
					Utils.Log("LoadMore" + LoadMore);
					GetData();
				}
			}
		});
	}

	/**
	 * Example: a width of 1080 and an estimate of 300 give 3 columns, and ColumnWidth is (1080 -
	 * 4*5)/3 = 353. An estimate wider than the screen gives 0 columns, and the division throws
	 * ArithmeticException.
	 */
	protected void InitItemSize(int EstimatedColumnWidth) {
		Resources r = getResources();

		int NumColumn = Utils.getScreenSize(this.getActivity()).x
				/ EstimatedColumnWidth;
		Padding = 5;

		ColumnWidth = (Utils.getScreenSize(this.getActivity()).x - (NumColumn + 1)
				* Padding)
				/ NumColumn;
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				Padding, r.getDisplayMetrics());

		gridView.setNumColumns(NumColumn);
		gridView.setColumnWidth(ColumnWidth);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);
	}

	/**
	 * Starting at the adapter's current size keeps copied items from being added twice. With 25
	 * shared items, the first three calls copy 0-9, then 10-19, then 20-24, and the third leaves
	 * CanLoad false.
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
	 * isDetached is only checked when the hosting BaseActivity has IsNewAPI set.
	 */
	@SuppressLint("NewApi")
	public boolean isFragmentUIActive() {
		if (getActivity() != null && ((BaseActivity) getActivity()).IsNewAPI) {
			return isAdded() && !isDetached() && !isRemoving();
		}
		return isAdded() && !isRemoving();
	}
}
