package com.renravel.zrsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.renravel.zrsq.util.PermissionsUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import resserver.ResServer;

/** The host's and the user's part of a run: server, device, launcher, permission answers, waiting. */
class AppRun {

    /** Starts the resource-server replacement on root and points the app's config setting at it. */
    static HttpServer serve(Path root) throws Exception {
        HttpServer server = ResServer.start(root, 0);
        System.setProperty("zrsq.config.host", ResServer.address(server));
        return server;
    }

    /** The replacement serving the sample folder stubs/data for the length of a test. */
    static class SampleServer extends ExternalResource {
        private HttpServer server;

        @Override
        protected void before() throws Exception {
            server = serve(Path.of("stubs/data"));
        }

        @Override
        protected void after() {
            server.stop(0);
        }
    }

    /** A new process: the app's statics as the launcher finds them, on a device with GL ES 2. */
    static PrivacyActivity launch() {
        PermissionsUtil.instance = null;
        MainActivity.isShowFps = false;
        LaunchActivity.m_update_cur_size = 0;
        LaunchActivity.m_update_total_size = 0;
        glEs(0x20000);
        return Robolectric.setupActivity(PrivacyActivity.class);
    }

    /** The GL ES version that the device reports. */
    static void glEs(int version) {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = version;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
    }

    /** Opens the app's activity that was started next, checking that it is cls (the permission screen is the host's). */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent;
        shadowOf(Looper.getMainLooper()).idle();
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent.getComponent() == null);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The launch screen, once it has opened: fetched the config and asked for storage. */
    static LaunchActivity launchScreen() {
        LaunchActivity launch = next(LaunchActivity.class);
        waitFor(() -> shadowOf(launch).getLastRequestedPermission() != null);
        return launch;
    }

    /** As the permission screen does, answers the storage request that comes after request, once it has come. */
    static ShadowActivity.PermissionsRequest answer(LaunchActivity launch, ShadowActivity.PermissionsRequest request, boolean grant) {
        waitFor(() -> shadowOf(launch).getLastRequestedPermission() != request);
        ShadowActivity.PermissionsRequest asked = shadowOf(launch).getLastRequestedPermission();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(launch).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
        return asked;
    }

    /** A launch from the launcher up to a finished update: agree where asked, grant storage. */
    static LaunchActivity update() {
        View agree = launch().findViewById(R.id.btn_tongyi);
        if (agree.isShown()) {
            agree.performClick();
        }
        LaunchActivity launch = next(LaunchActivity.class);
        answer(launch, null, true);
        waitFor(launch::isFinishing);
        return launch;
    }

    /** A first-time user's way to the game screen. */
    static MainActivity toGame() {
        update();
        return next(MainActivity.class);
    }

    /** Lets the app's threads run and the main looper work until done holds. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
