/* Stand-in for the Unity Ads SDK's UnityAds: no network; placements asked about with isReady()
   become ready once initialize() is called with a game id, and show() completes at once. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR }

    private static final Object LOCK = new Object();
    private static final Set<String> wantedPlacements = new LinkedHashSet<String>();
    private static final Set<String> readyPlacements = new LinkedHashSet<String>();
    private static IUnityAdsListener currentListener;
    private static String currentGameId;

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        synchronized (LOCK) {
            if (readyPlacements.contains(placementId)) {
                return true;
            }
            wantedPlacements.add(placementId);
            return false;
        }
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        final List<String> nowReady = new ArrayList<String>();
        synchronized (LOCK) {
            currentListener = listener;
            if (gameId == null || gameId.length() == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        IUnityAdsListener l = listener();
                        if (l != null) {
                            l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Game id is empty");
                        }
                    }
                });
                return;
            }
            currentGameId = gameId;
            for (String placement : wantedPlacements) {
                readyPlacements.add(placement);
                nowReady.add(placement);
            }
            wantedPlacements.clear();
        }
        for (final String placement : nowReady) {
            post(new Runnable() {
                @Override
                public void run() {
                    IUnityAdsListener l = listener();
                    if (l != null) {
                        l.onUnityAdsReady(placement);
                    }
                }
            });
        }
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready;
        synchronized (LOCK) {
            ready = readyPlacements.contains(placementId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsListener l = listener();
                if (l == null) {
                    return;
                }
                if (ready) {
                    l.onUnityAdsStart(placementId);
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                } else {
                    l.onUnityAdsFinish(placementId, FinishState.ERROR);
                }
            }
        });
    }

    private static IUnityAdsListener listener() {
        synchronized (LOCK) {
            return currentListener;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
