// Stand-in for AdMob's interstitial, not the SDK: a load fails with an empty id, and show opens a
// plain dialog naming the network and id.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

	Context context;
	String AdUnitId = "";
	AdListener Listener;
	boolean Loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String AdUnitId) {
		this.AdUnitId = AdUnitId;
	}

	public void setAdListener(AdListener Listener) {
		this.Listener = Listener;
	}

	public void loadAd() {
		Loaded = AdUnitId.length() > 0;
		if (!Loaded && Listener != null)
			Listener.onAdFailedToLoad(1);
	}

	public boolean isLoaded() {
		return Loaded;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle("AdMob").setMessage(AdUnitId).show();
	}
}
