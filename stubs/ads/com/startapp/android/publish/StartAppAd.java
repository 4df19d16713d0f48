// Stand-in for StartApp's interstitial, not the SDK: a load fails with an empty app id, and showAd
// opens a plain dialog naming the network and id.
package com.startapp.android.publish;

import android.app.AlertDialog;
import android.content.Context;

public class StartAppAd {

	Context context;
	String AppId;
	boolean Ready;

	public StartAppAd(Context context, String AppId) {
		this.context = context;
		this.AppId = AppId;
	}

	public void loadAd(AdEventListener Listener) {
		Ready = AppId.length() > 0;
		if (!Ready)
			Listener.onFailedToReceiveAd();
	}

	public boolean isReady() {
		return Ready;
	}

	public void showAd() {
		new AlertDialog.Builder(context).setTitle("StartApp").setMessage(AppId).show();
	}
}
