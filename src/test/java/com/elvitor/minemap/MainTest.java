/*
 * Checks the main screen after the launcher flow: the four entries of the drawer menu and
 * switching halls, pages of ten rows with pictures, a campaign row opening its store page, the
 * Rate Me entry, and the exit-or-rate dialog on back. The drawer only moves while Settle advances
 * both the looper's clock and computeScroll, so every open or close is followed by a call to it.
 */
package com.elvitor.minemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.common.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainTest extends AppTest {

	// The drawer's slide only moves when the clock moves and computeScroll runs
	static void Settle(DrawerLayout Drawer) {
		// 50 steps of 20 ms give one second of looper time in all.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Drawer.computeScroll();
		}
	}

	@Test
	public void MenuListsHallsAndChoosesOne() throws Exception {
		MainActivity main = StartMain();
		ListView Menu = Menu(main);
		assertEquals(4, Menu.getCount());
		assertEquals("Rate Me!", Menu.getItemAtPosition(3));
		// The first start selects menu entry 0, which is Hall 6.
		assertEquals(0, Menu.getCheckedItemPosition());
		assertEquals("Hall 6", main.getActionBar().getTitle());
		// 12 bases and the campaign
		assertEquals(13, Utils.ObjectList.size());

		DrawerLayout Drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		shadowOf(main).clickMenuItem(android.R.id.home);
		Settle(Drawer);
		assertTrue(Drawer.isDrawerOpen(Menu));

		MyListViewFragment Hall6 = main.myfragment;
		// Item 1 is Hall 7; the position and id passed to the listener are both 1, and no row view
		// is needed.
		Menu.performItemClick(null, 1, 1);
		Settle(Drawer);
		assertFalse(Drawer.isDrawerOpen(Menu));
		assertEquals("Hall 7", main.getActionBar().getTitle());
		// Each of the four rows must be either a campaign or a base of type 7.
		Wait(() -> List(main).getCount() == 4);
		for (int i = 0; i < 4; i++) {
			CocBase Base = (CocBase) List(main).getItemAtPosition(i);
			assertTrue(Base.IsAds || Base.Type == 7);
		}
		// The list that Hall 7 replaced has no activity and is not active
		assertFalse(Hall6.isFragmentUIActive());
	}

	@Test
	public void RowsShowPicturesAndPageByTen() throws Exception {
		MainActivity main = StartMain();
		ListView List = List(main);
		// Only ten of the thirteen entries are shown at first.
		assertEquals(10, List.getCount());
		Wait(() -> List.getChildCount() > 0);
		// The title shows once Picasso has set the picture
		TextView Title = (TextView) List.getChildAt(0).findViewById(R.id.list_item_title);
		Wait(() -> Title.getText().length() > 0);
		assertEquals(((CocBase) List.getItemAtPosition(0)).Title, Title.getText().toString());

		// Selecting the tenth row, the last one loaded, makes the list load the next page, which
		// brings the count to all 13.
		List.setSelection(9);
		Wait(() -> List.getCount() == 13);
	}

	@Test
	public void CampaignRowOpensItsStorePage() throws Exception {
		MainActivity main = StartMain();
		ListView List = List(main);
		int Index = 0;
		while (!((CocBase) List.getItemAtPosition(Index)).IsAds)
			Index++;
		List.getAdapter().getView(Index, null, List).performClick();
		// The campaign's package becomes a market: link to its store page.
		assertEquals("market://details?id=com.example.samplegame", NextStarted().getDataString());
	}

	@Test
	public void RateMeOpensStorePageOrUpload() throws Exception {
		MainActivity main = StartMain();
		Menu(main).performItemClick(null, 3, 3);
		// With Utils.Publish set, entry 3 opens the app's own store page with a time parameter;
		// with it off, the same entry opens the upload form.
		assertTrue(NextStarted().getDataString().startsWith("market://details?id=com.elvitor.minemap&time="));

		Utils.Publish = false;
		Menu(main).performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment) instanceof UploadFragment);
	}

	@Test
	public void BackOnListAsksExitOrRate() throws Exception {
		MainActivity main = StartMain();
		main.onBackPressed();
		// The negative button is Rate: it opens the store page and leaves the activity running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(NextStarted().getDataString().startsWith("market://details?id=com.elvitor.minemap"));
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// The positive button is Exit, which finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
