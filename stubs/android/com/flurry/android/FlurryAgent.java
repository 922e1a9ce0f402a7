/*
 * Stand-in for Flurry analytics, which is not served here: logs each event locally with
 * android.util.Log instead of sending it.
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventId + " " + parameters);
    }
}
