/*
 * Tests the privacy screen shown at launch: agreeing opens the launch screen, disagreeing asks
 * once more in a dialog, and once agreed the layer stays hidden on later launches. Each launch
 * resets the app's statics but keeps what the app has stored.
 */
package com.renravel.zrsq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Rule
    public final AppRun.SampleServer server = new AppRun.SampleServer();

    @Test
    public void firstLaunchShowsTheLayerAndAgreeOpensTheLaunchScreen() {
        PrivacyActivity privacy = AppRun.launch();
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.mainLayer).getVisibility());
        privacy.findViewById(R.id.btn_tongyi).performClick();
        AppRun.launchScreen();
    }

    @Test
    public void disagreeAsksOnceMoreAndAgreeingThereGoesOn() {
        AppRun.launch().findViewById(R.id.btn_bu_tongyi).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不同意将退出游戏，你确定吗？", shadowOf(dialog).getMessage());
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // The positive button here continues rather than quits, just as agreeing does.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.launchScreen();
    }

    @Test
    public void laterLaunchSkipsTheLayerOnceAgreed() {
        // A launch left without an answer does not count as agreement, so the next launch still
        // shows the layer.
        AppRun.launch();
        PrivacyActivity left = AppRun.launch();
        assertEquals(View.VISIBLE, left.findViewById(R.id.mainLayer).getVisibility());
        left.findViewById(R.id.btn_tongyi).performClick();
        AppRun.launchScreen();
        // After agreeing, a fresh launch hides the layer and goes on to the launch screen by
        // itself.
        assertEquals(View.GONE, AppRun.launch().findViewById(R.id.mainLayer).getVisibility());
        AppRun.launchScreen();
    }
}
