/*
 * Walks a first launch end to end and prints each screen's visible view tree, with the app's log
 * streamed to standard output, so the run can be followed by reading it.
 */
package com.renravel.zrsq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Path;

/**
 * The start: the resource-server replacement on stubs/data and the app in Robolectric from
 * PrivacyActivity, going as a first-time user does. Prints the app's log and each screen.
 * Run with the README's start command; `mvn test` leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void firstLaunch() throws Exception {
        ShadowLog.stream = System.out;
        // No rule stops this server; it is started once for the single walk.
        AppRun.serve(Path.of("stubs/data"));
        PrivacyActivity privacy = AppRun.launch();
        show(privacy);
        privacy.findViewById(R.id.btn_tongyi).performClick();
        LaunchActivity launch = AppRun.next(LaunchActivity.class);
        AppRun.answer(launch, null, true);
        show(launch);
        AppRun.waitFor(() -> launch.isFinishing());
        // Printed again once finished, to show the launch screen's final state.
        show(launch);
        show(AppRun.next(MainActivity.class));
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        show(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Prints depth-first with two more spaces per level; a hidden or fully transparent view is
     * skipped together with its whole subtree.
     */
    private static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Robolectric records the drawable resource a background was created from; 0 means none or
        // unknown, so no image is named.
        int image = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        text += image > 0 ? " [" + view.getResources().getResourceEntryName(image) + "]" : "";
        // Views with no id, text or named image get no line, but the walk still descends into
        // them, so their children are indented one level deeper.
        if (view.getId() > 0 || !text.isEmpty()) {
            String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
