/*
 * Stand-in for Google Play services' InstanceID (play-services-iid), which is not served by
 * Maven Central. It hands out this install's token for a sender: made once, kept in the app's
 * preferences, replaced only when the preferences are cleared.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            // Made locally from the sender and a random UUID; the real InstanceID fetches tokens
            // from Google's servers.
            token = authorizedEntity + ":" + UUID.randomUUID();
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
