package com.renravel.zrsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = AppRun.serve(Path.of("stubs/data"));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void gameRunsFromThePreloadPathWithAnalyticsAndFollowsPauseAndResume() {
        MainActivity game = AppRun.toGame();
        assertEquals(LaunchActivity.PROLOAD_PATH, game.nativeAndroid.config.preloadPath);
        assertFalse(game.nativeAndroid.config.showFPS);
        assertTrue(game.nativeAndroid.running);
        game.onPause();
        assertFalse(game.nativeAndroid.running);
        game.onResume();
        assertTrue(game.nativeAndroid.running);
    }

    @Test
    public void fpsButtonMakesTheGameShowFps() {
        AppRun.update().findViewById(R.id.btn_fps).performClick();
        MainActivity game = AppRun.next(MainActivity.class);
        assertTrue(game.nativeAndroid.config.showFPS);
    }

    @Test
    public void noGlEs2OrNoGamePageShowsTheirToasts() throws Exception {
        AppRun.update();
        AppRun.glEs(0x10000);
        AppRun.next(MainActivity.class);
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        AppRun.glEs(0x20000);
        new File(LaunchActivity.PROLOAD_PATH + "index.html").delete();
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("messFunSendJs: ad---onPlaySp---0", "messFunSendJs: ad---onPlayCp---0", "messFunSendJs: ad---onPlayHf---0"),
                game.nativeAndroid.sentToJS);
        String log = ShadowLog.getLogsForTag("androidlogxxx    ").toString();
        for (String position : new String[] {LaunchActivity.gdt_sp_id, LaunchActivity.gdt_cp_id, LaunchActivity.gdt_hf_id}) {
            assertTrue(log, log.contains("position " + position));
        }
    }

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
        game.nativeAndroid.callFromJS("messFunSendNative", "ad---onPlayHf");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner(game).getLayoutParams()).gravity);
        game.nativeAndroid.callFromJS("messFunSendNative", "ad---onHideHf");
        assertNull(banner(game));
        assertTrue(game.nativeAndroid.sentToJS.contains("messFunSendJs: ad---onHideHf"));
        game.nativeAndroid.callFromJS("messFunSendNative", "ad---onPlayHf");
        game.onDestroy();
        assertNull(banner(game));
    }

    @Test
    public void backOnLaunchOrGameScreenAsksBeforeQuitting() {
        LaunchActivity launch = AppRun.update();
        launch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("您确定退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.reset();
        MainActivity game = AppRun.next(MainActivity.class);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("您确定退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
