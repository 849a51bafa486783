/*
 * Stand-in for Google Analytics' Tracker (not served here): only the members that the app calls.
 * A hit goes nowhere but the log, under the tag "Tracker", with the current screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", screenName + " " + hit);
    }
}
