/*
 * Checks the ad paths of MainActivity against the config served to the tests: the banner flags,
 * the interstitial chain from LoadAds, ShowAds showing an ad only once, and DisabelAds turning all
 * of it off. Which network served an ad is read from the banner's text and from the title of the
 * latest dialog.
 */
package com.elvitor.minemap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lib.common.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTest {

	/**
	 * Title of the most recent alert dialog, turned into a String so that assertEquals compares it
	 * with a String.
	 */
	static String LatestDialog() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void ConfigBannerShowsAndInterstitialShowsOnce() throws Exception {
		MainActivity main = StartMain();
		TextView AdView = (TextView) main.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, AdView.getVisibility());
		assertEquals("AdMob", AdView.getText());
		assertEquals(View.GONE, main.findViewById(R.id.startAppBanner).getVisibility());

		// The hall (2), a row tap and its back stack change reach MAX_COUNT_EVENT 4; AdMob has no
		// id, so StartApp loads
		DetailTest.OpenDetail(main, FirstBase());
		int Shown = ShadowDialog.getShownDialogs().size();
		main.findViewById(R.id.btnNext).performClick();
		assertEquals("StartApp", LatestDialog());
		main.findViewById(R.id.btnNext).performClick();
		// Only one dialog has been added since the count was taken: the StartApp one from the
		// first click, because ShowAds dropped the ad and the second click had nothing to show.
		assertEquals(Shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void LoadAdsPassesOverInactiveAndStopsPastLast() throws Exception {
		MainActivity main = StartMain();
		Utils.STARTAPP_FULL_ACTIVE = 0;
		Utils.AdsIndex = 0;
		main.LoadAds();
		main.ShowAds();
		assertEquals("AppNext", LatestDialog());

		// AppNext without an id fails too: past the last, nothing loads
		int Shown = ShadowDialog.getShownDialogs().size();
		Utils.APPNEXT_APP = "";
		Utils.AdsIndex = 0;
		main.LoadAds();
		main.ShowAds();
		// AdMob has no id and fails, StartApp is off and AppNext fails, so the index ends at 3,
		// past the last network.
		assertEquals(3, Utils.AdsIndex);

		Utils.DisabelAds = true;
		Utils.AdsIndex = 0;
		Utils.ADMOB_FULL = "admob-id";
		main.LoadAds();
		main.ShowAds();
		// No dialog since the count: neither the chain that failed nor the disabled run showed
		// anything.
		assertEquals(Shown, ShadowDialog.getShownDialogs().size());
		main.InitBanner(R.id.adView, R.id.startAppBanner);
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
	}
}
