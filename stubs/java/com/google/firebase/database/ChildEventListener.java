// Stand-in for Firebase Realtime Database (see FirebaseDatabase).
package com.google.firebase.database;

/**
 * Only onChildAdded here, where Firebase's also reports changed, removed, moved and cancelled.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);
}
