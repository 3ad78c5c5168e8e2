/*
 * Checks MessageActivity's timer. Given a display time in the long extra "uptown", it closes
 * itself with RESULT_OK once that time has passed; without the extra, it stays open.
 */
package com.aldavel.wallpaperhd;

import static com.aldavel.wallpaperhd.AppHost.app;
import static com.aldavel.wallpaperhd.AppHost.launchGallery;
import static com.aldavel.wallpaperhd.AppHost.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private static void waitMillis(long millis) {
        // idleFor moves the paused main looper's clock forward and runs what falls due, so delayed
        // callbacks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void closesWithResultOkAfterItsTimeout() {
        // Starting the gallery first stores the settings that setting() reads.
        launchGallery();
        Intent intent = new Intent(app(), MessageActivity.class).putExtra("uptown", 3000L);
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The white line needs a dark window to be read.
        int window = ((ColorDrawable) message.getWindow().getDecorView().getBackground()).getColor();
        assertTrue(Color.luminance(window) < 0.2f);

        // After 2000 of the 3000 ms the screen is still open; one more second reaches the timeout.
        waitMillis(2000);
        assertFalse(message.isFinishing());
        waitMillis(1000);

        assertTrue(message.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(message).getResultCode());
        // The result intent carries an extra named by the "kunran" value.
        assertTrue(shadowOf(message).getResultIntent().hasExtra(setting("kunran")));
    }

    @Test
    public void staysWithoutATimeout() {
        launchGallery();
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();

        // Even a minute later nothing has closed it.
        waitMillis(60000);

        assertFalse(message.isFinishing());
    }
}
