/*
 * Checks both interstitial paths end to end. Each test rewrites the stored settings record with
 * one rule and starts the gallery again, so that the new record applies. It then takes the message
 * screen the gallery opened for a result and answers it with RESULT_OK.
 */
package com.aldavel.wallpaperhd;

import static com.aldavel.wallpaperhd.AppHost.launchGallery;
import static com.aldavel.wallpaperhd.AppHost.record;
import static com.aldavel.wallpaperhd.AppHost.setting;
import static com.aldavel.wallpaperhd.AppHost.storeRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Interstitials run by the gallery's rules: weddings21 loads and shows, weddings22 preloads. */
@RunWith(RobolectricTestRunner.class)
public class GalleryAdsTest {

    /**
     * The first start writes the default record and the step under "scanner", which record(),
     * storeRecord() and rule() read; before it, setting("scanner") is empty and Long.parseLong
     * would throw.
     */
    @Before
    public void firstStartDecodesTheSettings() {
        launchGallery();
    }

    private static shirshirchandra launchWithRules(String showRule, String preloadRule) {
        Settings rules = record();
        rules.weddings21 = showRule;
        rules.weddings22 = preloadRule;
        storeRecord(rules);
        return launchGallery().get();
    }

    /**
     * Fields in RuleParser's order: tubs limit 5, the display time, pandhari limit 5, first 0,
     * every 1, at most 100000 per session, the network stored under "gandhar", and the unit;
     * rule(1500, "show-unit") gives "5, 1500, 5, 0, 1, 100000, <gandhar value>, show-unit".
     */
    private static String rule(long displayMillis, String adUnit) {
        return "5, " + displayMillis + ", 5, 0, 1, 100000, " + setting("gandhar") + ", " + adUnit;
    }

    /** The message screen was asked for; its RESULT_OK shows the ad, which marks "detroit". */
    private static void finishMessageScreen(shirshirchandra gallery, long displayMillis) {
        ShadowActivity.IntentForResult message = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MessageActivity.class.getName(), message.intent.getComponent().getClassName());
        // The rule's display time reaches MessageActivity as the long extra "uptown"; a missing
        // extra would read as 0 here.
        assertEquals(displayMillis, message.intent.getLongExtra("uptown", 0));
        shadowOf(gallery).receiveResult(message.intent, Activity.RESULT_OK, new Intent());
        assertEquals(setting("mister"), setting("detroit"));
    }

    @Test
    public void aShowRuleLoadsAndShowsAnAdThroughTheMessageScreen() {
        // With only the show rule set, one load is counted under the key stored in "sharon", and
        // the message screen must carry 1500 ms.
        shirshirchandra gallery = launchWithRules(rule(1500, "show-unit"), "");

        assertEquals(1, AdHelper.getTubsCount(gallery, setting("sharon")));
        finishMessageScreen(gallery, 1500);
    }

    @Test
    public void aPreloadRuleIsShownAfterTheViewsTheSettingsName() {
        shirshirchandra gallery = launchWithRules("", rule(800, "preload-unit"));
        assertTrue(AdHelper.isAdReady(gallery));
        Gallery strip = gallery.findViewById(R.id.bread);

        // The show is due after viewsSinceRefresh reaches uncertain + 5: the loop calls getView
        // until then, checks that nothing was opened yet, and the next getView must open the
        // message screen.
        long views = record().uncertain + 5;
        while (gallery.viewsSinceRefresh < views) {
            strip.getAdapter().getView(0, null, strip);
        }
        assertNull(shadowOf(gallery).peekNextStartedActivityForResult());
        strip.getAdapter().getView(0, null, strip);

        finishMessageScreen(gallery, 800);
        // After the shown preload, one count is kept under the key stored in "majestic".
        assertEquals(1, AdHelper.getTubsCount(gallery, setting("majestic")));
    }
}
