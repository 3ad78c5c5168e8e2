/*
 * Drives the gallery screen: thumbnails in the R.id.bread strip, the preview in R.id.nano, and the
 * set-wallpaper, save and share buttons. Images are compared by the colour of their centre pixel.
 * The expected colour is decoded straight from the drawable named in R.array.madin at the same
 * position. Each successful action opens SplashActivity, and the tests read its R.id.crimson text.
 */
package com.aldavel.wallpaperhd;

import static com.aldavel.wallpaperhd.AppHost.app;
import static com.aldavel.wallpaperhd.AppHost.idle;
import static com.aldavel.wallpaperhd.AppHost.launchGallery;
import static com.aldavel.wallpaperhd.AppHost.prefs;
import static com.aldavel.wallpaperhd.AppHost.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The centre pixel, at width / 2 and height / 2 rounded down, stands for the whole image; in a
     * 5x3 bitmap that is pixel (2, 1).
     */
    private static int colourOf(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int colourOfImage(int position) {
        // madin holds drawable names, and getIdentifier turns the name at this position into its
        // resource id; a name with no drawable gives 0.
        String name = app().getResources().getStringArray(R.array.madin)[position];
        int id = app().getResources().getIdentifier(name, "drawable", app().getPackageName());
        return colourOf(BitmapFactory.decodeResource(app().getResources(), id));
    }

    private static int previewColour(shirshirchandra gallery) {
        ImageView preview = gallery.findViewById(R.id.nano);
        // The cast requires the preview to hold a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return colourOf(((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    private static shirshirchandra galleryAt(int position) {
        shirshirchandra gallery = launchGallery().get();
        ((Gallery) gallery.findViewById(R.id.bread)).setSelection(position);
        // setSelection alone only queues the change; idling lets the gallery react and decode the
        // new preview, which runs inline because launchGallery made AsyncTask do so.
        idle();
        return gallery;
    }

    /** Builds the follow-up screen the gallery started and returns the text it shows. */
    private static String followUpText(shirshirchandra gallery) {
        // getNextStartedActivity takes the intent off the queue, so a later call sees the activity
        // started after it.
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the gallery's own intent, so it gets the extras the gallery put
        // in.
        SplashActivity followUp = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        return ((TextView) followUp.findViewById(R.id.crimson)).getText().toString();
    }

    @Test
    public void startListsThumbnailsAndPreviewsTheSelection() {
        shirshirchandra gallery = launchGallery().get();

        // The first start stores a positive step under "scanner", turns "rugged" on and leaves
        // "losses" off.
        assertTrue(Long.parseLong(setting("scanner")) > 0);
        assertTrue(prefs().getBoolean("rugged", false));
        assertFalse(prefs().getBoolean("losses", true));
        Gallery strip = gallery.findViewById(R.id.bread);
        // The strip has one item for each entry of R.array.relieved.
        assertEquals(app().getResources().getStringArray(R.array.relieved).length, strip.getCount());
        assertEquals(colourOfImage(0), previewColour(gallery));

        strip.setSelection(2);
        idle();
        assertEquals(colourOfImage(2), previewColour(gallery));
    }

    @Test
    public void setAsWallpaperSetsTheSelectionAndOpensTheFollowUp() {
        shirshirchandra gallery = galleryAt(1);

        gallery.findViewById(R.id.flows).performClick();

        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system flag, so the
        // wallpaper can be checked by its colour.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOfImage(1), colourOf(wallpaper));
        assertEquals(setting("startup"), followUpText(gallery));
    }

    @Test
    public void saveWritesTheSelectionUnderDownloads() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shirshirchandra gallery = galleryAt(2);

        gallery.findViewById(R.id.labels).performClick();

        String shown = followUpText(gallery);
        String name = app().getResources().getStringArray(R.array.madin)[2];
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The saved file lies in Downloads, in the folder named by "faqfaq", under the image name
        // followed by the "angeles" and "zero" values.
        File saved = new File(downloads, setting("faqfaq") + "/" + name + setting("angeles") + setting("zero"));
        assertEquals(colourOfImage(2), colourOf(BitmapFactory.decodeFile(saved.getPath())));
        // The follow-up text starts with the "yadumani" text and ends with the saved file's name.
        assertTrue(shown.startsWith(setting("yadumani")) && shown.endsWith(saved.getName()));
    }

    @Test
    public void aSaveThatCannotBeWrittenCountsNothingAndOpensNothing() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shirshirchandra gallery = galleryAt(0);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A plain file takes the save folder's name, so the folder cannot be created and the save
        // fails.
        downloads.mkdirs();
        assertTrue(new File(downloads, setting("faqfaq")).createNewFile());

        gallery.findViewById(R.id.labels).performClick();

        assertNull(shadowOf(gallery).getNextStartedActivity());
        // "shocked" stays 0 and nothing is started, so a failed save is neither counted nor
        // followed up.
        assertEquals(0, prefs().getLong("shocked", 0));
    }

    @Test
    public void saveAsksForStorageAndGoesOnOnceGranted() {
        // No storage permission is granted here, so save has to ask first.
        shirshirchandra gallery = galleryAt(0);

        gallery.findViewById(R.id.labels).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; once that is taken, nothing else is queued, so no follow-up
        // started before the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).peekNextStartedActivity());
        // The answer is given by calling the callback directly with the request's own code, with
        // three granted entries.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(followUpText(gallery).startsWith(setting("yadumani")));
    }

    @Test
    public void shareOffersTheSelectionAsAContentUri() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shirshirchandra gallery = galleryAt(1);

        gallery.findViewById(R.id.pulastya).performClick();

        // Share goes through a chooser that wraps an ACTION_SEND, whose stream is a content URI
        // under this package's authority.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app().getPackageName(), uri.getAuthority());
        // The URI's last segment names a file in the cache folder named by "monroe"; that file
        // must decode to image 1.
        File shared = new File(new File(app().getCacheDir(), setting("monroe")), uri.getLastPathSegment());
        assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
        assertEquals(colourOfImage(1), colourOf(BitmapFactory.decodeFile(shared.getPath())));
    }
}
