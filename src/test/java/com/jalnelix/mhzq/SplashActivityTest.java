/*
 * Launches SplashActivity against the local server in three cases: a cached picture, an uncached
 * one and no advert answer. Each time it checks what the picture view holds and that MainActivity
 * follows after two seconds.
 */
package com.jalnelix.mhzq;

import static com.jalnelix.mhzq.ShopServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnelix.mhzq.activity.MainActivity;
import com.jalnelix.mhzq.activity.SplashActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.Executors;

/** The launch screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public ShopServer server = new ShopServer();
    private SplashActivity splash;
    private ImageView picture;

    @After
    public void tearDown() {
        // Glide is a process-wide singleton; tearing it down keeps one test's instance out of the
        // next.
        Glide.tearDown();
    }

    private String advert() {
        String pic = server.base + "/pic.png";
        // The advert record lists one picture, whose URL is served by the same server as an 8 by 8
        // PNG.
        server.answer("/api/advert", "{\"status\":200,\"data\":[{\"id\":\"1\",\"pic\":\"" + pic + "\"}]}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.answers.put("/pic.png", png.toByteArray());
        return pic;
    }

    private void launch() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        picture = splash.findViewById(R.id.iv_splash);
        // Waiting for the advert request makes sure the splash background thread has reached the
        // server.
        assertTrue(waitFor(() -> server.requests.contains("/api/advert")));
    }

    private void assertMainAfterTwoSeconds() {
        // Advancing the clock two seconds fires the 2000 ms delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cachedPictureShownThenMain() throws Exception {
        String pic = advert();
        // The picture is fetched into Glide's cache beforehand on another thread, because Glide
        // refuses a blocking get on the main thread.
        Executors.newSingleThreadExecutor().submit(() ->
                Glide.with(RuntimeEnvironment.getApplication()).downloadOnly().load(pic).submit().get()).get();
        launch();
        assertTrue(waitFor(() -> picture.getDrawable() != null));
        assertMainAfterTwoSeconds();
    }

    @Test
    public void uncachedPictureIsDownloadedNotShown() throws Exception {
        advert();
        launch();
        // The picture request proves the download started, while the view stays empty.
        assertTrue(waitFor(() -> server.requests.contains("/pic.png")));
        assertNull(picture.getDrawable());
        assertMainAfterTwoSeconds();
    }

    @Test
    public void noAnswerNoPictureStillGoesOn() throws Exception {
        // With no answer set, the advert request gets a 404, which the splash screen only logs.
        launch();
        assertMainAfterTwoSeconds();
        assertNull(picture.getDrawable());
    }
}
