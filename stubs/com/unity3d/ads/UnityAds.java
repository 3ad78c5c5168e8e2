/* Stand-in for the Unity Ads SDK's UnityAds: no network; placements asked about with isReady()
   become ready once initialize() is called with a game id, and show() completes at once. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Makes readiness depend only on which placements isReady() asked for before initialize(), so one
 * first asked afterwards never becomes ready until initialize() runs again; show() does nothing
 * without a listener and never reports SKIPPED, unlike the real SDK.
 */
public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static final Set<String> wantedPlacements = new HashSet<String>();
    private static final Set<String> readyPlacements = new HashSet<String>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        if (readyPlacements.contains(placementId)) {
            return true;
        }
        wantedPlacements.add(placementId);
        return false;
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        if (gameId.isEmpty()) {
            post(new Runnable() {
                public void run() {
                    adsListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Game id is empty");
                }
            });
            return;
        }
        for (final String placement : wantedPlacements) {
            readyPlacements.add(placement);
            post(new Runnable() {
                public void run() {
                    adsListener.onUnityAdsReady(placement);
                }
            });
        }
        wantedPlacements.clear();
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = readyPlacements.contains(placementId);
        final IUnityAdsListener current = listener;
        if (current == null) {
            return;
        }
        post(new Runnable() {
            public void run() {
                if (ready) {
                    current.onUnityAdsStart(placementId);
                    current.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                } else {
                    current.onUnityAdsFinish(placementId, FinishState.ERROR);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
