// Stand-in for Firebase Realtime Database, which is not served: an in-process store that lives as
// long as the app's process.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final DatabaseReference root = new DatabaseReference(null, null);

    /**
     * Works without FirebaseApp, which Firebase needs initialized first.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return root;
    }
}
