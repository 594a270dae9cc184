/*
 * Stand-in for the Egret native runtime (an engine that no registry serves). It runs no game JS:
 * it checks the device's GL ES version, opens the page under config.preloadPath, keeps the
 * external interfaces by name and records what is sent to JS. callFromJS plays the game's side.
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();
    /** Each message sent to JS, as "name: message". */
    public final List<String> sentToJS = new ArrayList<String>();
    public boolean running;
    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<String, INativePlayer.INativeInterface>();
    private FrameLayout rootLayout;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        File page = new File(config.preloadPath, Uri.parse(url).getLastPathSegment());
        if (config.preloadPath == null || !page.isFile()) {
            return false;
        }
        rootLayout = new FrameLayout(activity);
        TextView game = new TextView(activity);
        game.setText("game: " + page.getPath());
        rootLayout.addView(game);
        if (config.showFPS) {
            TextView fps = new TextView(activity);
            fps.setText("FPS");
            rootLayout.addView(fps, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        }
        running = true;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface iface) {
        interfaces.put(name, iface);
    }

    public void callExternalInterface(String name, String message) {
        sentToJS.add(name + ": " + message);
    }

    /** The game's side: what its JS would do by calling a native interface by name. */
    public void callFromJS(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = rootLayout != null;
    }

    public void exitGame() {
        running = false;
    }
}
