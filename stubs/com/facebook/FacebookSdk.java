// Stand-in for the Facebook SDK's initializer: nothing to set up without the service.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
