// Stand-in for AppNext's no-ads listener, not the SDK.
package com.appnext.appnextsdk;

public interface NoAdsInterface {

	void noAds();
}
