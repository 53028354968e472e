// Stand-in for the ad SDK (no registry here serves it): the callback the launcher overrides.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
