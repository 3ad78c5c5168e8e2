/*
 * Prints the view tree of the manifest's launcher activity, once its preview image has loaded or
 * the wait runs out.
 */
package com.aldavel.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start. Android's launcher starts this app; here Robolectric is that host and this class
 * plays the launcher: it asks the package manager for the launch intent, starts the activity it
 * names and prints what the screen shows. Run it with the README's start command; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent's component names the class; asSubclass throws ClassCastException if
        // that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Unlike AppHost.launchGallery, this leaves AsyncTask on its own executor, so the preview
        // may load off the main thread. Each round idles the main looper to run posted results,
        // then sleeps 20 ms. After at most 100 rounds, about two seconds, it prints whatever is
        // there.
        for (int i = 0; i < 100 && !previewShown(activity.getWindow().getDecorView()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Started " + screen.getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * The preview is an ImageView whose parent is not an AdapterView, so strip thumbnails don't
     * count, and AdapterViews are not searched. The first such ImageView found with a drawable
     * gives true.
     */
    private static boolean previewShown(View view) {
        if (view instanceof ImageView && !(view.getParent() instanceof AdapterView)) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (previewShown(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // getResourceEntryName gives the bare id name, for example "bread" for R.id.bread.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String line = indent + view.getClass().getSimpleName() + id;
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // An AdapterView is also a ViewGroup, so its current child views are printed below
            // this line.
            line += " items=" + list.getCount() + " selected=" + list.getSelectedItemPosition();
        }
        if (view instanceof ImageView) {
            line += " shows " + describe(((ImageView) view).getDrawable());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * A 1080x1920 bitmap whose centre pixel is 0xFF336699 prints as "1080x1920 #336699", since the
     * mask drops alpha; other drawables print through String.valueOf, and null prints as "null".
     */
    private static String describe(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) return String.valueOf(drawable);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return String.format("%dx%d #%06X", bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
    }
}
