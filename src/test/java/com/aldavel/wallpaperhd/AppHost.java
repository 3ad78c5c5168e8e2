package com.aldavel.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: starts the gallery as the launcher does and reads what the app stored. */
final class AppHost {

    private AppHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("heramba", Context.MODE_PRIVATE);
    }

    static String setting(String key) {
        return prefs().getString(key, "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launch intent's screen; the preview's decode runs at once. */
    static ActivityController<shirshirchandra> launchGallery() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<shirshirchandra> gallery = Robolectric.buildActivity(shirshirchandra.class, intent).setup();
        idle();
        return gallery;
    }

    /** The settings record the gallery stored from its defaults at its first start. */
    static Settings record() {
        return new Gson().fromJson(setting("holly"), Settings.class);
    }

    /** Stores a settings record at the current step, so that the next start applies it. */
    static void storeRecord(Settings record) {
        prefs().edit().putString("holly", new Gson().toJson(record))
                .putLong("moving", Long.parseLong(setting("scanner"))).commit();
    }

    static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
