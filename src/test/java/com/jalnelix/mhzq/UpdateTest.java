/*
 * Checks the update check that MainActivity starts at launch: the server's answer decides whether
 * a dialog appears and whether it can be dismissed. The parser's rules are also tried directly.
 */
package com.jalnelix.mhzq;

import static com.jalnelix.mhzq.ShopServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalnelix.mhzq.activity.MainActivity;
import com.jalnelix.mhzq.update.MyUpdateParser;
import com.xuexiang.xupdate.entity.UpdateEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check; the manifest's versionCode is 1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public ShopServer server = new ShopServer();

    /**
     * Builds an update answer: version is compared with the installed 1, isSale 1 makes the update
     * forced, and remarks becomes the dialog message.
     */
    private static String answer(int status, int version, int isSale) {
        return "{\"status\":" + status + ",\"data\":{\"version\":" + version + ",\"isSale\":" + isSale
                + ",\"apkUrl\":\"http://127.0.0.1/app.apk\",\"remarks\":\"修复问题\"}}";
    }

    private MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the request means the check has gone out before the test looks for a dialog.
        assertTrue(waitFor(() -> server.requests.contains("/api/getAppEdition")));
        return activity;
    }

    @Test
    public void newerVersionShowsDialogWhoseButtonOpensApk() throws Exception {
        server.answer("/api/getAppEdition", answer(200, 2, 0));
        MainActivity activity = startMain();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        // An optional update keeps its cancel button.
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The positive button hands apkUrl to an ACTION_VIEW intent once the looper runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/app.apk", intent.getDataString());
    }

    @Test
    public void forcedUpdateHasNoCancel() throws Exception {
        server.answer("/api/getAppEdition", answer(200, 2, 1));
        startMain();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // isSale 1 hides the cancel button, and the dialog cannot be dismissed.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void noAnswerShowsNoDialog() throws Exception {
        startMain();
        // The 404 answer yields no dialog; the 500 ms limit keeps the wait short, since waitFor
        // returns false only after timing out.
        assertFalse(waitFor(500, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
    }

    @Test
    public void parserWantsStatus200AndNewerVersion() throws Exception {
        MyUpdateParser parser = new MyUpdateParser(RuntimeEnvironment.getApplication());
        // An update needs status 200 and a version above 1. The same version, status 500 and an
        // answer without data all report none, the last without throwing.
        assertTrue(parser.parseJson(answer(200, 2, 0)).isHasUpdate());
        assertFalse(parser.parseJson(answer(200, 1, 0)).isHasUpdate());
        assertFalse(parser.parseJson(answer(500, 2, 0)).isHasUpdate());
        assertFalse(parser.parseJson("{\"status\":500}").isHasUpdate());
        UpdateEntity forced = parser.parseJson(answer(200, 2, 1));
        assertTrue(forced.isForce());
        // A forced answer keeps apkUrl as its download URL.
        assertEquals("http://127.0.0.1/app.apk", forced.getDownloadUrl());
    }
}
