/*
 * Drives MainActivity through AppRun, which launches from the privacy screen, grants storage and
 * waits out the update, then checks what the game sees through nativeAndroid: its config, running
 * state and the replies sent to JS. Every ad load here answers no fill with code 5004 on the main
 * looper, so those replies only appear once it is idled.
 */
package com.renravel.zrsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Rule
    public final AppRun.SampleServer server = new AppRun.SampleServer();

    @Test
    public void gameRunsFromThePreloadPathAndFollowsPauseAndResume() {
        MainActivity game = AppRun.toGame();
        // The game page comes from the folder the launch screen downloaded into, and FPS is off
        // because AppRun.launch resets MainActivity.isShowFps.
        assertEquals(LaunchActivity.PRELOAD_PATH, game.nativeAndroid.config.preloadPath);
        assertFalse(game.nativeAndroid.config.showFPS);
        assertTrue(game.nativeAndroid.running);
        game.onPause();
        assertFalse(game.nativeAndroid.running);
        game.onResume();
        assertTrue(game.nativeAndroid.running);
    }

    @Test
    public void fpsButtonMakesTheGameShowFps() {
        // btn_fps on the finished launch screen is what starts the next MainActivity with showFPS
        // on.
        AppRun.update().findViewById(R.id.btn_fps).performClick();
        MainActivity game = AppRun.next(MainActivity.class);
        assertTrue(game.nativeAndroid.config.showFPS);
    }

    @Test
    public void noGlEs2OrNoGamePageShowsTheirToasts() throws Exception {
        AppRun.update();
        // reqGlEsVersion holds the major version in its high 16 bits, so this is GL ES 1.0, set
        // after the update so that only the game screen meets it.
        AppRun.glEs(0x10000);
        AppRun.next(MainActivity.class);
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        AppRun.glEs(0x20000);
        // With the downloaded index.html gone, a fresh game screen is expected to fail native
        // initialization.
        new File(LaunchActivity.PRELOAD_PATH + "index.html").delete();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("Initialize native failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsAskedForByTheGameLoadWithTheirPositionsAndTellTheOutcome() {
        MainActivity game = AppRun.toGame();
        ShadowLog.clear();
        for (String ad : new String[] {"onPlaySp", "onPlayCp", "onPlayHf"}) {
            game.nativeAndroid.callFromJS("messFunSendNative", "ad---" + ad);
        }
        // The no-fill answers are posted, so nothing is reported until the looper runs; they then
        // arrive in the order the loads were made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("messFunSendJs: ad---onPlaySp---0", "messFunSendJs: ad---onPlayCp---0", "messFunSendJs: ad---onPlayHf---0"),
                game.nativeAndroid.sentToJS);
        // One log line per ad kind, each with its class's prefix, the no-fill code and its
        // configured position id.
        assertEquals(List.of("开屏广告 5004 no ad to fill for position 8000000000000001",
                "插屏广告 5004 no ad to fill for position 8000000000000002",
                "横幅广告 5004 no ad to fill for position 8000000000000003"),
                ShadowLog.getLogsForTag("androidlogxxx    ").stream().map(log -> log.msg)
                        .filter(msg -> msg.contains("广告")).collect(Collectors.toList()));
    }

    /**
     * Finds the banner among the direct children of the content frame, where AdHfCC adds it with
     * addContentView, or null when none is attached.
     */
    private static UnifiedBannerView banner(MainActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof UnifiedBannerView) {
                return (UnifiedBannerView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void bannerComesAndGoesAndLeavesWithTheGameScreen() {
        MainActivity game = AppRun.toGame();
        // No idle is needed: show attaches the banner at once, while its no-fill answer is still
        // pending.
        game.nativeAndroid.callFromJS("messFunSendNative", "ad---onPlayHf");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner(game).getLayoutParams()).gravity);
        game.nativeAndroid.callFromJS("messFunSendNative", "ad---onHideHf");
        assertNull(banner(game));
        // hide sends onHideHf with no value, so the reply has no trailing part.
        assertTrue(game.nativeAndroid.sentToJS.contains("messFunSendJs: ad---onHideHf"));
        game.nativeAndroid.callFromJS("messFunSendNative", "ad---onPlayHf");
        game.onDestroy();
        assertNull(banner(game));
    }

    /** The user presses back: the dialog asks, and the screen stays until it is answered. */
    private static void backAsks(android.app.Activity screen) {
        // Reset so that the dialog checked below can only come from this key press.
        ShadowAlertDialog.reset();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确定退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backOnLaunchOrGameScreenAsksBeforeQuitting() {
        // The launch screen is checked while its storage request is still unanswered.
        AppRun.launch().findViewById(R.id.btn_tongyi).performClick();
        backAsks(AppRun.launchScreen());
        backAsks(AppRun.toGame());
    }
}
