/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics beside it): it takes what the app
 * enables and reports nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }
}
