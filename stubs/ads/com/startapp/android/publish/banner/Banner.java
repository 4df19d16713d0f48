// Stand-in for StartApp's banner view, not the SDK: once shown it is a plain bar naming its network.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class Banner extends TextView {

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showBanner() {
		setBackgroundColor(Color.rgb(0, 137, 123));
		setTextColor(Color.WHITE);
		setText("StartApp");
	}
}
