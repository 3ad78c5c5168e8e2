/*
 * Tests the rules below the screens. They cover RuleParser's split of a comma rule into eight
 * fields and the counting in AdHelper.shouldShowAd. They also cover each network's
 * preload-then-show path and the toasts AdHelper shows while "losses" is on.
 */
package com.aldavel.wallpaperhd;

import static com.aldavel.wallpaperhd.AppHost.idle;
import static com.aldavel.wallpaperhd.AppHost.launchGallery;
import static com.aldavel.wallpaperhd.AppHost.prefs;
import static com.aldavel.wallpaperhd.AppHost.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The rules the jobs rest on: rule parsing, when an ad may show, and the ad helper's error paths. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Lists the fields in the rule's own order, so that one string compares the whole parse.
     */
    private static String fields(RuleParser rule) {
        return Arrays.asList(rule.tubsLimit, rule.displayMillis, rule.pandhariLimit, rule.first, rule.everyAd,
                rule.mostAdPerSession, rule.adNetwork, rule.adUnitId).toString();
    }

    @Test
    public void ruleParserReadsAFullRuleAndKeepsWindowBAtOneOrMore() {
        // Spaces are dropped and the network is lower-cased, so "AdMob" and "unit 7" read as admob
        // and unit7; an every value of 0 is raised to 1, while 4 is kept.
        assertEquals("[3, 12, 5, 1, 1, 2, admob, unit7]", fields(new RuleParser("3, 12, 5, 1, 0, 2, AdMob, unit 7")));
        assertEquals("[3, 12, 5, 1, 4, 2, k, v]", fields(new RuleParser("3,12,5,1,4,2,k,v")));
    }

    @Test
    public void ruleParserGivesZerosForAShortOrNonNumericRule() {
        // A short or unreadable rule gives all zeros and two empty strings, not a partial parse: a
        // missing unit does this, and so does a non-numeric display time, first or most.
        String zeros = "[0, 0, 0, 0, 0, 0, , ]";
        assertEquals(zeros, fields(new RuleParser("1,2,3,4,5,6,7,")));
        assertEquals(zeros, fields(new RuleParser("1,x,3,4,5,6,k,v")));
        assertEquals(zeros, fields(new RuleParser("1,2,3,x,5,6,k,v")));
        assertEquals(zeros, fields(new RuleParser("1,2,3,4,5,x,k,v")));
        assertEquals(zeros, fields(new RuleParser("")));
    }

    @Test
    public void shouldShowAdWaitsForFirstThenEveryAndStopsAtMost() {
        shirshirchandra gallery = launchGallery().get();
        // The key "qayyamtest" is set to 4, one below the most of 5.
        prefs().edit().putLong("qayyamtest", 4).commit();
        StringBuilder answers = new StringBuilder();
        for (int call = 1; call <= 6; call++) {
            // With first 2 and every 3, calls 1 and 2 wait, call 3 shows, and then every third
            // call does, so the answers are y at calls 3 and 6.
            answers.append(AdHelper.shouldShowAd(gallery, "test", 2L, 3L, 5L) ? 'y' : 'n');
        }
        assertEquals("nnynny", answers.toString());

        // At 5 the most is reached, and calls 7 to 9 all answer no, including call 9, which the
        // every-3 pattern would have allowed.
        prefs().edit().putLong("qayyamtest", 5).commit();
        for (int call = 7; call <= 9; call++) {
            answers.append(AdHelper.shouldShowAd(gallery, "test", 2L, 3L, 5L) ? 'y' : 'n');
        }
        assertEquals("nnynnynnn", answers.toString());
    }

    @Test
    public void eachNetworkShowsTheAdItPreloaded() {
        shirshirchandra gallery = launchGallery().get();
        String[][] networks = {{setting("gandhar"), "unit"}, {setting("properly"), "unit"}, {setting("frontal"), "game#placement"}};
        for (String[] network : networks) {
            // Clearing "detroit" makes each network's own show visible.
            prefs().edit().putString("detroit", "").commit();
            // The network is set on AdHelper as a whole, so each round switches it before
            // preloading.
            AdHelper.setAdNetwork(network[0]);
            AdHelper.loadAdOnly(network[1], gallery, "test");
            idle();
            assertTrue(network[0], AdHelper.isAdReady(gallery));

            AdHelper.requestShow(gallery, 0L, "test");
            idle();
            assertEquals(setting("mister"), setting("detroit"));
        }
        // After the three rounds, one count is kept under the key stored in "vinci".
        assertEquals(1, AdHelper.getPandhariCount(gallery, setting("vinci")));
    }

    @Test
    public void adErrorsAreToldWhenLossesIsOn() {
        shirshirchandra gallery = launchGallery().get();
        prefs().edit().putBoolean("losses", true).commit();

        AdHelper.setAdNetwork(setting("gandhar"));
        // An empty unit fails the load; with "losses" on, the toast ends with the "dante" text and
        // no message screen opens.
        AdHelper.loadAndShow("", gallery, 1000L, "test");
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(setting("dante")));
        assertNull(shadowOf(gallery).peekNextStartedActivityForResult());

        // A network name that is the "gandhar" value with "no" in front is refused with the
        // "bridges" toast, with no idling needed.
        AdHelper.setAdNetwork("no" + setting("gandhar"));
        AdHelper.loadAdOnly("unit", gallery, "test");
        assertEquals(setting("bridges"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdLoadedOnOneScreenIsNotShownFromAnother() {
        shirshirchandra gallery = launchGallery().get();
        prefs().edit().putBoolean("losses", true).commit();
        AdHelper.setAdNetwork(setting("gandhar"));
        AdHelper.loadAdOnly("unit", gallery, "test");
        idle();
        // The ad was loaded for the gallery; asking InfoActivity to show it gives the "drunk"
        // toast, opens nothing and counts nothing.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();

        AdHelper.requestShow(info, 1000L, "test");

        assertEquals(setting("drunk"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).peekNextStartedActivityForResult());
        assertEquals(0, AdHelper.getTubsCount(info, "test"));
    }
}
