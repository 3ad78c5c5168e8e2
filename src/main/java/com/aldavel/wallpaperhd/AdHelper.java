/*
 * Shows full-screen interstitial ads from one of three SDKs: Google Mobile Ads, Facebook Audience
 * Network or Unity Ads. The SDK is picked by comparing the lowercased name given to setAdNetwork
 * with network names that init reads from the "heramba" preferences. loadAndShow loads into one
 * set of fields and shows as soon as the SDK reports a load. loadAdOnly preloads into a second
 * set, which isAdReady polls and requestShow displays later. Show paths bump dated per-tag
 * counters, then either show at once or first open MessageActivity, whose RESULT_OK comes back
 * through onAdResult to showLoadedAd. All state is static and shared, so the fromCallback flag
 * from the last show request decides which set of fields showLoadedAd uses.
 */
package com.aldavel.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {
    /**
     * Reassigned from the "heramba" file at the start of most methods; listeners and showLoadedAd
     * read whichever instance was stored last.
     */
    private static SharedPreferences prefs;
    /**
     * Show-path AdMob instance, created by loadAndShow and shown from its own load callback or by
     * showLoadedAd when fromCallback is true.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Preload-path AdMob instance, filled by loadAdOnly and read by isAdReady and by showLoadedAd
     * when fromCallback is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialLoad;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitialLoad;


    private static AdRequest adRequest;
    /**
     * Activity of the most recent load call; isAdReady and requestShow compare class names against
     * it, and Unity and the show path start from it.
     */
    private static Activity currentActivity;
    private static Activity hostActivity;
    /**
     * Application context captured only by requestShow; isAdReady and showLoadedAd toast with it,
     * so it is null until requestShow has run.
     */
    private static Context appContext;
    private static Context context;
    /**
     * Incremented by each load call and never reset; isAdReady answers false while it is still
     * zero.
     */
    private static int loadCount;
    public static String impressionTag;
    public static String lastTag;
    public static String showTag;
    public static String loadTag;

    /**
     * Unity ids for the show path; loadAndShow and isAdReady reset them, and showLoadedAd uses the
     * placement when fromCallback is true.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    /**
     * Unity ids for the preload path, read by isAdReady and by showLoadedAd when fromCallback is
     * false.
     */
    public static String unityLoadGameId = "";
    public static String unityLoadPlacementId = "";

    /**
     * Request code for MessageActivity; onAdResult acts only on a matching code.
     */
    private static int adRequestCode;
    /**
     * True after showAfterLoad, false after requestShow; tells showLoadedAd which instance to
     * show.
     */
    private static boolean fromCallback;
    /**
     * Null until setAdNetwork runs; before that, every equals call on it throws inside the
     * callers' try blocks and ends in their catch.
     */
    private static String adNetwork;

    private static String facebookName;
    private static String admobName;
    private static String unityName;

    /**
     * Set to "-" in init and removed from the printed date, so each day key holds the date as
     * yyyymmdd.
     */
    private static String dateSeparator;
    private static String lasersValue;
    private static String errorSuffix;
    private static String empty;

    /**
     * A null argument throws here. The names init reads are compared without lowercasing, so they
     * must already be lowercase to match.
     */
    public static void setAdNetwork(String adNetwork) {
        AdHelper.adNetwork = adNetwork.toLowerCase();
    }

    /**
     * Runs its body once per process. Every getString here has a non-null default, so facebookName
     * is non-null afterward and later calls skip the block. This must run before any counter
     * method, because those use dateSeparator.
     */
    public static void init(Activity argActivity) {
        if (facebookName == null) {
            prefs = argActivity.getSharedPreferences("heramba", 0);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("dante", empty);
            lasersValue = prefs.getString("lasers", empty);
            facebookName = prefs.getString("properly", empty);
            admobName = prefs.getString("gandhar", empty);
            unityName = prefs.getString("frontal", empty);
            // Falls back to the "lasers" text when "blended" is absent. If the text is not an
            // integer, NumberFormatException leaves init. Because facebookName is already set by
            // then, later calls skip the block and dateSeparator stays null.
            adRequestCode = Integer.parseInt(prefs.getString("blended", lasersValue));
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's impression count for TAG, as written by requestShow and showAfterLoad. The
     * key is "tubs" plus the local date as yyyymmdd plus TAG, so counts restart at local midnight
     * and an unknown tag gives 0.
     */
    public static long getTubsCount(Activity argActivity, String TAG) {
        String key = "tubs" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + TAG;
        prefs = argActivity.getSharedPreferences("heramba", 0);
        return (Long.valueOf(prefs.getLong(key, 0)));
    }


    /**
     * Returns today's count for TAG from the "pandhari" keys. AdMob leave-application, Facebook
     * click and Unity completed or error events raise it.
     */
    public static long getPandhariCount(Activity argActivity, String TAG) {
        String key = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + TAG;
        prefs = argActivity.getSharedPreferences("heramba", 0);
        return (Long.valueOf(prefs.getLong(key, 0)));
    }

    // Counts this call; true once past FIRST calls, every EVERY_AD calls, while fewer than MOST_AD_PER_SESSION were shown
    public static Boolean shouldShowAd(Activity argActivity, String TAG, Long FIRST, Long EVERY_AD, Long MOST_AD_PER_SESSION) {
        prefs = argActivity.getSharedPreferences("heramba", 0);
        String tag;
        Long count;
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // This counter key is per TAG and has no date, so it keeps rising across days and
        // sessions. apply writes asynchronously, but the value used below is the local count.
        tag = "threatened" + TAG;
        count = Long.valueOf(prefs.getLong(tag, 0)) + 1;
        prefsEditor.putLong(tag, count);
        prefsEditor.apply();
        prefs = argActivity.getSharedPreferences("heramba", 0);
        // Reads 0 when the "qayyam" key is absent, so the cap stops showing only once that key
        // holds MOST_AD_PER_SESSION or more.
        Long shownCount = prefs.getLong("qayyam" + TAG, 0);
        // With FIRST 2 and EVERY_AD 3: calls 1 and 2 fail count > FIRST. Call 3 gives offset 0 and
        // returns true, calls 4 and 5 give 1 and 2, and call 6 gives 3 and returns true again. An
        // EVERY_AD of 0 throws ArithmeticException, and a null argument throws on unboxing.
        Long offsetCount = count - FIRST - 1;
        if (count > FIRST && (offsetCount) % EVERY_AD == 0 && shownCount < MOST_AD_PER_SESSION)
            return true;
        return false;
    }

    /**
     * Loads a new interstitial for the configured SDK and shows it from the load callback,
     * replacing any earlier show-path instance. Only AdMob goes through showAfterLoad, with its
     * impression count and optional MessageActivity delay. Facebook shows directly on load, and
     * Unity on its ready callback. Setup exceptions are printed, and toasted when the "losses"
     * flag is true.
     */
    public static void loadAndShow(String argAdUnitId, final Activity argActivity, Long displayMillis, final String TAG) {
        prefs = argActivity.getSharedPreferences("heramba", 0);
        try {
            currentActivity = argActivity;
            context = argActivity;
            // showTag is read later by the click callbacks, so a newer loadAndShow changes which
            // tag an earlier ad's clicks are counted under.
            showTag = TAG;
            lastTag = TAG;
            loadCount++;

            if (adNetwork.equals(admobName)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(argActivity);
                admobInterstitial.setAdUnitId(argAdUnitId);
                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        // destroyAds can null this field before the load completes; showAfterLoad
                        // then runs against currentActivity, which a later load call may have
                        // replaced.
                        if (admobInterstitial != null) {
                            showAfterLoad(currentActivity, displayMillis, TAG);
                        }
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are printed; a toast appears only when the "losses" preference
                        // is true, the same gate used by every error path in this class.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("losses", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        // Each event adds 1 to two day keys: one ending in showTag and one ending
                        // in the tag stored under "vinci". Together they give a per-tag and a
                        // shared total, and with no "vinci" value the second key ends at the date.
                        String tag = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + showTag;
                        prefsEditor.putLong(tag, prefs.getLong(tag, 0) + 1);
                        String torontoKey = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", "");
                        prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
                        prefsEditor.apply();
                        // Points later reads at currentActivity's copy of the same "heramba" file.
                        prefs = currentActivity.getSharedPreferences("heramba", 0);
                    }

                    public void onAdClosed() {
                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if (adNetwork.equals(facebookName)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(argActivity, argAdUnitId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("losses", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitial != null) {
                            // Shown straight from the load event, bypassing showAfterLoad, so no
                            // "tubs" count is written and no MessageActivity opens.
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        // Same double count as AdMob's leave-application event, keyed by showTag
                        // and by the "vinci" tag.
                        String dayKey = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + showTag;
                        prefsEditor.putLong(dayKey, prefs.getLong(dayKey, 0) + 1);
                        String torontoKey = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", "");
                        prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("heramba", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookInterstitial.loadAd();
            } else if (adNetwork.equals(unityName)) {
                // Unity ad unit ids come as "gameId#placementId"
                String[] parts = argAdUnitId.split("#");
                // Cleared first, so a malformed id leaves both empty instead of holding the
                // previous ad's ids.
                unityGameId = "";
                unityPlacementId = "";

                // split drops trailing empty parts, so "abc#" yields one part. That id, or one
                // with no # or two #, takes the else branch, which toasts the "bridges" text when
                // "losses" is true.
                if ((parts.length == 2)) {
                    unityGameId = parts[0];
                    unityPlacementId = parts[1];
                    // When the placement is already ready, initialize is skipped, and this call
                    // shows nothing because only onUnityAdsReady shows.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Ready events for other placements are ignored; the id compared
                                // is the static field, so a newer loadAndShow changes what
                                // matches.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String strError) {
                                System.out.println(strError);
                                if (prefs.getBoolean("losses", false)) {
                                    Toast.makeText(context, strError, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add to the "pandhari" counters, while
                                // SKIPPED changes nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String tag = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + showTag;
                                    prefsEditor.putLong(tag, prefs.getLong(tag, 0) + 1);
                                    String torontoKey = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", "");
                                    prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("heramba", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String tag = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + showTag;
                                    prefsEditor.putLong(tag, prefs.getLong(tag, 0) + 1);
                                    String torontoKey = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", "");
                                    prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("heramba", 0);
                                }
                            }
                        }, prefs.getBoolean("losses", false));
                    }
                } else {
                    if (prefs.getBoolean("losses", false)) {
                        Toast.makeText(context, prefs.getString("bridges", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Also catches the NullPointerException thrown when adNetwork was never set.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("losses", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial into the load-path fields without showing it; isAdReady reports
     * when it can be shown, and requestShow shows it. Its listeners only log errors and count
     * clicks under loadTag. The Unity finish handler below keys its counters by showTag, the tag
     * of the last loadAndShow.
     */
    public static void loadAdOnly(String argAdUnitId, final Activity argActivity, final String TAG) {
        prefs = argActivity.getSharedPreferences("heramba", 0);
        try {
            currentActivity = argActivity;
            context = argActivity;
            loadTag = TAG;
            lastTag = TAG;
            loadCount++;

            if (adNetwork.equals(admobName)) {
                admobInterstitialLoad = new com.google.android.gms.ads.InterstitialAd(argActivity);
                admobInterstitialLoad.setAdUnitId(argAdUnitId);
                adRequest = new AdRequest.Builder().build();

                admobInterstitialLoad.setAdListener(new AdListener() {
                    // Nothing happens on load; readiness is polled through isAdReady.
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        android.util.Log.e("dwijendra", errorCode + errorSuffix);
                        if (prefs.getBoolean("losses", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String tag = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + loadTag;
                        prefsEditor.putLong(tag, prefs.getLong(tag, 0) + 1);
                        String torontoKey = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", "");
                        prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("heramba", 0);
                    }

                    public void onAdClosed() {
                    }
                });
                admobInterstitialLoad.loadAd(adRequest);
            } else if (adNetwork.equals(facebookName)) {
                // Replaces any earlier preload instance without calling destroy on it.
                facebookInterstitialLoad = new com.facebook.ads.InterstitialAd(argActivity, argAdUnitId);
                facebookInterstitialLoad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        android.util.Log.e("dwijendra", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("losses", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String tag = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + loadTag;
                        prefsEditor.putLong(tag, prefs.getLong(tag, 0) + 1);
                        String torontoKey = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", "");
                        prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("heramba", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookInterstitialLoad.loadAd();
            } else if (adNetwork.equals(unityName)) {
                // Unity ad unit ids come as "gameId#placementId"
                String[] parts = argAdUnitId.split("#");
                unityLoadGameId = "";
                unityLoadPlacementId = "";

                if ((parts.length == 2)) {
                    unityLoadGameId = parts[0];
                    unityLoadPlacementId = parts[1];
                    // initialize runs only when the placement is not ready yet; its ready callback
                    // does nothing, so showing waits for requestShow.
                    if (!UnityAds.isReady(unityLoadPlacementId)) {
                        UnityAds.initialize(currentActivity, unityLoadGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String strError) {
                                System.out.println(strError);
                                if (prefs.getBoolean("losses", false)) {
                                    Toast.makeText(context, strError, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String tag = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + showTag;
                                    prefsEditor.putLong(tag, prefs.getLong(tag, 0) + 1);
                                    String torontoKey = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", "");
                                    prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("heramba", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String tag = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + showTag;
                                    prefsEditor.putLong(tag, prefs.getLong(tag, 0) + 1);
                                    String torontoKey = "pandhari" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", "");
                                    prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("heramba", 0);
                                }
                            }
                        }, prefs.getBoolean("losses", false));
                    }
                }
            } else {
                // Unlike loadAndShow, this else belongs to the SDK chain: it runs for an unknown
                // network, and a malformed Unity id here falls through silently.
                if (prefs.getBoolean("losses", false)) {
                    SharedPreferences tempPrefs = context.getSharedPreferences("heramba", 0);
                    Toast.makeText(context, tempPrefs.getString("bridges", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Logged under the "dwijendra" tag with errorSuffix appended, as in the other catch
            // blocks that use Log.e.
            android.util.Log.e("dwijendra", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("losses", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Answers whether the preloaded ad can be shown in argActivity. It is false with no prior
     * load, a null activity, a class name other than the last loader's, or a missing or unloaded
     * preload instance. For Unity it defers to UnityAds.isReady on the preload placement.
     */
    public static boolean isAdReady(Activity argActivity) {
        if (currentActivity == null) return false;
        if (argActivity == null) return false;
        prefs = argActivity.getSharedPreferences("heramba", 0);
        // Compares class names only, so a new instance of the same activity class still counts as
        // a match.
        if (!(currentActivity.getLocalClassName().equals(argActivity.getLocalClassName()))) return false;
        String placementId;
        try {
            if (loadCount == 0) return false;

            if (adNetwork.equals(admobName)) {
                if (admobInterstitialLoad == null) return false;
                return admobInterstitialLoad.isLoaded();

            } else if (adNetwork.equals(facebookName)) {
                if (facebookInterstitialLoad == null) return false;
                return facebookInterstitialLoad.isAdLoaded();
            } else if (adNetwork.equals(unityName)) {
                placementId = unityLoadPlacementId;
                // Besides checking, this clears the show-path Unity ids, so a later showLoadedAd
                // with fromCallback true passes an empty placement.
                unityGameId = "";
                unityPlacementId = "";
                return UnityAds.isReady(placementId);
            } else {
                if (prefs.getBoolean("losses", false)) {
                    Toast.makeText(appContext, prefs.getString("bridges", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            android.util.Log.e("dwijendra", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("losses", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Reached for an unknown SDK name or after a caught exception.
        return false;
    }


    /**
     * Shows the preloaded ad, either now or after a MessageActivity delay of displayMillis. It
     * sets fromCallback false so showLoadedAd uses the preload instances. It returns early, with a
     * "drunk" toast when enabled, if argActivity's class differs from the last loader. With no
     * load yet, currentActivity is null and the exception is caught.
     */
    public static void requestShow(Activity argActivity, long displayMillis, String TAG) {
        prefs = argActivity.getSharedPreferences("heramba", 0);
        fromCallback = false;
        try {

            hostActivity = argActivity;
            appContext = argActivity.getApplicationContext();
            Intent intent = null;
            if (!(currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName()))) {
                if (prefs.getBoolean("losses", false)) {
                    Toast.makeText(appContext, prefs.getString("drunk", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }
            impressionTag = TAG;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // The impression is counted before any show attempt, so it rises even when no ad turns
            // out to be loaded.
            String triangleKey = "tubs" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + TAG;
            prefsEditor.putLong(triangleKey, prefs.getLong(triangleKey, 0) + 1);
            String torontoKey = "tubs" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", empty);
            prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
            prefsEditor.apply();
            prefs = argActivity.getSharedPreferences("heramba", 0);
            // With a nonzero delay, the ad is shown only when MessageActivity returns RESULT_OK
            // through onAdResult. A negative delay opens MessageActivity, but since its timer
            // starts only for positive values, no result is set.
            if (displayMillis != 0) {
                intent = new Intent(appContext, MessageActivity.class);
                intent.putExtra("uptown", displayMillis);
                intent.putExtra("vagina", prefs.getString("vagina", empty));
                hostActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            android.util.Log.e("dwijendra", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("losses", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the AdMob load callback in loadAndShow. It sets fromCallback true so
     * showLoadedAd picks the show-path instance, counts the impression, then shows now or opens
     * MessageActivity from currentActivity. argActivity is used only to fetch preferences.
     */
    public static void showAfterLoad(Activity argActivity, long displayMillis, String TAG) {
        prefs = argActivity.getSharedPreferences("heramba", 0);
        fromCallback = true;
        try {
            impressionTag = TAG;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            String triangleKey = "tubs" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + TAG;
            prefsEditor.putLong(triangleKey, prefs.getLong(triangleKey, 0) + 1);
            String torontoKey = "tubs" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, "") + prefs.getString("vinci", empty);
            prefsEditor.putLong(torontoKey, prefs.getLong(torontoKey, 0) + 1);
            prefsEditor.apply();
            prefs = argActivity.getSharedPreferences("heramba", 0);
            Intent intent = null;

            if (displayMillis != 0) {
                // Copies "decal" into "detroit" before the message screen opens; showLoadedAd
                // later overwrites "detroit" with "mister" just before showing.
                prefs.edit().putString("detroit", prefs.getString("decal", empty)).apply();
                intent = new Intent(context, MessageActivity.class);
                intent.putExtra("uptown", displayMillis);
                intent.putExtra("vagina", prefs.getString("vagina", empty));
                currentActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            android.util.Log.e("dwijendra", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("losses", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * AdMob instances are only dropped. Facebook instances are destroyed and dropped. Unity holds
     * nothing to release. Does nothing while adNetwork is null.
     */
    public static void destroyAds(Activity argActivity) {
        try {
            if (adNetwork != null) {

                if (adNetwork.equals(admobName)) {
                    if (admobInterstitialLoad != null) {
                        admobInterstitialLoad = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (adNetwork.equals(facebookName)) {
                    if (facebookInterstitialLoad != null)
                        facebookInterstitialLoad.destroy();
                    // Fields are nulled even when destroy was skipped, so isAdReady and
                    // showLoadedAd treat them as absent.
                    facebookInterstitialLoad = null;
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                    facebookInterstitial = null;
                } else if (adNetwork.equals(unityName)) {
                } else {
                    // Only reached for an unrecognised name; if no earlier method has set prefs,
                    // the exception lands in the catch below.
                    if (prefs.getBoolean("losses", false)) {
                        Toast.makeText(argActivity, prefs.getString("bridges", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.e("dwijendra", e.getMessage());
            if (prefs.getBoolean("losses", false)) {
                Toast.makeText(argActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Shows the ad once the message screen has finished with RESULT_OK
    static void onAdResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored; MessageActivity closed before its timer finishes sets no
        // result, which Android reports as RESULT_CANCELED.
        if (requestCode == adRequestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Shows the instance that fromCallback selects for the current SDK, first writing the "mister"
     * preference into "detroit". A null instance means no show and no write. It uses prefs and
     * currentActivity as left by earlier calls, so it fails into the catch if no method has run
     * yet.
     */
    static void showLoadedAd() {
        try {
            String value = prefs.getString("mister", empty);
            if (adNetwork.equals(admobName)) {
                if (fromCallback) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("detroit", value).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (admobInterstitialLoad != null) {
                        prefs.edit().putString("detroit", value).apply();
                        admobInterstitialLoad.show();
                    }
                }
            } else if (adNetwork.equals(facebookName)) {
                if (fromCallback) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("detroit", value).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialLoad != null) {
                        prefs.edit().putString("detroit", value).apply();
                        facebookInterstitialLoad.show();
                    }
                }
            } else if (adNetwork.equals(unityName)) {
                // Unity keeps no instance; the placement id of the matching path is passed
                // instead.
                if (fromCallback) {
                    prefs.edit().putString("detroit", value).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("detroit", value).apply();
                    UnityAds.show(currentActivity, unityLoadPlacementId);
                }
            } else {
                if (prefs.getBoolean("losses", false)) {
                    Toast.makeText(appContext, prefs.getString("bridges", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            android.util.Log.e("dwijendra", e.getMessage());
            if (prefs.getBoolean("losses", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
