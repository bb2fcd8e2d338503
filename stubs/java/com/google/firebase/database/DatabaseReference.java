// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a node keeps its children in the
// order they were pushed and tells those who follow it of each new one.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {

    private static final AtomicLong keys = new AtomicLong();

    private final DatabaseReference parent;
    private final String key;
    private final Map<String, Object> children = new LinkedHashMap<>();
    private final List<ChildEventListener> listeners = new ArrayList<>();

    DatabaseReference(DatabaseReference parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    /**
     * A new child with a unique key that sorts after every key pushed before it.
     */
    public DatabaseReference push() {
        // A counter, not Firebase's time-based push id, though both sort in push order.
        return new DatabaseReference(this, String.format("%019d", keys.incrementAndGet()));
    }

    /**
     * Returns no Task, unlike Firebase, and setting a key again reports it as added rather than
     * changed.
     */
    public void setValue(Object value) {
        String previous = null;
        for (String child : parent.children.keySet()) {
            previous = child;
        }
        parent.children.put(key, value);
        for (ChildEventListener listener : new ArrayList<>(parent.listeners)) {
            listener.onChildAdded(new DataSnapshot(value), previous);
        }
    }

    /**
     * The listener hears of the children already there first, then of each one added.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        String previous = null;
        for (Map.Entry<String, Object> child : children.entrySet()) {
            listener.onChildAdded(new DataSnapshot(child.getValue()), previous);
            previous = child.getKey();
        }
        listeners.add(listener);
        return listener;
    }
}
