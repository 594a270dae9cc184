/*
 * Stand-in for the GDT ad SDK's interstitial ad (an ad service that no registry serves): serves no
 * ads, every load answers "no ad" through the listener, so show has nothing to show.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError.noFill(listener, posId);
    }

    public void show() {
    }

    public void destroy() {
    }
}
