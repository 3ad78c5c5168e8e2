/*
 * Shows a gallery of bundled wallpaper images and lets the user set, save or share the selected
 * one, while gating ads on settings pulled from several sources. onCreate copies an
 * XOR-hex-encoded raw resource into the "heramba" SharedPreferences and reads its keys into
 * fields. It then seeds per-session counters and builds the gallery. Next it compares the cached
 * settings revision ("moving") with a revision read once from a Firebase Realtime Database node,
 * and refreshes the cached JSON settings ("holly") when they differ. applyStep, showInterstitial,
 * onResume and the adapter's getView parse "holly" again and pass RuleParser limits to AdHelper,
 * which loads and shows ads. Every write goes through the shared prefs/editor pair, and prefs is
 * fetched again after each apply.
 */
package com.aldavel.wallpaperhd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class shirshirchandra extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    String prejudicePart;
    String pathPartA;
    String latterPart;
    String smugmugValue;
    String osakaPart;
    String faqfaqValue;
    String gandhikValue;
    String amendingValue;
    String nishithValue;
    String ridgeValue;
    String resourceType;
    String cacheDirName;
    String chooserTitle;
    String firebasePath;
    DatabaseReference remoteRef;
    FirebaseDatabase database;
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> imageIds;
    private ImageView previewView; // layout view to display the bitmap in
    private Gallery gallery; // layout view for thumbnail browser
    private Bitmap currentBitmap; // cached unscaled image for constructing a wallpaper
    private BitmapLoadTask loadTask;
    String lasersValue;
    String overtureValue;
    String stovesValue;
    String economicalValue;
    String slipsValue;
    String portugalValue;
    String sharonValue;
    String astroValue;
    String secondaryKey;
    String committedKey;
    String crownePref;
    String diagnosticValue;
    String julioKey;
    String misterValue;
    String waltonValue;
    String kamaleshValue;
    String procedureName;
    String danteValue;
    String recordersPart;
    /**
     * Number of onResume calls. The first call follows onCreate, so counts of 2 or more mean the
     * user has come back to the activity.
     */
    long resumeCount;
    /**
     * Number of interstitial attempts made by getView. At 0 the first threshold (config.uncertain
     * plus 5) applies; after that config.wishes applies.
     */
    long refreshCount;
    boolean skipLoad;
    ConfigBundle unusedState;
    String unusedText;
    boolean unusedFlag;
    ConfigBundle remoteState;
    ConfigBundle cachedState;
    /**
     * Random rank from 1 to scannerValue, drawn once per onCreate. applyStep compares it with
     * config.skies to decide whether ads stay enabled for this session.
     */
    long chosenRank;
    /**
     * Revision read from the remote "khalid" child. It stays null until onDataChange runs.
     */
    Long remoteStep;
    boolean remoteLoaded;
    /**
     * Revision of the cached "holly" settings. It is compared with remoteStep and with maxStep to
     * decide whether the cache may be used.
     */
    Long localStep;
    Settings config;
    Settings mLocalConfig;


    Settings freshConfig;
    String judithKey;

    long quasiValue;
    String emptyString;
    String selectedName;
    /**
     * Parsed from the same "scanner" key as scannerValue, so the baseline revision and the random
     * range bound are always the same number.
     */
    long maxStep;

    int scannerValue;
    /**
     * Counts adapter getView calls since the last interstitial attempt. getView resets it to 0
     * each time an interstitial is tried.
     */
    int viewsSinceRefresh=0;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    int permissionRequestCode;
    int pendingAction; // 1 = download, 2 = share

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshCount=0;
        resumeCount=0;

        // Every preference key this class reads or writes lives in this one "heramba" file.
        prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);
        editor = prefs.edit();


        // This must run before the reads below, because it fills the preferences those reads
        // depend on.
        loadBundledSettings();

        emptyString = "";
        lasersValue = prefs.getString("lasers", emptyString);
        overtureValue = prefs.getString("overture", emptyString);
        stovesValue = prefs.getString("eureka", emptyString);

        economicalValue = prefs.getString("economical", emptyString);
        slipsValue = prefs.getString("slips", emptyString);
        portugalValue = prefs.getString("jones", emptyString);

        sharonValue = prefs.getString("sharon", emptyString);
        astroValue = prefs.getString("majestic", emptyString);
        secondaryKey = prefs.getString("astro", emptyString);
        committedKey = prefs.getString("wrench", emptyString);

        crownePref = prefs.getString("crowne", emptyString);
        diagnosticValue = prefs.getString("diagnostic", emptyString);
        julioKey = prefs.getString("julio", emptyString);
        judithKey = prefs.getString("judith", emptyString);

        firebasePath = prefs.getString("vote", emptyString);
        misterValue = prefs.getString("mister", emptyString);
        waltonValue = prefs.getString("decal", emptyString);
        kamaleshValue = prefs.getString("kamalesh", emptyString);
        procedureName = prefs.getString("procedures", emptyString);


        danteValue = prefs.getString("dante", emptyString);
        recordersPart = prefs.getString("sudbury", emptyString);
        cacheDirName = prefs.getString("monroe", emptyString);
        latterPart = prefs.getString("angeles", emptyString);
        smugmugValue = prefs.getString("smugmug", emptyString);
        lecturerValue = prefs.getString("lecturer", emptyString);
        pathPartA = prefs.getString("burns", emptyString);
        prejudicePart = prefs.getString("pupil", emptyString);
        osakaPart = prefs.getString("zero", emptyString);
        pinakiValue = prefs.getString("pinaki", emptyString);
        gandhikValue = prefs.getString("nishith", emptyString);
        amendingValue = prefs.getString("amending", emptyString);
        ridgeValue = prefs.getString("ridge", emptyString);
        resourceType = prefs.getString("japan", emptyString);
        chooserTitle = prefs.getString("tyrosine", emptyString);

        // The key holds numeric text. If "scanner" is missing, lasersValue is used as the fallback
        // text, and Long.parseLong throws NumberFormatException if that is not a number either.
        maxStep = Long.parseLong(prefs.getString("scanner", lasersValue));

        quasiValue = Long.parseLong(prefs.getString("quasi", lasersValue));
        scannerValue = Integer.parseInt(prefs.getString("scanner", lasersValue));

        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


       viewsSinceRefresh=0;

        AdHelper.init(this);

        // nextInt(n) returns 0 to n-1, so adding 1 gives 1 to scannerValue. A non-positive
        // scannerValue makes nextInt throw IllegalArgumentException.
        chosenRank = new Random().nextInt(scannerValue) + 1;

        editor = prefs.edit();
        editor.putString("detroit", portugalValue);
        // "finding" is incremented on every onCreate. "accept", "shocked" and "eric" are reset to
        // 0, so they count only within the current launch.
        editor.putLong("finding", prefs.getLong("finding",0) + 1);
        editor.putLong("accept", 0);
        editor.putLong("shocked", 0);
        editor.putLong("eric", 0);

       // Each of the eight keys below gets its own independent draw, from 1 to scannerValue,
       // stored under "qayyam" followed by that key.
       int myRandom = new Random().nextInt(scannerValue) + 1;
        editor.putLong("qayyam"+economicalValue, myRandom);

        myRandom = new Random().nextInt(scannerValue) + 1;
        editor.putLong("qayyam"+slipsValue, myRandom);

        myRandom = new Random().nextInt(scannerValue) + 1;
        editor.putLong("qayyam"+sharonValue, myRandom);

        myRandom = new Random().nextInt(scannerValue) + 1;
        editor.putLong("qayyam"+astroValue, myRandom);

        myRandom = new Random().nextInt(scannerValue) + 1;
        editor.putLong("qayyam"+committedKey, myRandom);

        myRandom = new Random().nextInt(scannerValue) + 1;
        editor.putLong("qayyam"+crownePref, myRandom);

        myRandom = new Random().nextInt(scannerValue) + 1;
        editor.putLong("qayyam"+julioKey, myRandom);

        myRandom = new Random().nextInt(scannerValue) + 1;
        editor.putLong("qayyam"+judithKey, myRandom);


        // "rugged" starts true for each launch, and applyStep may clear it. "losses" starts false,
        // and applyStep may set it.
        editor.putBoolean("rugged", true);
        editor.putBoolean("losses", false);
        editor.putString("vagina", prefs.getString("subscriber", emptyString));
        editor.apply();

        // getSharedPreferences returns the same instance for a given name within a process, so
        // this line re-reads that shared object and does not reload the file.
        prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);

        // Views are built before any settings are checked. The gallery therefore works whether or
        // not the remote read below ever completes.
        setupViews();

        Gson gsonLocal = new Gson();
        String jsonLocal = prefs.getString("holly", emptyString);
        cachedState = new ConfigBundle();

        // on the first run there is no locally stored configuration yet
        localStep = new Long(0);
        // An empty "holly" means nothing is cached. localStep then stays 0, and
        // cachedState.settings stays unset.
        if (!jsonLocal.equals(emptyString)) {
            cachedState.settings = gsonLocal.fromJson(jsonLocal, Settings.class);

            localStep = prefs.getLong("moving", 0);
            cachedState.revision = localStep;

        }


        // When no revision is cached, bundled defaults are stored with revision maxStep. localStep
        // is then raised to maxStep so that the offline and error paths below can still reach
        // applyStep.
        if (localStep == 0) {
            saveLocalConfig();
            localStep=maxStep;
        }


        // A read from the database is attempted only when a network is connected and Google Play
        // Services is available. Every other path falls back to the cache, and only if localStep
        // has reached maxStep.
        if (isNetworkAvailable()) {
            try {

                if (isPlayServicesAvailable(this)) {
                    remoteStep = null;

                    database = FirebaseDatabase.getInstance();
                    remoteRef = database.getReference(firebasePath + prefs.getString("injury", emptyString)).child("khalid");

                    remoteLoaded = false;
                    // A single read of just the revision child. The full node is fetched later, in
                    // loadRemoteState, and only when the revisions differ.
                    database.getReference(firebasePath + prefs.getString("injury", emptyString)).child("khalid").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {

                            remoteLoaded = true;
                            remoteStep = snapshot.getValue(Long.class);

                            // A missing remote revision means the node is empty. It is filled with
                            // defaults at revision maxStep, and the comparison then proceeds as if
                            // that value had been read.
                            if (remoteStep==null) {
                                pushFreshConfig();
                                remoteStep = new Long(maxStep);
                            }
                            // Example with maxStep 5 and localStep 5: a remote value of 5 applies
                            // the cache directly. A remote value of 7 goes to loadRemoteState,
                            // which replaces the cache before applying it. A remote value of 999
                            // applies the cache without a fetch, because localStep 5 >= maxStep 5.
                            if (remoteStep.longValue() == localStep.longValue()) {
                                applyStep();
                            } else {
                                // The comparison with 999 unboxes remoteStep, which was made
                                // non-null just above.
                                if ((remoteStep == 999)  && (localStep>=maxStep)){
                                    applyStep();
                                } else {
                                loadRemoteState();
                                }
                            }



                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            remoteLoaded = true;
                            // The preferences are read again rather than taken from the prefs
                            // field. The toast appears only once applyStep has set "losses" during
                            // an earlier step.
                            boolean lossesValue = shirshirchandra.this.getSharedPreferences("heramba", Context.MODE_PRIVATE).getBoolean("losses", false);
                           if (lossesValue) {
                                Toast.makeText(shirshirchandra.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // A failed remote read still applies the cached settings, but only
                            // when their revision is at least the bundled baseline.
                            if (localStep>=maxStep) {
                                applyStep();
                            }


                        }
                    });
                } else {
                    // Google Play Services is unavailable. This takes the same cache fallback as a
                    // cancelled read.
                    boolean lossesValue = this.getSharedPreferences("heramba", Context.MODE_PRIVATE).getBoolean("losses", false);
                    if (lossesValue) {
                        Toast.makeText(this, "openly", Toast.LENGTH_LONG).show();
                    }
                    if (localStep>=maxStep) {
                        applyStep();


                    }
                }
            } catch (Exception e) {
                // Catches exceptions thrown while the read is being set up. Exceptions thrown
                // later inside the callbacks are not caught here.
                boolean lossesValue = this.getSharedPreferences("heramba", Context.MODE_PRIVATE).getBoolean("losses", false);
                if (lossesValue) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localStep>=maxStep) {
                    applyStep();

                }
            }
        } else {
            // Offline: a cached revision below maxStep is never applied, so no ad logic runs for
            // this launch.
            if (localStep>=maxStep) {
                applyStep();
            }
        }

    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);
    }

    /**
     * Writes a default ConfigBundle, with revision maxStep, over the whole database node at
     * firebasePath plus "injury". The "lent", "confirmed", "statute" and "tense" preferences must
     * hold numeric text, or Long.parseLong throws NumberFormatException.
     */
    private void pushFreshConfig() {

        freshConfig = new Settings();
        freshConfig.skies = Long.parseLong(prefs.getString("lent", emptyString));
        freshConfig.bubbles = 0;
        freshConfig.uncertain = Long.parseLong(prefs.getString("confirmed", emptyString));
        freshConfig.wishes = Long.parseLong(prefs.getString("statute", emptyString));
        freshConfig.socio = Long.parseLong(prefs.getString("tense", emptyString));
        freshConfig.anangaanang = prefs.getString("electro", emptyString);
        freshConfig.nissim = prefs.getString("troy", emptyString);
        freshConfig.composites = prefs.getString("conviction", emptyString);
        freshConfig.celeb = procedureName;
        freshConfig.weddings11 = emptyString;
        freshConfig.weddings12 = emptyString;
        freshConfig.weddings21 = emptyString;
        freshConfig.weddings22 = emptyString;
        freshConfig.weddings31 = emptyString;
        freshConfig.weddings32 = emptyString;
        freshConfig.weddings41 = emptyString;
        freshConfig.weddings42 = emptyString;

        ConfigBundle state = new ConfigBundle();
        state.revision = maxStep;
        state.settings = freshConfig;
        // This uses the database field, which is assigned in onCreate before the listener that
        // calls this method is attached.
        database.getReference(firebasePath + prefs.getString("injury", emptyString)).setValue(state);

    }




    /**
     * Builds the same default Settings as pushFreshConfig, but stores them locally as JSON under
     * "holly", with "moving" set to maxStep.
     */
    private void saveLocalConfig() {

        freshConfig = new Settings();
        freshConfig.skies = Long.parseLong(prefs.getString("lent", emptyString));
        freshConfig.bubbles = 0;
        freshConfig.uncertain = Long.parseLong(prefs.getString("confirmed", emptyString));
        freshConfig.wishes = Long.parseLong(prefs.getString("statute", emptyString));
        freshConfig.socio = Long.parseLong(prefs.getString("tense", emptyString));
        freshConfig.anangaanang = prefs.getString("electro", emptyString);
        freshConfig.nissim = prefs.getString("troy", emptyString);
        freshConfig.composites = prefs.getString("conviction", emptyString);
        freshConfig.celeb = procedureName;
        freshConfig.weddings11 = emptyString;
        freshConfig.weddings12 = emptyString;
        freshConfig.weddings21 = emptyString;
        freshConfig.weddings22 = emptyString;
        freshConfig.weddings31 = emptyString;
        freshConfig.weddings32 = emptyString;
        freshConfig.weddings41 = emptyString;
        freshConfig.weddings42 = emptyString;

        Gson gson = new Gson();
        String json = gson.toJson(freshConfig);

        editor.putLong("moving", maxStep);
        editor.putString("holly", json);
        editor.apply();
        prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);

    }




    /**
     * Fetches the full node and replaces the cached settings and revision with it. When the node
     * deserializes to null, nothing is cached and applyStep is not called, so no ad logic runs in
     * this session.
     */
    private void loadRemoteState() {

        final DatabaseReference mDatabase = database.getReference(firebasePath + prefs.getString("injury", emptyString));
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteState = null;
                remoteState = dataSnapshot.getValue(ConfigBundle.class);
                if (remoteState != null) {

                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteState.settings);
                    editor.putString("holly", json);
                    // Storing the remote revision means the next launch finds local and remote
                    // equal and skips this fetch.
                    editor.putLong("moving", remoteState.revision);
                    editor.apply();
                    prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);

                    applyStep();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(shirshirchandra.this, "boobs", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the cached "holly" JSON into config and then decides the ad behaviour for this
     * session. Callers reach it only after "holly" has been filled by saveLocalConfig,
     * loadRemoteState or an earlier launch.
     */
    private void applyStep() {


        String localPozivi = prefs.getString("holly", emptyString);
        Gson myGson = new Gson();
        config = myGson.fromJson(localPozivi, Settings.class);


        // Ads stay enabled only for ranks up to skies. For example, with scannerValue 100 and
        // skies 30, ranks 1 to 30 keep "rugged" true and ranks 31 to 100 clear it.
        if (chosenRank > config.skies) {
            editor.putBoolean("rugged", false);
            editor.apply();
            prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);
        }

        // A matching celeb value sets "losses", which switches on the error toasts, and skips both
        // ad offers for this call.
        if (config.celeb.equals(kamaleshValue)) {
            editor.putBoolean("losses", true);
            editor.apply();
            prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);
        } else {

            // The null check ensures RuleParser always receives a string, even when the stored JSON
            // lacks this field.
            if (config.weddings21 == null) config.weddings21 = "";
            RuleParser newAnotherOffer = new RuleParser(config.weddings21);
            // Both values from AdHelper must be below the offer's thresholds. The offer also
            // requires "partner" below 1 and "rugged" still set.
            if ((AdHelper.getTubsCount(this, sharonValue) < newAnotherOffer.tubsLimit) && (AdHelper.getPandhariCount(this, sharonValue) < newAnotherOffer.pandhariLimit)) {

                if (prefs.getLong("partner", 0) < 1) {
                    if (prefs.getBoolean("rugged", false)) {
                        if (AdHelper.shouldShowAd(this, sharonValue, newAnotherOffer.first, newAnotherOffer.everyAd, newAnotherOffer.mostAdPerSession)) {
                            AdHelper.setAdNetwork(newAnotherOffer.adNetwork);
                            AdHelper.loadAndShow(newAnotherOffer.adUnitId, this, newAnotherOffer.displayMillis, sharonValue);
                        }
                    }
                }
            }




            // The second offer only preloads an ad under the astroValue key, without a
            // shouldShowAd check. showInterstitial and onResume show or refresh that preloaded ad
            // later.
            if (config.weddings22 == null) config.weddings22 = "";
            RuleParser anotherOffer = new RuleParser(config.weddings22);
            if ((AdHelper.getTubsCount(this, astroValue) < anotherOffer.tubsLimit) && (AdHelper.getPandhariCount(this, astroValue) < anotherOffer.pandhariLimit)) {
                if (prefs.getLong("partner", 0) < 1) {
                    if (prefs.getBoolean("rugged", false)) {

                        AdHelper.setAdNetwork(anotherOffer.adNetwork);
                        AdHelper.loadAdOnly(anotherOffer.adUnitId, this, astroValue);

                    }
                }
            }

        }
    }



    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, although requestStoragePermission also asks for read
     * access.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Static helpers that let BitmapLoadTask update the activity it holds, instead of the
     * enclosing instance.
     */
    static private void setCurrentBitmap(shirshirchandra activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static private void setLoadTask(shirshirchandra activity, BitmapLoadTask bitmapLoadTask) {
        activity.loadTask = bitmapLoadTask;

    }


    /**
     * Only on success does this mark RESULT_OK and call onWallpaperSet(). An IOException is just logged.
     */
    private void setWallpaperAt(int pos) {
        // The stream is closed by try-with-resources whether setWallpaper succeeds or throws.
        try (InputStream in = getResources().openRawResource(imageIds.get(pos))) {
            setWallpaper(in);
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("superstore", e.getMessage());
        }
    }

    /**
     * Shows the ad that applyStep preloaded under astroValue, but only if it is ready. This
     * applies the same limit, "partner" and "rugged" checks as the second offer in applyStep.
     * Unlike the preload, it also asks shouldShowAd.
     */
    private void showInterstitial() {

        String localPozivi = prefs.getString("holly", emptyString);
        Gson myGson = new Gson();
        config = myGson.fromJson(localPozivi, Settings.class);
if (config.weddings22==null) config.weddings22 ="";
RuleParser anotherOffer = new RuleParser(config.weddings22);

        if ((AdHelper.getTubsCount(this, astroValue) < anotherOffer.tubsLimit) && (AdHelper.getPandhariCount(this, astroValue) < anotherOffer.pandhariLimit)) {
            if (prefs.getLong("partner", 0) < 1) {
                if (prefs.getBoolean("rugged", false)) {
                    if (AdHelper.shouldShowAd(this, astroValue, anotherOffer.first, anotherOffer.everyAd, anotherOffer.mostAdPerSession)) {
                        if (AdHelper.isAdReady(this)){

                            AdHelper.requestShow(this, anotherOffer.displayMillis, astroValue);
                        }

                    }

                }
            }
        }
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type resourceType.
     * getIdentifier returns 0 for an unknown name, and that name is skipped.
     */
    private void collectResourceIds(Resources res, String pkgName, int fullId, int thumbId) {
        String[] fullNames = res.getStringArray(fullId);
        for (String fullName : fullNames) {
            int resId = res.getIdentifier(fullName, resourceType, pkgName);
            if (resId != 0) {
                imageIds.add(resId);
            }
        }

        String[] thumbNames = res.getStringArray(thumbId);
        for (String name : thumbNames) {
            int resId = res.getIdentifier(name, resourceType, pkgName);
            if (resId != 0) {
                thumbIds.add(resId);
            }
        }
    }

    private void initResourceLists() {
        // 24 is only the initial capacity. The lists grow to however many names resolve.
        thumbIds = new ArrayList<Integer>(24);
        imageIds = new ArrayList<Integer>(24);
        Resources res = getResources();
        String pkg = getApplication().getPackageName();
        // Thumbnails (thumbIds) and full images (imageIds) are matched by list index. Both
        // arrays must name the same images in the same order. A name that does not resolve is
        // dropped and shifts every later index.
        collectResourceIds(res, pkg, R.array.madin, R.array.relieved);
    }

    /**
     * Writes "peanut" and bumps the "accept" and "hostels" counters before starting SplashActivity.
     */
    public void onWallpaperSet() {

        editor = prefs.edit();
        // Writes "peanut" from "startup" and applies it before the splash screen opens. The new
        // activity therefore reads the value from the shared in-memory preferences.
        editor.putString("peanut",prefs.getString("startup",emptyString));
        editor.putLong("accept", prefs.getLong("accept",0) + 1);
        editor.putLong("hostels", prefs.getLong("hostels",0) + 1);
        editor.apply();
        prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);

        Intent in = new Intent(this, SplashActivity.class);
        startActivity(in);
    }

    /**
     * Bumps the "shocked" and "farid" counters and stores the saved file's name parts in "peanut"
     * before starting SplashActivity.
     */
    public void onWallpaperSaved() {


        editor = prefs.edit();
        // The file name parts here match the ones saveWallpaperToDownloads used, except that
        // "yadumani" replaces the Downloads directory and pathPartA.
        editor.putString("peanut",prefs.getString("yadumani",emptyString) + prefs.getString("faqfaq",emptyString)  + smugmugValue + selectedName + latterPart + osakaPart);
        editor.putLong("shocked", prefs.getLong("shocked",0) + 1);
        editor.putLong("farid", prefs.getLong("farid",0) + 1);
        editor.apply();
        prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);


        Intent in = new Intent(this, SplashActivity.class);
        startActivity(in);
    }

    @Override
    public void onClick(View v) {

        // The three buttons act on whichever gallery item is currently selected. On API 23 and
        // later, save and share first need the storage permission. A missing permission is
        // remembered in pendingAction and retried in onRequestPermissionsResult.
        int id = v.getId();

        switch (id) {
            case R.id.flows:
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;

            case R.id.labels:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // onWallpaperSaved() builds "peanut" from selectedName, which
                        // saveWallpaperToDownloads sets, so the save must run first.
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                            onWallpaperSaved();
                        }
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                        onWallpaperSaved();
                    }
                }
                break;

            case R.id.pulastya:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }


    /**
     * Decodes the full image, writes it as a PNG into a cache subdirectory, and shares it through
     * a FileProvider content URI.
     */
    private void shareWallpaper(int position) {
        Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(imageIds.get(position)));

        try {
            File cachePath = new File(shirshirchandra.this.getCacheDir(), cacheDirName);
            cachePath.mkdirs(); // don't forget to make the directory
            // The write path is cachePath + pathPartA + the file name, joined as plain strings.
            // The shared file below is File(imagePath, name), which inserts a separator. The two
            // refer to the same file only when pathPartA supplies that separator.
            FileOutputStream stream = new FileOutputStream(cachePath + pathPartA + recordersPart + latterPart + prejudicePart); // overwrites this image every time
            // PNG is lossless, so Bitmap.compress ignores the quality argument given here.
            bm.compress(Bitmap.CompressFormat.PNG, scannerValue, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(shirshirchandra.this.getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, recordersPart + latterPart + prejudicePart);
        // The authority must match a FileProvider declared with "com.aldavel.wallpaperhd", and the
        // file must lie under a path that provider exposes, otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.aldavel.wallpaperhd", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the provider, which derives it from the file's extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }

    }


    @Override
    protected void onDestroy() {

        // Ads are torn down before the activity goes. Any unfinished decode is then cancelled so
        // that its onPostExecute does not touch the destroyed views.
        AdHelper.destroyAds(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Selecting a new item cancels the previous decode first, so only the most recent
        // selection reaches the preview.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!skipLoad) {
            loadTask = (BitmapLoadTask) new BitmapLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);

        // Only the second and later resumes reach the ad logic. This code relies on config having
        // been parsed before, by applyStep, showInterstitial or getView.
        resumeCount++;

        if (resumeCount > 1) {

            boolean show = false;

            if (resumeCount == 2) {
                show = true;
            }



            if (resumeCount > 2) {
                show = true;
            }


           if  (show) {


               if (config.weddings22==null) config.weddings22 ="";
               RuleParser anotherOffer = new RuleParser(config.weddings22);
               if ((AdHelper.getTubsCount(this, astroValue) < anotherOffer.tubsLimit) && (AdHelper.getPandhariCount(this, astroValue) < anotherOffer.pandhariLimit)) {
                   if (prefs.getLong("partner", 0) < 1) {
                       if (prefs.getBoolean("rugged", false)) {



                           // A ready ad loaded under a different key is destroyed and replaced
                           // with one loaded under astroValue. When nothing is ready, a load is
                           // simply started.
                           if (AdHelper.isAdReady(this)) {
                               // The offer is skipped when AdHelper.loadTag already equals
                               // astroValue.
                               if (!AdHelper.loadTag.equals(astroValue)) {
                                   AdHelper.destroyAds(this);
                                   AdHelper.setAdNetwork(anotherOffer.adNetwork);
                                   AdHelper.loadAdOnly(anotherOffer.adUnitId, this, astroValue);

                               }


                           } else {

                               AdHelper.setAdNetwork(anotherOffer.adNetwork);
                               AdHelper.loadAdOnly(anotherOffer.adUnitId, this, astroValue);
                           }


                       }

                   }
               }
            }
            if (!show) {
                finish();
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. pendingAction decides whether the save or the
        // share is retried with the current selection.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                // User granted permission, proceed with download
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                    onWallpaperSaved();
                }
            }
            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Activity results are forwarded to AdHelper unchanged, whatever their request code.
        AdHelper.onAdResult(requestCode, resultCode, intent);
    }

    // True only when the copy is written.
    private boolean saveWallpaperToDownloads(int position) {
        // Returns true after copying the selected image's raw bytes unchanged into the public
        // Downloads directory.
        Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(imageIds.get(position)));

        String[] myimageIdsNames = getResources().getStringArray(R.array.madin);
        // The position indexes R.array.madin directly. This assumes every name in that array
        // resolved in collectResourceIds, otherwise this name and imageIds.get(position) refer to
        // different images.
        selectedName = myimageIdsNames[position];

        // The parts are joined with no separators added. The resulting name is Downloads +
        // pathPartA + "faqfaq" + smugmugValue + the resource name + latterPart + osakaPart.
        String path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathPartA + prefs.getString("faqfaq",emptyString) + smugmugValue + selectedName + latterPart + osakaPart);
        File file = new File(path);

        // The copy reads the raw resource found by name, so the saved file holds the original
        // encoded bytes rather than a re-encoded bitmap.
        InputStream is = getResources().openRawResource(getResources().getIdentifier(selectedName, resourceType, getPackageName()));
        try {
            copyToFile(is, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the parent directories and the file, then copies in 1024-byte chunks until read
     * returns 0 or -1. Both streams are closed afterwards.
     */
    public void copyToFile(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int read;
        // Stopping on read > 0 ends the copy at end of stream, where read returns -1.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();

    }


    /**
     * Inserts a pending MediaStore image row. RELATIVE_PATH, DATE_TAKEN and IS_PENDING are columns
     * defined for Android 10 (API 29) and later.
     */
    private void insertMediaEntry(File file) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.RELATIVE_PATH, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, recordersPart + "/*");
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());

        // Android Q additions
        values.put(MediaStore.MediaColumns.IS_PENDING, true);

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it. It returns false, after
     * logging, only when creation fails.
     */
    public static boolean ensureDirectory(String path) {
        File f = new File(path);
        if ((!f.exists()) && (f.mkdirs() == false)) {
            Log.e("layouts :: ", "faded");
            return false;
        }
        return true;
    }

    /**
     * Decodes one full-size image off the UI thread and puts it in the preview. It holds its
     * activity explicitly so that the static setters can update currentBitmap and loadTask.
     */
    class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        shirshirchandra activity;
        BitmapFactory.Options o;

        BitmapLoadTask(shirshirchandra a) {
            activity = a;
            o = new BitmapFactory.Options();
            o.inDither = false;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to abandon an in-progress decode. cancel(true)
         * also marks the task as cancelled for onPostExecute.
         */
        void cancelDecode() {
            o.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {
            // A task cancelled before it starts skips the decode entirely.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(
                        activity.getResources(),
                        activity.imageIds.get(args[0]), o);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // A null bitmap comes from cancellation or OutOfMemoryError, and in both cases the
            // preview is left as it was.
            if (b == null) return;

            // o.mCancel is the flag set by requestCancelDecode. A bitmap that arrives after
            // cancellation is recycled instead of being shown.
            if (!isCancelled() && !o.mCancel) {
                if (activity.currentBitmap != null) {
                    activity.currentBitmap.recycle();
                }
                ImageView view = activity.previewView;
                view.setImageBitmap(b);

                setCurrentBitmap(activity, b);

                Drawable d = view.getDrawable();
                d.setFilterBitmap(true);
                d.setDither(true);
                view.postInvalidate();
                // Clearing loadTask marks that no decode is running, so the next onItemSelected
                // has nothing to cancel.
                setLoadTask(activity, null);
            } else {
                b.recycle();
            }
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available. Services that are missing, disabled or
     * need an update all return false.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }


    /**
     * Feeds thumbnail ids to the Gallery, using the position as both item and id. Each view
     * request also advances the interstitial counters.
     */
    private class ImageAdapter extends BaseAdapter {
        shirshirchandra activity;

        private LayoutInflater inflater;

        ImageAdapter(shirshirchandra activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return activity.thumbIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Every bind counts, including those caused by scrolling or layout, so this is not a
            // count of user selections.
            viewsSinceRefresh++;

            String localPozivi = prefs.getString("holly", emptyString);
            Gson myGson = new Gson();
            config = myGson.fromJson(localPozivi, Settings.class);

            if (config!=null) {
                if (refreshCount == 0) {
                    // The first interstitial needs 5 extra views. For example, with uncertain 10,
                    // viewsSinceRefresh must reach 16 (16 - 5 = 11 > 10). Later interstitials need
                    // more than wishes views.
                    if ((viewsSinceRefresh - 5) > config.uncertain) {
                        showInterstitial();
                        viewsSinceRefresh = 0;
                        refreshCount++;
                    }
                } else {
                    if ((viewsSinceRefresh) > config.wishes) {
                        showInterstitial();
                        viewsSinceRefresh = 0;
                        refreshCount++;
                    }
                }
            }
            ImageView image = null;
            if (convertView == null) {
                // New views are inflated from R.layout.iron. Recycled views are reused as they
                // are, and only their image is replaced.
                image = (ImageView) inflater.inflate(R.layout.iron, parent, false);
            } else {
                image = (ImageView) convertView;
            }
            int relIdValue = activity.thumbIds.get(position);
            image.setImageResource(relIdValue);
            Drawable imageDrawable = image.getDrawable();
            if (imageDrawable != null) {
                imageDrawable.setDither(true);
            } else {
                Log.e("racks", String.format("state", relIdValue, position));

            }
            return image;
        }

    }

    /**
     * Reads the whole raw schema resource, decodes it from XOR hex, and stores each line's quoted
     * name/value pair in the preferences. It always returns an empty string.
     */
    private String loadBundledSettings() {
        // Decode the bundled raw settings resource and store its entries in the preferences
        String result = "";
        BufferedReader r = null;

        try {
            InputStream is = this.getResources().openRawResource(R.raw.schema);

            r = new BufferedReader(new InputStreamReader(is));


            // The buffer is sized from is.available(), and a single read fills it. Characters
            // beyond that count are not read.
            char[] myArray = new char[is.available()];


            r.read(myArray);

            r.close();

            String myResult = new String(myArray);

            // The key is the hex string that xorHex produces from the two literals. decodeXor then
            // XORs the resource's bytes against the characters of that hex key.
            String xorKey = xorHex("com.aldavel.wallpaperhdgoogle", "dhrepapllaw.repapllawssorcotomrepapllaw.moc");

            String r1;
            r1 = decodeXor(myResult, xorKey);

            editor = prefs.edit();

            // each line holds a quoted name followed by a quoted value
            String[] names = r1.split("\n");
            for ( int c=0; c<names.length; c++){
                // Splitting on double quotes puts the name at index 1 and the value at index 3.
                // For example, "alpha" : "beta" gives ["", "alpha", " : ", "beta"]. Lines with
                // fewer than four pieces are skipped.
                String[] names2 = names[c].split("\"");

                if (names2.length>3) {


                    String name = names2[1];
                    String val = names2[3];

                    editor.putString(name, val);


                }

            }

            editor.apply();
            prefs = getSharedPreferences("heramba", Context.MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

        return result;
    }

    private void setupViews() {

        viewsSinceRefresh=0;

        // Resource lists must exist before the adapter is set, because getCount reads thumbIds.
        initResourceLists();
        // setContentView must come before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.tavern);

        gallery = (Gallery) findViewById(R.id.bread);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With callbacks off during a fling, onItemSelected fires only when the gallery settles.
        // This avoids starting a decode for every item passed.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.flows).setOnClickListener(this);
        findViewById(R.id.labels).setOnClickListener(this);
        findViewById(R.id.pulastya).setOnClickListener(this);
        previewView = (ImageView) findViewById(R.id.nano);

    }

    /**
     * Treats text as pairs of hex digits. Each pair, as a byte, is XORed with the key character at
     * the same pair index. The text must have even length, or the last substring throws
     * StringIndexOutOfBoundsException.
     */
    private static String decodeXor(String text, String xorKey) {


        StringBuilder output = new StringBuilder();

        // The key is doubled until it has at least one character per hex pair. For example, 10 hex
        // digits need 5 key characters.
        while (xorKey.length() < text.length() / 2)
            xorKey += xorKey;


        for (int i = 0; i < text.length(); i += 2) {
            int hexVal = Integer.parseInt(text.substring(i, i + 2), 16);

            int stringKeyVal = (int) xorKey.charAt(i / 2);
            output.append(Character.toString((char) (hexVal ^ stringKeyVal)));
        }
        return output.toString();
    }

    /**
     * XORs each character of a with the character of the repeated b at the same position, and
     * returns the results as lowercase hex. Each value below 0x10 is padded to two digits.
     */
    private static String xorHex(String a, String b) {
        // the key is repeated until it is at least as long as the input
        StringBuilder key = new StringBuilder(b);
        StringBuilder input = new StringBuilder(a);
        while (key.length() < input.length()) {
            key.append(key);
        }
        // Initialise the result


        String result = "";

        // XOR the values
        for (int i = 0; i < input.length(); i++)
        {
            int x = (int)input.charAt(i);
            int y = (int)key.charAt(i);
            // Example: 'a' (0x61) XOR 'b' (0x62) gives 0x03, which toHexString writes as "3" and
            // the padding turns into "03".
            String myHex = Integer.toHexString(x ^ y);
            if(myHex.length() < 2){
                myHex = "0" + myHex;
            }
            if(i == 0){
                result = myHex;
            }else{
                result = result + myHex;
            }

        }

        // Return the result
        return result;
    }

    /**
     * Returns true only when there is an active network that reports itself connected. This says
     * nothing about whether the database host can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                return true;
            }
        }

        return false;
    }


    /**
     * Filled in onCreate from the "lecturer" and "pinaki" preferences, like the string fields
     * declared at the top.
     */
    String lecturerValue;
    String pinakiValue;
}
