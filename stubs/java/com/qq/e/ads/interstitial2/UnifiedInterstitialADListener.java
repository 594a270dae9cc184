/*
 * Stand-in for the GDT ad SDK's interstitial listener (an ad service that no registry serves).
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener extends AdError.Receiver {
    void onADReceive();
}
