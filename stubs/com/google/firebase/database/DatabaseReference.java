/* Stand-in for the Firebase Realtime Database's DatabaseReference: reads and writes the
   in-memory JSON tree kept by FirebaseDatabase. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Serializes values through Gson rather than Firebase's own object mapping and returns no Task
 * from setValue; a single-value read copies the tree at call time and never calls onCancelled.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        List<String> childSegments = new ArrayList<String>(path);
        childSegments.addAll(FirebaseDatabase.split(childPath));
        return new DatabaseReference(database, childSegments);
    }

    public void setValue(Object value) {
        database.write(path, value == null ? null : new Gson().toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final JsonElement node = database.read(path);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDataChange(new DataSnapshot(node));
                }
            }
        });
    }
}
