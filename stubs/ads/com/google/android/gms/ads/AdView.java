// Stand-in for AdMob's banner view, not the SDK: once loaded it shows a plain bar naming its network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd() {
		setBackgroundColor(Color.rgb(26, 115, 232));
		setTextColor(Color.WHITE);
		setText("AdMob");
	}
}
