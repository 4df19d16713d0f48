/*
 * Exercises MainActivity's upload screen end to end under Robolectric, against the data server
 * rooted at Server.Root. The success test opens the upload fragment from the menu and feeds it a
 * picture through onActivityResult. It then fills title and user, uploads, and checks both the
 * saved picture and that the hall list now shows the base. The other test checks that the upload
 * button refuses an empty title or a missing picture and writes nothing. The hall 6 list file is
 * read before a run and compared or restored afterwards, because uploading changes it.
 */
package com.elvitor.minemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lib.common.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends AppTest {

	static UploadFragment OpenUpload(MainActivity main) {
		// Menu position 2 opens the upload screen; idling the main looper lets the fragment
		// transaction commit before findFragmentById looks it up.
		Menu(main).performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		return (UploadFragment) main.getFragmentManager().findFragmentById(R.id.fragment);
	}

	static File HallList() {
		return new File(Server.Root, "html/clashofclans/base/json_data/data_hall_6.json");
	}

	@Test
	public void UploadSendsBaseToItsHall() throws Exception {
		byte[] Sample = Files.readAllBytes(HallList().toPath());
		try {
			Upload();
		} finally {
			// Restoring the list in finally, even when an assertion fails, keeps the next run
			// expecting the same id 13 and count 14.
			Files.write(HallList().toPath(), Sample);
		}
	}

	void Upload() throws Exception {
		MainActivity main = StartMain();
		UploadFragment Upload = OpenUpload(main);
		main.findViewById(R.id.btnPick).performClick();
		Intent Pick = NextStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, Pick.getAction());
		assertEquals("image/*", Pick.getType());
		File Picture = new File(Server.Root, "html/clashofclans/base/images/7/image/1.png");
		// Robolectric starts no picker for the GET_CONTENT intent, so the test hands the fragment
		// the chosen file's Uri itself.
		Upload.onActivityResult(UploadFragment.PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Picture)));
		Wait(() -> ((ImageView) main.findViewById(R.id.imgUpload)).getDrawable() != null);

		((EditText) main.findViewById(R.id.txtTitle)).setText("My Upload");
		((EditText) main.findViewById(R.id.txtUser)).setText("Tester");
		main.findViewById(R.id.btnUpload).performClick();
		Wait(() -> "Upload success!".equals(ShadowToast.getTextOfLatestToast()));
		// The stub server names the picture upload_ plus one more than the highest id in the list,
		// so id 12 as the top existing entry gives upload_13.
		File Saved = new File(Server.Root, "html/clashofclans/base/images/6/image/upload_13.png");
		// The picture travels as a base64 form field and is decoded on the server, so an equal
		// byte count shows it arrived whole.
		assertTrue(Files.readAllBytes(Saved.toPath()).length == Picture.length());

		// Choosing the hall again lists the new base
		Menu(main).performItemClick(null, 0, 0);
		// Menu position 0 shows the hall list again, which fills the shared Utils.ObjectList; 14
		// is the 13 earlier bases plus the upload.
		Wait(() -> Utils.ObjectList.size() == 14);
		boolean Listed = false;
		for (Object Base : Utils.ObjectList)
			Listed |= ((CocBase) Base).Title.equals("My Upload") && ((CocBase) Base).User.equals("Tester");
		assertTrue(Listed);
	}

	@Test
	public void EmptyTitleOrNoPictureSendsNothing() throws Exception {
		MainActivity main = StartMain();
		byte[] Before = Files.readAllBytes(HallList().toPath());
		UploadFragment Upload = OpenUpload(main);
		main.findViewById(R.id.btnUpload).performClick();
		// Idling lets the click's toast post before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please enter a title.", ShadowToast.getTextOfLatestToast());

		((EditText) main.findViewById(R.id.txtTitle)).setText("No Picture");
		main.findViewById(R.id.btnUpload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please pick a picture.", ShadowToast.getTextOfLatestToast());
		// The fragment stays added and the list file is unchanged, so neither check let a request
		// reach the server.
		assertTrue(Upload.isAdded());
		assertEquals(new String(Before), new String(Files.readAllBytes(HallList().toPath())));
	}
}
