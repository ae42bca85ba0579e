// Stand-in for play-services-ads (not served here): a banner slot. There is no ad server, so a
// load never fills it and it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No fill; the app sets no listener on a banner, so the slot just stays empty. */
    public void loadAd(AdRequest request) {
    }
}
