//Stand-in for an ad network's interstitial ad: ads are a service that is not rebuilt here.
//load() makes the ad ready; show() only logs it and uses it up until it is loaded again.
package ads;

import android.util.Log;

public class InterstitialAd {
    private boolean ready;

    public void load() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Log.i("InterstitialAd", "show: the ad is shown");
        ready = false;
    }
}
