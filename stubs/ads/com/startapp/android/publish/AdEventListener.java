// Stand-in for StartApp's load listener, not the SDK.
package com.startapp.android.publish;

public interface AdEventListener {

	void onFailedToReceiveAd();
}
