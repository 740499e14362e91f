// Stand-in for Firebase Instance ID (no token server is reachable here): hands out a push token
// made once per install and kept in the app's preferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences pref = ActivityThread.currentApplication().getSharedPreferences("firebase_iid", 0);
        String token = pref.getString("token", null);
        if (token == null) {
            // Unlike Firebase, the token is a local random UUID.
            token = UUID.randomUUID().toString();
            pref.edit().putString("token", token).commit();
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
