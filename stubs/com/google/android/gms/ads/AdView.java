// Stand-in for the ad service's banner view: loadAd shows a placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Here AdView is a TextView, and loadAd only sets placeholder text, while the real AdView is a
 * ViewGroup that fetches an ad.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		setText("Ad");
	}
}
