/*
 * Stand-in for the GDT ad SDK's banner listener (an ad service that no registry serves).
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener extends AdError.Receiver {
    void onADReceive();
}
