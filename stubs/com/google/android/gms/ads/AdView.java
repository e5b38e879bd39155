// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves: an empty
// view that never loads an ad. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** The stand-in reaches no ad service, so the banner stays empty. */
	public void loadAd(AdRequest request) {
	}
}
