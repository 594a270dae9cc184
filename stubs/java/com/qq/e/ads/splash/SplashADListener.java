/*
 * Stand-in for the GDT ad SDK's splash listener (an ad service that no registry serves).
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener extends AdError.Receiver {
    void onADPresent();

    void onADDismissed();
}
