/*
 * Tests where the gallery's settings come from at start. A Firebase Realtime Database node, named
 * by joining the "vote" and "injury" values, holds a ConfigBundle with a revision and a Settings
 * record. The local copy sits under "holly", with its step under "moving". Whether Play services
 * are installed decides if the remote node is used.
 */
package com.aldavel.wallpaperhd;

import static com.aldavel.wallpaperhd.AppHost.idle;
import static com.aldavel.wallpaperhd.AppHost.installPlayServices;
import static com.aldavel.wallpaperhd.AppHost.launchGallery;
import static com.aldavel.wallpaperhd.AppHost.prefs;
import static com.aldavel.wallpaperhd.AppHost.record;
import static com.aldavel.wallpaperhd.AppHost.setting;
import static com.aldavel.wallpaperhd.AppHost.storeRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote settings: the record under "vote" + "injury" replaces the local one when Play services are there. */
@RunWith(RobolectricTestRunner.class)
public class GallerySettingsTest {

    private DatabaseReference remote;
    private long step;

    @Before
    public void firstStartStoresTheDefaults() {
        launchGallery();
        remote = FirebaseDatabase.getInstance().getReference(setting("vote") + setting("injury"));
        // Clears the remote node, so that a test finds no remote record unless it writes one.
        remote.setValue(null);
        // The step the first start stored; the remote revision and "moving" are compared against
        // it.
        step = Long.parseLong(setting("scanner"));
    }

    private ConfigBundle remoteRecord() {
        final ConfigBundle[] found = new ConfigBundle[1];
        remote.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(ConfigBundle.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling the main looper delivers the single-value callback, so found[0] is set before it
        // is returned, or stays null if the node holds nothing.
        idle();
        return found[0];
    }

    private void storeRemoteRecordWithDebugCeleb(long remoteStep) {
        ConfigBundle other = new ConfigBundle();
        other.revision = remoteStep;
        other.settings = record();
        // A celeb that differs from the defaults shows whether the downloaded record was applied.
        other.settings.celeb = setting("kamalesh");
        remote.setValue(other);
    }

    @Test
    public void withoutPlayServicesTheLocalRecordApplies() {
        // The remote record is one step ahead, yet without Play services the local record must
        // apply: skies = 0 is the local change, and its effect is that "rugged" reads false, where
        // a first start leaves it true.
        storeRemoteRecordWithDebugCeleb(step + 1);
        Settings local = record();
        local.skies = 0;
        storeRecord(local);

        launchGallery();

        assertFalse(prefs().getBoolean("rugged", true));
        assertFalse(prefs().getBoolean("losses", true));
        // "moving" staying at step shows that the remote revision step + 1 was not taken.
        assertEquals(step, prefs().getLong("moving", 0));
    }

    @Test
    public void withPlayServicesAMissingRecordIsWrittenFromTheDefaults() {
        installPlayServices();

        launchGallery();

        ConfigBundle written = remoteRecord();
        // With no remote record, the gallery uploads its own: the revision equals the local step,
        // and the settings carry the defaults, celeb included, which is the "procedures" value.
        assertEquals(step, written.revision);
        assertEquals(setting("procedures"), written.settings.celeb);
        assertEquals(record().uncertain, written.settings.uncertain);
    }

    @Test
    public void withPlayServicesARecordOfAnotherStepIsDownloadedAndApplied() {
        storeRemoteRecordWithDebugCeleb(step + 1);
        installPlayServices();

        launchGallery();

        // A remote revision that differs from "moving" is downloaded: "moving" becomes step + 1,
        // the local record takes the remote celeb, and that celeb turns "losses" on.
        assertEquals(step + 1, prefs().getLong("moving", 0));
        assertEquals(setting("kamalesh"), record().celeb);
        assertTrue(prefs().getBoolean("losses", false));
    }
}
