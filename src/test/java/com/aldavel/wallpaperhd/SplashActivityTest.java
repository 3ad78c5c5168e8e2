/*
 * Covers SplashActivity, the follow-up screen the gallery opens. The first button rates the app
 * through the store once, and later opens InfoActivity or a share link. The second button shows a
 * preloaded ad or closes the screen. On resume the screen checks the "detroit" marker. Each test
 * starts the gallery first, so that the settings and the record exist.
 */
package com.aldavel.wallpaperhd;

import static com.aldavel.wallpaperhd.AppHost.app;
import static com.aldavel.wallpaperhd.AppHost.idle;
import static com.aldavel.wallpaperhd.AppHost.launchGallery;
import static com.aldavel.wallpaperhd.AppHost.prefs;
import static com.aldavel.wallpaperhd.AppHost.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startApp() {
        launchGallery();
    }

    private static SplashActivity followUp() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static String text(SplashActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The prefix stored under the given key, followed by this app's package name.
     */
    private static Uri storeLink(String prefixKey) {
        return Uri.parse(setting(prefixKey) + app().getPackageName());
    }

    @Test
    public void freshDayShowsTheTextsAndTheRatingTitle() {
        // "peanut" holds the text the follow-up shows in R.id.crimson; here it is set to the
        // "startup" text.
        prefs().edit().putString("peanut", setting("startup")).commit();

        SplashActivity screen = followUp();

        assertEquals(setting("currency"), text(screen, R.id.jordan));
        assertEquals(setting("startup"), text(screen, R.id.crimson));
        assertEquals(setting("traditions"), text(screen, R.id.youngest));
        // Before any rating, the rating title R.id.upon is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upon).getVisibility());
    }

    @Test
    public void firstButtonRatesThroughTheStoreAppThenOpensInfo() {
        // Registers a fake store app, with the package from "liberia", as the handler of the store
        // link, so the rate intent can be aimed at it.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("liberia");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, storeLink("frank")), store);
        SplashActivity screen = followUp();

        screen.findViewById(R.id.hayes).performClick();
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(storeLink("frank"), rate.getData());
        assertEquals(setting("liberia"), rate.getComponent().getPackageName());
        // "partner" counts ratings; once it is 1, the same button no longer rates and opens
        // InfoActivity instead.
        assertEquals(1, prefs().getLong("partner", 0));

        screen.findViewById(R.id.hayes).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
    }

    @Test
    public void firstButtonFallsBackToTheWebLinkWithoutAStoreApp() {
        SplashActivity screen = followUp();

        screen.findViewById(R.id.hayes).performClick();

        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // With no app handling the store link, the rating opens the web link built from
        // "qualities" and is still counted.
        assertEquals(storeLink("qualities"), rate.getData());
        assertEquals(1, prefs().getLong("partner", 0));
    }

    @Test
    public void afterRatingAMatchingRecordOpensTheShareLink() {
        // Marks the app as rated; the record's nissim then decides the text and the link of the
        // first button.
        prefs().edit().putLong("partner", 1).commit();
        Settings record = AppHost.record();
        // An upper-cased copy of the "webcam" value, which the test expects to count as a match.
        record.nissim = setting("webcam").toUpperCase();
        AppHost.storeRecord(record);
        SplashActivity screen = followUp();
        assertEquals(setting("notorious"), text(screen, R.id.youngest));
        assertEquals(View.GONE, screen.findViewById(R.id.upon).getVisibility());

        screen.findViewById(R.id.hayes).performClick();

        Intent share = shadowOf(screen).getNextStartedActivity();
        // The button opens the "peek" plus "conviction" link and writes the "matrix" marker into
        // "detroit".
        assertEquals(Uri.parse(setting("peek") + setting("conviction")), share.getData());
        assertEquals(setting("matrix"), setting("detroit"));
    }

    @Test
    public void secondButtonShowsThePreloadedAdThroughTheMessageScreen() {
        Settings record = AppHost.record();
        long most = Long.parseLong(setting("scanner")) + 1;
        // The second button's rule: tubs 1, a 5000 ms display, pandhari 1, first 0, every 1, a
        // most one above the current step, the network from "gandhar", and unit "unit".
        record.weddings32 = "1, 5000, 1, 0, 1, " + most + ", " + setting("gandhar") + ", unit";
        AppHost.storeRecord(record);
        SplashActivity screen = followUp();
        // Idling lets the preload finish before the click.
        idle();

        screen.findViewById(R.id.weapon).performClick();

        ShadowActivity.IntentForResult shown = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MessageActivity.class.getName(), shown.intent.getComponent().getClassName());
        assertEquals(5000, shown.intent.getLongExtra("uptown", 0));
        // The screen stays open while the message screen runs.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void secondButtonClosesWithoutARule() {
        SplashActivity screen = followUp();

        screen.findViewById(R.id.weapon).performClick();

        // Without a rule under weddings32, the second button only closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        SplashActivity screen = followUp();

        screen.findViewById(R.id.annual).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackStaysOnTheMessageMarkerAndClosesOnAnother() {
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();

        // On resume the screen reads "detroit": the "decal" value keeps it open, and the "matrix"
        // value closes it.
        prefs().edit().putString("detroit", setting("decal")).commit();
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());

        prefs().edit().putString("detroit", setting("matrix")).commit();
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }
}
