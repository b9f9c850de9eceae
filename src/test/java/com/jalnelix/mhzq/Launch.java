/*
 * Starts the manifest's launcher activity in Robolectric and runs the main looper two seconds
 * ahead so the launch screen's timer fires. It then builds the activity that screen asked for and
 * prints its class and the last URL its WebView loaded.
 */
package com.jalnelix.mhzq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command of the README, not a test: starts the manifest's LAUNCHER activity in Robolectric,
 * lets the launch screen pass and prints the screen that is then open and the URL its page loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name; asSubclass throws ClassCastException
        // if it is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Two seconds matches SplashActivity's 2000 ms delay; with less, no next activity has been
        // started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity screen = start(shadowOf(splash).getNextStartedActivity());
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("page: " + shadowOf((android.webkit.WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
