/*
 * Stand-in for the GDT ad SDK's splash ad (an ad service that no registry serves): serves no ads,
 * every fetch answers "no ad" through the listener.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdError.noFill(listener, posId);
    }
}
