// Stand-in for the Facebook app-events logger under its short name: a(event) writes the event to the log.
package com.facebook.a;

import android.content.Context;
import android.util.Log;

public class g {
    public static g a(Context context) {
        return new g();
    }

    public void a(String event) {
        Log.i("AppEventsLogger", event);
    }
}
