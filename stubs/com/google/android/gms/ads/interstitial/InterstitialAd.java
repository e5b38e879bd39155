// Stand-in for the Google Mobile Ads SDK's interstitial ad (see AdView): the stand-in reaches no
// ad service, so load never hands an ad to its callback.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {
	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
	}

	public abstract void show(Activity activity);
}
