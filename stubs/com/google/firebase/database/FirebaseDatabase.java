/* Stand-in for the Firebase Realtime Database: one in-memory JSON tree per process, no network,
   empty at start. */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final JsonObject root = new JsonObject();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<String>();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (segment.length() > 0) {
                    segments.add(segment);
                }
            }
        }
        return segments;
    }

    /** Returns a deep copy of the node at the path, or null when nothing stands there. */
    JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String segment : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node == null ? null : node.deepCopy();
    }

    /** Stores the value at the path, creating parent objects; a null or JSON null value removes the node. */
    void write(List<String> path, JsonElement value) {
        boolean remove = value == null || value.isJsonNull();
        JsonObject parent = root;
        for (int i = 0; i < path.size() - 1; i++) {
            String segment = path.get(i);
            JsonElement next = parent.get(segment);
            if (next == null || !next.isJsonObject()) {
                if (remove) {
                    return;
                }
                next = new JsonObject();
                parent.add(segment, next);
            }
            parent = next.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (remove) {
            parent.remove(last);
        } else {
            parent.add(last, value.deepCopy());
        }
    }
}
