// Stand-in for Firebase Analytics: no analytics service is reachable, so each event is written to the log
// under the tag FirebaseAnalytics.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String INDEX = "index";
        public static final String SUCCESS = "success";
        public static final String VALUE = "value";
    }

    public static class Event {
        public static final String APP_OPEN = "app_open";
        public static final String SHARE = "share";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        // A new object per call, where Firebase Analytics hands back one shared instance.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name);
        for (String key : params.keySet()) sb.append(' ').append(key).append('=').append(params.get(key));
        Log.i("FirebaseAnalytics", sb.toString());
    }
}
