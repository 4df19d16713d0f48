// Stand-in for AdMob's ad listener, not the SDK: only the failed load is told.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int ErrorCode) {
	}
}
