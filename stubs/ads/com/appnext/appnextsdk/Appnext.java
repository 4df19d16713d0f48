// Stand-in for AppNext's interstitial, not the SDK: caching fails with an empty app id, and
// showBubble opens a plain dialog naming the network and id.
package com.appnext.appnextsdk;

import android.app.AlertDialog;
import android.content.Context;

public class Appnext {

	Context context;
	String AppId = "";
	NoAdsInterface NoAds;
	boolean Loaded;

	public Appnext(Context context) {
		this.context = context;
	}

	public void setAppID(String AppId) {
		this.AppId = AppId;
	}

	public void setNoAdsInterface(NoAdsInterface NoAds) {
		this.NoAds = NoAds;
	}

	public void cacheAd() {
		Loaded = AppId.length() > 0;
		if (!Loaded && NoAds != null)
			NoAds.noAds();
	}

	public boolean isLoaded() {
		return Loaded;
	}

	public void showBubble() {
		new AlertDialog.Builder(context).setTitle("AppNext").setMessage(AppId).show();
	}
}
