// Stand-in for Google Mobile Ads (no registry here serves it): serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
