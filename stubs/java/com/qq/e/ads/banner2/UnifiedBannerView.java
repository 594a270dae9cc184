/*
 * Stand-in for the GDT ad SDK's banner view (an ad service that no registry serves): an empty view
 * that serves no ads, every load answers "no ad" through the listener.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError.noFill(listener, posId);
    }

    public void destroy() {
        removeAllViews();
    }
}
