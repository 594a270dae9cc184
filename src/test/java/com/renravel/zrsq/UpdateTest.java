/*
 * Tests the launch screen's update against a server built per test in a temporary folder: res/1001
 * holds the game page, its manifest and version.json, whose values name the resource files to
 * fetch, and config.json holds the keys the app keeps. Each test goes through the privacy and
 * launch screens with AppRun, then reads what the app wrote under LaunchActivity.PRELOAD_PATH.
 */
package com.renravel.zrsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import resserver.ResServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path game;
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        game = folder.getRoot().toPath().resolve("res/1001");
        write("res/1001/index.html", "<html>v1</html>");
        write("res/1001/manifest.json", "{}");
        write("res/1001/res/a_1.txt", "a1");
        write("res/1001/res/a_2.txt", "a2");
        write("res/1001/res/b_1.txt", "b1");
        // c.txt lies outside res/1001 and can only be reached through a ../ entry in version.json.
        write("res/c.txt", "c");
        // Each key maps to the path, relative to the game folder, of the file currently used for
        // it.
        version("{\"a\":\"res/a_1.txt\",\"b\":\"res/b_1.txt\"}");
        write("config.json", "{\"umKey\":\"uk\",\"gdtId\":\"gi\",\"gdtSpId\":\"sp\",\"gdtCpId\":\"cp\",\"gdtHfId\":\"hf\"}");
        server = AppRun.serve(folder.getRoot().toPath());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Creates parent folders and overwrites, so version can publish a changed version.json in the
     * middle of a test.
     */
    private void write(String path, String text) throws Exception {
        Path file = folder.getRoot().toPath().resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private void version(String json) throws Exception {
        write("res/1001/version.json", json);
    }

    private static String local(String path) throws Exception {
        return Files.readString(Path.of(LaunchActivity.PRELOAD_PATH + path));
    }

    @Test
    public void firstRunKeepsTheConfigAndDownloadsTheGame() throws Exception {
        LaunchActivity launch = AppRun.update();
        // RES_IP becomes the address of this test's server, handed over through the property
        // AppRun.serve sets.
        assertEquals(ResServer.address(server), LaunchActivity.RES_IP);
        assertEquals("uk gi sp cp hf", String.join(" ", LaunchActivity.umeng_appkey, LaunchActivity.gdt_appid,
                LaunchActivity.gdt_sp_id, LaunchActivity.gdt_cp_id, LaunchActivity.gdt_hf_id));
        assertEquals(R.drawable.gameinfo, shadowOf(launch.findViewById(R.id.imgGameInfo).getBackground()).getCreatedFromResId());
        assertEquals("a1 b1 <html>v1</html> {}", String.join(" ", local("res/a_1.txt"), local("res/b_1.txt"),
                local("index.html"), local("manifest.json")));
        assertEquals(Files.readString(game.resolve("version.json")), local("version.json"));
        ProgressBar bar = launch.findViewById(R.id.progressbar_update_assets);
        // A run that downloads leaves the bar fully opaque at 100, with the percentage shown to
        // one decimal.
        assertEquals(1, bar.getAlpha(), 0);
        assertEquals(100, bar.getProgress());
        assertEquals("100.0%", ((TextView) launch.findViewById(R.id.text_progress_pro)).getText().toString());
        AppRun.next(MainActivity.class);
    }

    @Test
    public void laterRunsFetchOnlyWhatChangedAndDropWhatWentAway() throws Exception {
        AppRun.update();
        Files.writeString(Path.of(LaunchActivity.PRELOAD_PATH + "res/b_1.txt"), "kept");
        Files.writeString(Path.of(LaunchActivity.PRELOAD_PATH + "index.html"), "old");

        LaunchActivity unchanged = AppRun.update();
        // With version.json unchanged, b_1.txt keeps its edit while index.html is fetched again,
        // and the progress bar stays at alpha 0.
        assertEquals("kept <html>v1</html>", local("res/b_1.txt") + " " + local("index.html"));
        assertEquals(0, unchanged.findViewById(R.id.progressbar_update_assets).getAlpha(), 0);

        // a moves to a new file, b stays, and c points above the game folder.
        version("{\"a\":\"res/a_2.txt\",\"b\":\"res/b_1.txt\",\"c\":\"../c.txt\"}");
        AppRun.update();
        assertEquals("a2 kept", local("res/a_2.txt") + " " + local("res/b_1.txt"));
        // a_1.txt is removed once no entry names it, and c's file is not written above the preload
        // folder.
        assertFalse(new File(LaunchActivity.PRELOAD_PATH + "res/a_1.txt").exists());
        assertFalse(new File(LaunchActivity.PRELOAD_PATH + "../c.txt").exists());
    }

    @Test
    public void aFailedDownloadStopsTheUpdateUntilTheNextRunFetchesIt() throws Exception {
        // d_1.txt is listed but not yet on the server, so its download gets a 404.
        version("{\"a\":\"res/a_1.txt\",\"d\":\"res/d_1.txt\"}");
        AppRun.launch().findViewById(R.id.btn_tongyi).performClick();
        AppRun.answer(AppRun.next(LaunchActivity.class), null, true);
        AppRun.waitFor(() -> ShadowToast.shownToastCount() == 2); // the size request's and the download's 404
        assertEquals("网络不通，请检测网络，再重启应用:code", ShadowToast.getTextOfLatestToast());
        // The stopped update saves no local version.json, which is why the next run fetches
        // d_1.txt once it is served.
        assertFalse(new File(LaunchActivity.PRELOAD_PATH + "version.json").exists());
        write("res/1001/res/d_1.txt", "d1");
        AppRun.update();
        assertEquals("d1", local("res/d_1.txt"));
    }

    @Test
    public void deniedStorageShowsTheTipsAndAsksAgain() {
        // With a rationale to show, a denial leads the app to show its tips and ask again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AppRun.launch().findViewById(R.id.btn_tongyi).performClick();
        LaunchActivity launch = AppRun.next(LaunchActivity.class);
        ShadowActivity.PermissionsRequest denied = AppRun.answer(launch, null, false);
        assertEquals(R.drawable.permission_tips, shadowOf(launch.findViewById(R.id.imgGameInfo).getBackground()).getCreatedFromResId());
        // The second request is a new object, answered with a grant, after which the update
        // finishes.
        assertNotSame(denied, AppRun.answer(launch, denied, true));
        AppRun.waitFor(launch::isFinishing);
    }

    @Test
    public void deniedForGoodOrInterruptedStopsAsking() {
        AppRun.launch().findViewById(R.id.btn_tongyi).performClick();
        LaunchActivity launch = AppRun.next(LaunchActivity.class);
        ShadowActivity.PermissionsRequest denied = AppRun.answer(launch, null, false);
        // A cancelled result with no data, as an interrupted request gives; with no rationale set,
        // the tips stay and nothing more is asked.
        shadowOf(launch).internalCallDispatchActivityResult("@android:requestPermissions:", denied.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.permission_tips, shadowOf(launch.findViewById(R.id.imgGameInfo).getBackground()).getCreatedFromResId());
        assertSame(denied, shadowOf(launch).getLastRequestedPermission());
    }

    @Test
    public void serverDownOrFailingShowsTheNetworkToast() throws Exception {
        // Without config.json, the config request gets an error status instead of a body.
        Files.delete(folder.getRoot().toPath().resolve("config.json"));
        AppRun.launch().findViewById(R.id.btn_tongyi).performClick();
        AppRun.next(LaunchActivity.class);
        AppRun.waitFor(() -> "网络不通，请检测网络，再重启应用:code".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, no connection is made at all, and the toast ends in -1 instead.
        server.stop(0);
        AppRun.launch();
        AppRun.next(LaunchActivity.class);
        AppRun.waitFor(() -> "网络不通，请检测网络，再重启应用:-1".equals(ShadowToast.getTextOfLatestToast()));
    }
}
