/*
 * Stand-in for the Egret native runtime's player interface (an engine that no registry serves):
 * only the callback type that the app hands to EgretNativeAndroid.setExternalInterface.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
