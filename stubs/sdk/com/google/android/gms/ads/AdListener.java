// Stand-in for Google Mobile Ads (no registry here serves it).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
