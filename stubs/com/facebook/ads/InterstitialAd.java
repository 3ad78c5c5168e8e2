/* Stand-in for the Audience Network SDK's InterstitialAd: no network; an ad "loads" when a
   placement id is given, and "showing" it just reports displayed then dismissed. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps every callback off the network and ignores the context; show() fires displayed and
 * dismissed together before returning, and onAdClicked and onLoggingImpression are never called,
 * unlike the real SDK.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final Ad self = this;
        final boolean found = placementId != null && placementId.length() > 0;
        loaded = found;
        shown = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (found) {
                    listener.onAdLoaded(self);
                } else {
                    listener.onError(self, new AdError("Invalid placement id"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !shown;
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        shown = true;
        InterstitialAdListener listener = adListener;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    @Override
    public void destroy() {
        adListener = null;
        loaded = false;
        shown = false;
    }
}
