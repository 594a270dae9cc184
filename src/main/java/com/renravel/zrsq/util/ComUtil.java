/*
 * Static helpers for logging, toasts, screen size, string resources, joining parameters and
 * key-value storage. The toast and string-resource helpers work through LaunchActivity.instance.
 * Storage works through PrivacyActivity.instance, so each activity must have been created before
 * its helpers are used.
 */
package com.renravel.zrsq.util;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.renravel.zrsq.LaunchActivity;
import com.renravel.zrsq.PrivacyActivity;

public class ComUtil {
    /**
     * The same "---" separator that NetUtil splits server responses on.
     */
    public static String sp = "---";
    public static String sp2 = "_";

    /**
     * Posting through runOnUiThread lets worker threads, such as the one in NetUtil, show toasts.
     * The time value is passed to Toast.makeText as its duration.
     */
    public static void showToast(final String text, final int time) {
        LaunchActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LaunchActivity.instance, text, time).show();
            }
        });
    }

    /**
     * With one argument it logs that argument unchanged. Otherwise it logs the first two joined
     * with "  ====  " and ignores any further arguments. With no arguments, reading logstr[0]
     * throws.
     */
    public static void l(String... logstr) {
        if (logstr.length == 1) {
            log(logstr[0]);
        } else {
            log(logstr[0] + "  ====  " + logstr[1]);
        }
    }

    /**
     * Rounds to two decimals: 3.14159 * 100 = 314.159, which rounds to 314, and 314 / 100 gives
     * 3.14.
     */
    public static double formatDouble(double value) {
        return (double) Math.round(value * 100) / 100;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's width in pixels, taken from WindowManager.
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public static String getStringXml(int id) {
        return LaunchActivity.instance.getResources().getString(id);
    }


    public static void log(String logstr) {
        // Every helper log goes out at error level under a single tag.
        Log.e("androidlogxxx    ", logstr);
    }

    //拼接参数
    public static String groupSendStr(String a, String... data) {
        // Joins data with separator a, so ("_", "a", "b") gives "a_b". While sendStr is still
        // empty, the next element replaces it instead of being appended. For example, ("_", "",
        // "b") gives "b". No data gives "".
        String sendStr = "";
        for (int i = 0; i < data.length; i++) {
            if (sendStr.equals(""))
                sendStr = data[i];
            else
                sendStr = sendStr + a + data[i];
        }
        return sendStr;

    }

    //存本地参数
    public static void saveLocalData(String key, String value) {
        // getPreferences is PrivacyActivity's private file, so both methods need
        // PrivacyActivity.instance set. commit() writes synchronously.
        PrivacyActivity.instance.getPreferences(Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    //读本地参数
    public static String readLocalData(String key) {
        // A missing key yields "", the value PrivacyActivity tests for.
        return PrivacyActivity.instance.getPreferences(Context.MODE_PRIVATE).getString(key, "");
    }
}
