// Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm, not served). The GCM
// service itself can't be had, so register plays its part: it gives this app an id (kept once
// given) and answers with the REGISTRATION broadcast that GCMBroadcastReceiver takes. Whether the
// app's own server knows the id is kept in the library's preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        String regId = getRegistrationId(context);
        if (regId.length() == 0) {
            regId = UUID.randomUUID().toString();
        }
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("registration_id", regId);
        context.sendBroadcast(intent);
    }

    /**
     * No expiry check here, unlike the library, whose flag lapses after a set time.
     */
    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).commit();
    }

    /**
     * No app-version check here; the library clears the id after an app upgrade.
     */
    static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString("regId", regId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }
}
