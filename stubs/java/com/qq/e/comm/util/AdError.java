/*
 * Stand-in for the GDT ad SDK's error (an ad service that no registry serves). noFill answers a
 * load the way a network with no ad to fill does: later, on the main thread.
 */
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    public static final int NO_FILL = 5004;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public interface Receiver {
        void onNoAD(AdError error);
    }

    public static void noFill(final Receiver receiver, final String posId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onNoAD(new AdError(NO_FILL, "no ad to fill for position " + posId));
            }
        });
    }
}
