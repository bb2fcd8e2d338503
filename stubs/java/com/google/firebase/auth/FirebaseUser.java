// Stand-in for Firebase Authentication, which is not served.
package com.google.firebase.auth;

/**
 * A plain class here, where Firebase's FirebaseUser is abstract.
 */
public class FirebaseUser {

    private final String displayName;
    private final String uid;

    FirebaseUser(String displayName, String uid) {
        this.displayName = displayName;
        this.uid = uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUid() {
        return uid;
    }
}
