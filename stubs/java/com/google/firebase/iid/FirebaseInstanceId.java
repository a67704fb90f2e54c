/*
 * Stand-in for Firebase's FirebaseInstanceId (firebase-iid), which is not served by Maven
 * Central: one token per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        // Never null here; Firebase's can be null.
        return token;
    }
}
