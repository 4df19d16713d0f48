/*
 * Checks the splash screen. A good config fills the menu, the campaigns and the ad settings in
 * Utils and starts MainActivity. A config that cannot be read in full shows the retry toast and
 * starts nothing, and a tap then loads again from empty lists.
 */
package com.elvitor.minemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lib.common.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppTest {

	@Test
	public void StartLoadsConfigAndOpensMain() throws Exception {
		assertEquals(MainActivity.class.getName(), StartSplash().getComponent().getClassName());
		assertEquals(4, Utils.MenuList.size());
		assertEquals("Upload Base", Utils.MenuList.get(2).Name);
		assertEquals(4, Utils.MAX_COUNT_EVENT);
		assertEquals("com.example.samplegame", Utils.CampaignList.get(0).Package);
		assertEquals("startapp-sample-id", Utils.STARTAPP_APP);
	}

	@Test
	public void BadConfigToastsAndTapTriesAgain() throws Exception {
		File Config = new File(Server.Root, "config.json");
		byte[] Good = Files.readAllBytes(Config.toPath());
		// A menu with one hall and a campaign with no fields, which this test expects to fail.
		Files.write(Config.toPath(), "{\"menu\": [{\"type\": 0, \"name\": \"Hall 6\"}], \"campaign\": [{}]}".getBytes());
		SplashActivity splash;
		try {
			splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			Wait(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Could not load data. Tap to try again.", ShadowToast.getTextOfLatestToast());
			assertNull(NextStarted());
		} finally {
			// The good config is written back even if an assertion fails, because the server is
			// shared by the tests that follow.
			Files.write(Config.toPath(), Good);
		}
		// The tap is the retry, and this time the good config loads.
		splash.findViewById(R.id.splashLayout).performClick();
		Wait(() -> NextStarted() != null);
		// The half read menu of the failed try is gone
		assertEquals(4, Utils.MenuList.size());
	}
}
