/*
 * Stand-in for the GCM client library (com.google.android.gcm), which no registry serves: it reads
 * the registration id saved on the device.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /**
     * The saved registration id, or "" when there is none.
     */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("regId", "");
    }
}
