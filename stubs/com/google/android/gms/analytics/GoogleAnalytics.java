/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics). Its only served version can't
 * share a class path with firebase-messaging, and an analytics service is not rebuilt here: this
 * takes the settings the app makes and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
