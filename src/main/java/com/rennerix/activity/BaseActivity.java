package com.rennerix.activity;

import android.app.Activity;
import android.os.Build;

public class BaseActivity extends Activity {

	// Fragment.isDetached exists from API 13 on
	public boolean IsNewAPI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
}
