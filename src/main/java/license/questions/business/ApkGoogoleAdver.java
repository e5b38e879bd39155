package license.questions.business;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The app's ad wrapper: a banner view for a screen's ad layout, or an interstitial that is loaded
 * at once and shown after a session when it has arrived.
 */
public class ApkGoogoleAdver {
	public enum ADVER_TYPE { ADVIEW, INTERSTITIALAD }

	private Activity activity;
	private String adUnitId;
	private InterstitialAd interstitialAd = null;

	public ApkGoogoleAdver(Activity activity, ADVER_TYPE type, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
		if (type == ADVER_TYPE.INTERSTITIALAD) {
			InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd ad) {
					interstitialAd = ad;
				}
			});
		}
	}

	public View MakeAdView() {
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}

	/**
	 * Shows the interstitial only when one has loaded.
	 */
	public void Show(Activity activity) {
		if (interstitialAd != null) {
			interstitialAd.show(activity);
		}
	}
}
