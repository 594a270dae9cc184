/*
 * Sends the game's messages through nativeAndroid.callFromJS and checks where each lands: a toast,
 * the info and echo replies, and an event in Umeng's local database, which is polled until the row
 * appears.
 */
package com.renravel.zrsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Alone in its class, and so in its own JVM: Umeng keeps the first context that it is given. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Rule
    public final AppRun.SampleServer server = new AppRun.SampleServer();

    /** What Umeng stored of the event, once it has stored it. */
    private static String analytics(MainActivity game, String event) {
        // A one-element array lets the polling lambda hand out its result, since captured locals
        // must be effectively final.
        String[] found = new String[1];
        AppRun.waitFor(() -> {
            try (SQLiteDatabase ua = SQLiteDatabase.openDatabase(game.getDatabasePath("ua.db").getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
                 Cursor row = ua.rawQuery("select __s from __et where __e = ?", new String[] {event})) {
                found[0] = row.moveToFirst() ? row.getString(0) : null;
                return found[0] != null;
            } catch (RuntimeException e) {
                // Until Umeng has created ua.db and its __et table, opening or querying throws,
                // which counts as not stored yet.
                return false;
            }
        });
        return found[0];
    }

    @Test
    public void gameMessagesReachToastsInfoEchoAndAnalytics() {
        MainActivity game = AppRun.toGame();
        game.nativeAndroid.callFromJS("messFunSendNative", "com---toaster---升级成功");
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        game.nativeAndroid.callFromJS("messFunSendNative", "com---nativeInfo");
        game.nativeAndroid.callFromJS("sendToNative", "hello");
        // The info reply follows the request name after another '---'; the plain echo comes back
        // on the separate sendToJS channel.
        assertEquals(List.of("messFunSendJs: com---nativeInfo---1001_1_com.renravel.zrsq", "sendToJS: Native get message: hello"),
                game.nativeAndroid.sentToJS);
        // The last part holds underscore-separated key/value pairs: level_3_mode_hard is expected
        // to be stored as level "3" and mode "hard".
        game.nativeAndroid.callFromJS("messFunSendNative", "event---event---levelUp---level_3_mode_hard");
        game.onPause();
        String event = analytics(game, "levelUp");
        assertTrue(event, event.contains("\"mode\":\"hard\"") && event.contains("\"level\":\"3\""));
    }
}
