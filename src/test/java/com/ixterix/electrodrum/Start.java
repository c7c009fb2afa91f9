/*
 * Runs the app under Robolectric as a plain Java program. main runs this class's one test through
 * JUnitCore and exits with 0 or 1 by its result. The test launches MainActivity from the launcher
 * intent, idles the main looper, then prints the app's own views.
 */
package com.ixterix.electrodrum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here: MainActivity from the manifest's launcher intent,
 * then prints the started activity and the views it shows. Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /** The launcher intent that the manifest declares, as a home screen builds it. */
    static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        System.out.println("Started " + activity.getComponentName().flattenToShortString());
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView(), activity);
    }

    private static void print(View view, Activity activity) {
        // Prints only ids whose top byte is 0x7f, the app's own resource package; for example,
        // 0x7f0a0012 >>> 24 is 0x7f.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // "shown" needs this view and every ancestor visible. A VISIBLE view under a hidden
            // parent is "inside a hidden view", and an INVISIBLE or GONE one is "hidden".
            String shown = view.isShown() ? "shown" : view.getVisibility() == View.VISIBLE ? "inside a hidden view" : "hidden";
            System.out.println("  " + activity.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + ")" + text + ": " + shown);
        }
        // Children are visited even when their parent was not printed, so output follows layout
        // order, depth first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
