// Stand-in for Firebase Authentication, which is not served: it keeps the user that the stand-in
// sign-in screen signed in, for the life of the process.
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs the given name in under a new uid.
     */
    public FirebaseUser signIn(String displayName) {
        // Firebase's FirebaseAuth has no such method, and here no auth-state listener hears of the
        // change.
        currentUser = new FirebaseUser(displayName, UUID.randomUUID().toString());
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
