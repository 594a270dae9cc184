package com.renravel.zrsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = AppRun.serve(Path.of("stubs/data"));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The launch screen opened: it fetched the config and asked for storage. */
    private static void launchScreenOpens() {
        LaunchActivity launch = AppRun.next(LaunchActivity.class);
        AppRun.waitFor(() -> shadowOf(launch).getLastRequestedPermission() != null);
    }

    @Test
    public void firstLaunchShowsTheLayerAndAgreeOpensTheLaunchScreen() {
        PrivacyActivity privacy = AppRun.launch();
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.mainLayer).getVisibility());
        privacy.findViewById(R.id.btn_tongyi).performClick();
        launchScreenOpens();
    }

    @Test
    public void disagreeAsksOnceMoreAndAgreeingThereGoesOn() {
        AppRun.launch().findViewById(R.id.btn_bu_tongyi).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不同意将退出游戏，你确定吗？", shadowOf(dialog).getMessage());
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        launchScreenOpens();
    }

    @Test
    public void laterLaunchSkipsTheLayer() {
        AppRun.launch().findViewById(R.id.btn_tongyi).performClick();
        launchScreenOpens();
        assertEquals(View.GONE, AppRun.launch().findViewById(R.id.mainLayer).getVisibility());
        launchScreenOpens();
    }
}
