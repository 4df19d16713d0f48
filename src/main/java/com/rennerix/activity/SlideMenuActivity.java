/*
 * Builds the drawer menu from the names in Utils.MenuList and hands each choice to the subclass's
 * OnSelectedMenu. It also shows the exit-or-rate dialog and the two banners. Interstitials are
 * loaded as a chain: LoadAds tries the networks in order from Utils.AdsIndex, each failure
 * callback raises the index and tries again, and ShowAds shows whichever ad is ready and then
 * drops all three. Utils must be filled from the config before InitSlideMenu or any of the ad
 * methods runs.
 */
package com.rennerix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lib.common.MenuObject;
import com.lib.common.Utils;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import java.util.ArrayList;

/**
 * A DrawerLayout menu of Utils.MenuList, with the banners and interstitials the config turns on.
 */
public abstract class SlideMenuActivity extends BaseActivity {

	protected DrawerLayout mDrawerLayout;
	protected ListView mDrawerList;

	// The interstitial of each network, kept until it is shown
	InterstitialAd AdmobFull;
	StartAppAd StartAppFull;
	Appnext AppnextFull;

	protected abstract void OnSelectedMenu(int Position);

	/**
	 * Must run after the layout that holds DrawerId and ListId has been set, because both views
	 * are looked up by id.
	 */
	protected void InitSlideMenu(Bundle savedInstanceState, int DrawerId, int ListId) {
		mDrawerLayout = (DrawerLayout) findViewById(DrawerId);
		mDrawerList = (ListView) findViewById(ListId);

		ArrayList<String> Names = new ArrayList<String>();
		for (MenuObject item : Utils.MenuList)
			Names.add(item.Name);
		// Row positions match the indexes of Utils.MenuList, so OnSelectedMenu can use Position to
		// find the MenuObject.
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, Names));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectMenu(position);
			}
		});

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// On a first start the first entry is chosen
		if (savedInstanceState == null)
			SelectMenu(0);
	}

	/**
	 * Used both for taps and for the first start; the checked row marks the current choice in the
	 * list.
	 */
	void SelectMenu(int Position) {
		mDrawerList.setItemChecked(Position, true);
		OnSelectedMenu(Position);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens and closes the menu
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList))
				mDrawerLayout.closeDrawer(mDrawerList);
			else
				mDrawerLayout.openDrawer(mDrawerList);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void ShowExitAndRate() {
		Utils.ShowCustomDialog(this, "Exit", "Do you want to exit?", "Exit", "Rate", true,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.Rate(SlideMenuActivity.this);
					}
				});
	}

	public void InitBanner(int AdViewId, int StartAppBannerId) {
		AdView adView = (AdView) findViewById(AdViewId);
		Banner startAppBanner = (Banner) findViewById(StartAppBannerId);

		// Both conditions must hold: DisabelAds is off and the config flag equals 1. Any other
		// value, such as 0 or 2, hides the view.
		if (!Utils.DisabelAds && Utils.ADMOB_BANNER_ACTIVE == 1)
			adView.loadAd();
		else
			adView.setVisibility(View.GONE);

		if (!Utils.DisabelAds && Utils.STARTAPP_BANNER_ACTIVE == 1)
			startAppBanner.showBanner();
		else
			startAppBanner.setVisibility(View.GONE);
	}

	/**
	 * Loads one interstitial from network Utils.AdsIndex on (0 AdMob, 1 StartApp, 2 AppNext),
	 * passing over inactive ones; a failed load goes on with the next. Past the last, nothing loads.
	 */
	public void LoadAds() {
		if (Utils.DisabelAds)
			return;

		// A case has no break when its network is inactive, so AdsIndex is raised and control
		// falls into the next case. For example, with AdsIndex 0, AdMob off and StartApp on, the
		// index becomes 1 and StartApp loads; if StartApp then fails, LoadNextAds sets the index
		// to 2 and AppNext is tried.
		switch (Utils.AdsIndex) {
		case 0:
			if (Utils.ADMOB_FULL_ACTIVE == 1) {
				AdmobFull = new InterstitialAd(this);
				AdmobFull.setAdUnitId(Utils.ADMOB_FULL);
				AdmobFull.setAdListener(new AdListener() {

					@Override
					public void onAdFailedToLoad(int ErrorCode) {
						LoadNextAds();
					}
				});
				AdmobFull.loadAd();
				break;
			}
			Utils.AdsIndex++;
		case 1:
			if (Utils.STARTAPP_FULL_ACTIVE == 1) {
				StartAppFull = new StartAppAd(this, Utils.STARTAPP_APP);
				StartAppFull.loadAd(new AdEventListener() {

					@Override
					public void onFailedToReceiveAd() {
						LoadNextAds();
					}
				});
				break;
			}
			Utils.AdsIndex++;
		case 2:
			if (Utils.APPNEXT_FULL_ACTIVE == 1) {
				AppnextFull = new Appnext(this);
				AppnextFull.setAppID(Utils.APPNEXT_APP);
				AppnextFull.setNoAdsInterface(new NoAdsInterface() {

					@Override
					public void noAds() {
						LoadNextAds();
					}
				});
				AppnextFull.cacheAd();
				break;
			}
			// After the last inactive network AdsIndex is 3, which no case matches, so later calls
			// load nothing while it stays at 3 or more.
			Utils.AdsIndex++;
		}
	}

	/**
	 * Called only from the failure callbacks; stepping past the failed network keeps LoadAds from
	 * trying it again.
	 */
	void LoadNextAds() {
		Utils.AdsIndex++;
		LoadAds();
	}

	// Shows a loaded interstitial once
	public void ShowAds() {
		// Checked in the order AdMob, StartApp, AppNext, and at most one ad is shown per call.
		if (AdmobFull != null && AdmobFull.isLoaded())
			AdmobFull.show();
		else if (StartAppFull != null && StartAppFull.isReady())
			StartAppFull.showAd();
		else if (AppnextFull != null && AppnextFull.isLoaded())
			AppnextFull.showBubble();
		else
			return;
		// After any show all three are dropped, so a second call shows nothing until LoadAds runs
		// again; AdsIndex is left as it is.
		AdmobFull = null;
		StartAppFull = null;
		AppnextFull = null;
	}
}
