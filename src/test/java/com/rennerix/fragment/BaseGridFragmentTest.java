/*
 * Checks BaseGridFragment's paging and column sizing by adding a minimal subclass to a bare
 * Activity over a shared list of 15 objects. The first page shows 10 items. Selecting the last
 * visible item loads the remaining 5. After removal the fragment reports it is no longer active.
 */
package com.rennerix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lib.common.BaseObject;
import com.lib.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseGridFragmentTest {

	public static class Grid extends BaseGridFragment {

		@Override
		protected void InitAdapter() {
			// Each item is a plain 200 pixel high TextView, so the test depends only on
			// BaseGridFragment's paging and not on any real item layout; GetData runs only after
			// the adapter exists.
			adapter = new BaseFragmentAdapter(getActivity()) {

				@Override
				protected View GetView(int position, View convertView, ViewGroup parent) {
					TextView Text = new TextView(activity);
					Text.setHeight(200);
					return Text;
				}
			};
			GetData();
		}
	}

	@Test
	public void GridPagesByTenAndSizesColumns() {
		// Utils.Init runs before the list is filled, so the 15 objects added next are what the
		// grid pages through.
		Utils.Init("");
		for (int i = 0; i < 15; i++)
			Utils.ObjectList.add(new BaseObject());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout Content = new FrameLayout(activity);
		// The id must match the container id passed to add below.
		Content.setId(1);
		activity.setContentView(Content);
		Grid grid = new Grid();
		// commitNow builds the fragment's view at once, so gridView can be read right after.
		activity.getFragmentManager().beginTransaction().add(1, grid).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, grid.gridView.getCount());

		// A 320 pixel wide screen holds 3 columns of 100 beside 4 paddings of 5
		grid.InitItemSize(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.gridView.getNumColumns());
		// ColumnWidth is static, so the size set here is seen by every BaseGridFragment.
		assertEquals(100, BaseGridFragment.ColumnWidth);

		// Position 9 is the last item of the first page; selecting it loads the next page, which
		// holds only the 5 objects left, giving 15 rather than 20.
		grid.gridView.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, grid.gridView.getCount());

		// Once removed, the grid has no activity and is not active
		activity.getFragmentManager().beginTransaction().remove(grid).commitNow();
		assertFalse(grid.isFragmentUIActive());
	}
}
