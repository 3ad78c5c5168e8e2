/*
 * A screen whose labels, links, share text and ad rule all come from the private preferences file
 * "heramba". Eight image tiles each open a store page for a package name stored in preferences,
 * through openStoreOrWeb. The share menu item sends a web link for this app's own package.
 * onCreate also writes "detroit" so SplashActivity can tell on resume which screen it came back
 * from. onCreate then runs the same five AdHelper tests SplashActivity uses, but on the weddings41
 * rule and adTag.
 */
package com.aldavel.wallpaperhd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

@SuppressWarnings("WeakerAccess, unused")
public class InfoActivity extends Activity {
    /**
     * Read from "qualities". openStoreOrWeb uses it for its web fallback, and the share action
     * appends this app's package name to it.
     */
    String webUriPrefix;
    /**
     * Read from "frank". openStoreOrWeb puts it in front of the package name for its first,
     * store-style lookup.
     */
    String marketUriPrefix;
    String shareUriPrefix;
    String blank;
    /**
     * Read from "diagnostic". onCreate copies it into "detroit" as the marker SplashActivity sees
     * on return.
     */
    String returnMarker;
    /**
     * Read from "julio". It is the tag passed to every AdHelper count and window check here and to
     * loadAndShow.
     */
    String adTag;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String spareOne;
    /**
     * Read from "liberia". openStoreOrWeb launches a resolved activity explicitly only when its
     * package equals this value.
     */
    String targetPackage;
    String spareTwo;
    /**
     * Read from "week". It is the MIME type set on the share intent.
     */
    String shareType;

    /**
     * Has the single-View signature that an XML onClick handler needs; it only closes the screen.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cessation);

        Button exitButton = (Button) findViewById(R.id.revisions);
        exitButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        InfoActivity.this.finish();
                    }
                }
        );

        // Every missing key below falls back to the empty string held in blank, so an absent label
        // shows as empty text.
        prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);
        blank = "";
        returnMarker = prefs.getString("diagnostic",blank);
        adTag = prefs.getString("julio",blank);
        marketUriPrefix = prefs.getString("frank", blank);
        webUriPrefix = prefs.getString("qualities", blank);
        shareUriPrefix = prefs.getString("peek", blank);
        spareOne = prefs.getString("ballots", blank);
        targetPackage = prefs.getString("liberia", blank);
        shareType = prefs.getString("week", blank);
        spareTwo = prefs.getString("smugmug", blank);

        // Overwrites the return marker ("detroit"). SplashActivity.onResume closes on return
        // unless this matches one of its markers.
        getSharedPreferences("heramba",
                Context.MODE_PRIVATE).edit().putString("detroit", returnMarker).apply();

        // Each tile follows the same pattern: a title from its own key, an ImageView, a second
        // label from "pantera", and a click that opens the package named by another key.
        TextView titleView = (TextView) findViewById(R.id.raghupati);
        titleView.setText(prefs.getString("aluminium", blank));

        TextView liberiaTitle = (TextView) findViewById(R.id.reload);
        liberiaTitle.setText(prefs.getString("laughter",blank));

        ImageView bundled = (ImageView) findViewById(R.id.bundled);

        TextView titleView2 = (TextView) findViewById(R.id.nina);
        titleView2.setText(prefs.getString("pantera",blank));

        // The package key is read inside onClick, at click time. A preference changed after
        // onCreate is therefore still used.
        bundled.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStoreOrWeb(InfoActivity.this, prefs.getString("pentax",blank));
            }
        });

        TextView zenithTitle = (TextView) findViewById(R.id.tittens);
        zenithTitle.setText(prefs.getString("questioned",blank));

        ImageView zenith = (ImageView) findViewById(R.id.kushik);

        TextView titleView3 = (TextView) findViewById(R.id.jong);
        titleView3.setText(prefs.getString("pantera",blank));

        zenith.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStoreOrWeb(InfoActivity.this, prefs.getString("husnain",blank));
            }
        });

        TextView usbTitle = (TextView) findViewById(R.id.yell);
        usbTitle.setText(prefs.getString("cafeteria",blank));

        ImageView usb = (ImageView) findViewById(R.id.walters);

        TextView titleView4 = (TextView) findViewById(R.id.djibouti);
        titleView4.setText(prefs.getString("pantera",blank));

        usb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStoreOrWeb(InfoActivity.this, prefs.getString("firefox",blank));
            }
        });

        TextView programTitle = (TextView) findViewById(R.id.datta);
        programTitle.setText(prefs.getString("raider",blank));

        ImageView program = (ImageView) findViewById(R.id.subhan);

        TextView titleView5 = (TextView) findViewById(R.id.copyright);
        titleView5.setText(prefs.getString("pantera",blank));

        program.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStoreOrWeb(InfoActivity.this, prefs.getString("willing",blank));
            }
        });

        TextView wpmTitle = (TextView) findViewById(R.id.turtle);
        wpmTitle.setText(prefs.getString("adequacy",blank));

        ImageView wpm = (ImageView) findViewById(R.id.crowded);

        TextView titleView6 = (TextView) findViewById(R.id.carl);
        titleView6.setText(prefs.getString("pantera",blank));

        wpm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStoreOrWeb(InfoActivity.this, prefs.getString("pane",blank));
            }
        });

        TextView secondsTitle = (TextView) findViewById(R.id.charlie);
        secondsTitle.setText(prefs.getString("faroe",blank));

        ImageView seconds = (ImageView) findViewById(R.id.biscuits);

        TextView titleView7 = (TextView) findViewById(R.id.bands);
        titleView7.setText(prefs.getString("pantera",blank));

        seconds.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStoreOrWeb(InfoActivity.this, prefs.getString("edges",blank));
            }
        });

        TextView minuteTitle = (TextView) findViewById(R.id.briefs);
        minuteTitle.setText(prefs.getString("painful",blank));

        ImageView minute = (ImageView) findViewById(R.id.regular);

        TextView titleView8 = (TextView) findViewById(R.id.routing);
        titleView8.setText(prefs.getString("pantera",blank));

        minute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStoreOrWeb(InfoActivity.this, prefs.getString("connects",blank));
            }
        });

        TextView refresherTitle = (TextView) findViewById(R.id.batch);
        refresherTitle.setText(prefs.getString("cooler",blank));

        ImageView refresher = (ImageView) findViewById(R.id.frequency);

        TextView titleView9 = (TextView) findViewById(R.id.volatility);
        titleView9.setText(prefs.getString("pantera",blank));

        refresher.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStoreOrWeb(InfoActivity.this, prefs.getString("starts",blank));
            }
        });

        // The root layout is painted black in code, whatever the layout file sets.
        final RelativeLayout mainLL = (RelativeLayout) findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.rgb(0,0,0));

        Gson gson = new Gson();
        // The Settings JSON lives as one string under "holly" and is parsed fresh here, not shared
        // with SplashActivity's copy.
        String resultsJson = prefs.getString("holly", blank);
        Settings settings = gson.fromJson(resultsJson, Settings.class);

        // A null weddings41 becomes empty. "".split(",") yields one field, so RuleParser falls
        // back to its all-zero rule and the first test compares the count against 0.
        if (settings.weddings41 == null) {
            settings.weddings41 = "";
        }

        // init runs before any other AdHelper call in this method.
        AdHelper.init(this);
        RuleParser rule3 = new RuleParser(settings.weddings41);

        // The same five tests SplashActivity applies to primaryTag, applied here to adTag.
        if (AdHelper.getTubsCount(this,adTag) < rule3.tubsLimit &&
                AdHelper.getPandhariCount(this,adTag) < rule3.pandhariLimit &&
                prefs.getLong("partner", 0) < 1 &&
                prefs.getBoolean("rugged", false) &&
                AdHelper.shouldShowAd(this,adTag, rule3.first, rule3.everyAd, rule3.mostAdPerSession))
        {
            // The network key is set before loadAndShow, which gets the ad unit id, the display
            // time and adTag from the same parsed rule.
            AdHelper.setAdNetwork(rule3.adNetwork);
            AdHelper.loadAndShow(rule3.adUnitId,this,rule3.displayMillis,adTag);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mother, menu);
        // Items come from the "mother" menu resource; the super result decides whether the menu is
        // shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Share sends webUriPrefix plus this app's package name as EXTRA_TEXT. Example: with
        // prefix P and package x, the text is P + x.
        if (id == R.id.action_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, webUriPrefix + this.getPackageName());
            intent.setType(shareType);
            startActivity(intent);
            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a view intent for marketUriPrefix + packageName and asks the package manager which
     * activities resolve it. The first match whose package equals targetPackage is launched
     * explicitly, with new-task, reset-task-if-needed and clear-top flags. If none matches, or the
     * list is empty, the web URI is opened instead.
     */
    public void openStoreOrWeb(Context context, String packageName) {
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUriPrefix + packageName));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> info = manager.queryIntentActivities(launchIntent, 0);
        boolean play = false;
        for (ResolveInfo item : info) {
            ActivityInfo activity = item.activityInfo;
            String name = activity.applicationInfo.packageName;
            if (name.equals(targetPackage)) {
                // Setting the component makes the intent explicit, so no chooser appears even when
                // several apps resolve the URI.
                ComponentName comp = new ComponentName(activity.applicationInfo.packageName, activity.name);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.setComponent(comp);
                context.startActivity(launchIntent);
                play = true;
                // Only the first matching activity is launched; play records that the web fallback
                // is not needed.
                break;
            }
        }
        if (!play) {
            // The fallback uses the same packageName with the web prefix. Example: with prefixes M
            // and W and package x, M + x is tried first, then W + x.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + packageName)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to AdHelper.onAdResult; no other request codes are handled here.
        AdHelper.onAdResult(requestCode, resultCode, data);
    }

}
