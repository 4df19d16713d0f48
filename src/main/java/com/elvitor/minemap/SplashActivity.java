/*
 * Sets the shared flags for publish mode, logging and ads, then starts the base splash loading and
 * opens MainActivity once loading succeeds.
 */
package com.elvitor.minemap;

import android.content.Intent;
import android.os.Bundle;

import com.rennerix.activity.BaseSplashActivity;
import com.lib.common.Utils;

public class SplashActivity extends BaseSplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		Utils.Publish=true;
		Utils.DisableLog = false;
		Utils.DisabelAds=true;
		
		Init("html/clashofclans/base/", R.id.splashLayout);
	}

	@Override
	public void OnLoadDataSuccess() {
		// Cuoi cung moi mo act ra
		Intent i = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(i);
		// Finishing removes the splash from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
}
