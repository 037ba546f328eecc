// Stand-in for the ad service's interstitial: no ad network is served here. See README.md.
// loadAd completes on a later turn of the main looper, as a network's answer would; show()
// displays nothing and tells the listener at once that the ad was closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    // An ad is shown once: it is no longer loaded after show().
    public void show() {
        loaded = false;
        adListener.onAdClosed();
    }
}
