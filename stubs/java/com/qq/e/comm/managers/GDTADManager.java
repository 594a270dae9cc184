/*
 * Stand-in for the GDT ad SDK's manager (an ad service that no registry serves): accepts an app id and keeps no state.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager instance = new GDTADManager();

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        return appId != null;
    }
}
