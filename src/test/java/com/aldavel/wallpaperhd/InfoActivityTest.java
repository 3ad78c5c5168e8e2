/*
 * Checks InfoActivity's three actions: a tile that opens a web store page, a menu entry that
 * shares the app's web link, and an exit button.
 */
package com.aldavel.wallpaperhd;

import static com.aldavel.wallpaperhd.AppHost.app;
import static com.aldavel.wallpaperhd.AppHost.launchGallery;
import static com.aldavel.wallpaperhd.AppHost.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private static InfoActivity infoScreen() {
        // Starting the gallery first stores the settings that InfoActivity and setting() read.
        launchGallery();
        return Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    @Test
    public void tileOpensItsPackagesWebStoreLink() {
        InfoActivity info = infoScreen();

        info.findViewById(R.id.bundled).performClick();

        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened link is the "qualities" prefix followed by the "pentax" value.
        assertEquals(Uri.parse(setting("qualities") + setting("pentax")), opened.getData());
    }

    @Test
    public void menuSharesTheAppsWebLink() {
        InfoActivity info = infoScreen();

        assertTrue(shadowOf(info).clickMenuItem(R.id.action_share));

        Intent sent = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the same prefix followed by this app's package name, sent with the
        // MIME type stored under "week".
        assertEquals(setting("qualities") + app().getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("week"), sent.getType());
    }

    @Test
    public void exitButtonFinishes() {
        InfoActivity info = infoScreen();

        info.findViewById(R.id.revisions).performClick();

        assertTrue(info.isFinishing());
    }
}
