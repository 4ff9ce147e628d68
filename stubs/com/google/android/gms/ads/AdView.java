// Stand-in for the ad service's banner view (the service is not rebuilt here): a plain View that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Does nothing here; the real view fetches and shows a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
