package com.rennerix.activity;

import android.view.View;

import com.lib.common.Utils;
import com.lib.common.net.HttpRequestData;
import com.lib.common.net.IHttpRequestCallback;

/**
 * Loads the config into Utils, then hands on to OnLoadDataSuccess. On an error a toast asks for a
 * tap on the layout, which tries again.
 */
public abstract class BaseSplashActivity extends BaseActivity {

	String AppPath;
	View Layout;

	public abstract void OnLoadDataSuccess();

	protected void Init(String AppPath, int LayoutId) {
		this.AppPath = AppPath;
		Layout = findViewById(LayoutId);
		LoadData();
	}

	void LoadData() {
		// Every try starts from empty lists, so a half read config is not kept
		Utils.Init(AppPath);
		String Url = Utils.SERVER_CONFIG + "config.php?package=" + getApplicationInfo().packageName;
		Utils.Log("Load Config: " + Url);

		new HttpRequestData(Url, new IHttpRequestCallback() {

			@Override
			public void OnSuccess() {
				OnLoadDataSuccess();
			}

			@Override
			public void OnError() {
				Utils.ShowToast(BaseSplashActivity.this, "Could not load data. Tap to try again.", true);
				Layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Layout.setOnClickListener(null);
						LoadData();
					}
				});
			}
		}).execute();
	}
}
