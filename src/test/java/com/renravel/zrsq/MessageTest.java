package com.renravel.zrsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

/** Alone in its class, and so in its own JVM: Umeng keeps the first context that it is given. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /** What Umeng stored in its table under the key, once it has stored it. */
    private static String analytics(MainActivity game, String table, String column, String key) {
        String[] found = new String[1];
        AppRun.waitFor(() -> {
            File db = game.getDatabasePath("ua.db");
            if (!db.exists()) {
                return false;
            }
            try (SQLiteDatabase ua = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor row = ua.rawQuery("select * from " + table + " where " + column + " = ?", new String[] {key})) {
                found[0] = row.moveToFirst() ? row.getString(row.getColumnIndex("__s")) : null;
                return found[0] != null;
            } catch (RuntimeException e) {
                return false;
            }
        });
        return found[0];
    }

    @Test
    public void gameMessagesReachToastsInfoEchoAndAnalytics() throws Exception {
        server = AppRun.serve(Path.of("stubs/data"));
        MainActivity game = AppRun.toGame();
        game.nativeAndroid.callFromJS("messFunSendNative", "com---toaster---升级成功");
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        game.nativeAndroid.callFromJS("messFunSendNative", "com---nativeInfo");
        game.nativeAndroid.callFromJS("sendToNative", "hello");
        assertEquals(List.of("messFunSendJs: com---nativeInfo---1001_1_com.renravel.zrsq", "sendToJS: Native get message: hello"),
                game.nativeAndroid.sentToJS);
        game.nativeAndroid.callFromJS("messFunSendNative", "event---event---levelUp---level_3_mode_hard");
        game.onPause();
        String event = analytics(game, "__et", "__e", "levelUp");
        assertTrue(event, event.contains("\"mode\":\"hard\"") && event.contains("\"level\":\"3\""));
    }

}
