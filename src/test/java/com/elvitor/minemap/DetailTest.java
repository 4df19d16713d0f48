/*
 * Opens a base's detail screen from the list and checks its title, the Prev and Next buttons that
 * wrap round the hall, pinch zoom on TouchImageView, keeping the shown base across a recreate, and
 * sharing. OpenDetail clicks a freshly built row view and runs the looper so that the fragment
 * transaction commits. Touch builds multi-pointer MotionEvents, Scale reads the zoom back from the
 * matrix, and Share clicks the first item of the detail's options menu. The last test points a
 * base at a picture the server does not have.
 */
package com.elvitor.minemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.lib.common.Utils;
import com.rennerix.fragment.BaseFragmentAdapter;

import java.io.File;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {

	// A tap on the list's row at Index
	static DetailFragment OpenDetail(MainActivity main, int Index) {
		ListView List = List(main);
		// A new row view is built and clicked, so the row does not need to be on screen.
		List.getAdapter().getView(Index, null, List).performClick();
		// Idling lets the fragment transaction run, so that the lookup by tag finds the detail.
		shadowOf(Looper.getMainLooper()).idle();
		return (DetailFragment) main.getFragmentManager().findFragmentByTag("DetailFragment");
	}

	static void WaitPicture(DetailFragment Detail) throws Exception {
		Wait(() -> Detail.img.getDrawable() != null);
	}

	static void Share(DetailFragment Detail) {
		RoboMenu Menu = new RoboMenu(Detail.getActivity());
		Detail.onCreateOptionsMenu(Menu, null);
		((RoboMenuItem) Menu.findItem(0)).click();
	}

	static float Scale(TouchImageView View) {
		float[] Values = new float[9];
		View.getImageMatrix().getValues(Values);
		// MSCALE_X equals the zoom as long as the matrix has no rotation, which scaling and
		// translating never add.
		return Values[Matrix.MSCALE_X];
	}

	static void Touch(TouchImageView View, int Action, float... XY) {
		// XY holds x,y pairs, one per pointer: four numbers make two fingers, with ids 0 and 1.
		int Count = XY.length / 2;
		MotionEvent.PointerProperties[] Properties = new MotionEvent.PointerProperties[Count];
		MotionEvent.PointerCoords[] Coords = new MotionEvent.PointerCoords[Count];
		for (int i = 0; i < Count; i++) {
			Properties[i] = new MotionEvent.PointerProperties();
			Properties[i].id = i;
			Properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			Coords[i] = new MotionEvent.PointerCoords();
			Coords[i].x = XY[2 * i];
			Coords[i].y = XY[2 * i + 1];
			Coords[i].pressure = 1;
		}
		// Arguments after the coordinates, in order: meta state, buttons, x and y precision of 1,
		// device, edge flags, source and flags.
		View.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), Action, Count, Properties, Coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void DetailShowsBaseGoesRoundAndZooms() throws Exception {
		MainActivity main = StartMain();
		// The campaign first: Prev from the next base wraps to the last, and Next comes back
		int Campaign = 0;
		while (!((CocBase) Utils.ObjectList.get(Campaign)).IsAds)
			Campaign++;
		// in the hall and in the list's rows alike, so that row 1 is a base
		BaseFragmentAdapter Rows = (BaseFragmentAdapter) List(main).getAdapter();
		// The campaign moves to the front in both the hall's list and the adapter, so that row
		// indexes and object indexes stay equal.
		Utils.ObjectList.add(0, Utils.ObjectList.remove(Campaign));
		Rows.ObjectList.add(0, Rows.ObjectList.remove(Campaign));
		DetailFragment Detail = OpenDetail(main, 1);
		WaitPicture(Detail);
		assertEquals(((CocBase) Utils.ObjectList.get(1)).Title, main.getActionBar().getTitle());

		main.findViewById(R.id.btnPre).performClick();
		// Prev from object 1 goes to 12, the last of the 13 entries, without stopping at the
		// campaign at 0; Next from 12 comes back to 1.
		assertEquals(12, Detail.objectIndex);
		main.findViewById(R.id.btnNext).performClick();
		assertEquals(1, Detail.objectIndex);

		TouchImageView Image = Detail.img;
		float Before = Scale(Image);
		// Two fingers move apart: the scale begins past the minimum span, then grows
		Touch(Image, MotionEvent.ACTION_DOWN, 60, 60);
		// The shift puts the pointer index 1 of the new finger into the action, as a real second
		// touch does.
		Touch(Image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 60, 260, 260);
		Touch(Image, MotionEvent.ACTION_MOVE, 40, 40, 280, 280);
		// From the first move to the second, the span along each axis grows from 240 to 320, a
		// factor of about 1.33, which is above the 1.2 checked.
		Touch(Image, MotionEvent.ACTION_MOVE, 0, 0, 320, 320);
		assertTrue(Scale(Image) > Before * 1.2f);

		// A restart, as on rotation, builds the fragment anew on the base last shown
		Main.recreate();
		main = Main.get();
		assertEquals(1, ((DetailFragment) main.getFragmentManager().findFragmentByTag("DetailFragment")).objectIndex);
		assertEquals(((CocBase) Utils.ObjectList.get(1)).Title, main.getActionBar().getTitle());

		// Back off the list is the framework's: a pop of the back stack (Robolectric's only finishes)
		main.getFragmentManager().popBackStackImmediate();
		assertEquals("Hall 6", main.getActionBar().getTitle());
	}

	@Test
	public void ShareWritesPictureAndOpensChooser() throws Exception {
		MainActivity main = StartMain();
		DetailFragment Detail = OpenDetail(main, FirstBase());
		WaitPicture(Detail);
		Share(Detail);

		Intent Chooser = NextStarted();
		assertEquals("Share Base", Chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent Send = Chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(Send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.elvitor.minemap"));
		Uri Stream = Send.getParcelableExtra(Intent.EXTRA_STREAM);
		File Picture = new File(Stream.getPath());
		// The picture is written into a folder named CocMap and handed to the chooser as a file
		// Uri, so its path can be read back.
		assertEquals("CocMap", Picture.getParentFile().getName());
		assertTrue(Picture.getName().endsWith(".png") && Picture.length() > 0);
	}

	@Test
	public void MissingPictureToastsAndShareGivesError() throws Exception {
		MainActivity main = StartMain();
		int Index = FirstBase();
		((CocBase) Utils.ObjectList.get(Index)).Image = Utils.SERVER_DATA + "images/6/image/missing.png";
		// The base now points at a file the server does not hold, so loading the picture fails and
		// the detail shows a toast.
		DetailFragment Detail = OpenDetail(main, Index);
		Wait(() -> "Could not load this base.".equals(ShadowToast.getTextOfLatestToast()));

		Share(Detail);
		// With no picture loaded, Share ends in a dialog titled Error! instead of opening the
		// chooser.
		assertEquals("Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
