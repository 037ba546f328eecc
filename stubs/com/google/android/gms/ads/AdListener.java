// Stand-in for the ad service's listener: no ad network is served here. See README.md.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
