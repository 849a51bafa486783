/*
 * Lazily builds one Google Analytics tracker from the tracker_config XML resource and hands that
 * same instance to every activity that calls getDefaultTracker.
 */
package com.almenia.vbe.myrestaurant;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

    private Tracker mtracker;

    synchronized public Tracker getDefaultTracker()
    {
        if (mtracker == null)
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mtracker = analytics.newTracker(R.xml.tracker_config);
        }
        return mtracker;
    }
}
