/*
 * The launch screen. onCreate reads labels, tags and markers from the "heramba" preferences and
 * the Settings JSON under "holly". It then uses the weddings31 rule to decide whether to show an
 * ad for primaryTag, and the weddings32 rule to preload one for secondaryTag. The same inputs
 * choose between a rating title with a visible rating bar and a plain title, and may hide the
 * second button. The "detroit" key is the shared state between screens: each launched screen
 * writes its own marker there, and onResume keeps this screen only for a known marker, rewriting
 * savedMarker each time. The three buttons close the screen, run the weddings32 ad check, or open
 * a share link, InfoActivity or this app's store page.
 */
package com.aldavel.wallpaperhd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Read from "decal". A "detroit" value equal to it always keeps the screen in onResume.
     */
    String introMarker;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    String tertiaryTag;
    String keywordA;
    String keywordB;
    /**
     * Read from "mister". It keeps the screen on resume only when AdHelper.impressionTag equals
     * primaryTag.
     */
    String reviewMarker;
    /**
     * Read from "matrix". It is written to "detroit" just before the share link opens.
     */
    String forumMarker;
    /**
     * Read from "astro". It is written to "detroit" in onCreate, onDestroy and after each later
     * onResume, and it counts as a keep marker.
     */
    String savedMarker;
    /**
     * Counts onResume calls. The first, which directly follows onCreate, skips the return check.
     */
    long resumeCount;
    String blank;
    private InterstitialAd interstitialAd;
    String primaryTag;
    String secondaryTag;
    int shareFlags;
    /**
     * Read from "accept". It is added to savesThisLaunch both in the button-hiding test and in the
     * even/odd test of PrimaryClickListener.
     */
    long setsThisLaunch;
    long savesThisLaunch;
    long totalSets;
    long spareCounter;
    String spareOne;
    String spareTwo;
    String spareThree;
    String spareFour;
    String spareFive;
    String spareSix;
    String spareSeven;
    String spareEight;
    String flagsDefault;
    String shareUriPrefix;
    /**
     * Read from "ridge". It is compared with holder.anangaanang in the button-hiding test.
     */
    String expectedTag;
    String webUriPrefix;
    String marketUriPrefix;
    String targetPackage;
    Button primaryButton;
    Button secondaryButton;
    /**
     * Parsed Settings from "holly". It may be replaced again later in onCreate and in onResume.
     */
    Settings holder;
    /**
     * Mirror of the "partner" count, kept in step by PrimaryClickListener so checks within this
     * session see the new value.
     */
    long partnerClicks;
    long totalSaves;
    /**
     * Mirror of the "eric" count. Once it reaches 5, the rating title branch is skipped.
     */
    long ericCounter;

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        resumeCount = 0;
        holder = new Settings();
        prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);
        savedMarker = prefs.getString("astro", "");
        primaryTag = prefs.getString("wrench", "");
        secondaryTag = prefs.getString("crowne", "");
        introMarker = prefs.getString("decal", "");
        reviewMarker = prefs.getString("mister", "");
        forumMarker = prefs.getString("matrix", "");
        tertiaryTag = prefs.getString("vinci", "");
        keywordA = prefs.getString("minute", "");
        keywordB = prefs.getString("webcam", "");
        targetPackage = prefs.getString("liberia", "");

        blank = "";
        spareOne = prefs.getString("dante", "");
        spareTwo = prefs.getString("sudbury", "");
        spareThree = prefs.getString("angeles", "");
        spareFour = prefs.getString("lecturer", "");
        spareFive = prefs.getString("burns", "");
        spareSix = prefs.getString("pupil", "");
        spareSeven = prefs.getString("zero", "");
        marketUriPrefix = prefs.getString("frank", "");
        webUriPrefix = prefs.getString("qualities", "");
        shareUriPrefix = prefs.getString("peek", "");

        spareEight = prefs.getString("ballots", "");
        flagsDefault = prefs.getString("overture", "");
        expectedTag = prefs.getString("ridge", "");
        // "bouquet" is parsed as an int of intent flags, defaulting to the string under
        // "overture". A value that is not an integer throws NumberFormatException here.
        shareFlags = Integer.parseInt(prefs.getString("bouquet", flagsDefault));

        // Writing savedMarker now means a later resume with nothing else written still matches a
        // keep marker.
        getSharedPreferences("heramba",
                Context.MODE_PRIVATE).edit().putString("detroit", savedMarker).apply();

        Gson gson = new Gson();
        String resultsJson = prefs.getString("holly", "");
        holder = gson.fromJson(resultsJson, Settings.class);

        // These counters are read once per creation. Only "eric" and "partner" are updated by this
        // class.
        setsThisLaunch = prefs.getLong("accept", 0);
        savesThisLaunch = prefs.getLong("shocked", 0);
        totalSets = prefs.getLong("hostels", 0);
        totalSaves = prefs.getLong("farid", 0);
        spareCounter = prefs.getLong("finding", 0);
        partnerClicks = prefs.getLong("partner", 0);
        ericCounter = prefs.getLong("eric", 0);

        setContentView(R.layout.lighter);

        primaryButton = (Button) findViewById(R.id.hayes);
        primaryButton.setText(prefs.getString("blinds", ""));

        secondaryButton = (Button) findViewById(R.id.weapon);
        secondaryButton.setText(prefs.getString("bologna", ""));

        // PrimaryClickListener takes its Settings snapshot here, after prefs is set.
        primaryButton.setOnClickListener(new PrimaryClickListener(this));

        secondaryButton.setOnClickListener(new ActionClickListener(this));

        Button exitButton = (Button) findViewById(R.id.annual);
        RatingBar ratingbar = (RatingBar) findViewById(R.id.upon);
        // The rating bar stays hidden unless the branch below shows it.
        ratingbar.setVisibility(View.GONE);
        exitButton.setOnClickListener(new CloseClickListener(this));

        int marker = 0;
        // A null weddings31 becomes empty, which RuleParser turns into an all-zero rule.
        if (holder.weddings31 == null) {
            holder.weddings31 = "";
        }

        // init runs before any count or window check on AdHelper.
        AdHelper.init(this);
        RuleParser item = new RuleParser(holder.weddings31);

        // All five tests must pass to set marker: both limits, a "partner" count still at 0,
        // "rugged" true and the shouldShowAd window. An all-zero rule compares both counts against 0.
        if (AdHelper.getTubsCount(this, primaryTag) < item.tubsLimit &&
                AdHelper.getPandhariCount(this, primaryTag) < item.pandhariLimit &&
                prefs.getLong("partner", 0) < 1 &&
                prefs.getBoolean("rugged", false) &&
                AdHelper.shouldShowAd(this,primaryTag, item.first, item.everyAd, item.mostAdPerSession))
        {
                marker=1;
        } else {
                marker=0;
        }

            // The rating title is shown only when getTubsCount for tertiaryTag is 0, no action is
            // pending, the store link was never followed and "eric" is below 5.
            if (!(AdHelper.getTubsCount(this,tertiaryTag) == 0) || marker != 0 || (partnerClicks >= 1) || !(ericCounter < 5)) {
                // This branch shows the "notorious" text, and the rating bar stays hidden.
                TextView titleView = (TextView) findViewById(R.id.youngest);
                titleView.setText(prefs.getString("notorious", ""));
            } else {
                TextView titleView = (TextView) findViewById(R.id.youngest);
                titleView.setText(prefs.getString("traditions", ""));
                // Only this branch makes the rating bar visible.
                ratingbar.setVisibility(View.VISIBLE);

                    gson = new Gson();
                    resultsJson = prefs.getString("holly", "");
                    // holder is re-read from "holly" here; the button-hiding test below uses socio
                    // and anangaanang from this copy.
                    holder = gson.fromJson(resultsJson, Settings.class);
                    if (holder.weddings32 == null) {
                        holder.weddings32 = "";
                    }

                    RuleParser rules2 = new RuleParser(holder.weddings32);

                // && binds before ||, so this reads (A && B && C) || (D && E). The second half
                // hides the button whatever "rugged" is. Example: sets and saves 10 + 6 = 16 > 15
                // overall and 1 + 1 = 2 > 1 in this launch.
                if( (!prefs.getBoolean("rugged",false) || AdHelper.getTubsCount(this, tertiaryTag) == 0) &&
                        (setsThisLaunch+savesThisLaunch) > holder.socio && holder.anangaanang.equals(expectedTag) ||
                            (totalSets+totalSaves) > 15 && ((setsThisLaunch+savesThisLaunch) > 1) ) {

                                // The second button is removed from layout, not just made
                                // invisible.
                                Button actionButton = (Button) findViewById(R.id.weapon);
                                actionButton.setVisibility(View.GONE);

                    // Center the remaining button once the second one is hidden
                    Button resetChangeText = (Button) findViewById(R.id.hayes);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resetChangeText.getLayoutParams();
                    // A verb of 0 removes the right-parent alignment, so CENTER_IN_PARENT can take
                    // effect.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resetChangeText.setLayoutParams(params);

                    // "eric" is raised in storage and in ericCounter together. Example: at 4 it
                    // becomes 5, and the next launch fails the ericCounter < 5 test and skips this
                    // branch.
                    editor = prefs.edit();
                    editor.putLong("eric", prefs.getLong("eric", 0)+ 1);
                    editor.apply();
                    // prefs is fetched again after the write; later reads in this method go
                    // through this reference.
                    prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);

                        ericCounter = ericCounter+1;

                }
            }

            // These two labels are set whatever branch ran above.
            TextView titleView = (TextView) findViewById(R.id.jordan);
            titleView.setText(prefs.getString("currency", ""));

            TextView cryptoView = (TextView) findViewById(R.id.crimson);
            cryptoView.setText(prefs.getString("peanut", ""));

        if (marker != 0) {
            // Acts on the weddings31 rule checked above. setAdNetwork receives the lowercased key
            // before loadAndShow runs.
            AdHelper.setAdNetwork(item.adNetwork);

            // loadAndShow receives the same primaryTag the five tests were counted against.
            AdHelper.loadAndShow(item.adUnitId,this,item.displayMillis, primaryTag);

        }
        // holder may be the copy re-read in the rating branch, so weddings32 is null-checked again
        // before parsing.
        if (holder.weddings32 == null) {
            holder.weddings32 = "";
        }
        RuleParser rule = new RuleParser(holder.weddings32);

        // Same tests as for primaryTag, but without the shouldShowAd window.
        if (    AdHelper.getTubsCount(this,secondaryTag) < rule.tubsLimit &&
                AdHelper.getPandhariCount(this,secondaryTag) < rule.pandhariLimit &&
                prefs.getLong("partner", 0) < 1 &&
                prefs.getBoolean("rugged", false)) {
            // This path calls loadAdOnly, not loadAndShow, under secondaryTag. ActionClickListener
            // later checks isAdReady before requestShow.
            AdHelper.setAdNetwork(rule.adNetwork);
            AdHelper.loadAdOnly(rule.adUnitId, this, secondaryTag);
        }
    }

    @Override
    protected void onDestroy() {

        // Resetting "detroit" on destroy leaves savedMarker as the stored value when the screen
        // goes away.
        getSharedPreferences("heramba",
                Context.MODE_PRIVATE).edit().putString("detroit", savedMarker).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount += 1;

        int marker = 0;
        // The first resume after onCreate fails this test, so the marker checks run only when
        // coming back from another screen or the background.
        if( resumeCount > 1 ) {
            if (resumeCount > 1) {
                // introMarker or savedMarker keeps the screen. reviewMarker keeps it only when
                // AdHelper.impressionTag equals primaryTag. Any other value, such as one written by the
                // share link or InfoActivity, leaves marker 0 unless it equals one of these. A
                // plain return from the background still reads savedMarker, written at creation.
                if (getSharedPreferences("heramba", Context.MODE_PRIVATE).getString("detroit", "").equals(introMarker)) {
                    marker = 1;
                } else if (getSharedPreferences("heramba", Context.MODE_PRIVATE).getString("detroit", "").equals(reviewMarker)) {
                    // impressionTag is compared at resume time, so its value depends on which tag
                    // AdHelper last recorded.
                    if (AdHelper.impressionTag.equals(primaryTag)) {
                        marker = 1;
                    } else if (AdHelper.impressionTag.equals(secondaryTag)) {
                        // This branch sets the same 0 the default already holds, so a secondaryTag
                        // impression leads to finish below.
                        marker = 0;
                    }
                } else if (getSharedPreferences("heramba", Context.MODE_PRIVATE).getString("detroit", "").equals(savedMarker)) {
                    marker = 1;
                }
            }

            // Only a kept screen refreshes the secondary ad; a screen about to finish skips this
            // work.
            if (marker != 0) {
                Gson gson = new Gson();
                String resultsJson = prefs.getString("holly", "");
                holder = gson.fromJson(resultsJson, Settings.class);

                if (holder.weddings32 == null) {
                    holder.weddings32 = "";
                }

                RuleParser rule2 = new RuleParser(holder.weddings32);

                if (AdHelper.getTubsCount(this, secondaryTag) < rule2.tubsLimit &&
                        AdHelper.getPandhariCount(this, secondaryTag) < rule2.pandhariLimit &&
                        prefs.getLong("partner", 0) < 1 &&
                        prefs.getBoolean("rugged", false)) {
                    // When isAdReady is true and loadTag already equals secondaryTag, the action is
                    // skipped. Otherwise destroyAds runs first and then the action.
                    int exitMarker = 0;
                    if (AdHelper.isAdReady(this)) {
                        if (AdHelper.loadTag.equals(secondaryTag)) {
                            exitMarker = 0;
                        } else {
                            AdHelper.destroyAds(this);
                            exitMarker = 1;
                        }
                    } else {
                        exitMarker = 1;
                    }

                    if (exitMarker != 0) {
                        AdHelper.setAdNetwork(rule2.adNetwork);
                        AdHelper.loadAdOnly(rule2.adUnitId, this, secondaryTag);
                    }
                }
            }

            // An unknown marker resets "detroit" before finishing, so the next start does not
            // inherit it. return stops the rest of onResume.
            if (marker == 0) {
                getSharedPreferences("heramba",
                        Context.MODE_PRIVATE).edit().putString("detroit", savedMarker).apply();
                finish();
                return;

            }
            else {

                // A kept screen also resets "detroit", so each return is judged by what the next
                // screen writes.
                getSharedPreferences("heramba",
                        Context.MODE_PRIVATE).edit().putString("detroit", savedMarker).apply();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to AdHelper.onAdResult; no other request codes are handled here.
        AdHelper.onAdResult(requestCode,resultCode,data);
    }

    /**
     * Same lookup as in InfoActivity but on this activity's prefixes and targetPackage.
     * Non-matching activities are skipped, the first match is launched with the three task flags,
     * and with no match W + packageName is opened.
     */
    public void openStoreOrWeb(Context context, String packageName) {
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUriPrefix + packageName));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> info = manager.queryIntentActivities(launchIntent, 0);
        boolean play = false;
        for (ResolveInfo item : info) {
            ActivityInfo activity = item.activityInfo;
            String name = activity.applicationInfo.packageName;
            if (!name.equals(targetPackage)) {
                continue;
            }
            ComponentName comp = new ComponentName(activity.applicationInfo.packageName, activity.name);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.setComponent(comp);
            context.startActivity(launchIntent);

                // Set only after startActivity returns, so a launch that throws leaves the web
                // fallback unreached and the exception goes to the caller.
                play = true;

            break;

        }

        if (!play) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + packageName)));
        }
    }

    /**
     * Closes the screen with no preference writes; onDestroy then resets "detroit".
     */
    class CloseClickListener implements View.OnClickListener {
        final SplashActivity owner;

        CloseClickListener(SplashActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.finish();
        }
    }

    /**
     * Each click re-reads "holly" and the weddings32 rule, so it sees the current values, not the
     * ones from onCreate.
     */
    class ActionClickListener implements View.OnClickListener {
        final SplashActivity owner;

        ActionClickListener(SplashActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // The owner activity serves as the Context for every AdHelper call in this click.
            Activity context = owner;
            Gson gson = new Gson();
            String resultsJson = SplashActivity.this.prefs.getString("holly", "");
            Settings settings = gson.fromJson(resultsJson, Settings.class);
            if (settings.weddings32 == null) {
                settings.weddings32 = "";
            }
            RuleParser rule3 = new RuleParser(settings.weddings32);

            if ((AdHelper.getTubsCount(context, SplashActivity.this.secondaryTag) < rule3.tubsLimit) &&
                    (AdHelper.getPandhariCount(context, SplashActivity.this.secondaryTag) < rule3.pandhariLimit) &&
                    (SplashActivity.this.prefs.getLong("partner", 0) < 1) &&
                    SplashActivity.this.prefs.getBoolean("rugged", false) &&
                    AdHelper.shouldShowAd(context, SplashActivity.this.secondaryTag, rule3.first, rule3.everyAd, rule3.mostAdPerSession)) {
                // isAdReady true runs requestShow with the rule's display time; false closes the screen.
                if (AdHelper.isAdReady(context)) {

                    // requestShow gets the rule's display time and secondaryTag. The screen stays
                    // open on this path.
                    AdHelper.requestShow(context,rule3.displayMillis,SplashActivity.this.secondaryTag);

                } else
                {
                    // With nothing ready, or with any failed test below, the click closes the
                    // screen.
                    owner.finish();
                }
            } else {
                owner.finish();
            }
        }
    }

    class PrimaryClickListener implements View.OnClickListener {
        /**
         * Parsed once at construction from "holly". Later changes to that preference are not seen
         * by clicks.
         */
        Settings settingsSnapshot;
        final SplashActivity owner;

        PrimaryClickListener(SplashActivity owner) {
            this.settingsSnapshot = new Gson().fromJson(SplashActivity.this.prefs.getString("holly", ""), Settings.class);
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // The negated rating-branch tests: tertiaryTag count above 0, a store link already
            // followed, or "eric" at 5 or more lead to share or InfoActivity. Otherwise the store
            // page opens. Example: with partnerClicks 0, ericCounter 2 and a count of 0, the click
            // opens the store page.
            if (AdHelper.getTubsCount(owner, SplashActivity.this.tertiaryTag) != 0 || ((owner.partnerClicks >= 1) || !(owner.ericCounter < 5))) {
                // && binds before ||, giving (even sum && nissim equals keywordA) || nissim equals
                // keywordB. Only nissim is lowercased. Example: sets 1 and saves 2 sum to 3, which
                // is odd, so only a keywordB match opens the share link.
                if ((owner.setsThisLaunch + owner.savesThisLaunch) % 2 == 0
                        && settingsSnapshot.nissim.toLowerCase().equals(SplashActivity.this.keywordA)
                        || settingsSnapshot.nissim.toLowerCase().equals(SplashActivity.this.keywordB)
                ) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(SplashActivity.this.shareUriPrefix + owner.prefs.getString("conviction", "")));
                    // Flags come from the integer parsed from "bouquet" in onCreate.
                    launchIntent.addFlags(SplashActivity.this.shareFlags);
                    try {
                        // forumMarker is written before launching. On return, onResume keeps the
                        // screen only if it equals introMarker, reviewMarker or savedMarker.
                        SplashActivity.this.getSharedPreferences("heramba", 0).edit().putString("detroit", SplashActivity.this.forumMarker).apply();
                        owner.startActivity(launchIntent);
                    } catch (ActivityNotFoundException e) {
                        // If no app handles the share URI, the screen closes.
                        owner.finish();
                    }

                } else {
                    // InfoActivity writes its own marker to "detroit", which onResume checks when
                    // the user comes back.
                    owner.startActivity(new Intent(owner, InfoActivity.class));
                }
            } else {
                try {
                    // Opens this app's own package through the store lookup. "partner" is raised
                    // only if this call does not throw, and once it is 1 or more every "partner" <
                    // 1 ad test fails in this and later launches.
                    SplashActivity.this.openStoreOrWeb(owner, owner.getPackageName());
                    owner.editor = owner.prefs.edit();
                    owner.editor.putLong("partner", owner.prefs.getLong("partner", 0) + 1);
                    owner.editor.apply();
                    // prefs is fetched again after the write; later reads in this activity go
                    // through this reference.
                    SplashActivity.this.prefs = SplashActivity.this.getSharedPreferences("heramba", 0);
                    // Keeps the in-memory count equal to storage, so the next click in this
                    // session takes the share or InfoActivity path.
                    owner.partnerClicks = owner.partnerClicks + 1;
                } catch (ActivityNotFoundException e2) {
                    // An ActivityNotFoundException from either launch closes the screen without
                    // raising "partner".
                    owner.finish();
                }
            }
        }
    }

}
